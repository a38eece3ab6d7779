/*
 * Returns the network provider's last known location.
 */
package com.hq.news.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class Util {

	/**
	 * 网络定位的最近位置；没有位置或未获定位权限时为 null
	 */
	public static Location getLocation(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			// This reads a cached fix without requesting updates, so the result can be stale or
			// null.
			return lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			return null;
		}
	}
}
