// Stand-in for the InMobi SDK's IMErrorCode: why an ad did not load.
package com.inmobi.monetization;

public enum IMErrorCode {
	NETWORK_ERROR
}
