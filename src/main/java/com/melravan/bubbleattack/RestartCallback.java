package com.melravan.bubbleattack;

/**
 * Restarts the game on the button's activity once the feedback completes.
 */
final class RestartCallback implements org.anddev.andengine.d.e.b {
	final RestartButton owner;

	RestartCallback(final RestartButton owner) {
		this.owner = owner;
	}

	@Override
	public final void a() {
		BubbleAttackActivity.restartGame(owner.activity);
	}
}
