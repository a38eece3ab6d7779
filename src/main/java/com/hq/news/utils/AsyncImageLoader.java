/*
 * Returns an image for a URL straight from a shared cache of soft references when it is still
 * held, otherwise downloads it on a new thread and delivers it through ImageCallback. A cache hit
 * returns a Bitmap and never calls the callback. A miss returns null, and the Drawable arrives
 * later through the callback on the calling thread.
 */
package com.hq.news.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AsyncImageLoader {
	private final String TAG = "AsyncImageLoader";
	/**
	 * The map is static and synchronized, so all loader instances and their download threads share
	 * one cache. Soft references let the garbage collector drop images when memory runs short.
	 */
	private static Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
	public Bitmap loadDrawable(final String imageUrl, final ImageView imageView,
			final ImageCallback imageCallback) {
		// An empty URL or the literal text "null" returns null, and no callback is made.
		if(imageUrl.equals("")||imageUrl.equals("null")){
			Log.i(TAG, "sorry,image's address is null");
			return null;
		}
		if (imageCache.containsKey(imageUrl)) {
			
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			// The entry may hold a cleared reference or a stored null from a failed download;
			// either way the image is fetched again.
			Drawable drawable = softReference.get();
			if (drawable != null) {
				return ImageServieTools.drawableToBitmap(drawable);
			}
		}
		// The handler binds to the calling thread, so the callback runs there, and that thread
		// must have a Looper. Each call keeps its own handler, so its image reaches its own callback.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Drawable) message.obj, imageView,
						imageUrl);
			}
		};
		new Thread() {
			@Override
			public void run() {
				Drawable drawable = null;
				try {
					URL url = new URL(imageUrl);
					drawable = Drawable.createFromStream(url.openConnection()
							.getInputStream(), null);
				} catch (Exception e) {
					Log.i(TAG, "AsyncImageLoader download image io/url Exception");
				}
				
				// A failed download is cached too, as a reference to null, and the callback still
				// receives null.
				imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		}.start();
		return null;
	}
	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, ImageView imageView,
				String imageUrl);
	}
}
