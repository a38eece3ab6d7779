/*
 * Loads properties files from assets and caches each one by its trimmed path in a static map
 * shared by every instance. Later instances for the same path reuse the Properties object already
 * loaded.
 */
package com.hq.news.weibo.utils;

import android.content.res.AssetManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ResourceUtil {
	/*
	 * 保证资源加载一次，"键-值"相对存储
	 */
	private static Map<String, Properties> map = new HashMap<String, Properties>();
	/*
	 * 配置文件加载和读取
	 */
	private Properties properties;

	public ResourceUtil(AssetManager asset, String path) throws IOException {
		// Trimming makes " a.properties" and "a.properties" share one cache entry.
		if (path == null)
			throw new FileNotFoundException("文件名为空无法");
		String urlTrim = path.trim();
		Properties properties = map.get(urlTrim);
		if (properties == null) {
			init(asset, urlTrim);
		} else {
			this.properties = properties;
		}

	}

	private void init(AssetManager asset, String path) throws IOException {
		InputStream in = asset.open(path);
		properties = new Properties();
		properties.load(in);
		// Only a successful load is cached, so if open or load throws, the next constructor tries
		// again.
		map.put(path, properties);
	}

	public String get(String key) throws IOException {
		return properties.getProperty(key);
	}

}
