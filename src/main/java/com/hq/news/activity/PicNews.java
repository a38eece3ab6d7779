/*
 * Shows the signed-in user's collected picture news as a paged list fetched from a remote
 * endpoint. Each broadcast on "com.guo.pic", and each tap on the no-network view, calls
 * connection(), which applies the theme, checks the network and the stored uid, and then may call
 * http() for the first page. The async callback textLoaded parses the reply, stores the next page
 * index in pi and posts a message to handler, which builds or extends the adapter. Load-more calls
 * httpnext() until pi is -1. After each load the list of loaded nids is copied into the
 * application object, and connection() later compares its size with pNews to decide whether to
 * refetch.
 */
package com.hq.news.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.galhttprequest.GalHttpRequest;
import com.hq.custom.CustomListView;
import com.hq.news.R;
import com.hq.news.adapter.PictrueNewsAdapter;
import com.hq.news.domain.News;
import com.hq.news.parser.ParserTools;
import com.hq.news.utils.SharedPreferencesUtil;
import com.hq.news.utils.UtilsNews;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PicNews extends BaseScActivity implements GalHttpRequest.GalHttpLoadTextCallBack {

	private View scback;
	private View no_wifi;
	private View loading;
	private CustomListView mListView;

	/**
	 * Holds the first page only; textLoaded case 1 replaces the whole list.
	 */
	private List<News> pNews = new ArrayList<News>();

	private PictrueNewsAdapter ada;
	private View nologin, noshouchang, nologin1;
	private Receipts re = new Receipts();
	private Button loginacction;
	/**
	 * Page index sent by httpnext(); each successful parse overwrites it with the reply's "pi",
	 * and -1 stops further requests.
	 */
	int pi = 1;
	private List<News> httppNews = new ArrayList<News>();
    /**
     * Rebuilt as a new list on messages 66 and 666 before being handed to the application object.
     */
    public List<Long> nids = new ArrayList<Long>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picnews);
		initview();
		setInstenIng();
		// Paired with unregisterReceiver in onDestroy; until a broadcast or a retry tap arrives,
		// no request is made.
		registerReceiver(re, new IntentFilter("com.guo.pic"));
	}

	private void setInstenIng() {
		mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {

				// -1 means the server reported no further page, so no request is sent;
				// onLoadMoreComplete is called here because auto-load is off and the footer must
				// still be reset.
				if (-1 == pi) {
					if (mListView.isexistlistfoot())
						Toast.makeText(getApplicationContext(), "亲到底了，没有数据了",
								Toast.LENGTH_SHORT).show();
					if (!mListView.isAutoLoadMore()) {
						mListView.onLoadMoreComplete();
					}
				} else {
					httpnext();
				}

			}
		});
	}

	private void initview() {
		scback = findViewById(R.id.scback);
		nologin = findViewById(R.id.nologin);
		nologin1 = findViewById(R.id.nologin1);
		loginacction = (Button) findViewById(R.id.loginacction);
		noshouchang = findViewById(R.id.noshouchang);
		no_wifi = findViewById(R.id.no_wifi);
		loading = findViewById(R.id.loading);
		mListView = (CustomListView) findViewById(R.id.mListView);

		// Pull-to-refresh and auto load-more are turned off, so more pages load only through
		// onLoadMore.
		mListView.setCanRefresh(false);
		mListView.setAutoLoadMore(false);
		no_wifi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				no_wifi.setVisibility(View.INVISIBLE);
				loading.setVisibility(View.VISIBLE);

				connection();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(re);
		super.onDestroy();
	}

	// 66: first page loaded, 88: filter by stored nids, 666: next page appended, 12: update empty view
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 66:
				// With fewer than 4 items the footer is removed, and onLoadMore then skips its
				// end-of-list toast.
				if (pNews.size() < 4) {
					mListView.removefootview();

				}
				 nids = new ArrayList<Long>();
				no_wifi.setVisibility(View.INVISIBLE);
				loading.setVisibility(View.INVISIBLE);
				mListView.setVisibility(View.VISIBLE);
				for (News news : pNews) {
					nids.add(news.getNid());
				}
				application.setPicnids(nids);
				ada = new PictrueNewsAdapter(context, pNews);
				mListView.setAdapter(ada);
				if (pNews.size() == 0) {
					noshouchang.setVisibility(View.VISIBLE);
				} else
					noshouchang.setVisibility(View.INVISIBLE);
				break;

			case 88:

				List<News> ordered = new ArrayList<News>();
				// Keeps only the pNews items whose nid is in the stored list, ordered as that list
				// orders them.
				for (Long nid : application.getPicnids()) {

					for (News item : pNews) {
						if (nid == item.getNid())
							ordered.add(item);
					}
				}
				ada = new PictrueNewsAdapter(context, ordered);
				mListView.setAdapter(ada);

				break;
			case 666:
				nids = new ArrayList<Long>();
				// If no adapter exists yet, this page becomes the whole list; otherwise it is
				// appended and the footer reset.
				List<News> page = (List<News>) msg.obj;
				if (ada == null) {
					ada = new PictrueNewsAdapter(context, page);
					mListView.setAdapter(ada);
				} else {
					ada.addItems(page);
					mListView.onLoadMoreComplete();

				}
			
				// Collects nids from all items in the adapter, so the stored list covers every
				// page loaded so far.
				for (News news : ada.getNewses()) {
					nids.add(news.getNid());
				}
				application.setPicnids(nids);
				break;
			case 12:
				if (application.getPicnids().size() == 0) {
					noshouchang.setVisibility(View.VISIBLE);
				} else
					noshouchang.setVisibility(View.INVISIBLE);

				break;

			}
		}
	};

	public void connection() {
		// The "keysyejian" preference chooses between the two sets of backgrounds.
		scback.setBackgroundResource(R.color.baitianist);
		if (SharedPreferencesUtil.getBoolean(getApplicationContext(),
				"keysyejian", false) == true) {
			no_wifi.setBackgroundResource(R.drawable.no_wifiyejian);
			scback.setBackgroundResource(R.color.mianyejian);
			noshouchang
					.setBackgroundResource(R.drawable.no_shouchangyejian);
		} else {
			no_wifi.setBackgroundResource(R.drawable.no_wifi);
			noshouchang.setBackgroundResource(R.drawable.no_shouchang);
			scback.setBackgroundResource(R.color.baitianist);
		}
		noshouchang.setVisibility(View.INVISIBLE);
		// When checkNetIsConn returns true, the no-network view and a toast are shown and no
		// request is sent.
		if (UtilsNews.checkNetIsConn(context, this)) {
			no_wifi.setVisibility(View.VISIBLE);
			loading.setVisibility(View.INVISIBLE);
			Toast.makeText(getApplicationContext(), "网络有误", Toast.LENGTH_SHORT).show();
		} else {
			// A stored uid of "0" takes the not-logged-in branch below.
			if (!"0".equals(spt.readDianXinSharedPreferences("uId"))) {
				no_wifi.setVisibility(View.INVISIBLE);

				if (pNews.size() != 0 ) {
					
					// With items already loaded, the list is refetched only if the stored nid
					// count differs from pNews; for example, 5 loaded and 4 stored clears the
					// adapter and calls http(), while equal counts fetch nothing.
					if(application.getPicnids() != null && pNews.size()!= application.getPicnids().size()){
						List<News> empty = new ArrayList<News>();
						setInstenIng();
						mListView.setVisibility(View.INVISIBLE);
						ada = new PictrueNewsAdapter(context, empty);
						mListView.setAdapter(ada);
						http();
					}
				} else
					http();
			} else {
				
				noshouchang.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.INVISIBLE);
				loading.setVisibility(View.INVISIBLE);
				nologin.setVisibility(View.VISIBLE);
				nologin1.setVisibility(View.VISIBLE);
				
				// Tapping nologin1 hides both prompts but leaves the list hidden.
				nologin1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						nologin1.setVisibility(View.INVISIBLE);
						nologin.setVisibility(View.INVISIBLE);
						
					}
				});
				loginacction.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Finishes this screen, so returning from account settings does not resume
						// it.
						startActivity(new Intent(PicNews.this,
								AccountSettingsActivity.class));
						PicNews.this.finish();
					}
				});
			}
		}
	}

	/**
	 * Requests the first page with only the uid, caching off; request code 1 routes the reply to
	 * textLoaded case 1.
	 */
	void http() {
		loading.setVisibility(View.VISIBLE);
		String uId = spt.readDianXinSharedPreferences("uId");
		NameValuePair uidPair = new BasicNameValuePair("uid", uId);
		GalHttpRequest request = GalHttpRequest.requestWithURL(context,
				"http://open.news.example/index1.php/User/collect", uidPair);
		request.setWriteTocache(false);
		request.setCacheEnable(false);
		request.startAsynRequestString(this, 1);
	}

	void httpnext() {
		String uId = spt.readDianXinSharedPreferences("uId");
		// The page index is sent as its decimal string.
		NameValuePair piPair = new BasicNameValuePair("pi",pi+  "");
		NameValuePair uidPair = new BasicNameValuePair("uid", uId);
		GalHttpRequest request = GalHttpRequest.requestWithURL(context,
				"http://open.news.example/index1.php/User/collect", uidPair,piPair);
		request.setWriteTocache(false);
		request.setCacheEnable(false);
		request.startAsynRequestString(this, 2);
	}

	@Override
	public void textLoaded(String result, int requestCode) {
		// Both branches read the first entry of "newsTemplates", take its "newses" list, then read
		// the top-level "pi"; at least one template must be present.
		switch (requestCode) {
		case 1:
			try {
				List<Map<String, Object>> templates = (List<Map<String, Object>>) ParserTools
						.newsGerenalParser(result).get("newsTemplates");
				Map<String, Object> map = templates.get(0);
				pNews = (List<News>) map.get("newses");
				Message message = Message.obtain();
				// If "pi" is missing, the JSONException skips message 66 even though pNews was
				// already replaced.
				pi = new JSONObject(result).getInt("pi");
				message.what = 66;
				handler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
				loading.setVisibility(View.INVISIBLE);
				clostlistview();
				Message.obtain();
				// Message 12 picks the empty view from the stored nid count.
				handler.sendEmptyMessage(12);
			}
			break;
		case 2:
			try {
				httppNews = new ArrayList<News>();

				List<Map<String, Object>> templates = (List<Map<String, Object>>) ParserTools
						.newsGerenalParser(result).get("newsTemplates");
				Map<String, Object> map = templates.get(0);
				httppNews = (List<News>) map.get("newses");
				Message message = Message.obtain();
				pi = new JSONObject(result).getInt("pi");
				message.what = 666;
				message.obj = httppNews;
				handler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
				loading.setVisibility(View.INVISIBLE);
				// On a next-page parse error the empty view depends on whether a first page was
				// loaded.
				if(pNews.size() == 0){
					noshouchang.setVisibility(View.VISIBLE);
				}
				else noshouchang.setVisibility(View.INVISIBLE);
				clostlistview();
			}
			break;
		}
	}

	/**
	 * Resets the list's load-more and refresh states so its loading indicators stop after any
	 * outcome.
	 */
	public void clostlistview() {
		if (!mListView.isAutoLoadMore()) {
			mListView.onLoadMoreComplete();
		}
		if (!mListView.isMoveToFirstItemAfterRefresh()) {
			mListView.onRefreshComplete();
		}
	}

	@Override
	public void textfail(int errorCode, Exception exception) {

		loading.setVisibility(View.INVISIBLE);
		if (application.getPicnids().size() == 0) {
			noshouchang.setVisibility(View.VISIBLE);
		} else
			noshouchang.setVisibility(View.INVISIBLE);
		clostlistview();
	}

	/**
	 * Each broadcast reruns connection(), which refetches only under the conditions checked there.
	 */
	public class Receipts extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			connection();
		}

	}

}
