// Stand-in for Google's ad size (not the real SDK).
package com.google.ads;

public class g {

	public static final g b = new g();

	private g() {
	}
}
