/*
 * Listener for MainActivity's InMobi interstitial; only onInterstitialLoaded acts, showing the ad
 * once it loads, and every other callback is empty.
 */
package com.melravan.bubbleattack;

import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;

import java.util.Map;

final class InterstitialAdListener implements IMInterstitialListener {
	final MainActivity activity;
	InterstitialAdListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onDismissInterstitialScreen(IMInterstitial interstitial) {
	}
	@Override
	public final void onInterstitialFailed(IMInterstitial interstitial,
			IMErrorCode errorCode) {

	}
	@Override
	public final void onInterstitialInteraction(IMInterstitial interstitial,
			Map params) {
	}
	@Override
	public final void onInterstitialLoaded(IMInterstitial interstitial) {			
		// Checks the activity's interstitialAd field rather than the passed instance, and shows it
		// only when that field's state is READY, so a load reported in any other state is ignored.
		if (activity.interstitialAd.getState() == IMInterstitial.State.READY)
			activity.interstitialAd.show();
	}
	@Override
	public final void onLeaveApplication(IMInterstitial interstitial) {

	}
	@Override
	public final void onShowInterstitialScreen(IMInterstitial interstitial) {
	}
}
