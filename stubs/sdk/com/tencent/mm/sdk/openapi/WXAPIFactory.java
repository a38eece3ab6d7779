package com.tencent.mm.sdk.openapi;

import android.content.Context;

/** Stands in for the WeChat SDK's WXAPIFactory: the IWXAPI it makes answers true and sends nothing. */
public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String appId) {
				return true;
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				return true;
			}
		};
	}
}
