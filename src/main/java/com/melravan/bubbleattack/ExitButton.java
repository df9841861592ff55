/*
 * Shows a button that, when its touch event code is 0, plays the button sound if effects are on,
 * then starts the 50/50/50 sequence that ends in ExitCallback.
 */
package com.melravan.bubbleattack;

import org.anddev.andengine.d.e.a;

final class ExitButton extends a {

	final BubbleAttackActivity activity;

	ExitButton(final BubbleAttackActivity activity,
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
			// The 0, 1, 0 values are paired with these three durations.
			final long[] pattern = { 50, 50, 50 };
			a(pattern, new int[] { 0, 1, 0 }, new ExitCallback(this));
		}
		return true;
	}

}
