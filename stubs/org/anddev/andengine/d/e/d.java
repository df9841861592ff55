// Stand-in for the engine's sprite (not the real engine): an entity sized from its region.
package org.anddev.andengine.d.e;

public class d extends org.anddev.andengine.d.a_2 implements org.anddev.andengine.d.c.e {

	/** At (x, y), sized like the region. */
	public d(final float x, final float y, final org.anddev.andengine.opengl.c.c.b region) {
		super(x, y, region.b(), region.c());
	}

	/** At (0, 0) with the given size. */
	public d(final float width, final float height, final org.anddev.andengine.opengl.c.c.b region, final byte marker) {
		super(0f, 0f, width, height);
	}

	@Override
	public boolean a(final org.anddev.andengine.e.a.a_2 sceneTouchEvent, final float localX, final float localY) {
		return false;
	}
}
