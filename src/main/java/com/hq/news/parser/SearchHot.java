/*
 * Extracts the hot search keyword from a server reply, giving an empty string on a parse failure
 * or a nonzero code.
 */
package com.hq.news.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchHot {
	/**
	 * 
	 * @param strjson 由服务器返回的json
	 */
	public static String getAppUpdateInfo(String strjson) {
		String s = "";
		try {
			JSONObject obj = new JSONObject(strjson);
			// A missing code defaults to 1, so replies without one are treated as failures.
			int code = obj.optInt("code", 1);
			if (code == 0) {
				JSONObject objs = obj.getJSONObject("data");
				s = objs.optString("hotKey", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			s = "";
		}
		return s;
	}

}
