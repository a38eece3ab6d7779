package com.tencent.weibo.api;

import com.tencent.weibo.oauthv2.OAuthV2;

/** Stands in for the Tencent Weibo SDK's UserAPI: info answers the local stand-in account of the OAuthV2, with no network. */
public class UserAPI {

	public UserAPI(String apiVersion) {
	}

	public String info(OAuthV2 oAuth, String format) {
		return "{\"errcode\":0,\"msg\":\"ok\",\"data\":{\"name\":\"qq_standin\",\"nick\":\"QQStandIn\",\"head\":\"\","
				+ "\"openid\":\"" + oAuth.getOpenid() + "\",\"tweetinfo\":[{\"id\":\"1\",\"text\":\"\"}]}}";
	}

	public void shutdownConnection() {
	}
}
