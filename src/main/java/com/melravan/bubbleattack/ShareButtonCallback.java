package com.melravan.bubbleattack;

import android.content.Intent;

final class ShareButtonCallback implements org.anddev.andengine.d.e.b{
	final ShareButtonSprite owner;
	ShareButtonCallback(ShareButtonSprite owner){
		this.owner = owner;
	}
	@Override
	public final void a() {
		// Offers a line about the game to any app that takes plain text.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, owner.activity.getString(R.string.share_text));
		owner.activity.startActivity(Intent.createChooser(intent, owner.activity.getString(R.string.share_title)));
	}
}
