/*
 * Shows a pause button that, only while b_() is true, sets the owner GameScene's paused flag. It
 * disables the pause button and pauses music if enabled, then runs the sequence ending in
 * SceneSetCallback. GameScene.resume reverses the flag, the button and the music.
 */
package com.melravan.bubbleattack;

import com.ralvator.util.ButtonSprite;

final class PauseButton extends ButtonSprite {

	final GameScene owner;

	PauseButton(final GameScene owner,
			final org.anddev.andengine.opengl.c.c.c tiledTextureRegion) {
		super(tiledTextureRegion);
		this.owner = owner;
	}

	@Override
	public final void onSelected() {
		if (b_()) {
			if (MainActivity.effectOn) {
				MainActivity.buttonSound.e();
			}
			owner.paused = true;
			owner.pauseButton.d(false);
			if (MainActivity.musicOn) {
				MainActivity.backgroundMusic.g();
			}
			final long[] pattern = { 50, 50, 50 };
			a(pattern, new int[] { 0, 1, 0 },
					new SceneSetCallback(this));
		}
	}

}
