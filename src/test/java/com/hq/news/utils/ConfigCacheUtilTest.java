/*
 * Runs under Robolectric and checks that ConfigCacheUtil keeps a key's text as a file under
 * cachepath and serves it by age for each cache model. The file's age sets the outcome: one hour
 * old is already stale for SHORT but still served for ML, and two days old is stale for both.
 * deletefall removes one key, and deletefile removes the whole folder.
 */
package com.hq.news.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.hq.news.utils.ConfigCacheUtil.ConfigCacheModel;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigCacheUtilTest {

	/**
	 * This is the Robolectric application. getUrlCache and deletefall take it, while setUrlCache
	 * takes no context.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void cacheExpiresByModel() {
		// HomeActivityNewDongGuo.setsave's order: delete the key, look it up, then write it
		ConfigCacheUtil.deletefall("头条", context);
		// Null here proves the delete left no earlier entry, so the later read can only come from
		// the write below.
		assertNull(ConfigCacheUtil.getUrlCache("头条", ConfigCacheModel.CONFIG_CACHE_MODEL_SHORT, context));
		ConfigCacheUtil.setUrlCache("{\"pi\":2,\"msg\":\"新闻\"}", "头条");
		assertEquals("{\"pi\":2,\"msg\":\"新闻\"}",
				ConfigCacheUtil.getUrlCache("头条", ConfigCacheModel.CONFIG_CACHE_MODEL_SHORT, context));

		// The entry is a plain file named by the key, so moving its modification time back ages it
		// without waiting.
		File file = new File(ConfigCacheUtil.cachepath, "头条");
		// Setting it one hour back must make the SHORT read miss while ML still returns the text.
		assertTrue(file.setLastModified(System.currentTimeMillis() - 60 * 60 * 1000L));
		assertNull(ConfigCacheUtil.getUrlCache("头条", ConfigCacheModel.CONFIG_CACHE_MODEL_SHORT, context));
		assertEquals("{\"pi\":2,\"msg\":\"新闻\"}",
				ConfigCacheUtil.getUrlCache("头条", ConfigCacheModel.CONFIG_CACHE_MODEL_ML, context));

		// Two days back is past the ML limit as well.
		assertTrue(file.setLastModified(System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L));
		assertNull(ConfigCacheUtil.getUrlCache("头条", ConfigCacheModel.CONFIG_CACHE_MODEL_ML, context));
	}

	@Test
	public void deleteCalls() {
		// Clears any leftover "toutiao" entry so the later null can come only from the second
		// deletefall.
		ConfigCacheUtil.deletefall("toutiao", context);
		ConfigCacheUtil.setUrlCache("a", "toutiao");
		ConfigCacheUtil.setUrlCache("b", "国内");
		// deletefall removes only the named key, so the "国内" entry must survive it.
		ConfigCacheUtil.deletefall("toutiao", context);
		assertNull(ConfigCacheUtil.getUrlCache("toutiao", ConfigCacheModel.CONFIG_CACHE_MODEL_ML, context));
		assertEquals("b", ConfigCacheUtil.getUrlCache("国内", ConfigCacheModel.CONFIG_CACHE_MODEL_ML, context));
		// deletefile takes a path and removes the cache folder itself, entries and all.
		ConfigCacheUtil.deletefile(ConfigCacheUtil.cachepath);
		assertNull(ConfigCacheUtil.getUrlCache("国内", ConfigCacheModel.CONFIG_CACHE_MODEL_ML, context));
		assertTrue(!new File(ConfigCacheUtil.cachepath).exists());
	}
}
