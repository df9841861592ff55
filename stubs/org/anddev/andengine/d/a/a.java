// Stand-in for the engine's alpha modifier step (not the real engine): holds its values, no effect.
package org.anddev.andengine.d.a;

public class a {

	private final float mFrom;
	private final float mTo;

	public a(final float from, final float to) {
		mFrom = from;
		mTo = to;
	}
}
