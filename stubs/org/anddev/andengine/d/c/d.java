// Stand-in for the engine's scene touch listener (not the real engine).
package org.anddev.andengine.d.c;

public interface d {

	boolean a(org.anddev.andengine.e.a.a_2 sceneTouchEvent);
}
