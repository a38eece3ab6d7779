package com.weibo.sdk.android;

/** Stands in for the Sina Weibo SDK's authorization dialog error; the stand-in never raises it. */
public class WeiboDialogError extends Exception {
}
