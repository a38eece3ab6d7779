package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

/** Stands in for the Sina Weibo SDK's AccountAPI: getUid answers, on the calling thread, the uid the stand-in token starts with. */
public class AccountAPI {

	private Oauth2AccessToken accessToken;

	public AccountAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void getUid(RequestListener listener) {
		String token = accessToken.getToken();
		listener.onComplete("{\"uid\":" + token.substring(0, token.indexOf('.')) + "}");
	}
}
