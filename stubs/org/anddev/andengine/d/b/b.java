// Stand-in for the engine's rectangle (not the real engine): a sized entity.
package org.anddev.andengine.d.b;

public class b extends org.anddev.andengine.d.a_2 {

	public b(final float width, final float height) {
		super(0f, 0f, width, height);
	}

	public void e(final float height) {
		mHeight = height;
	}

	/** A colour/render setting; nothing to draw here. */
	public void m() {
	}
}
