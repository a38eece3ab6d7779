/*
 * Binds search-result News items to rows of a single layout that holds three templates, and an
 * item's type value picks which template is visible. Type 1 shows the text template, type 2 the
 * large focus image with a text fallback, and type 3 an image with its title. In every title, the
 * <em> tags are swapped for red font tags and rendered with Html.fromHtml. The flowControl and
 * nightMode preferences are read again on every bind, so a changed setting shows up the next time
 * a row is drawn. Each row's button opens ContentActivityNew with that row's News.
 */
package com.hq.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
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
import com.hq.news.activity.ContentActivityNew;
import com.hq.news.application.MyApplication;
import com.hq.news.domain.News;
import com.hq.news.net.NetWorkType;
import com.hq.news.utils.AsyncImageLoader;
import com.hq.news.utils.SharedPreferencesTools;

import java.util.List;
import java.util.Random;

import net.tsz.afinal.FinalBitmap;

public class HotkeyResultAdapter extends BaseAdapter{
	/**
	 * Kept as the reference passed in; when it is null, getCount reports 0 and getView is never
	 * asked for a row.
	 */
	private List<News> nList;
	private LayoutInflater mLayout;
	private Context context;
	private SharedPreferencesTools spt;
	/**
	 * Overwritten by setMode on every bind, so the initial "0" matters only before the first row
	 * is drawn.
	 */
	private String nightMode = "0";
	private static final int ITEM_ONE = 1;
	private static final int ITEM_TWO = 2;
	private static final int ITEM_THREE = 3;
	/**
	 * Color resource ids for the no-image block; the random.nextInt(4) calls pick an index from 0
	 * to 3, so this array needs at least four entries.
	 */
	private int[] colors = new int[]{R.color.one,R.color.two,R.color.three,R.color.four};
	private MyApplication application;
	
	public HotkeyResultAdapter(Context context,List<News> nList,MyApplication application){
		this.context = context;
		this.nList = nList ;
		mLayout = LayoutInflater.from(context);
		this.spt = new SharedPreferencesTools(context);
		this.application = application;
	}
	
	@Override
	public int getCount() {
		return this.nList == null ? 0 : this.nList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer rather than the News; code that needs the item
		// reads nList directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// 如果缓存convertView为空，则需要创建View
		if (convertView == null) {
			holder = new Holder();
			// Every row inflates the same layout whatever its type, so any recycled view can serve
			// any type; the set*Content methods only switch which template is visible.
			convertView = mLayout.inflate(R.layout.layout_fav_one, null);
			initHolder(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// An item value other than 1, 2 or 3 hits the default branch, which changes no visibility
		// or text, so the row keeps whatever the inflated or previously bound view showed.
		News news = this.nList.get(position);
		int item = news.getItem();
		switch(item){
		case ITEM_ONE: 		
			setTextContent(news,holder);
			break;
		case ITEM_TWO:		
			setImageContent(news,holder);
			break;
		case ITEM_THREE:	
			setTextImageContent(news, holder);
			break;
		default:
			break;
		}
		// Runs after the content is set, so the mode colors are applied last for every row type.
		setMode(holder);
		return convertView;
	}
	
	/**
	 * init holder 
	 * @param convertView
	 * @param holder
	 */
	private void initHolder(View convertView,Holder holder){
		// Looks up the views of all three templates once per inflated view; later binds reuse them
		// through the tag.
		holder.focus_template = (LinearLayout) convertView.findViewById(R.id.focus_template);
		holder.focus_image_favorites = (ImageView) convertView.findViewById(R.id.focus_image_favorites);
		holder.focus_text_favorites = (TextView) convertView.findViewById(R.id.focus_text_favorites);
		holder.focus_no_text_favorites = (TextView) convertView.findViewById(R.id.focus_no_text_favorites);
		holder.focus_socure_favorites = (TextView) convertView.findViewById(R.id.focus_socure_favorites);
		holder.focus_time_favorites = (TextView) convertView.findViewById(R.id.focus_time_favorites);
		holder.focus_favorites = (Button) convertView.findViewById(R.id.focus_favorites);
		
		holder.image_template = (FrameLayout) convertView.findViewById(R.id.image_template);
		holder.item_one_bg = (LinearLayout) convertView.findViewById(R.id.item_one_bg);
		holder.item_one_img_bg = (FrameLayout) convertView.findViewById(R.id.item_one_img_bg);
		holder.image_title_favorites = (TextView) convertView.findViewById(R.id.image_title_favorites);
		holder.image_source_favorites = (TextView) convertView.findViewById(R.id.image_source_favorites);
		holder.image_update_time_favorites = (TextView) convertView.findViewById(R.id.image_update_time_favorites);
		holder.image_image_favorites = (ImageView) convertView.findViewById(R.id.image_image_favorites);
		holder.image_favorites = (Button) convertView.findViewById(R.id.image_favorites);
		
		holder.text_template = (FrameLayout) convertView.findViewById(R.id.text_template);
		holder.item_two_bg = (LinearLayout) convertView.findViewById(R.id.item_two_bg);
		holder.text_title_favorites = (TextView) convertView.findViewById(R.id.text_title_favorites);
		holder.text_source_favorites = (TextView) convertView.findViewById(R.id.text_source_favorites);
		holder.text_update_time_favorites = (TextView) convertView.findViewById(R.id.text_update_time_favorites);
		holder.text_favorites = (Button) convertView.findViewById(R.id.text_favorites);
	}
	
	private void setTextContent(News news,Holder holder){
		holder.text_template.setVisibility(View.VISIBLE);
		holder.focus_template.setVisibility(View.GONE);
		holder.image_template.setVisibility(View.GONE);
		String title = news.getTitle();
		// Example: "a <em>b</em>" becomes "a <font color=#FF0033>b</font>", which Html.fromHtml
		// draws with b in red.
		title = title.replaceAll("<em>", "<font color=#FF0033>");
		title = title.replaceAll("</em>", "</font>");
		holder.text_title_favorites.setText(Html.fromHtml(title));
		holder.text_source_favorites.setText(news.getSource());
		holder.text_update_time_favorites.setText(news.getTime());
		// A new listener replaces the previous one on each bind, so a recycled button opens the
		// News of the row it now shows.
		holder.text_favorites.setOnClickListener(new ClickListener(news));
	}
	
	private void setImageContent(News news,Holder holder){
		String url = news.getPreview();
		holder.focus_template.setVisibility(View.VISIBLE);
		holder.image_template.setVisibility(View.GONE);
		holder.text_template.setVisibility(View.GONE);
		holder.focus_favorites.setOnClickListener(new ClickListener(news));
		// Rows with a preview URL go through setBackground when flowControl lets images load. Other
		// rows show the title, source and time as text over a random color block.
		String flowControl = spt.readSharedPreferences("flowControl");
		// "".equals(null) is false, so a null url gets past the first test and is rejected by url
		// != null. Example: with flowControl "2" and connectedType returning anything but 1, the
		// text fallback runs.
		if (!"".equals(url) && url != null && ("0".equalsIgnoreCase(flowControl)
				|| ("2".equalsIgnoreCase(flowControl) && NetWorkType.connectedType(context) == 1))) {
			setBackground(url, holder.focus_image_favorites,holder,news);
		} else {//if null or images are off
			// Clearing the tag makes a pending callback for the URL this view held before fail the
			// tag comparison in setBackground, so it cannot paint an old image over this row.
			holder.focus_image_favorites.setTag(null);
			holder.focus_image_favorites.setImageDrawable(null);
			holder.focus_text_favorites.setText("");
			String title = news.getTitle();
			title = title.replaceAll("<em>", "<font color=#FF0033>");
			title = title.replaceAll("</em>", "</font>");
			holder.focus_no_text_favorites.setText(Html.fromHtml(title));
			holder.focus_socure_favorites.setText(news.getSource());
			holder.focus_time_favorites.setText(news.getTime());
			Random random = new Random();	
			int index = random.nextInt(4);
			holder.focus_image_favorites.setBackgroundColor(context.getResources().getColor(colors[index]));
		}
	}
	
	private void setTextImageContent(News news,Holder holder){
		holder.focus_template.setVisibility(View.GONE);
		holder.image_template.setVisibility(View.VISIBLE);
		holder.text_template.setVisibility(View.GONE);
		// Type 3 rows hand the preview to FinalBitmap without checking flowControl, so their
		// images load under every setting.
		FinalBitmap fb = FinalBitmap.create(context);
		fb.display(holder.image_image_favorites,news.getPreview(),1024,1024);
		String title = news.getTitle();
		title = title.replaceAll("<em>", "<font color=#FF0033>");
		title = title.replaceAll("</em>", "</font>");
		holder.image_title_favorites.setText(Html.fromHtml(title));
		holder.image_source_favorites.setText(news.getSource());
		holder.image_update_time_favorites.setText(news.getTime());
		holder.image_favorites.setOnClickListener(new ClickListener(news));
	}
	
	/**
	 * set mode (day or night)
	 * @param holder
	 */
	private void setMode(Holder holder){
		// Values other than "0" or "1" match neither branch and leave backgrounds and text colors
		// as the view already had them.
		nightMode = spt.readSharedPreferences("nightMode");
		if("0".equalsIgnoreCase(nightMode)){
			holder.focus_template.setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
			holder.item_one_bg.setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
			holder.item_two_bg.setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
			holder.text_template.setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
			
			holder.image_title_favorites.setTextColor(Color.BLACK);
			// focus_text_favorites is white in both modes because it is drawn over the preview
			// image.
			holder.focus_text_favorites.setTextColor(Color.WHITE);
			holder.text_title_favorites.setTextColor(Color.BLACK);
		}else if("1".equalsIgnoreCase(nightMode)){
			holder.focus_template.setBackgroundDrawable(context.getResources().getDrawable(R.color.night_item_bg));
			holder.item_one_bg.setBackgroundDrawable(context.getResources().getDrawable(R.color.night_item_bg));
			holder.item_two_bg.setBackgroundDrawable(context.getResources().getDrawable(R.color.night_item_bg));
			holder.text_template.setBackgroundDrawable(context.getResources().getDrawable(R.color.night_item_bg));
			
			holder.image_title_favorites.setTextColor(Color.WHITE);
			holder.focus_text_favorites.setTextColor(Color.WHITE);
			holder.text_title_favorites.setTextColor(Color.WHITE);
		}
	}
	
	/**
	 * load image (two style,one is async, the other is sync)
	 * @param uri
	 * @param iv
	 * @param holder
	 * @param news
	 */
	void setBackground(String uri,ImageView iv,Holder holder,News news) {
		// Repeats the flowControl test made by setImageContent; when it fails, only the tag below
		// is set and the row is left unchanged.
		String  flowControl = spt.readSharedPreferences("flowControl");
		// The tag is set before loading so the callback can check whether this ImageView still
		// belongs to uri.
		iv.setTag(uri);
	    if("0".equalsIgnoreCase(flowControl)||("2".equalsIgnoreCase(flowControl) && NetWorkType.connectedType(context) == 1)){
	    	if (!"".equals(uri) && uri != null) {
	    		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	    		// The code treats a non-null return as an image it can show at once, and null as
	    		// not yet available.
	    		Bitmap cachedImage = asyncImageLoader.loadDrawable(uri, iv, new AsyncImageLoader.ImageCallback() {
	    			@Override
	    			public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
	    				String imUrl = (String)imageView.getTag();
	    				// If the view was rebound to another row in the meantime, its tag no
	    				// longer equals imageUrl and the result is dropped.
	    				if(imageUrl.equals(imUrl)){
	    					if(imageDrawable != null){
	    						String title = news.getTitle().replaceAll("<em>", "<font color=#FF0033>");
	    						title = title.replaceAll("</em>", "</font>");
	    						holder.focus_text_favorites.setText(Html.fromHtml(title));
	    						imageView.setImageDrawable(imageDrawable);
	    						// With the image shown, the title moves to the overlay text and
	    						// the three fallback fields are cleared, so only one set of text
	    						// is visible.
	    						holder.focus_no_text_favorites.setText("");
	    						holder.focus_socure_favorites.setText("");
	    						holder.focus_time_favorites.setText("");
	    					}else{
	    						// A load that produced no drawable falls back to the same title,
	    						// source, time and random color block as a row without an image.
	    						String title = news.getTitle().replaceAll("<em>", "<font color=#FF0033>");
	    						title = title.replaceAll("</em>", "</font>");
	    						holder.focus_text_favorites.setText("");
	    						holder.focus_no_text_favorites.setText(Html.fromHtml(title));
	    						holder.focus_socure_favorites.setText(news.getSource());
	    						holder.focus_time_favorites.setText(news.getTime());
	    						Random random = new Random();	
	    						int index = random.nextInt(4);
	    						holder.focus_image_favorites.setBackgroundColor(context.getResources().getColor(colors[index]));
	    					}
	    				}
	    			}
	    		});
	    		// Until the image is ready, the row shows the text fallback; a later successful
	    		// callback swaps in the image and clears these fields.
	    		if (cachedImage == null) {
	    			iv.setImageDrawable(null);
	    			String title = news.getTitle().replaceAll("<em>", "<font color=#FF0033>");
	    			title = title.replaceAll("</em>", "</font>");
	    			holder.focus_text_favorites.setText("");
	    			holder.focus_no_text_favorites.setText(Html.fromHtml(title));
	    			holder.focus_socure_favorites.setText(news.getSource());
	    			holder.focus_time_favorites.setText(news.getTime());
	    			Random random = new Random();	
	    			int index = random.nextInt(4);
	    			iv.setBackgroundColor(context.getResources().getColor(colors[index]));
	    		} else {
	    			String title = news.getTitle().replaceAll("<em>", "<font color=#FF0033>");
	    			title = title.replaceAll("</em>", "</font>");
	    			iv.setImageBitmap(cachedImage);
	    			holder.focus_text_favorites.setText(Html.fromHtml(title));
	    			holder.focus_no_text_favorites.setText("");
	    			holder.focus_socure_favorites.setText("");
	    			holder.focus_time_favorites.setText("");
	    		}
	    	}else{//if null
	    		String title = news.getTitle().replaceAll("<em>", "<font color=#FF0033>");
	    		title = title.replaceAll("</em>", "</font>");
	    		holder.focus_text_favorites.setText("");
				holder.focus_no_text_favorites.setText(Html.fromHtml(title));
		    	holder.focus_socure_favorites.setText(news.getSource());
		    	holder.focus_time_favorites.setText(news.getTime());
		    	Random random = new Random();	
	        	int index = random.nextInt(4);
	        	iv.setBackgroundColor(context.getResources().getColor(colors[index]));
	    	}
	    	
	    }
	    
	}
	
	/**
	 * Holds the views of all three templates for one inflated row, stored as the row's tag so
	 * reuse skips findViewById.
	 */
	class Holder{
		private LinearLayout focus_template;
		private ImageView focus_image_favorites;
		private TextView focus_text_favorites;
		private TextView focus_no_text_favorites;
		private TextView focus_socure_favorites;
		private TextView focus_time_favorites;
		private Button focus_favorites;
		
		private FrameLayout image_template;
		private FrameLayout item_one_img_bg;
		private LinearLayout item_one_bg;
		private TextView image_title_favorites;
		private TextView image_source_favorites;
		private TextView image_update_time_favorites;
		private ImageView image_image_favorites;
		private Button image_favorites;
		
		private FrameLayout text_template;
		private LinearLayout item_two_bg;
		private TextView text_title_favorites;
		private TextView text_source_favorites;
		private TextView text_update_time_favorites;
		private Button text_favorites;
	}
	
	/**
	 * Captures the News at bind time and sends it to ContentActivityNew with "search" set to true.
	 */
	class ClickListener implements android.view.View.OnClickListener{
		News news = null;
		public ClickListener(News news){
			this.news = news;
		}
		public void onClick(View view) {	
			Intent intent = new Intent(context,ContentActivityNew.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("news", news);
			bundle.putBoolean("search", true);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}
}
