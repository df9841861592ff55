// Stand-in for the engine's music (not the real engine): keeps its play state, plays no audio.
package org.anddev.andengine.a.a;

public class a {

	private boolean mPlaying;
	private boolean mLooping;

	public boolean e() {
		return mPlaying;
	}

	/** Play. */
	public void f() {
		mPlaying = true;
	}

	/** Pause. */
	public void g() {
		mPlaying = false;
	}

	/** Loop. */
	public void h() {
		mLooping = true;
	}
}
