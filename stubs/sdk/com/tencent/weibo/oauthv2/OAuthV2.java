package com.tencent.weibo.oauthv2;

import java.io.Serializable;

/** Stands in for the Tencent Weibo SDK's OAuthV2: the app's client data and the account's token, expiry and openid. */
public class OAuthV2 implements Serializable {

	private String redirectUri;

	private String clientId;

	private String clientSecret;

	private String accessToken;

	private String expiresIn;

	private String openid;

	public OAuthV2() {
	}

	public OAuthV2(String redirectUri) {
		this.redirectUri = redirectUri;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}
}
