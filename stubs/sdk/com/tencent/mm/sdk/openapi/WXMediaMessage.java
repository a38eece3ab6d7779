package com.tencent.mm.sdk.openapi;

/** Stands in for the WeChat SDK's WXMediaMessage. */
public class WXMediaMessage {

	public WXTextObject mediaObject;

	public String description;

	public WXMediaMessage(WXTextObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
