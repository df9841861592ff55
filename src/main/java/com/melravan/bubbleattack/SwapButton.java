/*
 * Unlike the menu buttons it plays no click; the 50 ms press pattern ends in SwapCallback, which
 * swaps the bubbles on its GameScene.
 */
package com.melravan.bubbleattack;

import com.ralvator.util.ButtonSprite;

final class SwapButton extends ButtonSprite{
	final GameScene owner;
	SwapButton(GameScene t, org.anddev.andengine.opengl.c.c.c region){
		super(region);
		owner = t;
	}
	@Override
	public final void onSelected() {
		long[] pattern = { 50, 50, 50};				
		a(pattern, new int[]{0,1,0}, new SwapCallback(this));
	}
}
