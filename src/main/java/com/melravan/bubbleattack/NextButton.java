/*
 * Shows a button that steps to the next level. Touch code 0 plays the button sound and starts the
 * 50/50/50 sequence. Touch code 1 increments levelNumber, wraps it to the first level according to
 * the game mode, calls b(0), and reloads the scene through BubbleAttackActivity.reloadScene.
 */
package com.melravan.bubbleattack;

import org.anddev.andengine.d.e.a;

/**
 * Advances to the next level.
 */
final class NextButton extends a {

	final BubbleAttackActivity activity;

	NextButton(final BubbleAttackActivity activity,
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
					new NextCallback(this));
		} else if (touchEvent.e() == 1) {
			/* Advance to the next level, wrapping around to the first one. */
			activity.levelNumber++;
			// Modes 1 and 3 wrap after 270 and mode 2 after 90, so in mode 2 level 90 becomes 91
			// and then 1. Any other mode leaves the incremented value unwrapped.
			switch (MainActivity.gameMode) {
			case 1: {
				activity.levelNumber = activity.levelNumber > 270 ? 1
						: activity.levelNumber;
			}
				break;
			case 2: {
				activity.levelNumber = activity.levelNumber > 90 ? 1
						: activity.levelNumber;
			}
				break;
			case 3: {
				activity.levelNumber = activity.levelNumber > 270 ? 1
						: activity.levelNumber;
			}
			}
			b(0);
			BubbleAttackActivity.reloadScene(activity);
		}
		return true;
	}

}
