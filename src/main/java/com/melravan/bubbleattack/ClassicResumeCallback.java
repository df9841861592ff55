package com.melravan.bubbleattack;

import com.melravan.bubbleattack.sprite.Launcher;

/**
 * Hands the launcher back to the owning BubblePuzzleScene, which resumes it.
 */
final class ClassicResumeCallback implements org.anddev.andengine.d.e.b {
	final BubblePuzzleScene owner;
	private final Launcher scene;

	ClassicResumeCallback(final BubblePuzzleScene owner, final Launcher s) {
		this.owner = owner;
		scene = s;
	}

	@Override
	public final void a() {
		owner.resumeLauncher(scene);
	}
}
