package com.melravan.bubbleattack;

/**
 * Resumes the game controller when run; nothing here touches ads.
 */
final class ResetAdRunnable implements Runnable {
	final BubbleAttackActivity activity;

	ResetAdRunnable(final BubbleAttackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.gameController.resume();
	}
}
