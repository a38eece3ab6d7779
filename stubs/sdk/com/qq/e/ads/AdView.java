package com.qq.e.ads;

import android.content.Context;
import android.view.View;

/** Stands in for the GDT (Tencent ads) banner AdView: an empty view; no ad ever arrives. */
public class AdView extends View {

	public AdView(Context context, AdSize adSize, String appId, String posId) {
		super(context);
	}

	public void fetchAd(AdRequest adRequest) {
	}
}
