/*
 * Asks ConnectivityManager for the active network and reports its type, so callers can tell no
 * connection apart from each kind of connection.
 */
package com.hq.news.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkType {

	/**
	 * 当前网络类型（ConnectivityManager.TYPE_*，1 为 Wi-Fi），无网络时为 -1
	 */
	public static int connectedType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info == null ? -1 : info.getType();
	}
}
