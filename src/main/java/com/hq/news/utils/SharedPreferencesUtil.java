/*
 * Reads and writes boolean flags in the private preferences file named by Const.SHAREPREFRENCE.
 */
package com.hq.news.utils;

import android.content.Context;

import com.hq.news.application.Const;

/**
 * 布尔开关，与 SharedPreferencesTools 的通用设置同存于 DianxinPreferences
 */
public class SharedPreferencesUtil {

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return context.getSharedPreferences(Const.SHAREPREFRENCE, Context.MODE_PRIVATE)
				.getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		// commit writes synchronously before returning, and its success result is ignored.
		context.getSharedPreferences(Const.SHAREPREFRENCE, Context.MODE_PRIVATE)
				.edit().putBoolean(key, value).commit();
	}
}
