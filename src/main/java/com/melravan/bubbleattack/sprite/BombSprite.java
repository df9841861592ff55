package com.melravan.bubbleattack.sprite;

/**
 * Sprite that only stores a bomb type and a ready flag. It adds no behaviour of its own.
 */
public final class BombSprite extends org.anddev.andengine.d.e.a {
	private int type;
	private boolean ready;

	public BombSprite(
			final org.anddev.andengine.opengl.c.c.c textureRegion) {
		super(textureRegion);
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final int getType() {
		return this.type;
	}

	public final void setReady(boolean ready) {
		this.ready = ready;
	}

	public final boolean getReady() {
		return this.ready;
	}
}
