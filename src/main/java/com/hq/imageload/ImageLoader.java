/*
 * Builds display options that use defaultResId as the loading, empty-address and failure image,
 * turns on memory and disk caching, and hands the request to the universal-image-loader singleton,
 * which loads asynchronously.
 */
package com.hq.imageload;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 网络图片加载：交给MyApplication里配置好的universal-image-loader，加载中、无地址和失败时显示默认图。
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}

	public void displayImage(String url, Context context, ImageView imageView, int defaultResId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(defaultResId)
				.showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId)
				.cacheInMemory()
				.cacheOnDisc()
				.build();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.displayImage(url, imageView, options);
	}
}
