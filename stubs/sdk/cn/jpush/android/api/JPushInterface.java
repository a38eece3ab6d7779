// Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface): push is not rebuilt;
// init and the lifecycle calls do nothing and there is no registration id.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	/**
	 * The flag is ignored in this stub; JPush's setDebugMode switches its debug logging.
	 */
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static String getRegistrationID(Context context) {
		return "";
	}
}
