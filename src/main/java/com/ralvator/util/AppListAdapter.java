/*
 * Supplies the list rows. The row count is the length of iconIds, and each row shows the icon,
 * title and category stored at its position in the activity's parallel arrays. A new row is
 * inflated once and keeps a ViewHolder in its tag, so a recycled row reuses its looked-up child
 * views.
 */
package com.ralvator.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melravan.bubbleattack.R;

final class AppListAdapter extends ArrayAdapter {

	final MyGameActivity activity;

	public AppListAdapter(MyGameActivity activity, Context context) {
		super(context, R.layout.mygameitem);
		this.activity = activity;
	}

	/**
	 * titles and categories must be at least this long, or getView throws for the last positions.
	 */
	public final int getCount() {
		return this.activity.iconIds.length;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = this.activity.getLayoutInflater().inflate(
					R.layout.mygameitem, parent, false);
			holder = new ViewHolder(this.activity);
			holder.icon = ((ImageView) convertView.findViewById(R.id.iconid));
			holder.title = ((TextView) convertView.findViewById(R.id.myappname));
			holder.info = ((TextView) convertView.findViewById(R.id.myappinfo));
			convertView.setTag(holder);
		}
		// Even and odd positions get two different colors, so neighbouring rows alternate; the
		// color is set on every call because a recycled row may still carry the other one.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(-3355444);
		} else {
			convertView.setBackgroundColor(-7829368);
		}
		holder.icon.setImageResource(this.activity.iconIds[position]);
		holder.title.setText(this.activity.titles[position]);
		holder.info.setText(this.activity.categories[position]);

		return convertView;
	}
}
