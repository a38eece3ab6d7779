package com.qq.e.ads;

import android.app.Activity;

/** Stands in for the GDT (Tencent ads) InterstitialAd: no ad ever arrives, so loadAd tells the listener onFail. */
public class InterstitialAd {

	private InterstitialAdListener listener;

	public InterstitialAd(Activity activity, String appId, String posId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		if (listener != null) {
			// onFail runs on the caller's thread before loadAd returns; GDT instead reports the
			// result later, once its ad request completes.
			listener.onFail();
		}
	}

	public void show(Activity activity) {
	}
}
