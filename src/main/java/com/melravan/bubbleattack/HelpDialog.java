/*
 * Dialog using the customdialog style whose onCreate sets the helpdialog layout; the given
 * MainActivity is kept in the public activity field.
 */
package com.melravan.bubbleattack;

import android.app.Dialog;
import android.os.Bundle;

public final class HelpDialog extends Dialog{	
	
	public HelpDialog(MainActivity activity) {
		super(activity, R.style.customdialog);
		
		this.activity = activity;
	}
	
	public MainActivity activity;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpdialog);
	}		
	
}
