package com.melravan.bubbleattack;

import com.melravan.bubbleattack.sprite.Launcher;

/**
 * Hands the launcher to the owning BubbleBoardScene's restart task, which removes it.
 */
final class EndlessResumeCallback implements org.anddev.andengine.d.e.b {
	final BubbleBoardScene owner;
	private final Launcher scene;

	EndlessResumeCallback(final BubbleBoardScene owner, final Launcher s) {
		this.owner = owner;
		scene = s;
	}

	@Override
	public final void a() {
		BubbleBoardScene.removeBomb(owner, scene);
	}
}
