package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONObject;

/** Stands in for the Sina Weibo SDK's StatusesAPI: update posts nothing and answers, on the calling thread, a status holding the text. */
public class StatusesAPI {

	public StatusesAPI(Oauth2AccessToken accessToken) {
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		listener.onComplete("{\"id\":" + System.currentTimeMillis() + ",\"text\":" + JSONObject.quote(content) + "}");
	}
}
