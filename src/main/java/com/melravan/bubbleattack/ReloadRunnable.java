package com.melravan.bubbleattack;

/**
 * Restarts the game controller's level when posted.
 */
final class ReloadRunnable implements Runnable {
	final BubbleAttackActivity activity;

	ReloadRunnable(final BubbleAttackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.gameController.restartScene();
	}
}
