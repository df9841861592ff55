/*
 * Handles every message the same way, whatever its `what` or payload, by asking the activity's
 * interstitialAd to load.
 */
package com.melravan.bubbleattack;

import android.os.Handler;
import android.os.Message;

final class InterstitialHandler extends Handler {
	final BubbleAttackActivity activity;

	InterstitialHandler(final BubbleAttackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		activity.interstitialAd.loadInterstitial();
	}
}
