/*
 * Callback for the NextButton sequence; its a() does nothing.
 */
package com.melravan.bubbleattack;

final class NextCallback implements org.anddev.andengine.d.e.b {
	final NextButton owner;

	NextCallback(final NextButton owner) {
		this.owner = owner;
	}

	@Override
	public final void a() {
	}

}
