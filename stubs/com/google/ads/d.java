// Stand-in for Google's ad request (not the real SDK).
package com.google.ads;

public class d {
}
