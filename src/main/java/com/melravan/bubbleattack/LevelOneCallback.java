/*
 * Sets gameMode 1 and levelCount 270 before toggleOptionView(), so the opened level view loads
 * this mode's records.
 */
package com.melravan.bubbleattack;

final class LevelOneCallback implements org.anddev.andengine.d.e.b{
	final LevelOneButton owner;
	LevelOneCallback(LevelOneButton owner){
		this.owner = owner;
	}
	@Override
	public final void a() {
		MainActivity.gameMode = 1;
		MainActivity.levelCount = 270;
		owner.activity.toggleOptionView();
	}
	
}
