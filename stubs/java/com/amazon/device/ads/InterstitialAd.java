// Stand-in for the Amazon Mobile Ads InterstitialAd: no ad ever loads. loadAd() ends in the
// listener's onAdFailedToLoad, posted to the main looper; isReady() and showAd() return false.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
	private DefaultAdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setListener(DefaultAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		final DefaultAdListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					l.onAdFailedToLoad(InterstitialAd.this, new AdError());
				}
			});
		}
	}

	public boolean isReady() {
		return false;
	}

	public boolean showAd() {
		return false;
	}
}
