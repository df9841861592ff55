// Stand-in for InMobi's interstitial (not the real SDK): never loads, never READY, never shows.
package com.inmobi.monetization;

import android.app.Activity;

public class IMInterstitial {

	public enum State {
		INIT, READY
	}

	private IMInterstitialListener mListener;

	public IMInterstitial(final Activity activity, final String appId) {
	}

	public void setIMInterstitialListener(final IMInterstitialListener listener) {
		mListener = listener;
	}

	/** There is no ad network here: the listener is told that loading failed. */
	public void loadInterstitial() {
		if (mListener != null) {
			mListener.onInterstitialFailed(this, IMErrorCode.NO_FILL);
		}
	}

	public State getState() {
		return State.INIT;
	}

	public void show() {
	}
}
