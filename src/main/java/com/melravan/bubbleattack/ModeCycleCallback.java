package com.melravan.bubbleattack;

/**
 * Does nothing, so this feedback has no follow-up action.
 */
final class ModeCycleCallback implements org.anddev.andengine.d.e.b {
	final ModeCycleButton owner;

	ModeCycleCallback(final ModeCycleButton owner) {
		this.owner = owner;
	}

	@Override
	public final void a() {
	}

}
