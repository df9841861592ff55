/*
 * A touch with event value 0 plays the click when effects are on and starts the 50 ms pattern over
 * frames 0, 1, 0.
 */
package com.melravan.bubbleattack;

import org.anddev.andengine.d.e.a;

/**
 * This button only starts the feedback; ResumeCallback is what performs the restart.
 */
final class ResumeButton extends a {

	final BubbleAttackActivity activity;

	ResumeButton(final BubbleAttackActivity activity,
			final org.anddev.andengine.opengl.c.c.c textureRegion) {
		super(textureRegion);
		this.activity = activity;
	}

	@Override
	public final boolean a(final org.anddev.andengine.e.a.a_2 touchEvent,
			final float x, final float y) {
		if (touchEvent.e() == 0) {
			if (MainActivity.effectOn) {
				MainActivity.buttonSound.e();
			}
			final long[] pattern = { 50, 50, 50 };
			a(pattern, new int[] { 0, 1, 0 },
					new ResumeCallback(this));
		}
		// Any event value is consumed.
		return true;
	}

}
