/*
 * Returns the data field of a JSON reply as text, or an empty string when the reply cannot be
 * parsed or lacks data.
 */
package com.hq.news.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class TimesParser {
	public static String getTimeString(String jsonStr) {
		String datetime = "";
		try {
			JSONObject obj = new JSONObject(jsonStr);
			datetime = obj.optString("data", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return datetime;
	}
}
