// Stand-in for the engine's update handler (not the real engine): a() resets, a(seconds) runs each frame.
package org.anddev.andengine.c.b;

public interface a_2 {

	void a();

	void a(float secondsElapsed);
}
