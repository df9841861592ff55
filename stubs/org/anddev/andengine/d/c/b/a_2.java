// Stand-in for the engine's camera scene (not the real engine): a scene used as an overlay.
package org.anddev.andengine.d.c.b;

public class a_2 extends org.anddev.andengine.d.c.b_2 {

	public a_2(final org.anddev.andengine.c.a.a_2 camera) {
	}
}
