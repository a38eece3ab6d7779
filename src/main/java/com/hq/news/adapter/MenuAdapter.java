/*
 * Builds the side menu rows from a list of Subscription entries. The row whose position equals
 * currentID shows a selection marker. Three fixed class names get bundled icons, and every other
 * entry loads its icon from a URL, with a default icon shown while waiting or on failure. Day or
 * night colors come from the nightMode preference on each bind.
 */
package com.hq.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hq.news.R;
import com.hq.news.domain.Subscription;
import com.hq.news.utils.AsyncImageLoader;
import com.hq.news.utils.SharedPreferencesTools;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	/**
	 * Position of the marked row, 1 by default; setCurrentID only stores the value, so the marker
	 * moves only after the caller refreshes the list.
	 */
	int currentID = 1;
	private SharedPreferencesTools spt;
	private String nightMode = "0";
	private static final String TAG = "MenuAdapter";
	public List<Subscription> subList;
	
	public MenuAdapter(Context context,List<Subscription> subList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.spt = new SharedPreferencesTools(context);
		this.subList = subList;
	}

	@Override
	public int getCount() {
		return subList == null ? 0 : subList.size();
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
		// Inflates a fresh view on every call and ignores convertView, so no row state carries
		// over between positions.
		Holder holder = new Holder();
		View view = inflater.inflate(R.layout.frame_item, null);
		holder.selected = (ImageView) view.findViewById(R.id.menu_item_selected);
		holder.icon = (ImageView) view.findViewById(R.id.menu_icon_item);
		holder.name = (TextView) view.findViewById(R.id.menu_name_item);
		holder.menu_bg = (LinearLayout) view.findViewById(R.id.menu_bg);
		if (position == this.currentID) {
			holder.selected.setVisibility(View.VISIBLE);
		} else {
			holder.selected.setVisibility(View.GONE);
		}
		
		Subscription subcription = this.subList.get(position);
		String uri = subcription.getIcon();
		holder.name.setText(subcription.getClassName());
		// Names are compared exactly; only these three get bundled icons, and any other name goes
		// through the URL loader.
		if(subcription.getClassName().equals("我的收藏")){
			holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_new));
		}else if(subcription.getClassName().equals("新闻头条")){
			holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.index_new));
		}else if(subcription.getClassName().equals("精选阅读")){
			holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.bo_new));
		}else{
			setBackground(uri,holder.icon);
		}
		setMode(holder);
		return view;
	}
	
	public void setCurrentID(int currentID) {
		this.currentID = currentID;
	}
	
	private void setMode(Holder holder){
		// Values other than "0" or "1" leave the layout's own background and text color.
		nightMode = spt.readSharedPreferences("nightMode");
		if("0".equalsIgnoreCase(nightMode)){
			holder.menu_bg.setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
			holder.name.setTextColor(Color.BLACK);
		}else if("1".equalsIgnoreCase(nightMode)){
			holder.menu_bg.setBackgroundDrawable(context.getResources().getDrawable(R.color.night_item_bg));
			holder.name.setTextColor(Color.WHITE);
		}
	}
	
	void setBackground(String uri,ImageView iv) {
		spt.readSharedPreferences("flowControl");
		// The tag lets the callback confirm the ImageView still waits for this uri before drawing.
		iv.setTag(uri);
    	// An empty or null address goes straight to the default icon.
    	if (!"".equals(uri) && uri != null) {
    		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
        	Bitmap cachedImage = asyncImageLoader.loadDrawable(uri, iv,new AsyncImageLoader.ImageCallback() {
    			public void imageLoaded(Drawable imageDrawable, ImageView imageView,String imageUrl) {
    				String imUrl = (String)imageView.getTag();
    				if(imageUrl.equals(imUrl)){
    					if (imageDrawable != null) {
    						imageView.setImageDrawable(imageDrawable);
    			    	}else{
    			    		imageView.setImageResource(R.drawable.subcribe_manager_key_ico);
    			    	}
    				}
    			}
    		});
        	// A null return means the icon is not available yet, so the default shows until the
        	// callback replaces it.
        	if (cachedImage == null) {
        		iv.setImageResource(R.drawable.subcribe_manager_key_ico);
        	} else {
        		iv.setImageBitmap(cachedImage);
        	}
    	}else{
    		Log.i(TAG,"image's address is null");
    		iv.setImageResource(R.drawable.subcribe_manager_key_ico);
    	}
	}
	
	class Holder {
		ImageView selected;
		ImageView icon;
		TextView name;
		LinearLayout menu_bg;
	}
}
