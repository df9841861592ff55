// Stand-in for the engine's math helper (not the real engine).
package org.anddev.andengine.g;

public final class d {

	private d() {
	}

	/** Radians to degrees. */
	public static float a(final float radians) {
		return (float) Math.toDegrees(radians);
	}
}
