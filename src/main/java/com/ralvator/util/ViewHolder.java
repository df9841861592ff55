/*
 * Caches one row's icon and two text views, so recycled rows skip the findViewById lookups.
 */
package com.ralvator.util;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    ImageView icon;
    TextView title;
    TextView info;
    final MyGameActivity activity;

    ViewHolder(MyGameActivity owner) {
      activity = owner;
    }
}
