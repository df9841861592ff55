/*
 * Sets gameMode 3 and levelCount 270 before toggleOptionView(), so the opened level view loads
 * this mode's records.
 */
package com.melravan.bubbleattack;

final class LevelThreeCallback implements org.anddev.andengine.d.e.b{
	final LevelThreeButton owner;
	LevelThreeCallback(LevelThreeButton owner){
		this.owner = owner;
	}
	@Override
	public final void a() {
		MainActivity.gameMode = 3;
		MainActivity.levelCount = 270;
		owner.activity.toggleOptionView();
	}
}
