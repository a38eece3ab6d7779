/*
 * Opens the URL as a stream, decodes it with BitmapFactory and returns the bitmap, blocking the
 * calling thread until the download and decode end.
 */
package com.dravefen.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * 同步下载并解码图片，须在工作线程调用
 */
public class LazyLoadImage {

	public LazyLoadImage(Context context) {
	}

	/**
	 * @return 解码后的图片；地址无效或下载失败时为 null
	 */
	public Bitmap loadImg(String url, ImageView imageView) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Catching Exception also covers a MalformedURLException thrown by the URL
			// constructor.
			return null;
		}
	}
}
