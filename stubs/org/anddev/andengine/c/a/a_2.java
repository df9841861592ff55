// Stand-in for the engine's camera (not the real engine): the visible area, origin (0,0).
package org.anddev.andengine.c.a;

public class a_2 {

	public final float width;
	public final float height;

	public a_2(final float width, final float height) {
		this.width = width;
		this.height = height;
	}
}
