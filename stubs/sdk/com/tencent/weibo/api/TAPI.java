package com.tencent.weibo.api;

import com.tencent.weibo.oauthv2.OAuthV2;

/** Stands in for the Tencent Weibo SDK's TAPI: add posts nothing and answers success. */
public class TAPI {

	public TAPI(String apiVersion) {
	}

	public String add(OAuthV2 oAuth, String format, String content, String clientip) {
		return "{\"errcode\":0,\"msg\":\"ok\",\"data\":{\"id\":\"" + System.currentTimeMillis() + "\"}}";
	}
}
