/*
 * gameController is read when run, not when built, so it resumes whichever controller is current
 * then.
 */
package com.melravan.bubbleattack;

/**
 * Resumes the game controller when run.
 */
final class ResumeRunnable implements Runnable {
	final BubbleAttackActivity activity;

	ResumeRunnable(final BubbleAttackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.gameController.resume();
	}
}
