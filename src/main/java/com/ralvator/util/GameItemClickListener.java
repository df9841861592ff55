/*
 * Turns a tap in the game list into a view intent for a market: URI built from packageNames at the
 * tapped position.
 */
package com.ralvator.util;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class GameItemClickListener implements AdapterView.OnItemClickListener {
	final MyGameActivity activity;

	GameItemClickListener(MyGameActivity activity) {
		this.activity = activity;
	}

	/**
	 * Opens the store page of the game in the tapped row.
	 */
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// position indexes packageNames directly, so the rows must follow that array's order.
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.packageNames[position]));
		activity.startActivity(intent);
	}
}
