/*
 * Click handler for the layout's back button: calls buttonSound.e() when effectOn is set, then
 * MainActivity.toggleOptionView().
 */
package com.melravan.bubbleattack;

import android.view.View;

final class BackButtonListener implements View.OnClickListener{
	final MainActivity activity;
	BackButtonListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		if(MainActivity.effectOn) MainActivity.buttonSound.e();
		activity.toggleOptionView();
	}
}
