/*
 * Feeds the level grid from levelRecords, so the count and items follow that list and each item id
 * is its position. getView reuses the given TextView or builds a centred one, then labels and
 * colours it by comparing its position with unlockedLevels.
 */
package com.melravan.bubbleattack;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One cell per LevelRecord: the level number over its stars. Cells at or past unlockedLevels are
 * locked and drawn grey; LevelClickListener ignores them.
 */
final class LevelGridAdapter extends BaseAdapter {

	final MainActivity activity;

	LevelGridAdapter(MainActivity activity) {
		this.activity = activity;
	}

	public final int getCount() {
		return activity.levelRecords.size();
	}

	public final Object getItem(int position) {
		return activity.levelRecords.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// convertView is cast, so any recycled view must be a TextView made here.
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(activity);
			cell.setGravity(Gravity.CENTER);
			cell.setPadding(0, 8, 0, 8);
		}
		LevelRecord rd = (LevelRecord) getItem(position);
		if (position < activity.unlockedLevels) {
			String stars = "";
			// Always three characters: with starCount 2 this gives two filled stars and one empty;
			// 0 gives three empty ones.
			for (int i = 0; i < 3; i++)
				stars += i < rd.starCount ? "\u2605" : "\u2606";
			cell.setText(rd.levelIndex + "\n" + stars);
			cell.setBackgroundColor(Color.rgb(255, 204, 64));
			cell.setTextColor(Color.BLACK);
		} else {
			cell.setText(rd.levelIndex + "\nlocked");
			cell.setBackgroundColor(Color.DKGRAY);
			cell.setTextColor(Color.LTGRAY);
		}
		return cell;
	}
}
