/*
 * When the button sequence ends, restarts background music if music is enabled but not playing,
 * then closes the activity.
 */
package com.melravan.bubbleattack;

final class ExitCallback implements org.anddev.andengine.d.e.b {
	final ExitButton owner;

	ExitCallback(final ExitButton owner) {
		this.owner = owner;
	}

	@Override
	public final void a() {
		if (MainActivity.musicOn && !MainActivity.backgroundMusic.e()) {
			MainActivity.backgroundMusic.f();
		}
		owner.activity.finish();
	}
}
