// Stand-in for the engine's sound manager (not the real engine): only a handle for the sound factory.
package org.anddev.andengine.a.b;

public class SoundManager {
}
