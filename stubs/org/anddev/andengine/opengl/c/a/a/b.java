// Stand-in for the engine's texture-region factory (not the real engine): sizes regions from the
// asset image's bounds; a missing or unreadable asset is logged and gives a 0x0 region.
package org.anddev.andengine.opengl.c.a.a;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public final class b {

	private static String sBasePath = "";

	private b() {
	}

	public static void a(final String basePath) {
		sBasePath = basePath;
	}

	public static org.anddev.andengine.opengl.c.c.b a(final a_2 texture, final Context context, final String path) {
		final int[] size = imageSize(context, path);
		return new org.anddev.andengine.opengl.c.c.b(size[0], size[1]);
	}

	/** A sheet of columns x rows tiles; position is where it sits in the texture. */
	public static org.anddev.andengine.opengl.c.c.c a(final a_2 texture, final Context context, final String path,
			final int position, final int columns, final int rows) {
		final int[] size = imageSize(context, path);
		return new org.anddev.andengine.opengl.c.c.c(size[0], size[1], columns, rows);
	}

	private static int[] imageSize(final Context context, final String path) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			final InputStream in = context.getAssets().open(sBasePath + path);
			try {
				BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (final IOException e) {
			Log.w("TextureRegionFactory", "Cannot read " + sBasePath + path, e);
			return new int[] { 0, 0 };
		}
		return new int[] { Math.max(0, options.outWidth), Math.max(0, options.outHeight) };
	}
}
