/*
 * Loads a properties file from assets and keeps the parsed Properties in a static map keyed by the
 * trimmed file name. Later instances for the same name reuse that map entry and don't reopen the
 * asset.
 */
package com.hq.news.utils;

import android.content.res.AssetManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ResourceUtil {

	private static Map<String,Properties> map = new HashMap<String,Properties>();
	private Properties properties;
	public ResourceUtil(AssetManager asset,String url) throws IOException {
		if (url == null)
			throw new FileNotFoundException("文件名为空无法");
		url = url.trim();
		Properties p = map.get(url);

		if (p == null)
			init(asset,url);
		else
			this.properties = p;
	}

	private void init(AssetManager asset,String url) throws IOException {
		InputStream in = asset.open(url);
		try {
			properties = new Properties();
			properties.load(in);
			// The map entry is stored only after load succeeds; if open or load throws, nothing is
			// cached and the next construction tries again.
			map.put(url, properties);
		} finally {
			in.close();
		}
	}

	public String get(String key) throws IOException {
		return this.properties.getProperty(key);
	}
}
