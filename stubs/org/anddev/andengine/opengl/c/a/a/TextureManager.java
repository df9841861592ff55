// Stand-in for the engine's texture manager (not the real engine): nothing to upload.
package org.anddev.andengine.opengl.c.a.a;

public class TextureManager {

	public void a(final a_2... textures) {
	}
}
