// Stand-in for the engine's sound factory (not the real engine): checks that the asset opens.
package org.anddev.andengine.a.b;

import android.content.Context;

import java.io.IOException;

public final class b {

	private static String sBasePath = "";

	private b() {
	}

	public static void a(final String basePath) {
		sBasePath = basePath;
	}

	public static a a(final SoundManager manager, final Context context, final String file) throws IOException {
		context.getAssets().open(sBasePath + file).close();
		return new a();
	}
}
