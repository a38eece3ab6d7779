/*
 * Maps UtilsNews.isNetworkAvailable to an int: 1 when true, otherwise 0.
 */
package com.hq.news.utils;

import android.content.Context;

public class GetSystemInfo {

	/**
	 * @return 0 无网络，1 有网络
	 */
	public static int getNetWorkType(Context context) {
		return UtilsNews.isNetworkAvailable(context) ? 1 : 0;
	}
}
