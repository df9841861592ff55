/*
 * Adds nothing; it only passes its texture region to the superclass constructor.
 */
package com.melravan.bubbleattack.sprite;

public final class EmptySprite extends org.anddev.andengine.d.e.a {
	public EmptySprite(
			final org.anddev.andengine.opengl.c.c.c textureRegion) {
		super(textureRegion);
	}
}
