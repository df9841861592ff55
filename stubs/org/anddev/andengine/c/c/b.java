// Stand-in for the engine's screen orientation (not the real engine).
package org.anddev.andengine.c.c;

public enum b {
	PORTRAIT
}
