// Stand-in for the engine's texture (not the real engine): holds no pixels.
package org.anddev.andengine.opengl.c.a.a;

public class a_2 {

	public a_2(final int width, final int height, final org.anddev.andengine.opengl.c.f options) {
	}

	/** Clears the texture's sources; there are none to keep here. */
	public void i() {
	}
}
