/*
 * Holds a mutable x/y pair, tied to the owning BubbleGameScene.
 */
package com.melravan.bubbleattack;

final class TouchOffset {
	public float x;
	public float y;
	final BubbleGameScene owner;

	TouchOffset(final BubbleGameScene owner) {
		super();
		this.owner = owner;
	}
}
