package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/** Stands in for Umeng analytics' MobclickAgent: records nothing. */
public class MobclickAgent {

	public static void updateOnlineConfig(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	/**
	 * Umeng records this event for upload; this stub discards it.
	 */
	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
	}
}
