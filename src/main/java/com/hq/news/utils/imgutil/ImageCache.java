/*
 * Lets a caller fetch an image for a view and hear about it through one listener, whether
 * AsyncImageLoader had it cached or downloads it. setOnImageCallbackListener must be called before
 * get, because both paths call the listener. The view passed to get must be an ImageView, because
 * it is cast for the loader.
 */
package com.hq.news.utils.imgutil;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.hq.news.utils.AsyncImageLoader;

import java.io.Serializable;

/**
 * 图片缓存：由 AsyncImageLoader 下载并缓存，图片到达后交给监听器
 */
public class ImageCache {

	private AsyncImageLoader loader = new AsyncImageLoader();
	private OnImageCallbackListener listener;

	public interface OnImageCallbackListener extends Serializable {
		void onImageLoaded(String imageUrl, Drawable imageDrawable, View view, boolean isInCache);
	}

	public void setOnImageCallbackListener(OnImageCallbackListener listener) {
		this.listener = listener;
	}

	/**
	 * 已缓存时立即回调并返回 true；否则开始下载（地址为空时不下载），下载完成后回调，返回 false
	 */
	public boolean get(final String imageUrl, final View view) {
		Bitmap bitmap = loader.loadDrawable(imageUrl, (ImageView) view, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, ImageView imageView, String url) {
				listener.onImageLoaded(url, imageDrawable, imageView, false);
			}
		});
		if (bitmap == null) {
			return false;
		}
		// A cached hit reports isInCache true, while the download callback reports false.
		listener.onImageLoaded(imageUrl, new BitmapDrawable(view.getResources(), bitmap), view, true);
		return true;
	}
}
