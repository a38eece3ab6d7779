package com.qq.e.ads;

/** Stands in for the GDT (Tencent ads) AdRequest. */
public class AdRequest {

	/**
	 * The value is ignored in this stub; GDT's setRefresh sets the banner's automatic refresh
	 * interval.
	 */
	public void setRefresh(int refresh) {
	}
}
