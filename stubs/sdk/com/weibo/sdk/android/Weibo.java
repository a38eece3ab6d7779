package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stands in for the Sina Weibo SDK's Weibo. authorize completes at once, with no network, for one local
 * stand-in account: the uid below and a token made on the device that starts with that uid.
 */
public class Weibo {

	private static final String UID = "1000000001";

	private static Weibo instance;

	/**
	 * Both arguments are ignored here; the Sina SDK's getInstance keeps them for authorize.
	 */
	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public void authorize(Context context, WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("access_token", UID + "." + UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", "2592000");
		values.putString("uid", UID);
		listener.onComplete(values);
	}
}
