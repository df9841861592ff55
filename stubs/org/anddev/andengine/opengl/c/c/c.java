// Stand-in for the engine's tiled texture region (not the real engine): the sheet's size and its
// columns x rows of tiles.
package org.anddev.andengine.opengl.c.c;

public class c {

	public final int columns;
	public final int rows;
	private final int mWidth;
	private final int mHeight;

	public c(final int width, final int height, final int columns, final int rows) {
		mWidth = width;
		mHeight = height;
		this.columns = Math.max(1, columns);
		this.rows = Math.max(1, rows);
	}

	/** The whole sheet's width. */
	public int b() {
		return mWidth;
	}

	public int c() {
		return mHeight;
	}

	/** A copy. */
	public c q() {
		return new c(mWidth, mHeight, columns, rows);
	}
}
