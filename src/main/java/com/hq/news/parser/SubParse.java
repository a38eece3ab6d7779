/*
 * Builds the subscription list from a JSON reply: each data entry becomes a Subscibe from its
 * cName, icon and cid, with the other two constructor arguments fixed at "1".
 */
package com.hq.news.parser;

import android.annotation.SuppressLint;

import com.hq.news.domain.Subscibe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubParse {
	@SuppressLint("NewApi")
	public static List<Subscibe> getSubLists(String jsonstrs) throws JSONException {
		List<Subscibe> lists = new ArrayList<Subscibe>();
		JSONObject obj = new JSONObject(jsonstrs);
		// data is fetched before success is checked, so a reply without a data array throws even
		// when success is false; a false success returns an empty list.
		JSONArray arr = obj.getJSONArray("data");
		boolean isSuccess = obj.optBoolean("success", false);
		if (!isSuccess)
			return lists;
		for (int i = 0; i < arr.length(); i++) {
			JSONObject objs = arr.getJSONObject(i);
			Subscibe item = new Subscibe(objs.optString("cName"),
					objs.optString("icon"), "1",
					objs.optString("cid"), "1");
			lists.add(item);

		}
		return lists;
	}

}
