package com.melravan.bubbleattack;

import com.melravan.bubbleattack.sprite.Launcher;

/**
 * Hands the launcher to the owning BubblePuzzleScene's restart task, which removes it.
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
		owner.activity.a(new ClassicRestartTask(owner, scene));
	}
}
