// Stand-in for the engine's entity (not the real engine): a layer or scene object with attached
// children, a top-left position, a size, visibility, alpha, blend and rotation. Renders nothing;
// the engine calls onFrame each frame, which runs b(float) and then the attached children.
package org.anddev.andengine.d;

import java.util.ArrayList;

public class a_2 {

	protected final ArrayList<a_2> mChildren = new ArrayList<a_2>();
	protected float mX;
	protected float mY;
	protected float mWidth;
	protected float mHeight;
	private a_2 mParent;
	private boolean mVisible = true;
	private float mAlpha = 1f;
	private int mBlend;
	private float mRotation;
	private float mRotationCenterX;
	private float mRotationCenterY;

	public a_2() {
	}

	protected a_2(final float x, final float y, final float width, final float height) {
		mX = x;
		mY = y;
		mWidth = width;
		mHeight = height;
	}

	/** Attaches a child, detaching it from a former parent first. */
	public void b(final a_2 child) {
		child.n();
		mChildren.add(child);
		child.mParent = this;
	}

	/** Detaches this entity from its parent; nothing happens when it is not attached. */
	public void n() {
		if (mParent != null) {
			mParent.mChildren.remove(this);
			mParent = null;
		}
	}

	/** Sets the top-left corner. */
	public void a(final float x, final float y) {
		mX = x;
		mY = y;
	}

	public float c_() {
		return mX;
	}

	public float d_() {
		return mY;
	}

	public float k() {
		return mWidth;
	}

	public float u() {
		return mHeight;
	}

	public void d(final boolean visible) {
		mVisible = visible;
	}

	public boolean b_() {
		return mVisible;
	}

	public void d(final float alpha) {
		mAlpha = alpha;
	}

	public float l() {
		return mAlpha;
	}

	/** Blend function (source factor); only kept. */
	public void d(final int blendFunction) {
		mBlend = blendFunction;
	}

	/** Rotation in degrees about the rotation centre. */
	public void c(final float degrees) {
		mRotation = degrees;
	}

	public void a_(final float centerX, final float centerY) {
		mRotationCenterX = centerX;
		mRotationCenterY = centerY;
	}

	/** Resets alpha and rotation; position, tile and visibility stay. */
	public void o() {
		mAlpha = 1f;
		mRotation = 0f;
	}

	/** Per-frame update of this entity. */
	protected void b(final float secondsElapsed) {
	}

	/** Engine stand-in: b(float) of this entity, then of the children still attached. */
	public void onFrame(final float secondsElapsed) {
		b(secondsElapsed);
		for (final a_2 child : new ArrayList<a_2>(mChildren)) {
			if (child.mParent == this) {
				child.onFrame(secondsElapsed);
			}
		}
	}

	/** Engine stand-in: true when visible and the scene point lies in this entity's rectangle. */
	public boolean contains(final float x, final float y) {
		return mVisible && x >= mX && x < mX + mWidth && y >= mY && y < mY + mHeight;
	}
}
