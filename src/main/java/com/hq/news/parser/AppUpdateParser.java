/*
 * Turns an update-check JSON reply into an AppUpdate. Fields are filled only when success is true;
 * otherwise a default AppUpdate is returned.
 */
package com.hq.news.parser;

import com.hq.news.domain.AppUpdate;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateParser {

    public static AppUpdate getAppUpdateInfo(String strjson){
    	System.out.println(strjson+"=====================================================");
    	AppUpdate appUpdate = new AppUpdate();
        try {
			JSONObject obj = new JSONObject(strjson);
			if(obj.optBoolean("success", false)){
				appUpdate.setIsupdate(obj.optBoolean("isupdate", false));
				// A missing data object throws here, so null comes back.
				JSONObject data = obj.getJSONObject("data");
				appUpdate.setContent(data.optString("updateContent", ""));
				appUpdate.setUrl(data.optString("download", ""));
				appUpdate.setAppVer(data.optString("appVer", ""));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			appUpdate = null;
		}
         return appUpdate;
    }
}
