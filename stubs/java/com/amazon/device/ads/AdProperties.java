// Stand-in for the Amazon Mobile Ads AdProperties passed to onAdLoaded (never called here).
package com.amazon.device.ads;

public class AdProperties {
	AdProperties() {
	}
}
