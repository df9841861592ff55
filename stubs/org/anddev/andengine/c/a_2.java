// Stand-in for the engine (not the real engine): holds the scene, the managers and the queue
// of update runnables, runs a frame loop on the main Looper every 16 ms (times from
// SystemClock.uptimeMillis) and turns MotionEvents into scene touches in camera units.
package org.anddev.andengine.c;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;

public class a_2 {

	private final org.anddev.andengine.c.a.a_2 mCamera;
	private final org.anddev.andengine.a.a.MusicManager mMusicManager = new org.anddev.andengine.a.a.MusicManager();
	private final org.anddev.andengine.a.b.SoundManager mSoundManager = new org.anddev.andengine.a.b.SoundManager();
	private final org.anddev.andengine.opengl.c.a.a.TextureManager mTextureManager = new org.anddev.andengine.opengl.c.a.a.TextureManager();
	private final ArrayList<Runnable> mQueue = new ArrayList<Runnable>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private org.anddev.andengine.d.c.b_2 mScene;
	private boolean mRunning;
	private long mLastFrame;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			final float seconds = (now - mLastFrame) / 1000f;
			mLastFrame = now;
			onFrame(seconds);
			if (mRunning) {
				mHandler.postDelayed(this, 16);
			}
		}
	};

	public a_2(final org.anddev.andengine.c.c.a_2 options) {
		mCamera = options.camera;
	}

	/** The music manager. */
	public org.anddev.andengine.a.a.MusicManager e() {
		return mMusicManager;
	}

	/** The texture manager. */
	public org.anddev.andengine.opengl.c.a.a.TextureManager f() {
		return mTextureManager;
	}

	public org.anddev.andengine.a.b.SoundManager getSoundManager() {
		return mSoundManager;
	}

	public void setScene(final org.anddev.andengine.d.c.b_2 scene) {
		mScene = scene;
	}

	public synchronized void post(final Runnable runnable) {
		mQueue.add(runnable);
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mLastFrame = SystemClock.uptimeMillis();
			mHandler.postDelayed(mTick, 16);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	/** One frame: the queued runnables (those queued meanwhile wait for the next frame), then the scene. */
	public void onFrame(final float seconds) {
		final ArrayList<Runnable> due;
		synchronized (this) {
			due = new ArrayList<Runnable>(mQueue);
			mQueue.clear();
		}
		for (final Runnable runnable : due) {
			runnable.run();
		}
		if (mScene != null) {
			mScene.onFrame(seconds);
		}
	}

	/** Scales the view position to camera units (per axis, when the view has a size) and hands it to the scene. */
	public boolean onTouch(final MotionEvent event, final int viewWidth, final int viewHeight) {
		float x = event.getX();
		float y = event.getY();
		if (viewWidth > 0) {
			x = x * mCamera.width / viewWidth;
		}
		if (viewHeight > 0) {
			y = y * mCamera.height / viewHeight;
		}
		if (mScene != null) {
			mScene.onTouch(new org.anddev.andengine.e.a.a_2(x, y, event.getActionMasked()));
		}
		return true;
	}
}
