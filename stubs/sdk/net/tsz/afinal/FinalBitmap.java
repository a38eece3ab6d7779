package net.tsz.afinal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stands in for afinal's FinalBitmap: display hands the picture on to universal-image-loader, which
 * MyApplication configures; the size arguments are left to it.
 */
public class FinalBitmap {

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public void display(View imageView, String uri, int bitmapWidth, int bitmapHeight) {
		ImageLoader.getInstance().displayImage(uri, (ImageView) imageView);
	}
}
