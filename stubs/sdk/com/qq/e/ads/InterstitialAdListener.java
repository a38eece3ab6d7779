package com.qq.e.ads;

/** Stands in for the GDT (Tencent ads) interstitial listener. */
public interface InterstitialAdListener {

	void onBack();

	void onFail();

	void onAdReceive();
}
