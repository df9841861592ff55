package com.melravan.bubbleattack;

import com.melravan.bubbleattack.sprite.Launcher;

/**
 * Hands the launcher back to the owning BubbleBoardScene, which resumes it.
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
		owner.resumeLauncher(scene);
	}
}
