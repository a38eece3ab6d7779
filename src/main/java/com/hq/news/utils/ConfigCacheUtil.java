/*
 * Caches response text per key as files in a config folder under the app cache directory, and
 * treats a file as expired once its modification time is older than the chosen model's timeout.
 * getUrlCache and deletefall find the folder through cacheFile, which also stores it in the shared
 * static cachepath. setUrlCache has no Context of its own and needs that path, so it writes only
 * after one of them has run in this process.
 */
package com.hq.news.utils;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 按 key 缓存接口返回的文本，存于 cachepath 目录，以文件修改时间判断过期
 */
public class ConfigCacheUtil {

	public enum ConfigCacheModel {
		CONFIG_CACHE_MODEL_SHORT(5 * 60 * 1000L),		// 5 分钟
		CONFIG_CACHE_MODEL_ML(24 * 60 * 60 * 1000L);	// 1 天

		private final long timeout;

		ConfigCacheModel(long timeout) {
			this.timeout = timeout;
		}
	}

	/** 缓存目录，首次 getUrlCache/deletefall 时按应用缓存目录设定 */
	public static String cachepath;

	private static File cacheFile(String key, Context context) {
		cachepath = new File(context.getCacheDir(), "config").getPath();
		return new File(cachepath, key);
	}

	/**
	 * @return 缓存内容；不存在或已过期时为 null
	 */
	public static String getUrlCache(String key, ConfigCacheModel model, Context context) {
		File file = cacheFile(key, context);
		// Expiry is strict: with the five-minute model, a file written 360000 ms ago gives 360000
		// > 300000 and returns null, while one exactly 300000 ms old is still read.
		if (!file.exists() || System.currentTimeMillis() - file.lastModified() > model.timeout) {
			return null;
		}
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			byte[] data = new byte[(int) file.length()];
			try {
				in.readFully(data);
			} finally {
				in.close();
			}
			return new String(data, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void setUrlCache(String data, String key) {
		if (cachepath == null) {
			return;
		}
		File dir = new File(cachepath);
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, key));
			try {
				out.write(data.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 删除一个 key 的缓存 */
	public static void deletefall(String key, Context context) {
		cacheFile(key, context).delete();
	}

	/** 删除整个缓存目录 */
	public static void deletefile(String path) {
		File dir = new File(path);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
		dir.delete();
	}
}
