/*
 * Starts BubbleAttackActivity for a tapped level grid cell, passing the 1-based level number as
 * the "level" extra.
 */
package com.melravan.bubbleattack;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class LevelClickListener implements AdapterView.OnItemClickListener{
	final MainActivity activity;
	LevelClickListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions are 0-based: with unlockedLevels 3, positions 0 to 2 open levels 1 to 3, and
		// later cells do nothing, sound included.
		if(position < activity.unlockedLevels){
			if(MainActivity.effectOn)MainActivity.buttonSound.e();
			Intent intent = new Intent();
			intent.putExtra("level", position + 1);
			intent.setClass(activity.getApplicationContext(), BubbleAttackActivity.class);
			activity.startActivity(intent);
		}
	}
}
