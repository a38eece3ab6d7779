/*
 * Reads the success flag and msg of a subscription reply into static fields, so each construction
 * overwrites the values seen by every instance. Parse errors are logged rather than thrown, which
 * leaves the values from the previous construction in place.
 */
package com.hq.news.parser;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订阅的JSON的解析类
 * 
 */
public class SubscribeParser {
	/**
	 * TAG
	 */
	private String TAG = SubscribeParser.class.getName();
	/**
	 * 成功标识
	 */
	private static boolean success;
	/**
	 * 信息
	 */
	private static String msg;

	public SubscribeParser(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			success = json.optBoolean("success", false);
			msg = json.optString("msg", "");
			// optJSONArray returns null for a missing or non-array data, and that ends parsing
			// early without an exception.
			JSONArray array = json.optJSONArray("data");
			if (array == null || array.length() == 0)
				return;
			int len = array.length();
			for (int i = 0; i < len; i++) {
				// 子条
				array.optJSONObject(i);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

}
