/*
 * Lists subscription channels for a manager screen in one of two modes, chosen by select: adding
 * channels or removing them. Each row's click passes its Subscription to getData. getData works on
 * a background thread. When the stored uid is "0", it changes the local "dianxin_db" record.
 * Otherwise it posts to a server endpoint read from configure.properties. The outcome goes back
 * through the supplied Handler: what 1111 with a "msg" string on a server success, and 3
 * otherwise. Row icons come from bundled drawables for a few fixed names and from remote URLs for
 * the rest.
 */
package com.hq.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hq.news.R;
import com.hq.news.domain.Subscription;
import com.hq.news.net.PostNetRequest;
import com.hq.news.parser.ParserTools;
import com.hq.news.utils.AsyncImageLoader;
import com.hq.news.utils.ReadAssets;
import com.hq.news.utils.SharedPreferencesTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class SubscribeManagerAdapter extends BaseAdapter {
	 /**
	  * Public and shared by reference with the caller. getView reads it directly by position.
	  */
	 public  List<Subscription>  subscriptions;
	
	private Context context;
	private int select = 0; //0为未添加 1已添加
	/**
	 * Receives message 1111, which carries a "msg" string, and empty message 3 from the worker
	 * thread in getData.
	 */
	private Handler myHandler;
    private SharedPreferencesTools spt;
    
    private Bitmap cachedImage;
	
	private static final String TAG = "SubscribeManagerAdapter";
	
	
	public SubscribeManagerAdapter(Context context,int select,Handler myHandler, List<Subscription>  subscriptions){
		this.context = context;
		this.select = select;
		this.myHandler = myHandler;
		spt = new SharedPreferencesTools(context);
		this.subscriptions= subscriptions;
	}
	
	@Override
	public int getCount() {
		return subscriptions == null ? 0 : subscriptions.size();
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
		// convertView is ignored, so every call inflates a fresh row and builds a new Holder.
		Holder holder = new Holder();
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_subscribemanager, null);
		holder.ico = (ImageView) view.findViewById(R.id.ico);
		holder.name = (TextView) view.findViewById(R.id.name);
		holder.btn = (ImageView) view.findViewById(R.id.btn);
		Subscription subscription = subscriptions.get(position);
		view.setOnClickListener(new ClickListener(subscription));
	    // Add mode shows the add icon on every row. In remove mode, only positions above 2 get the
	    // remove icon. For example, rows 0, 1 and 2 keep only a transparent background, and row 3
	    // is the first with the remove icon.
	    if (select == 0) {
	    	holder.btn.setImageDrawable(context.getResources().getDrawable(R.drawable.subjia_btn_selector));
		}else {
			if (position>2) {
				holder.btn.setImageDrawable(context.getResources().getDrawable(R.drawable.subjian_btn_selector));
			}else {
				holder.btn.setBackgroundColor(Color.TRANSPARENT);
			}
			
		}
		
		if(subscriptions != null) {
			holder.name.setText(subscriptions.get(position).getClassName());
			Subscription sub =subscriptions.get(position);
			String uri = sub.getIcon();
			// These three channel names use bundled icons. Every other channel loads its icon from
			// the URL.
			if (sub.getClassName().equals("我的收藏")) {
				holder.ico.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_new));
			}else if (sub.getClassName().equals("新闻头条")) {
				holder.ico.setImageDrawable(context.getResources().getDrawable(R.drawable.index_new));
			}else if (sub.getClassName().equals("精选阅读")) {
				holder.ico.setImageDrawable(context.getResources().getDrawable(R.drawable.bo_new));
			}else {
				setBackground(uri,holder.ico);
			}
			
			
			
			String classCode = subscriptions.get(position).getClassCode();
			// Runs after the icon choice above, so the "000000" channel always ends up with its
			// own button and icon, whatever was set before.
			if ("000000".equals(classCode)) {
				holder.btn.setImageDrawable(context.getResources().getDrawable(R.drawable.x_sub_selector));
				holder.ico.setImageDrawable(context.getResources().getDrawable(R.drawable.subcribe_manager_key_ico));
			}
		}
		return view;
	}
	
	class Holder{
		ImageView ico;
		TextView name;
		ImageView btn;
	}

	 
	 //添加订阅
		public String RequestAddChanelData(String uid,String classCode,String key)throws Exception {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("classCode",classCode));
			// The uid parameter is left out when uid is "0".
			if(!"0".equals(uid)) nameValuePairs.add(new BasicNameValuePair("uid",uid));
			if(!"".equals(key)|| key !=null )  nameValuePairs.add(new BasicNameValuePair("key",key));
			// The endpoint is read from the ADDCHANEL entry in configure.properties. Network
			// errors propagate to the caller.
			String addChanelUri = ReadAssets.readAssets(context, "configure.properties", "ADDCHANEL");
			return PostNetRequest.requestByHttpPost(addChanelUri, nameValuePairs);
		}
		
		//删除订阅
		String RequestRemoveChanelData(String uid,String classCode,String key)  throws Exception {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("classCode",classCode));
			if(!"0".equals(uid)) nameValuePairs.add(new BasicNameValuePair("uid",uid));
			if(!"".equals(key)|| key !=null )  nameValuePairs.add(new BasicNameValuePair("key",key));
			// Same parameters as the add request, but the endpoint comes from the REMOVECHANEL
			// entry.
			String removeChanelUri = ReadAssets.readAssets(context, "configure.properties", "REMOVECHANEL");
			return PostNetRequest.requestByHttpPost(removeChanelUri, nameValuePairs);
		}
		
		
		/**
		 * Runs the add or remove on a new thread, so database and network work stays off the
		 * caller's thread. The Handler then moves the result message to its own looper.
		 */
		public void getData(final String uid,final Subscription sub) {
			final String classCode = sub.getClassCode();
			final String key = sub.getClassName();
			new Thread(new Runnable(){
				public void run(){
				String resultJson =null;
				try {
					if(select == 0){
						// A uid of "0" means the change stays in the local database and no request
						// is sent.
						if ("0".equals(uid)) {
							FinalDb db = FinalDb.create(context,"dianxin_db",true);
							// quotes escaped so the class code cannot break out of the literal
							List<Subscription> sList = db.findAllByWhere(Subscription.class,"classCode='"+String.valueOf(sub.getClassCode()).replace("'", "''")+"'");
							// In add mode the row is marked type 0. It is saved when no record
							// with this classCode exists, and updated otherwise, so repeated adds
							// do not create duplicates.
							sub.setType(0);
					   	    if(sList == null || sList.size() == 0){
					        	db.save(sub);
					        }else{
					        	db.update(sub);
					        }
						}else {
							resultJson = RequestAddChanelData(uid, classCode, key);
						}
					}else{
						if ("0".equals(uid)) {
							FinalDb db = FinalDb.create(context,"dianxin_db",true);
							// In remove mode the "000000" channel is marked type 2, and every
							// other channel type 1.
							if (sub.getClassCode().equals("000000")) {
								sub.setType(2);
							}else {
								sub.setType(1);
							}
					        db.update(sub);
						}else {
							resultJson = RequestRemoveChanelData(uid, classCode, key);
							Log.i(TAG, "我的订阅Json：");
						}
					    
					}
					// Only server responses are parsed. After the local database path, message 3
					// is sent unconditionally.
					if(!"0".equals(uid)){
						if (resultJson != null || "".equals(resultJson )) {
							Log.i(TAG, resultJson +"");
							Map<String,Object> result = ParserTools.gerenalMsgParser(resultJson);
							// If the parsed map has no "code", unboxing throws. The generic catch
							// then prints the error, and no message is sent.
							int code = (Integer) result.get("code");
							String msg =(String) result.get("msg");
							if(code == 1){
								Message message = new Message();
								Bundle bundle = new Bundle();
								bundle.putString("msg", msg);
								message.setData(bundle);
								message.what= 1111;
								myHandler.sendMessage(message);
							}else {
								myHandler.sendEmptyMessage(3);
							}
						}
					}else {
						myHandler.sendEmptyMessage(3);
					}
					
					
					
				} catch (JSONException e) {
					// A parse failure is logged with text chosen by mode, and the Handler receives
					// nothing.
					switch (select) {
					case 0:Log.w(TAG, "添加订阅菜单解析错误，请检查json格式是否正确！");
						break;
					case 1:Log.w(TAG, "删除订阅菜单解析错误，请检查json格式是否正确！");
					break;
					}
				} catch (Exception e) {
					// Network and database errors are printed only, so the screen gets no message
					// for them.
					e.printStackTrace();
				}
			}}).start();
		}
		
	//  ClickListener
	class ClickListener implements View.OnClickListener{
		String classCode;
		String key ;
		  private Subscription sub ;
		ClickListener(String classCode,String key){
			this.classCode = classCode;
			this.key= key;
		}
		
		ClickListener(Subscription sub){
			this.sub = sub;
		}
		@Override
		public void onClick(View v) {
				// The uId is read from preferences on each click, so a change in login state
				// applies to the next tap.
				String uId = spt.readDianXinSharedPreferences("uId");
				getData(uId, sub);
		}
		
	}
	
	
	void setBackground(String uri, ImageView image) {
		cachedImage = null;
		// Unlike the other adapters, this loads icons without checking flowControl or the network
		// type. An empty URI shows the key icon.
		if (!"".equals(uri) & uri!=null) {
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
			cachedImage = asyncImageLoader.loadDrawable(uri, image,
					new AsyncImageLoader.ImageCallback() {

						public void imageLoaded(Drawable imageDrawable,
								ImageView imageView, String imageUrl) {
							if (imageDrawable != null) {
									imageView.setImageDrawable(imageDrawable);
							} else {
								imageView.setImageResource(R.drawable.subcribe_manager_key_ico);
							}
						}
					});
		} else {
			image.setImageResource(R.drawable.subcribe_manager_key_ico);
		}
		// A non-null bitmap is shown at once. Otherwise the key icon stays until the callback
		// supplies the image.
		if (cachedImage == null) {
			image.setImageResource(R.drawable.subcribe_manager_key_ico);
		} else {
			image.setImageBitmap(cachedImage);
		}
	}

}
