// Stand-in for the engine's touch area (not the real engine): true consumes the touch.
package org.anddev.andengine.d.c;

public interface e {

	boolean a(org.anddev.andengine.e.a.a_2 sceneTouchEvent, float localX, float localY);
}
