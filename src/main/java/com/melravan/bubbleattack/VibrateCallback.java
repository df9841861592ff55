package com.melravan.bubbleattack;

final class VibrateCallback implements org.anddev.andengine.d.e.b{
	final VibratingMenuItem owner;
	VibrateCallback(VibratingMenuItem t){
		owner = t;
	}
	@Override
	public final void a() {
		// Swaps the bubbles on the GameScene that owns the item.
		GameScene.swapBubbles(owner.owner);
	}
}
