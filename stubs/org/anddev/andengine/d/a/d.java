// Stand-in for the engine's looping modifier (not the real engine): holds its sequence, no effect.
package org.anddev.andengine.d.a;

public class d {

	private final e mSequence;

	public d(final e sequence) {
		mSequence = sequence;
	}

	/** A copy for another entity. */
	public d b() {
		return new d(mSequence);
	}
}
