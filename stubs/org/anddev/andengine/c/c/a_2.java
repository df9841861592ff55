// Stand-in for the engine options (not the real engine): orientation, resolution policy and camera.
package org.anddev.andengine.c.c;

public class a_2 {

	public final org.anddev.andengine.c.a.a_2 camera;

	public a_2(final b orientation, final org.anddev.andengine.c.c.a.c policy,
			final org.anddev.andengine.c.a.a_2 camera) {
		this.camera = camera;
	}

	/** An option switch (sound or music); nothing to switch here. */
	public a_2 i() {
		return this;
	}

	/** An option switch (sound or music); nothing to switch here. */
	public a_2 k() {
		return this;
	}
}
