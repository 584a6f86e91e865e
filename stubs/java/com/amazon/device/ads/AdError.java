// Stand-in for the Amazon Mobile Ads AdError passed to onAdFailedToLoad.
package com.amazon.device.ads;

public class AdError {
	AdError() {
	}
}
