package com.melravan.bubbleattack;

final class VibrateCallback implements org.anddev.andengine.d.e.b{
	final VibratingMenuItem owner;
	VibrateCallback(VibratingMenuItem t){
		owner = t;
	}
	@Override
	public final void a() {
		// Forwards to onMenuItemNoStop on the GameScene that owns the item.
		owner.owner.onMenuItemNoStop();
	}
}
