// Stand-in for the engine's animation listener (not the real engine): a() runs when an animation ends.
package org.anddev.andengine.d.e;

public interface b {

	void a();
}
