/*
 * Shows picture news as rows with a preview image, a title, and source plus time, and opens
 * PictrueNewsContentActivity on a button tap. Row styling follows the "keysyejian" boolean on each
 * bind. Every inflated row also registers three views in lists, so setYejian and setbaijian can
 * restyle all rows created so far in one pass. addAll puts new items at the front and addItems
 * appends them, and both refresh the list.
 */
package com.hq.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hq.news.R;
import com.hq.news.activity.PictrueNewsContentActivity;
import com.hq.news.domain.News;
import com.hq.news.utils.SharedPreferencesTools;
import com.hq.news.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * PictrueNewsAdapter
 * 图片新闻的adapter
 */
public class PictrueNewsAdapter extends BaseAdapter {

	private static final String TAG = "PictrueNewsAdapter";
	private List<News> newses;
	private Context context;
	private SharedPreferencesTools spt;
	private Bitmap cachedImage;
	
	public List<News> getNewses() {
		return newses;
	}
	
	public PictrueNewsAdapter(Context context, List<News>  newses) {
		super();
		this.context = context;
		spt = new SharedPreferencesTools(this.context);
		this.newses = newses;
		
	}

	/**
	 * Each list grows by one entry when a row is inflated and is never cleared here, so it holds
	 * every row view this adapter has created, including views not on screen.
	 */
	private List<LinearLayout> views=new ArrayList<LinearLayout>();
	private List<TextView> tvs=new ArrayList<TextView>();
    private List<FrameLayout> frameLayouts=new ArrayList<FrameLayout>();

	/**
	 * Applies the same drawables and color that getView uses when "keysyejian" is true. Neither
	 * method writes the preference, so the next bind restyles the row from the stored value.
	 */
	public void setYejian(){
    	for(int i=0;i<views.size();i++){
    		LinearLayout view = views.get(i);
    		view.setBackgroundResource(R.drawable.yejianmoshipic);
    	}
    	for(int i=0;i<tvs.size();i++){
    		TextView title = tvs.get(i);
    		title.setTextColor(context.getResources().getColor(R.color.white));
    	}
    	for(int i=0;i<frameLayouts.size();i++){
    		FrameLayout frameLayout = frameLayouts.get(i);
    		frameLayout.setBackgroundResource(R.drawable.yejianpic1);
    	}
    }
    
    /**
     * Mirror of setYejian, using the drawables and color getView uses when "keysyejian" is false.
     */
    public void setbaijian(){
    	for(int i=0;i<views.size();i++){
    		LinearLayout view = views.get(i);
    		view.setBackgroundResource(R.drawable.picbuttow);
    	}
    	for(int i=0;i<tvs.size();i++){
    		TextView title = tvs.get(i);
    		title.setTextColor(context.getResources().getColor(R.color.black));
    	}
    	for(int i=0;i<frameLayouts.size();i++){
    		FrameLayout frameLayout = frameLayouts.get(i);
    		frameLayout.setBackgroundResource(R.drawable.newpicdefault);
    	}
    }
    
	@Override
	public int getCount() {
		return this.newses == null ? 0 : this.newses.size();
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
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			 convertView = LayoutInflater.from(context).inflate(
						R.layout.list_item_pictrue_news, null);
			 // Registered only at inflation, so each row view enters the restyle lists once
			 // however often it is reused.
			 frameLayouts.add((FrameLayout) convertView.findViewById(R.id.picyejian));
			 views.add((LinearLayout) convertView.findViewById(R.id.picview));
			 holder.source_time = (TextView) convertView.findViewById(R.id.source_time);
			 holder.pictrueNewsItemImage = (ImageView) convertView
							.findViewById(R.id.pictrue_news_item_image);
			 holder.pictrueNewsItemTitle = (TextView) convertView
							.findViewById(R.id.pictrue_news_item_title);
			
			 holder.focus_one_btn = (Button) convertView.findViewById(R.id.focus_one_btn);
			 tvs.add((TextView) convertView.findViewById(R.id.pictrue_news_item_title));
			 convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		News news = newses.get(position);
		// Rebuilt on every bind so the button carries the current News and position.
		holder.focus_one_btn.setOnClickListener(new ClickListener(news,position));
		
		// Read on every bind, so a recycled view always takes the current mode regardless of its
		// previous styling.
		if(SharedPreferencesUtil.getBoolean(context, "keysyejian", false)){
			convertView.findViewById(R.id.picview).setBackgroundResource(R.drawable.yejianmoshipic);
			holder.pictrueNewsItemTitle.setTextColor(context.getResources().getColor(R.color.white));
			 convertView.findViewById(R.id.picyejian).setBackgroundResource(R.drawable.yejianpic1);
		}else{
			convertView.findViewById(R.id.picyejian).setBackgroundResource(R.drawable.newpicdefault);
			holder.pictrueNewsItemTitle.setTextColor(context.getResources().getColor(R.color.black));
			convertView.findViewById(R.id.picview).setBackgroundResource(R.drawable.picbuttow);
		}
		
		// A null entry skips the title, text and image, so the row keeps what the recycled view
		// last showed.
		if (news != null) {
			holder.pictrueNewsItemTitle.setText(news.getTitle());
			
			holder.source_time.setText(news.getSource() + "  " + news.getTime());
			
			String uri = news.getPreview();
			FinalBitmap fb = FinalBitmap.create(context);
			fb.display(holder.pictrueNewsItemImage,uri,1024,1024);
		}
		return convertView;
	}
	
	public void addAll(List<News> newses) {
		// Inserts at index 0, so every existing item's position grows by the number added; unlike
		// addItems, the list must already exist.
		this.newses.addAll(0, newses);
		this.notifyDataSetChanged();
	}
	
	public void addItems(List<News> newses) {
		// Creates the list when none was given, so appending works on an adapter built with null.
		if (this.newses == null) {
			this.newses = new ArrayList<News>();
		}
		this.newses.addAll(newses);
		this.notifyDataSetChanged();
	}
	class Holder {
		
		ImageView pictrueNewsItemImage;
		TextView pictrueNewsItemTitle;
		
		TextView source_time;
		Button focus_one_btn;
		
	}

	class ClickListener implements android.view.View.OnClickListener{
		public News news ;
		private int index;
		public ClickListener(News news,int index){
			this.news = news;
			this.index = index;
		}
		public void onClick(View view) {	
			Intent intent = new Intent(context,PictrueNewsContentActivity.class);
			Bundle data = new Bundle();
			data.putString("forwordActivity", "home");
			// The index is the position at bind time; after addAll prepends items, a listener
			// keeps its old index until its row is bound again.
			data.putInt("index", index);
			data.putSerializable("news", this.news);
			intent.putExtras(data);
			context.startActivity(intent);
		}
	}

	
}
