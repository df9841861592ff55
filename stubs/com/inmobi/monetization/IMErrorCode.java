// Stand-in for InMobi's error code (not the real SDK).
package com.inmobi.monetization;

public enum IMErrorCode {
	NO_FILL
}
