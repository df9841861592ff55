package com.melravan.bubbleattack;

final class SwapCallback implements org.anddev.andengine.d.e.b{
	final SwapButton owner;
	SwapCallback(SwapButton t){
		owner = t;
	}
	@Override
	public final void a() {
		// Swaps the bubbles on the GameScene that owns the item.
		GameScene.swapBubbles(owner.owner);
	}
}
