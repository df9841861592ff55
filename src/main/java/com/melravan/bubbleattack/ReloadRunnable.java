package com.melravan.bubbleattack;

/**
 * Runs the game controller's level-clear step when posted.
 */
final class ReloadRunnable implements Runnable {
	final BubbleAttackActivity activity;

	ReloadRunnable(final BubbleAttackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.gameController.onLevelClear();
	}
}
