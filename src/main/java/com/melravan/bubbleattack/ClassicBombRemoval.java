package com.melravan.bubbleattack;

import com.melravan.bubbleattack.sprite.BombSprite;

/**
 * Runs n() on the bomb and then clears its ready flag, in that order.
 */
final class ClassicBombRemoval implements Runnable {
	final BubblePuzzleScene owner;
	private final BombSprite bomb;

	ClassicBombRemoval(final BubblePuzzleScene owner, final BombSprite bomb) {
		// The owner is stored but not read by this runnable.
		this.owner = owner;
		this.bomb = bomb;
	}

	@Override
	public final void run() {
		bomb.n();
		bomb.setReady(false);
	}
}
