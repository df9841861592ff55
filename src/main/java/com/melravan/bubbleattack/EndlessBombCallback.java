package com.melravan.bubbleattack;

import com.melravan.bubbleattack.sprite.BombSprite;

/**
 * Hands the bomb to the owning BubbleBoardScene's bomb removal, which removes it.
 */
final class EndlessBombCallback implements org.anddev.andengine.d.e.b {
	final BubbleBoardScene owner;
	private final BombSprite bomb;

	EndlessBombCallback(final BubbleBoardScene owner, final BombSprite bomb) {
		this.owner = owner;
		this.bomb = bomb;
	}

	@Override
	public final void a() {
		BubbleBoardScene.removeBomb(owner, bomb);
	}
}
