// Stand-in for the engine's music manager (not the real engine): only a handle for the music factory.
package org.anddev.andengine.a.a;

public class MusicManager {
}
