package com.melravan.bubbleattack;

/**
 * Does nothing, so this feedback has no follow-up action.
 */
final class VibrateCycleCallback implements org.anddev.andengine.d.e.b {
	final VibrateCycleButton owner;

	VibrateCycleCallback(final VibrateCycleButton owner) {
		this.owner = owner;
	}

	@Override
	public final void a() {
	}

}
