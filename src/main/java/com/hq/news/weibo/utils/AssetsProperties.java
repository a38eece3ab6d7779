/*
 * Returns one key's value from a properties file in assets, using ResourceUtil's per-file cache; a
 * key that is not present yields null.
 */
package com.hq.news.weibo.utils;

import android.content.res.AssetManager;

import java.io.IOException;

public class AssetsProperties {
	/*
	 * Android从assets目录读取.properties文件
	 */
	public static String readProperties(AssetManager assetManager,String propertiesAllFileName,String key)
			throws IOException {
		ResourceUtil res = new ResourceUtil(assetManager, propertiesAllFileName);
		return res.get(key);
	}
}
