package com.melravan.bubbleattack;

import com.melravan.bubbleattack.sprite.Launcher;

/**
 * Hands the launcher to the owning BubbleGameScene's restart task, which removes it.
 */
final class TimedResumeCallback implements org.anddev.andengine.d.e.b {
	final BubbleGameScene owner;
	private final Launcher scene;

	TimedResumeCallback(final BubbleGameScene owner, final Launcher s) {
		this.owner = owner;
		scene = s;
	}

	@Override
	public final void a() {
		owner.activity.a(new TimedRestartTask(owner, scene));
	}
}
