// Stand-in for the engine's texture region (not the real engine): just its size.
package org.anddev.andengine.opengl.c.c;

public class b {

	private final int mWidth;
	private final int mHeight;

	public b(final int width, final int height) {
		mWidth = width;
		mHeight = height;
	}

	public int b() {
		return mWidth;
	}

	public int c() {
		return mHeight;
	}

	/** A copy. */
	public b m() {
		return new b(mWidth, mHeight);
	}
}
