/*
 * Loads one bitmap off the UI thread and hands it to a callback. doInBackground fetches the first
 * URL through a LazyLoadImage built from the given context, and onPostExecute passes the result
 * and the target view back on the UI thread.
 */
package com.dravefen.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * 图片异步加载
 */
public class ImageAsyncTask extends AsyncTask<String, Integer, Bitmap> {
	
	private ImageView imageView;
	private LazyLoadImage loader;
	private ImageAsyncTaskInterface imageAsyncTaskInterface;

	public ImageAsyncTask(Context context, ImageView imageView, ImageAsyncTaskInterface imageAsyncTaskInterface) {
		this.imageView = imageView;
		this.imageAsyncTaskInterface = imageAsyncTaskInterface;
		loader = new LazyLoadImage(context);   
	}
	
	@Override
	protected Bitmap doInBackground(String... params) {
		// Only params[0] is read, so any extra URLs are ignored.
		return loader.loadImg(params[0], imageView);
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {
		imageAsyncTaskInterface.updateUiImg(result, imageView);//回调，更新UI图片资源
	}

}
