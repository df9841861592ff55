/*
 * A Thread whose run() hides the loadingImage view by setting it to GONE, so the view no longer
 * takes up space.
 */
package com.melravan.bubbleattack;

import android.view.View;
import android.widget.ImageView;

final class HideLoadingThread extends Thread {
	final BubbleAttackActivity activity;

	HideLoadingThread(final BubbleAttackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		((ImageView) activity.findViewById(R.id.loadingImage))
				.setVisibility(View.GONE);
	}
}
