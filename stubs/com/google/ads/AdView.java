// Stand-in for Google's ad banner (not the real SDK): an empty view that never loads an ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(final Activity activity, final g size, final String publisherId) {
		super(activity);
	}

	/** Destroy: nothing to release. */
	public void a() {
	}

	/** Load: there is no ad network here. */
	public void a(final d request) {
	}
}
