package com.melravan.bubbleattack;

import com.melravan.bubbleattack.sprite.BombSprite;

/**
 * Runs n() on the bomb and then clears its ready flag, in that order.
 */
final class TimedBombRemoval implements Runnable {
	final BubbleGameScene owner;
	private final BombSprite bomb;

	TimedBombRemoval(final BubbleGameScene owner, final BombSprite bomb) {
		this.owner = owner;
		this.bomb = bomb;
	}

	@Override
	public final void run() {
		bomb.n();
		bomb.setReady(false);
	}
}
