package com.weibo.sdk.android;

/** Stands in for the Sina Weibo SDK's API error; the stand-in never raises it. */
public class WeiboException extends Exception {
}
