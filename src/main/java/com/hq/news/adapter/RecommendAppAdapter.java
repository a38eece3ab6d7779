/*
 * Lists recommended apps, each row showing a logo, name, description, install count and a download
 * button. Rows come from a fixed layout, and a Holder caches their child views. The list starts
 * empty and is filled by addAll, which replaces the contents, or by addItems, which appends. Both
 * refresh the view. Logos load through setBackground under the same flowControl and network rule
 * used for gallery images. The download button records an analytics event and then opens the app's
 * address in a viewer chosen by the system.
 */
package com.hq.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hq.news.R;
import com.hq.news.domain.App;
import com.hq.news.net.NetWorkType;
import com.hq.news.utils.AsyncImageLoader;
import com.hq.news.utils.SharedPreferencesTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendAppAdapter extends BaseAdapter {
	
	/**
	 * Null until addAll or addItems first runs. Until then getCount returns 0, so getView is never
	 * asked for a row.
	 */
	private List<App> apps;
	
	private Context context;
	
	private SharedPreferencesTools spt; 
	
	private static final String TAG = "RecommendAppAdapter";
	
	/**
	 * Overwritten by each setBackground call, so it is only meaningful during that call.
	 */
	private Bitmap cachedImage;
	
	public RecommendAppAdapter(Context context){
		this.context = context;
		spt = new SharedPreferencesTools(context);
	}
	
	@Override
	public int getCount() {
        int count = 0;
		if(apps != null){
			count = apps.size();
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
		// Only a new row is inflated and has its six child views looked up. Recycled rows reuse
		// the Holder from their tag.
		if(convertView == null){
			holder = new Holder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_recommend_app, null);
			holder.appIco =  (ImageView) convertView.findViewById(R.id.app_ico);
			holder.appName = (TextView) convertView.findViewById(R.id.app_name);
			holder.appDesc = (TextView) convertView.findViewById(R.id.app_desc);
			holder.appDownload = (Button) convertView.findViewById(R.id.app_download);
			holder.appDownloadCount = (TextView) convertView.findViewById(R.id.app_download_count);
			holder.itemBg = (LinearLayout) convertView.findViewById(R.id.item_bg);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		App app = apps.get(position);
		// The logo URL is stored on the ImageView so the async callback can tell whether this view
		// still shows the same app once the image arrives.
		holder.appIco.setTag(app.getAppLogo());
		setBackground(app.getAppLogo(),holder.appIco);
		holder.appName.setText(app.getAppName());
		holder.appDesc.setText(app.getDescription());
		// The raw user count is joined to a fixed suffix. For example, a count of 12 prints as 12
		// followed by that text.
		holder.appDownloadCount.setText(app.getUserCount()+"万人下载安装");
		// A new listener is set on each bind, so a recycled button always acts for the app now in
		// its row.
		holder.appDownload.setOnClickListener(new ClickListener(app));
		// Rows alternate colours: positions 0, 2, 4 use app_0, and positions 1, 3, 5 use app_1.
		if(position%2==0){
			holder.itemBg.setBackgroundColor(context.getResources().getColor(R.color.app_0));
		}else{
			holder.itemBg.setBackgroundColor(context.getResources().getColor(R.color.app_1));
		}
		return convertView;
	}
	
	
	class Holder{
		ImageView appIco;
		TextView appName;
		TextView appDesc;
		Button   appDownload;
		TextView appDownloadCount;
		LinearLayout itemBg;
		}
	
	/**
	 * Replaces the current items with the given list and then refreshes the view. A null argument
	 * makes addAll throw.
	 */
	public void addAll(List<App> apps){
		if(this.apps == null){
			this.apps = new ArrayList<App>();
		}else{
			this.apps.clear();
		}
		this.apps.addAll(apps);
		notifyDataSetChanged();
	}
	
	 /**
	  * Appends to the existing items rather than replacing them, so calling it twice with the same
	  * list shows each app twice.
	  */
	 public  void addItems(List<App> list) {
		  if(apps == null){
				apps = new ArrayList<App>();
			}
		   apps.addAll(list);
			notifyDataSetChanged();
	}
	 
	 
	 
	 
	void setBackground(String uri, ImageView image) {
			cachedImage = null;
			String flowControl = spt.readSharedPreferences("flowControl");
			// Same rule as the gallery: load when flowControl is "0", or when it is "2" and
			// connectedType returns 1.
			if ("0".equalsIgnoreCase(flowControl)||"2".equalsIgnoreCase(flowControl)&&NetWorkType.connectedType(context)==1) {
				if (!"".equals(uri) && uri != null) {
					AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
					cachedImage = asyncImageLoader.loadDrawable(uri, image,
							new AsyncImageLoader.ImageCallback() {

								public void imageLoaded(Drawable imageDrawable,ImageView imageView,String imageUrl) {
									// ignore results for a recycled view that now shows another app
									String taggedUrl = (String) imageView.getTag();
									if(imageUrl.equals(taggedUrl)){
										if (imageDrawable != null) {
											imageView.setImageDrawable(imageDrawable);
										} else {
											imageView.setImageResource(R.drawable.user_ico_default);
										}
								     }	
									}
							});
					// The bitmap is applied only if the view's tag still names this URI.
					if (cachedImage != null) {
						String taggedUrl = (String) image.getTag();
						if(uri.equals(taggedUrl)){
							image.setImageBitmap(cachedImage);
						}
					}
					
				} else {
					Log.i(TAG, "image's address is null");
				}
			}
			
			// When no bitmap came back, the default user icon shows until the callback sets the
			// loaded logo.
			if (cachedImage == null) {
				image.setImageResource(R.drawable.user_ico_default);
			} else {
				image.setImageBitmap(cachedImage);
			}
		}
	
	
	/**
	 * A null or empty address logs a warning and shows a toast instead of starting an activity.
	 */
	void openBrowser(String url) {
		if (url != null && !"".equals(url)) {
			Log.i(TAG, "url:" + url);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		} else {
			Log.w(TAG, "应用地址为null！");
			Toast.makeText(context, "数据错误！", 5000).show();
		}
	}
	
	
	/**
	 * Holds the app bound at getView time, so a click always refers to that row's app.
	 */
	class ClickListener implements View.OnClickListener{
		App app ;

		public ClickListener(App app) {
			this.app= app;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Only the download button is handled. The event carries the app name and a count of
			// "1" before the app's address is opened.
			case R.id.app_download:
				HashMap<String,String> map = new HashMap<String,String>();
				map.put("Name", app.getAppName());
				map.put("Times", "1");
				MobclickAgent.onEvent(context, "应用推荐", map);
				openBrowser(app.getAppAdress());
				break;

			default:
				break;
			}
		}
		
	}
	
	
	
}
