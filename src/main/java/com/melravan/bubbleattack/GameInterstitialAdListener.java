/*
 * Handles interstitial ad events for the activity, and only a finished load triggers any action.
 * When a load completes, the ad is shown straight away, but only if its state is READY. Dismissal,
 * failure, interaction, leaving the app and showing the screen are all ignored, so nothing retries
 * after a failure.
 */
package com.melravan.bubbleattack;

import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;

import java.util.Map;

final class GameInterstitialAdListener implements IMInterstitialListener {
	final BubbleAttackActivity activity;

	GameInterstitialAdListener(final BubbleAttackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismissInterstitialScreen(final IMInterstitial ad) {
	}

	@Override
	public final void onInterstitialFailed(final IMInterstitial ad,
			final IMErrorCode error) {
	}

	@Override
	public final void onInterstitialInteraction(final IMInterstitial ad,
			final Map<String, String> params) {
	}

	@Override
	public final void onInterstitialLoaded(final IMInterstitial ad) {
		// Checks the activity's own interstitialAd field, not the `ad` argument, so it shows
		// whichever ad the activity holds at that moment.
		if (activity.interstitialAd.getState() == IMInterstitial.State.READY) {
			activity.interstitialAd.show();
		}
	}

	@Override
	public final void onLeaveApplication(final IMInterstitial ad) {
	}

	@Override
	public final void onShowInterstitialScreen(final IMInterstitial ad) {
	}

}
