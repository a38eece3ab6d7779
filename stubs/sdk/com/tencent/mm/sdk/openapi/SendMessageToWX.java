package com.tencent.mm.sdk.openapi;

/** Stands in for the WeChat SDK's SendMessageToWX. */
public class SendMessageToWX {

	public static class Req {

		public String transaction;

		public int scene;

		public WXMediaMessage message;
	}
}
