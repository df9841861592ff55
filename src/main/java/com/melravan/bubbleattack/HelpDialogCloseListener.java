/*
 * Click handler for the help dialog's close button: dismisses the dialog it was built with, then
 * calls buttonSound.e() if effectOn is set.
 */
package com.melravan.bubbleattack;

import android.view.View;

final class HelpDialogCloseListener implements View.OnClickListener{
	private final HelpDialog dialog;
	private final HelpDialogOpener runner;
	
	HelpDialogCloseListener(HelpDialogOpener runner, HelpDialog dialog){
		this.runner = runner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		if(MainActivity.effectOn) MainActivity.buttonSound.e();
	}
}
