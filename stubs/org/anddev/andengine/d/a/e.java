// Stand-in for the engine's modifier sequence (not the real engine): holds its steps, no effect.
package org.anddev.andengine.d.a;

public class e {

	private final a[] mSteps;

	public e(final a... steps) {
		mSteps = steps;
	}
}
