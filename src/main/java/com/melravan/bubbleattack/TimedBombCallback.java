package com.melravan.bubbleattack;

import com.melravan.bubbleattack.sprite.BombSprite;

/**
 * Hands the bomb to the owning BubbleGameScene's bomb removal, which removes it.
 */
final class TimedBombCallback implements org.anddev.andengine.d.e.b {
	final BubbleGameScene owner;
	private final BombSprite bomb;

	TimedBombCallback(final BubbleGameScene owner, final BombSprite bomb) {
		this.owner = owner;
		this.bomb = bomb;
	}

	@Override
	public final void a() {
		owner.activity.a(new TimedBombRemoval(owner, bomb));
	}
}
