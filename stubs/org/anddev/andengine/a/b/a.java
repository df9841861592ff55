// Stand-in for the engine's sound (not the real engine): counts its plays, plays no audio.
package org.anddev.andengine.a.b;

public class a {

	private int mPlayCount;

	/** Play. */
	public void e() {
		mPlayCount++;
	}

	public int getPlayCount() {
		return mPlayCount;
	}
}
