/*
 * Shows a button that replays the current level. Touch code 0 plays the button sound and starts
 * the 50/50/50 sequence. Touch code 1 calls b(0) and reloads the scene through
 * BubbleAttackActivity.reloadScene without changing levelNumber.
 */
package com.melravan.bubbleattack;

import org.anddev.andengine.d.e.a;

/**
 * Replays the current level.
 */
final class ReplayButton extends a {

	final BubbleAttackActivity activity;

	ReplayButton(final BubbleAttackActivity activity,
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
					new ReplayCallback(this));
		} else if (touchEvent.e() == 1) {
			/* Replay the current level. */
			b(0);
			BubbleAttackActivity.reloadScene(activity);
		}
		return true;
	}

}
