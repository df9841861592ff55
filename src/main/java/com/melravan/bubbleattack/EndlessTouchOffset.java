/*
 * Holds a mutable x/y pair, tied to the owning BubbleBoardScene.
 */
package com.melravan.bubbleattack;

final class EndlessTouchOffset {
	public float x;
	public float y;
	final BubbleBoardScene owner;

	EndlessTouchOffset(final BubbleBoardScene owner) {
		super();
		this.owner = owner;
	}
}
