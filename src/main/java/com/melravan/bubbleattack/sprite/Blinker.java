/*
 * blink() calls x() right away only when w() is true, then passes a BlinkTask to a() with 20L, so
 * x() is called again when that task runs.
 */
package com.melravan.bubbleattack.sprite;

public final class Blinker extends org.anddev.andengine.d.e.a {

	public Blinker(
			final org.anddev.andengine.opengl.c.c.c textureRegion) {
		super(textureRegion);
	}

	public final void blink() {
		if (w()) {
			x();
		}
		a(20L, new BlinkTask(this));
	}
}
