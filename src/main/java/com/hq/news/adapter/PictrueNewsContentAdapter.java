/*
 * Supplies a Gallery with one full-size ImageView per URI in the given list. The views are built
 * in code and recycled views are reused through a Holder stored as the view tag. Each getView call
 * passes its URI to setBackground. That method reads the stored flowControl preference and the
 * network type before it starts an asynchronous load. When no load runs, the default background
 * image is shown instead.
 */
package com.hq.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.hq.news.R;
import com.hq.news.net.NetWorkType;
import com.hq.news.utils.AsyncImageLoader;
import com.hq.news.utils.SharedPreferencesTools;

import java.util.List;

public class PictrueNewsContentAdapter extends BaseAdapter {
	
/**
 * May be null, in which case getCount reports zero items. The list is kept as passed, so later
 * changes to it show up on the next layout.
 */
private List<String> uris;                  
	
	private Context context; 
	
	private static final String TAG = "PictrueNewsContentAdapter";
	
	/**
	 * Shared by every setBackground call and reset to null at the start of each one, so it only
	 * ever holds the result of the latest load.
	 */
	private Bitmap cachedImage;
	
	private SharedPreferencesTools spt; 
	
	public PictrueNewsContentAdapter(Context context,List<String> uris){
		this.context = context;
		spt = new SharedPreferencesTools(context);
		this.uris = uris;
	}
	
	
	@Override
	public int getCount() {
		int count = 0;
		if(uris != null){
			count = uris.size();
		}
		return count;
		
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
	
		// A recycled view already carries its Holder as its tag, so it only needs a new image.
		if(convertView == null ){
			holder = new Holder();
			
			holder.image =  new ImageView(context);
			convertView = holder.image;
			convertView.setLayoutParams(new Gallery.LayoutParams(  Gallery.LayoutParams.FILL_PARENT,
					Gallery.LayoutParams.FILL_PARENT));
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		String uri = uris.get(position);
		
		setBackground(uri,holder.image);
		
		
		return convertView;
	}
	
	
	class Holder{
		ImageView image;
	   }
	
	void setBackground(String uri, ImageView image) {
		cachedImage = null;
		String flowControl = spt.readSharedPreferences("flowControl");
		// Because && binds tighter than ||, loading runs when flowControl is "0", or when it is
		// "2" and connectedType returns 1. Any other value skips loading, and the default image is
		// shown.
		if ("0".equalsIgnoreCase(flowControl)||"2".equalsIgnoreCase(flowControl)&&NetWorkType.connectedType(context)==1) {
			if (!"".equals(uri) && uri != null) {
				AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
				cachedImage = asyncImageLoader.loadDrawable(uri, image,
						new AsyncImageLoader.ImageCallback() {

							public void imageLoaded(Drawable imageDrawable,
									ImageView imageView, String imageUrl) {
								if (imageDrawable != null) {
									imageView.setImageDrawable(imageDrawable);
								} else {
									imageView.setImageResource(R.drawable.image_default_bg);
								}
							}
						});
			} else {
				Log.i(TAG, "image's address is null");
			}
		}
		// A non-null bitmap from loadDrawable is shown at once. Otherwise the default image stays
		// until the callback, if it fires, replaces it.
		if (cachedImage == null) {
			image.setImageResource(R.drawable.image_default_bg);
		} else {
			image.setImageBitmap(cachedImage);
		}
	}
	

}
