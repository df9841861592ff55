// Stand-in for InMobi's SDK entry (not the real SDK): nothing to initialise.
package com.inmobi.commons;

import android.app.Activity;

public final class InMobi {

	private InMobi() {
	}

	public static void initialize(final Activity activity, final String appId) {
	}
}
