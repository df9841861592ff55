// Stand-in for the engine's tiled, animated sprite (not the real engine): keeps a tile index
// (any int, also outside the sheet) and plays frame animations as the frames pass.
package org.anddev.andengine.d.e;

public class a extends org.anddev.andengine.d.a_2 implements org.anddev.andengine.d.c.e {

	private final org.anddev.andengine.opengl.c.c.c mRegion;
	private int mTile;
	private long[] mDurations;
	private int[] mFrames;
	private int mFrame;
	private float mFrameMs;
	private b mListener;

	/** Sized like one tile of the region. */
	public a(final org.anddev.andengine.opengl.c.c.c region) {
		this((float) region.b() / region.columns, (float) region.c() / region.rows, region);
	}

	public a(final float width, final float height, final org.anddev.andengine.opengl.c.c.c region) {
		super(0f, 0f, width, height);
		mRegion = region;
	}

	public void b(final int tileIndex) {
		mTile = tileIndex;
	}

	public int A() {
		return mTile;
	}

	/** Takes an entity modifier; it has no effect here. */
	public void a(final org.anddev.andengine.d.a.d modifier) {
	}

	/** Plays every tile once, frameMs each, then listener.a(). */
	public void a(final long frameMs, final b listener) {
		final int count = mRegion.columns * mRegion.rows;
		final long[] durations = new long[count];
		final int[] frames = new int[count];
		for (int i = 0; i < count; i++) {
			durations[i] = frameMs;
			frames[i] = i;
		}
		a(durations, frames, listener);
	}

	/** Plays the frames, durations[i] ms each, then listener.a(). */
	public void a(final long[] durations, final int[] frames, final b listener) {
		mDurations = durations;
		mFrames = frames;
		mFrame = 0;
		mFrameMs = 0f;
		mListener = listener;
		if (frames.length > 0) {
			mTile = frames[0];
		}
	}

	public boolean w() {
		return mFrames != null;
	}

	public void x() {
		mFrames = null;
		mListener = null;
	}

	@Override
	public boolean a(final org.anddev.andengine.e.a.a_2 sceneTouchEvent, final float localX, final float localY) {
		return false;
	}

	@Override
	protected void b(final float secondsElapsed) {
		super.b(secondsElapsed);
		if (mFrames == null) {
			return;
		}
		mFrameMs += secondsElapsed * 1000f;
		while (mFrames != null) {
			if (mFrame < mFrames.length) {
				final long duration = mDurations.length == 0 ? 0 : mDurations[Math.min(mFrame, mDurations.length - 1)];
				if (mFrameMs < duration) {
					return;
				}
				mFrameMs -= duration;
				mFrame++;
			}
			if (mFrame >= mFrames.length) {
				final b listener = mListener;
				x();
				if (listener != null) {
					listener.a();
				}
				return;
			}
			mTile = mFrames[mFrame];
		}
	}
}
