/*
 * Sets gameMode 2 and levelCount 90 before toggleOptionView(), so the opened level view loads this
 * mode's records.
 */
package com.melravan.bubbleattack;

final class LevelTwoCallback implements org.anddev.andengine.d.e.b{
	final LevelTwoButton owner;
	LevelTwoCallback(LevelTwoButton owner){
		this.owner = owner;
	}
	@Override
	public final void a() {
		MainActivity.gameMode = 2;
		MainActivity.levelCount = 90;
		owner.activity.toggleOptionView();
	}
}
