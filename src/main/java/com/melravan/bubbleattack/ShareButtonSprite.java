/*
 * On selection it plays the click when effects are on, then runs the 50 ms pattern over frames 0,
 * 1, 0 before ShareButtonCallback offers the share chooser.
 */
package com.melravan.bubbleattack;

import com.ralvator.util.ButtonSprite;

final class ShareButtonSprite extends ButtonSprite{
	final MainActivity activity;
	ShareButtonSprite(MainActivity activity, org.anddev.andengine.opengl.c.c.c region){
		super(region);
		this.activity = activity;
	}
	@Override
	public final void onSelected() {
		if(MainActivity.effectOn) MainActivity.buttonSound.e();
		long[] pattern = { 50, 50, 50};				
		a(pattern, new int[]{0,1,0}, new ShareButtonCallback(this));
	}
}
