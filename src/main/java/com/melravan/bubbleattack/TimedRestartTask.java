package com.melravan.bubbleattack;

import com.melravan.bubbleattack.sprite.Launcher;

/**
 * Runs n() on the launcher and then clears its ready flag, in that order.
 */
final class TimedRestartTask implements Runnable {
	final BubbleGameScene owner;
	private final Launcher scene;

	TimedRestartTask(final BubbleGameScene owner, final Launcher s) {
		this.owner = owner;
		scene = s;
	}

	@Override
	public final void run() {
		scene.n();
		scene.setReady(false);
	}
}
