/*
 * Callback that the image task invokes on the UI thread with the loaded bitmap and its target
 * view.
 */
package com.dravefen.bitmap;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 回调，更新UI图片资源
 */
public interface ImageAsyncTaskInterface {

	void updateUiImg(Bitmap result, ImageView imageView);
}
