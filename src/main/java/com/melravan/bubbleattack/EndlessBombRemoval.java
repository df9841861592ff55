package com.melravan.bubbleattack;

import com.melravan.bubbleattack.sprite.BombSprite;

/**
 * Runs n() on the bomb and then clears its ready flag, in that order.
 */
final class EndlessBombRemoval implements Runnable {
	final BubbleBoardScene owner;
	private final BombSprite bomb;

	EndlessBombRemoval(final BubbleBoardScene owner, final BombSprite bomb) {
		this.owner = owner;
		this.bomb = bomb;
	}

	@Override
	public final void run() {
		bomb.n();
		bomb.setReady(false);
	}
}
