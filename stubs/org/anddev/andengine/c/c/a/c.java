// Stand-in for the engine's resolution policy (not the real engine): holds nothing.
package org.anddev.andengine.c.c.a;

public class c {

	public c(final float width, final float height) {
	}
}
