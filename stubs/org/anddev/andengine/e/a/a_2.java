// Stand-in for the engine's touch event (not the real engine): scene x, y and the
// MotionEvent action (0 down, 1 up, 2 move).
package org.anddev.andengine.e.a;

public class a_2 {

	private final float mX;
	private final float mY;
	private final int mAction;

	public a_2(final float x, final float y, final int action) {
		mX = x;
		mY = y;
		mAction = action;
	}

	public float b() {
		return mX;
	}

	public float c() {
		return mY;
	}

	public int e() {
		return mAction;
	}
}
