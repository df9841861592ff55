/*
 * Callback for the ReplayButton sequence; its a() does nothing.
 */
package com.melravan.bubbleattack;

final class ReplayCallback implements org.anddev.andengine.d.e.b {
	final ReplayButton owner;

	ReplayCallback(final ReplayButton owner) {
		this.owner = owner;
	}

	@Override
	public final void a() {
	}

}
