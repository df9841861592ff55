package com.melravan.bubbleattack;

import com.melravan.bubbleattack.sprite.BombSprite;

/**
 * Hands the bomb to the owning BubblePuzzleScene's bomb removal, which removes it.
 */
final class ClassicBombCallback implements org.anddev.andengine.d.e.b {
	final BubblePuzzleScene owner;
	private final BombSprite bomb;

	ClassicBombCallback(final BubblePuzzleScene owner, final BombSprite bomb) {
		this.owner = owner;
		this.bomb = bomb;
	}

	@Override
	public final void a() {
		owner.activity.a(new ClassicBombRemoval(owner, bomb));
	}
}
