package com.melravan.bubbleattack;

/**
 * Its a(float) passes the value to the activity's gameController.tick, and its no-argument a()
 * does nothing.
 */
final class ProgressListener implements org.anddev.andengine.c.b.a_2 {
	final BubbleAttackActivity activity;

	ProgressListener(final BubbleAttackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a() {
	}

	@Override
	public final void a(final float pProgress) {
		activity.gameController.tick(pProgress);
	}
}
