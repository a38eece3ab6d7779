package com.tencent.mm.sdk.openapi;

/** Stands in for the WeChat SDK's IWXAPI. */
public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
