package com.melravan.bubbleattack;

import android.content.Intent;

import com.ralvator.util.MyGameActivity;

final class MoreButtonCallback implements org.anddev.andengine.d.e.b{
	final MoreButtonSprite owner;
	MoreButtonCallback(MoreButtonSprite owner){
		this.owner = owner;
	}
	@Override
	public final void a() {
		// Opens the list of other games once the press animation has ended.
		Intent intent = new Intent();
		intent.setClass(owner.activity.getApplicationContext(), MyGameActivity.class);
		owner.activity.startActivity(intent);
	}
}
