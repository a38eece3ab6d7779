/*
 * Returns the Bitmap behind a Drawable, which must be a BitmapDrawable or the cast throws.
 */
package com.hq.news.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageServieTools {
	public static Bitmap drawableToBitmap(Drawable drawable) {  
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();  
	}
}
