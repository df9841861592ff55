package com.melravan.bubbleattack;

import com.melravan.bubbleattack.sprite.Launcher;

/**
 * Runs n() on the launcher and then clears its ready flag, in that order.
 */
final class ClassicRestartTask implements Runnable {
	final BubblePuzzleScene owner;
	private final Launcher scene;

	ClassicRestartTask(final BubblePuzzleScene owner, final Launcher s) {
		// The owner is stored but not read by this runnable.
		this.owner = owner;
		scene = s;
	}

	@Override
	public final void run() {
		scene.n();
		scene.setReady(false);
	}
}
