/*
 * Shows the help dialog on the button's activity once the press pattern calls back.
 */
package com.melravan.bubbleattack;

final class HelpButtonCallback implements org.anddev.andengine.d.e.b{
	final HelpButtonSprite owner;
	HelpButtonCallback(HelpButtonSprite owner){
		this.owner = owner;
	}
	@Override
	public final void a() {
		owner.activity.showHelpDialog();
	}
}
