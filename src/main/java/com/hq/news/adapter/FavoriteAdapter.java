/*
 * Shows a list of saved News items as rows in one of three layouts, chosen by each item's
 * getItem() value: text only, a large preview tile, or a thumbnail with text. getView inflates a
 * new row, fills a Holder with its views, binds the matching layout, then applies the day or night
 * colours read from shared preferences. Images come from the class-wide ICON_CACHE, whose static
 * listener fills an ImageView later if its tag still matches the URL. Tapping a row's button opens
 * a detail activity for result through the Activity passed to the constructor.
 */
package com.hq.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.hq.news.activity.PictrueNewsContentActivity;
import com.hq.news.domain.News;
import com.hq.news.utils.SharedPreferencesTools;
import com.hq.news.utils.imgutil.ImageCache;
import com.hq.news.utils.imgutil.ObjectUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class FavoriteAdapter extends BaseAdapter {
	
	/**
	 * Kept by reference from the constructor; getCount and getView read it directly, so changes
	 * the caller makes to it show on the next redraw.
	 */
	private List<News> nList;
	private LayoutInflater mLayout;
	private static final int ITEM_ONE = 1;
	private static final int ITEM_TWO = 2;
	private static final int ITEM_THREE = 3;
	private Context context;
	private SharedPreferencesTools spt;
	/**
	 * Overwritten from preferences on every setMode call; the initial value only matters before
	 * the first bind.
	 */
	private String nightMode = "0";
	/**
	 * Static, so every FavoriteAdapter instance shares this cache and the one listener set in the
	 * static block below.
	 */
	public static final ImageCache ICON_CACHE = new ImageCache();
	private Activity ac;
	static {
		// Registered once when the class loads; it is the only path by which an asynchronously
		// loaded drawable reaches a row.
		ImageCache.OnImageCallbackListener imageCallBack = new ImageCache.OnImageCallbackListener(){

			private static final long serialVersionUID = 1L;

			@Override
			public void onImageLoaded(String imageUrl, Drawable imageDrawable,
					View view, boolean isInCache) {
				if(view != null && imageDrawable != null){
					ImageView imageView = (ImageView)view;
					// A row may be rebound to another item before its image finishes loading. The
					// drawable is applied only while the view's tag still equals the loaded URL, and
					// shows the view and its frame, which a thumbnail row hid while it waited.
					String imageUrlTag = (String)imageView.getTag();
					if(ObjectUtils.isEquals(imageUrlTag, imageUrl)){
						imageView.setImageDrawable(imageDrawable);
						imageView.setVisibility(View.VISIBLE);
						((View)imageView.getParent()).setVisibility(View.VISIBLE);
					}
				}
			}
		};
		ICON_CACHE.setOnImageCallbackListener(imageCallBack);
	}
	private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	/**
	 * Maps a news id to a colour resource id. A tile that has no preview keeps the same random
	 * colour every time it is rebound.
	 */
	private HashMap<Long, Integer> colorMap = new HashMap<Long, Integer>();
	/**
	 * Exactly four entries, matching the bound of nextInt(4) in getColor.
	 */
	private int[] colors = new int[]{R.color.one, R.color.two, R.color.three, R.color.four};
	/**
	 * The context is used for inflating, resources and preferences; ac is used only to start the
	 * detail screen for result.
	 */
	public FavoriteAdapter(Context context, List<News> nList, Activity ac) {
		this.context = context;
		this.nList = nList;
		this.mLayout = LayoutInflater.from(context);
		this.spt = new SharedPreferencesTools(context);
		this.ac = ac;
	}
	@Override
	public int getCount() {
		return nList == null ? 0 : nList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the News object; callers must index nList themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row and Holder are built on every call and convertView is not used, so no
		// visibility, colour or listener carries over from an earlier item.
		Holder holder = new Holder();
		View view = mLayout.inflate(R.layout.layout_fav_one, null);
			initHolder(view, holder);
			News news = nList.get(position);
			int item = news.getItem();
			// 1 gives the text layout, 2 the preview tile and 3 the thumbnail layout. Any other
			// value binds nothing and leaves the templates as inflated.
			switch (item) {
			case ITEM_ONE:
				setTextContent(news, holder, position);
				break;
			case ITEM_TWO:
				setImageContent(news, holder, position);
				break;
			case ITEM_THREE:
				setTextImageContent(news, holder, position);
				break;
			default:
				break;
			}
		
			

		// Runs after binding, so the night-mode text colours it sets are the last ones applied.
		setMode(holder);
		
		return view;
	}
	
	/**
	 * Looks up every view of all three templates, because the single inflated layout holds all of
	 * them and the binder decides which to show.
	 */
	private void initHolder(View view, Holder holder){
		holder.focus_template = (LinearLayout)view.findViewById(R.id.focus_template);
		holder.focus_image_favorites = (ImageView)view.findViewById(R.id.focus_image_favorites);
		holder.focus_text_favorites = (TextView)view.findViewById(R.id.focus_text_favorites);
		holder.focus_no_text_favorites = (TextView)view.findViewById(R.id.focus_no_text_favorites);
		holder.focus_socure_favorites = (TextView)view.findViewById(R.id.focus_socure_favorites);
		holder.focus_time_favorites = (TextView)view.findViewById(R.id.focus_time_favorites);
		holder.focus_favorites = (Button)view.findViewById(R.id.focus_favorites);
		holder.image_template = (FrameLayout)view.findViewById(R.id.image_template);
		holder.item_one_bg = (LinearLayout)view.findViewById(R.id.item_one_bg);
		holder.item_one_img_bg = (FrameLayout)view.findViewById(R.id.item_one_img_bg);
		holder.image_title_favorites = (TextView)view.findViewById(R.id.image_title_favorites);
		holder.image_source_favorites = (TextView)view.findViewById(R.id.image_source_favorites);
		holder.image_update_time_favorites = (TextView)view.findViewById(R.id.image_update_time_favorites);
		holder.image_image_favorites = (ImageView)view.findViewById(R.id.image_image_favorites);
		holder.image_favorites = (Button)view.findViewById(R.id.image_favorites);
		holder.text_template = (FrameLayout)view.findViewById(R.id.text_template);
		holder.item_two_bg = (LinearLayout)view.findViewById(R.id.item_two_bg);
		holder.text_title_favorites = (TextView)view.findViewById(R.id.text_title_favorites);
		holder.text_source_favorites = (TextView)view.findViewById(R.id.text_source_favorites);
		holder.text_update_time_favorites = (TextView)view.findViewById(R.id.text_update_time_favorites);
		holder.text_favorites = (Button)view.findViewById(R.id.text_favorites);
	}
	
	private void setTextContent(News news, Holder holder, int posation){
		holder.text_template.setVisibility(View.VISIBLE);
		holder.focus_template.setVisibility(View.GONE);
		holder.image_template.setVisibility(View.GONE);
		holder.text_title_favorites.setText(news.getTitle());
		holder.text_source_favorites.setText(news.getSource());
		holder.text_update_time_favorites.setText(news.getTime());
		// Passes type 0; onClick does not read the type, so it has no effect on which screen
		// opens.
		holder.text_favorites.setOnClickListener(new ClickListener(news, 0, posation));
	}
	
	private void setImageContent(News news, Holder holder, int posation){
		holder.focus_template.setVisibility(View.VISIBLE);
		holder.image_template.setVisibility(View.GONE);
		holder.text_template.setVisibility(View.GONE);
		// The tag must be set before the cache call, so the loaded callback can match the URL
		// against this view.
		holder.focus_image_favorites.setTag(news.getPreview());
		// A false result means no drawable was applied now, and the text-only fallbacks below are
		// used.
		if(!ICON_CACHE.get(news.getPreview(), holder.focus_image_favorites)){
			// An item that already has a stored colour is known to have had no preview, so it goes
			// straight to the coloured-tile layout.
			if(!colorMap.containsKey(news.getNid())){
				// A non-empty preview that is not yet loaded shows only the white title over the
				// tile. Source and time are hidden and cleared.
				if(!"".equals(news.getPreview()) && news.getPreview() != null){
					holder.focus_text_favorites.setVisibility(View.VISIBLE);
					holder.focus_text_favorites.setText(Html.fromHtml(news.getTitle()));
					holder.focus_text_favorites.setTextColor(android.graphics.Color.WHITE);
					holder.focus_no_text_favorites.setVisibility(View.GONE);
					holder.focus_socure_favorites.setVisibility(View.GONE);
					holder.focus_time_favorites.setVisibility(View.GONE);
					holder.focus_socure_favorites.setText("");
					holder.focus_time_favorites.setText("");
				}else{
					holder.focus_text_favorites.setVisibility(View.GONE);
					holder.focus_no_text_favorites.setVisibility(View.VISIBLE);
					holder.focus_no_text_favorites.setText(Html.fromHtml(news.getTitle()));
					holder.focus_no_text_favorites.setTextColor(android.graphics.Color.WHITE);
					holder.focus_socure_favorites.setVisibility(View.VISIBLE);
					holder.focus_time_favorites.setVisibility(View.VISIBLE);
					holder.focus_socure_favorites.setText(news.getSource());
					holder.focus_time_favorites.setText(news.getTime());
					// Chosen once per news id and cached, so scrolling away and back does not
					// change the tile's colour.
					int color = getColor();
					colorMap.put(news.getNid(), color);
					holder.focus_image_favorites.setBackgroundColor(context.getResources().getColor(color));
				}
			}else{
				holder.focus_text_favorites.setVisibility(View.GONE);
				holder.focus_no_text_favorites.setVisibility(View.VISIBLE);
				holder.focus_no_text_favorites.setText(Html.fromHtml(news.getTitle()));
				holder.focus_no_text_favorites.setTextColor(android.graphics.Color.WHITE);
				holder.focus_socure_favorites.setVisibility(View.VISIBLE);
				holder.focus_time_favorites.setVisibility(View.VISIBLE);
				holder.focus_socure_favorites.setText(news.getSource());
				holder.focus_time_favorites.setText(news.getTime());
				// colorMap holds color resource ids, so resolve before use
				holder.focus_image_favorites.setBackgroundColor(context.getResources().getColor(colorMap.get(news.getNid())));
			}
			
		}else{
			// The drawable is already applied, so only the white title is overlaid on it.
			holder.focus_text_favorites.setVisibility(View.VISIBLE);
			holder.focus_text_favorites.setText(Html.fromHtml(news.getTitle()));
			holder.focus_text_favorites.setTextColor(android.graphics.Color.WHITE);
			holder.focus_no_text_favorites.setVisibility(View.GONE);
			holder.focus_socure_favorites.setVisibility(View.GONE);
			holder.focus_time_favorites.setVisibility(View.GONE);
			holder.focus_socure_favorites.setText("");
			holder.focus_time_favorites.setText("");
		}
		
		holder.focus_favorites.setOnClickListener(new ClickListener(news, 1, posation));
	}
	
	private void setTextImageContent(News news, Holder holder, int posation){
		holder.focus_template.setVisibility(View.GONE);
		holder.image_template.setVisibility(View.VISIBLE);
		holder.text_template.setVisibility(View.GONE);
		// Set before the cache lookup so the static listener can match the URL when the load
		// finishes.
		holder.image_image_favorites.setTag(news.getPreview());
		if(!ICON_CACHE.get(news.getPreview(), holder.image_image_favorites)){
			// When the cache call returns false, the thumbnail and its frame are hidden so the
			// text takes the full width.
			holder.image_image_favorites.setVisibility(View.GONE);
			holder.item_one_img_bg.setVisibility(View.GONE); 
		}
		holder.image_title_favorites.setText(news.getTitle());
		holder.image_source_favorites.setText(news.getSource());
		holder.image_update_time_favorites.setText(news.getTime());
		
		holder.image_favorites.setOnClickListener(new ClickListener(news, 0, posation));
	}
	
	/**
	 * Reads "nightMode" on every bind. "0" gives white backgrounds, "1" gives the night background
	 * with white titles, and any other value leaves the inflated colours.
	 */
	private void setMode(Holder holder){
		nightMode = spt.readSharedPreferences("nightMode");
		if("0".equalsIgnoreCase(nightMode)){
			holder.focus_template.setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
			holder.item_one_bg.setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
			holder.item_two_bg.setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
			holder.text_template.setBackgroundDrawable(context.getResources().getDrawable(R.color.white));
		}else if("1".equalsIgnoreCase(nightMode)){
			holder.focus_template.setBackgroundDrawable(context.getResources().getDrawable(R.color.night_item_bg));
			holder.item_one_bg.setBackgroundDrawable(context.getResources().getDrawable(R.color.night_item_bg));
			holder.item_two_bg.setBackgroundDrawable(context.getResources().getDrawable(R.color.night_item_bg));
			holder.text_template.setBackgroundDrawable(context.getResources().getDrawable(R.color.night_item_bg));
			holder.image_title_favorites.setTextColor(android.graphics.Color.WHITE);
			holder.focus_text_favorites.setTextColor(android.graphics.Color.WHITE);
			holder.text_title_favorites.setTextColor(android.graphics.Color.WHITE);
		}
	}
	
	/**
	 * Captures the item and its list position when the row is bound, so the click opens the item
	 * that row showed.
	 */
	class ClickListener implements View.OnClickListener{
		
		News news = null;
		private int type;
		private int posation;
		public ClickListener(News news, int type, int posation){
			this.news = news;
			this.type = type;
			this.posation = posation;
		}
		@Override
		public void onClick(View v) {
			String imageStr = news.getImage();
			Intent intent;
			// A non-empty getImage() opens the picture detail screen; a null or empty one opens
			// the regular content screen.
			if(!"".equals(imageStr) && imageStr != null){
				intent = new Intent(context, PictrueNewsContentActivity.class);
			}else{
				intent = new Intent(context, ContentActivityNew.class);
			}
			// "isF" true and "acType" "fav" mark the launch as coming from favourites. "posation"
			// lets the opened screen report which row it showed.
			Bundle bundle = new Bundle();
			bundle.putSerializable("news", news);
			bundle.putBoolean("isF", true);
			bundle.putString("acType", "fav");
			bundle.putInt("posation", posation);
			intent.putExtras(bundle);
			// Request code 0; the result is delivered to the onActivityResult of the Activity
			// given to the constructor.
			ac.startActivityForResult(intent, 0);
		}
	}
	
	/**
	 * One instance per inflated row, filled by initHolder. It is not stored on the view.
	 */
	static class Holder{
		private LinearLayout focus_template;
		private ImageView focus_image_favorites;
		private TextView focus_text_favorites;
		private TextView focus_no_text_favorites;
		private TextView focus_socure_favorites;
		private TextView focus_time_favorites;
		private Button focus_favorites;
		private FrameLayout image_template;
		private LinearLayout item_one_bg;
		private FrameLayout item_one_img_bg;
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
	 * nextInt(4) returns 0 to 3, so, for example, index 2 yields R.color.three. The value is a
	 * resource id, not an ARGB colour.
	 */
	private int getColor(){
		Random rd = new Random();
		int index = rd.nextInt(4);
		return colors[index];
	}
	private void resetViewCache(Holder holder){
		holder.focus_image_favorites.setImageDrawable(null);
	}

}
