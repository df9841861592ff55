/*
 * Builds and shows a HelpDialog, then attaches a HelpDialogCloseListener to its clbutton; show()
 * comes first because the layout is only set in the dialog's onCreate.
 */
package com.melravan.bubbleattack;

import android.widget.Button;

final class HelpDialogOpener implements Runnable{
	final MainActivity activity;
	HelpDialogOpener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public final void run() {
		final HelpDialog helpDialog = new HelpDialog(activity);
		helpDialog.show();
		final Button button = (Button)helpDialog.findViewById(R.id.clbutton);
		button.setOnClickListener(new HelpDialogCloseListener(this, helpDialog));
	}
}
