package com.melravan.bubbleattack.sprite;

/**
 * Sprite that only stores a level number and a ready flag. It adds no behaviour of its own.
 */
public final class Launcher extends org.anddev.andengine.d.e.a {
	private int level;
	private boolean ready;

	public Launcher(
			final org.anddev.andengine.opengl.c.c.c textureRegion) {
		super(textureRegion);
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final int getLevel() {
		return this.level;
	}

	public final void setReady(boolean ready) {
		this.ready = ready;
	}

	public final boolean getReady() {
		return this.ready;
	}
}
