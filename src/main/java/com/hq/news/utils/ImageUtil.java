/*
 * Cuts a bitmap into a round ARGB_8888 image as wide as its shorter side.
 */
package com.hq.news.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class ImageUtil {

	/** 取图片中央的正方形裁成圆形（头像） */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int size = Math.min(w, h);
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// SRC_IN keeps bitmap pixels only where the circle drawn first is opaque. A 200×100 bitmap
		// gives size 100 and offset (-50, 0), so its centre square lands on the circle.
		canvas.drawBitmap(bitmap, (size - w) / 2f, (size - h) / 2f, paint);
		return output;
	}
}
