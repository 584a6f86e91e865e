// Stand-in for Amazon Mobile Ads AdRegistration: the app key is accepted and not used.
package com.amazon.device.ads;

public class AdRegistration {
	private AdRegistration() {
	}

	public static void setAppKey(String appKey) {
	}
}
