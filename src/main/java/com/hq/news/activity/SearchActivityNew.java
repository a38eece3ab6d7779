/*
 * Runs a news search screen that shows hot search words as tappable chips, sends a typed, tapped
 * or intent-supplied keyword to the server, and lists the results with the keyword highlighted in
 * each title. Each request goes through GalHttpRequest with a numeric tag: 1 for the first page, 2
 * for the next page and 3 for hot words. textLoaded parses the reply into fields and posts a
 * handler message (what 1, 2 or 23), and the handler then updates the views. The fields keyword,
 * mylists and pi are shared along this path: keyword feeds requests, highlighting and the
 * subscription check, mylists backs the adapter, and pi is the page to ask for next, with -1
 * meaning no more pages. When the keyword is not among the names issubexist loaded, the screen
 * offers to save it as a subscription, and tapping a result stores the list and keyword in the
 * application object before opening ContentActivityNew.
 */
package com.hq.news.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravefen.bitmap.AsyncTaskPool;
import com.dravefen.bitmap.ImageAsyncTaskInterface;
import com.galhttprequest.GalHttpRequest;
import com.hq.custom.CommectMethod;
import com.hq.custom.CustomListView;
import com.hq.news.R;
import com.hq.news.application.MyApplication;
import com.hq.news.db.DbOperation;
import com.hq.news.domain.NewsBean;
import com.hq.news.domain.Subscibe;
import com.hq.news.parser.NewParser;
import com.hq.news.parser.SearchHot;
import com.hq.news.utils.HotUtils;
import com.hq.news.utils.SharedPreferencesUtil;
import com.hq.news.utils.UtilsNews;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Receives GalHttpRequest text callbacks for all three request tags and is the click listener for
 * the hot-word chips. It also implements CommectMethod, whose initViews and setInstenings onCreate
 * calls in that order.
 */
@SuppressLint({ "HandlerLeak", "ResourceAsColor" })
@SuppressWarnings("deprecation")
public class SearchActivityNew extends Activity implements GalHttpRequest.GalHttpLoadTextCallBack, View.OnClickListener,CommectMethod  {

	// Rows of the current result. Both adapters read this field at every call instead of keeping
	// their own copy, so assigning a new list takes effect at the next setAdapter or
	// notifyDataSetChanged.
	private List<NewsBean> mylists;
	// Page parsed from a tag 2 reply, kept until handler case 2 appends it to mylists.
	private List<NewsBean> nextNews;
	// Names of the saved subscriptions, rebuilt by issubexist and checked in handler case 1 to
	// decide whether the add panel appears.
	private List<String> substrs;
	private List<NewsBean> listhttp;
	private List<Subscibe> subs;
	// Keyword passed in the intent extra "tag"; when it is non-empty, onCreate searches for it
	// right away.
	String search_tag="";
	private final String mPageName = "SearchActivityNew";
	// Stays null until a search or a result creates it; a hot-word tap reaches handler case 1
	// without making one, so that case builds it when needed.
	private CustomListAdapter mAdapter;
	private Button title_left_btn,search_button,buttontianjia;// 退回
	private InputMethodManager imm;
	private LinearLayout layout;
	private CustomListView mListView;
	private EditText search_key;
	// layout and hotview both bind R.id.shot, the container that hot-word rows are added to;
	// loading is the progress view for first-page searches, and tianjia is the panel that holds
	// buttontianjia.
	private View loading,lledit_key,tianjia,times,hotview,xfenge;
	// mContext and context are both set to this activity in onCreate.
	private Context mContext;
	private Context context;
	private ContentResolver resolver;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mContext = this;
		setContentView(R.layout.layout_search_news);
		context=this;
		resolver = getContentResolver();
		// Must be assigned before initViews, because initViews ends with httphot, which reads the
		// cached hot words from this object.
		application=MyApplication.getInstance();
		initViews();
		setInstenings();
		// substrs is filled here, before any search reply can reach handler case 1, which calls
		// contains on it.
		issubexist();
		try {
			// getStringExtra gives null when the extra is absent, so the check below covers both a
			// missing and an empty tag.
			search_tag=getIntent().getStringExtra("tag");
			System.out.println("it:"+search_tag);
			if (search_tag!=null&&search_tag.length()>0) {
				// The text is set first because searchfromNews reads the keyword back from
				// search_key.
				search_key.setText(search_tag);
				searchfromNews();
			} 
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	void issubexist(){
		// Rebuilds substrs from the subscriptions stored with type "2", one name per row. It runs
		// again after each add, so a later search for the same keyword no longer shows the add
		// panel.
		substrs =null;
		substrs =new ArrayList<String>();
		subs =new ArrayList<Subscibe>();
		subs=DbOperation.getMySubAlls(resolver, "2");
		for (Subscibe sub:subs) {
			substrs.add(sub.getcName());	
		}
		
	}

	/**
	 * 热词
	 * @param hotRows
	 */
	void hotinitview(List<List<String>> hotRows){
		// Each row inflates one view with two chips and shows only entries 0 and 1, so every inner
		// list needs at least two entries. The word also becomes the chip's tag, because the
		// activity's onClick starts a search only for views that carry a tag.
		for (int i = 0; i < hotRows.size(); i++) {
			List<String> row=hotRows.get(i);
			View view=View.inflate(mContext, R.layout.layout_search_hot, null);
			layout.addView(view);
			TextView tv1=(TextView) view.findViewById(R.id.hot1);
			TextView tv2=(TextView) view.findViewById(R.id.hot2);
			// The boolean preference keysyejian picks between two color sets: white text on the
			// time color, or black text on the baitianist color.
			if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "keysyejian", false)) {
				view.setBackgroundResource(R.color.time);
				tv1.setBackgroundResource(R.drawable.hotyejian_selector);
				tv2.setBackgroundResource(R.drawable.hotyejian_selector);
				tv2.setTextColor(getResources().getColor(R.color.white));
				tv1.setTextColor(getResources().getColor(R.color.white));
				
			}else {
				tv1.setBackgroundResource(R.drawable.secarhhot_selector);
				tv2.setBackgroundResource(R.drawable.secarhhot_selector);
				tv2.setTextColor(getResources().getColor(R.color.black));
				tv1.setTextColor(getResources().getColor(R.color.black));
				view.setBackgroundResource(R.color.baitianist);
			}
			hotview.setBackgroundResource(R.color.time);

			tv1.setPadding(15, 0, 15, 0);
			tv2.setPadding(15, 0, 15, 0);
			tv2.setText(row.get(1).toString());
			tv1.setText(row.get(0).toString());
			tv1.setTag(tv1.getText().toString());
			tv2.setTag(tv2.getText().toString());
			tv1.setOnClickListener(this);
			tv2.setOnClickListener(this);
		}
		hotview.setBackgroundResource(R.color.time);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Hides the soft keyboard when the screen leaves the foreground, and ends the
		// MobclickAgent page that onResume starts.
		imm.hideSoftInputFromWindow(search_key.getWindowToken(), 0);
		MobclickAgent.onPageEnd("SearchActivityNew");
		MobclickAgent.onPause(mContext);
	}

	@Override
	@SuppressLint("NewApi")
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SearchActivityNew");
		MobclickAgent.onResume(mContext);
	}
	/**
	 * 无用初始化
	 */
	void initView() {
		// Binds and colors the same views as initViews and also ends with httphot; onCreate calls
		// initViews, not this method.
		layout = (LinearLayout) findViewById(R.id.shot);
		hotview=findViewById(R.id.shot);
	xfenge=findViewById(R.id.xfenge);
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.INVISIBLE);
		buttontianjia=(Button) findViewById(R.id.buttontianjia);
		tianjia = findViewById(R.id.tianjia);
		tianjia.setVisibility(View.GONE);
		times = findViewById(R.id.times);
		lledit_key = findViewById(R.id.lledit_key);
		title_left_btn = (Button) findViewById(R.id.title_left_btn);
		search_button = (Button) findViewById(R.id.search_button);
		search_key = (EditText) findViewById(R.id.search_key);
		mListView = (CustomListView) findViewById(R.id.mListView);
		mListView.setCanRefresh(false);
		if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "keysyejian", false)) {
			times.setBackgroundResource(R.color.time);
			lledit_key.setBackgroundResource(R.color.subedit);
			search_key.setTextColor(getResources().getColor(R.color.white));
			search_key.setBackgroundResource(R.drawable.sub_yejian_edit_selector);
			search_button.setBackgroundResource(R.drawable.sub_yejian__button_selector);
			tianjia.setBackgroundResource(R.color.time);
			xfenge.setBackgroundResource(R.drawable.x_fengexian);
		}else {
			times.setBackgroundResource(R.color.baitianist);
			xfenge.setBackgroundResource(R.drawable.x_fengexian_baitian);
			search_key.setTextColor(getResources().getColor(R.color.black));
			lledit_key.setBackgroundResource(R.color.searchnew);
			search_key.setBackgroundResource(R.drawable.search_edit_selector);
			search_button.setBackgroundResource(R.drawable.subbuttonadd);
			tianjia.setBackgroundResource(R.color.baitianist);

		}
		httphot();
	}
	private MyApplication application=null;
	void httphot(){
		// The dialog shown here is closed by handler case 23 or by textfail. Cached hot words skip
		// the network but still go through the handler, so both paths end in the same row-building
		// code.
		showDialog();
		if (application.getSearchhotstrss().size()!=0) {
			System.out.println("111111111111111111");
			List<List<String>> hotWords= application.getSearchhotstrss();
			Message mess=Message.obtain();
			mess.obj=hotWords;
			mess.what=23;
			handler.sendMessage(mess);
		}else {
			// Tag 3 sends the reply to the hot-word branch of textLoaded, which also caches the
			// parsed words in the application object.
			GalHttpRequest.requestWithURL(context, "http://open.newsfeed.example/index.php/Article/hotwords") .startAsynRequestString(this, 3);
		}
	}
	// Most recent dialog from showDialog; each call builds a new dialog and overwrites this field.
	AlertDialog mDialog;

	public void showDialog() {
		View view = LayoutInflater.from(this).inflate( R.layout.layout_dialog_loading, null);	
		mDialog = new AlertDialog.Builder(this).create();
		view.setPadding(12, 10, 12, 0);
		mDialog.show();
		// The transparent background leaves only the inflated loading layout visible.
		// The content view is set after show() because showing an AlertDialog installs its own
		// content, which would replace any set earlier.
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
		mDialog.getWindow().setContentView(view);
		// The back key can close the loading dialog, but a touch outside it cannot.
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
	}
	/**
	 * 监听
	 */
	void setListening(){
		
		// Registers the same listeners as setInstenings, except that the search button here
		// removes the list footer, while setInstenings adds it.
		buttontianjia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tianjia.setVisibility(View.GONE);
				// Saves the current keyword as a subscription with fixed extra arguments, then
				// reloads substrs so the name counts as subscribed.
				DbOperation.insertSub(resolver, keyword.toString(), "", "1", "","2");
				Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
				issubexist();
			}
		});
		title_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		search_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					if (TextUtils.isEmpty(search_key.getText())) {
						Toast.makeText(getApplicationContext(), "不能为空", Toast.LENGTH_SHORT).show();
					} else {
						imm.hideSoftInputFromWindow(search_key.getWindowToken(), 0);
						keyword="";
						keyword = search_key.getText().toString();
						mylists = new ArrayList<NewsBean>();
						mAdapter = new CustomListAdapter();
						mListView.setAdapter(mAdapter);

						// mylists was just replaced with an empty list, so its size is 0, which is
						// below 4, and the footer is always removed at this point; handler case 1
						// checks again against the real result.
						if (mylists.size() < 4) {
							mListView.removefootview();
						}
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("Name", keyword);
						map.put("Times", "1");
						MobclickAgent.onEvent(mContext, "搜索", map);
						http();
					}
				}
			}
		);
		mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// pi is -1 once the server reports no further page, so the listener only closes
				// the load-more and refresh states instead of sending a request.
				if (-1 == pi) {
					if (mListView.isexistlistfoot()) 
					Toast.makeText(getApplicationContext(),"亲到底了，没有数据了", Toast.LENGTH_SHORT).show();
					if (mListView.isAutoLoadMore()) {
						mListView.onLoadMoreComplete();
					}
					if (mListView.isMoveToFirstItemAfterRefresh()) 
						mListView.onRefreshComplete();
				}else {
					loadData(1);
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NewsBean bean = (NewsBean) mListView.getItemAtPosition(position);
				// The whole result list and the keyword pass through the application object, while
				// only the tapped item goes in the intent, as a Serializable extra named "news".
				application.setNewListnews(mylists);
				application.setcName(keyword);
				Intent intent = new Intent(context,
						ContentActivityNew.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("news", bean);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
	}
	/**
	 * 上啦
	 */
	public void loadData(int type) {
		 // Only type 1 requests the next page; any other value does nothing.
		 if(type==1){
		    	httpnext();
		 }
	}
	/**
	 * 请求首次数据
	 */
	private int pi=1;
	void http(){
		// The progress view replaces the hot-word area while the first page loads; handler case 1
		// and textfail hide it again.
		loading.setVisibility(View.VISIBLE);
		layout.setVisibility(View.GONE);
		BasicNameValuePair pid = new BasicNameValuePair("pi", "1");
		BasicNameValuePair kws = new BasicNameValuePair("kw", keyword+"");
		BasicNameValuePair cids = new BasicNameValuePair("cid", "");
		System.out.println("kws:" + kws);
		System.out.println("cids:" + cids);
		System.out.println("pid:" + pid);
		GalHttpRequest request = GalHttpRequest.requestWithURL(context,
				"http://open.newsfeed.example/Mobilehq/index.php/Index/trunk",kws, cids,pid);
		// Tag 1 makes textLoaded replace mylists and reset pi from this reply.
		request.startAsynRequestString(this, 1);
	}
	/**
	 * 根据传入的标签搜索
	 */
	private String keyword="";
	private void searchfromNews() {
		System.out.println("...........................................................................");
		imm.hideSoftInputFromWindow(search_key.getWindowToken(), 0);
		// Starts from an empty list behind a new adapter, so results of an earlier search are
		// cleared before the request goes out.
		mylists = new ArrayList<NewsBean>();
		mAdapter = new CustomListAdapter();
		mListView.setAdapter(mAdapter);
		keyword="";
		keyword = search_key.getText().toString();
		// The list was just emptied, so its size of 0 is always below 4 and the footer is removed;
		// handler case 1 checks again after the reply.
		if (mylists.size() < 4) {
			mListView.removefootview();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Name", keyword);
		map.put("Times", "1");
		MobclickAgent.onEvent(mContext, "搜索", map);
		http();
	}

	/**
	 * 加载更多数据
	 */
	void httpnext() {
		// Unlike http, no loading view or dialog is shown. A failure comes back to textfail with
		// tag 2, which completes the footer and keeps pi, so the same page is asked for again next
		// time.
		BasicNameValuePair pid = new BasicNameValuePair("pi", pi + "");
		BasicNameValuePair kws = new BasicNameValuePair("kw", keyword+ "");
		BasicNameValuePair cids = new BasicNameValuePair("cid", "");
		GalHttpRequest request = GalHttpRequest.requestWithURL(context, "http://open.newsfeed.example/Mobilehq/index.php/Index/trunk",kws, cids, pid);
		request.startAsynRequestString(this, 2);
	}
	
	/**
	 * 网络请求
	 */
	@Override
	public void textLoaded(String json, int tag) {
		// Each branch parses the reply here and leaves all view changes to the handler; the
		// message what equals the tag for tags 1 and 2, and the hot-word branch uses 23.
		switch (tag) {
		case 1:
			mylists = new ArrayList<NewsBean>();
			NewParser parser = new NewParser(json);
			// Integer.parseInt throws NumberFormatException on a non-numeric pi. For example, "3"
			// makes the next load-more ask for page 3, and "-1" stops further requests.
			pi = Integer.parseInt(parser.getPi());
			mylists = parser.getNews();
			handler.sendEmptyMessage(1);
			break;
		case 2:
			nextNews = new ArrayList<NewsBean>();
			NewParser nextParser = new NewParser(json);
			pi = Integer.parseInt(nextParser.getPi());
			nextNews = nextParser.getNews();
			handler.sendEmptyMessage(2);
			break;
		case 3:
			String hotkey = SearchHot.getAppUpdateInfo(json);
			System.out.println("热词:"+hotkey);
			List<List<String>> hotWords = HotUtils.getHot(hotkey);
			// Caching the parsed rows lets a later httphot post them straight to the handler
			// without a network request.
			application.setSearchhotstrss(hotWords);
			Message mess=Message.obtain();
			mess.obj=hotWords;
			mess.what=23;
			handler.sendMessage(mess);
			break;
		default:
			break;
		}
	}
	/**
	 * 请求失败
	 */
	@Override
	public void textfail(int tag, Exception e) {
		// A failed request of any code closes both the dialog and the loading view; a failed next
		// page (code 2) also resets the footer. The list and pi stay as they were, so a later
		// load-more asks for the same page.
		if (mDialog!=null&&mDialog.isShowing()) {
			mDialog.dismiss();
		}
		loading.setVisibility(View.INVISIBLE);
		if (tag == 2)
			mListView.onLoadMoreComplete();
		Toast.makeText(getApplicationContext(), "网络有误", Toast.LENGTH_SHORT).show();
	}
	/**
	 * 点击热词
	 */
	@Override
	public void onClick(View v) {
		// Only the hot-word chips use this activity as their click listener, and hotinitview gives
		// each one a tag; views without a tag are ignored.
		if (v.getTag()!=null) {
			keyword="";
			keyword=v.getTag().toString();
			search_key.setText(keyword);
			search_key.setSelection(keyword.length());
			imm.hideSoftInputFromWindow(search_key.getWindowToken(), 0);
			// Calls http directly without replacing mylists or mAdapter. If no search has run yet,
			// mAdapter is still null, and handler case 1 then creates it.
			http();
		}
		
	}
	// Built with the no-argument constructor while the activity is being constructed, so its
	// messages run on that thread's looper, where the views can be touched.
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (mDialog!=null&&mDialog.isShowing()) {
					mDialog.dismiss();
				}
				loading.setVisibility(View.INVISIBLE);
				// mAdapter is null only when a hot-word tap started the first search; both
				// branches then apply the same add-panel rule and hide the hot-word area.
				if (mAdapter==null) {
					if (substrs.contains(keyword)) {
						tianjia.setVisibility(View.GONE);
					} else {
						tianjia.setVisibility(View.VISIBLE);
						if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "keysyejian", false)) {
							buttontianjia.setBackgroundResource(R.drawable.searchhotyejian);
						} else {
							buttontianjia.setBackgroundResource(R.drawable.hottianjia_selector);
						}
					}
					layout.setVisibility(View.GONE);
					mAdapter = new CustomListAdapter();
					mListView.setAdapter(mAdapter);
				} else {
					if (substrs.contains(keyword)) {
						tianjia.setVisibility(View.GONE);
					}else {
						tianjia.setVisibility(View.VISIBLE);
						if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "keysyejian", false)) {
							buttontianjia.setBackgroundResource(R.drawable.searchhotyejian);
						} else {
							buttontianjia.setBackgroundResource(R.drawable.hottianjia_selector);
						}
					}
					layout.setVisibility(View.GONE);
					mAdapter.notifyDataSetChanged();
				}
				// An empty reply calls setFool and shows a toast. A result of fewer than four
				// rows, for example 3, removes the load-more footer, while 4 or more keeps it.
				if (mylists.size()==0) {
					mListView.setFool();
					Toast.makeText(getApplicationContext(), "没有请求到数据", Toast.LENGTH_SHORT).show();
				}
				if (mylists.size()<4) {
					mListView.removefootview();
				}
				break;
			case 2:
				// Appends the new page to the list the adapter already reads, so
				// notifyDataSetChanged shows old and new rows together.
				mylists.addAll(nextNews);
				if (mAdapter == null) {
					mAdapter = new CustomListAdapter();
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.notifyDataSetChanged();
				}
				mListView.onLoadMoreComplete();
				break;
			case 23:
				if (mDialog!=null&&mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// msg.obj holds the rows posted by httphot or by textLoaded's tag 3 branch. A null
				// value hides the hot-word area and shows a toast instead of building chips.
				List<List<String>> hots=(List<List<String>>) msg.obj;
				if (hots==null) {
					layout.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "热词为空", Toast.LENGTH_SHORT).show();
				} else {
					hotinitview(hots);
				}
				imm.hideSoftInputFromWindow(search_key.getWindowToken(), 0);
				break;
			default:
				break;
			}
		};
	};
	// Adapter over mylists that inflates a new row on every getView call and ignores convertView.
	// It picks the same layouts by imgType as CustomListAdapter, without keyword highlighting, and
	// returns null for any imgType other than 0 to 3.
	class CustomAdapta extends BaseAdapter {

		@Override
		public int getCount() {
			
			return mylists.size();
		}

		@Override
		public Object getItem(int position) {
			return mylists.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			NewsBean item = mylists.get(position);
			View view = null;
			switch (item.getImgType()) {
			case 0:
				view = View.inflate(context, R.layout.layout_lv_item_new_dong_guo_1, null);
				LinearLayout news_small_t = (LinearLayout) view.findViewById(R.id.news_small_tv);
				view.findViewById(R.id.news_small_pic).setVisibility(View.INVISIBLE);
				view.findViewById(R.id.news_small_tv).setVisibility(View.VISIBLE);
				TextView news_small_tv = (TextView) view.findViewById(R.id.news_small_tvs);
				TextView news_source_time_tv = (TextView) view.findViewById(R.id.news_source_time_tv);
				if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "keysyejian", false)) {
					news_small_tv.setTextColor(getResources().getColor(R.color.white));
					news_small_t.setBackgroundResource(R.drawable.lv_yejian);
				} else {
					news_small_tv.setTextColor(getResources().getColor(R.color.black));
					news_small_t.setBackgroundResource(R.drawable.newslviten_new_dong_guo_selector);
				}
				news_small_tv.setText(item.getTitle());
				news_source_time_tv.setText(item.getSource() + "   " + item.getTime());
				break;
			case 1:
				view = View.inflate(context, R.layout.layout_mainlv_item_new_dong_guo, null);
				TextView tv = (TextView) view.findViewById(R.id.newtitle);
				TextView newtitles = (TextView) view.findViewById(R.id.newtitles);
				TextView source_time = (TextView) view.findViewById(R.id.source_time);
				ImageView news_big_iv_pic = (ImageView) view.findViewById(R.id.news_big_iv_pic);
				View viepic = view.findViewById(R.id.news_big_pic);
				View vietv = view.findViewById(R.id.news_big_tv);
				// An empty image URL shows the text-only block in place of the picture block, and
				// no image load is started.
				if("".equals(item.getImgUrl())){
					viepic.setVisibility(View.INVISIBLE);
					vietv.setVisibility(View.VISIBLE);
				}else{
					viepic.setVisibility(View.VISIBLE);
					vietv.setVisibility(View.INVISIBLE);
					AsyncTaskPool.getSingleInstance().execute(new ImageAsyncTaskInterface() {
						@Override
						public void updateUiImg(Bitmap result, ImageView imgView) {
							if(result!=null){
								imgView.setImageBitmap(result);
							}
						}
					}, news_big_iv_pic, context, item.getImgUrl());
				}
				tv.setText(item.getTitle());
				newtitles.setText(item.getTitle());
				source_time.setText(item.getSource() + "   " + item.getTime());
				break;
			case 2:
				view = View.inflate(context, R.layout.layout_lv_item_new_dong_guo_1, null);
				LinearLayout ll=(LinearLayout) view.findViewById(R.id.news_small_pic);
				ImageView iv_hotnew=(ImageView) view.findViewById(R.id.iv_hotnew);
				View viewpicsmall=view.findViewById(R.id.news_small_pic);
				View viewtvsmall=view.findViewById(R.id.news_small_tv);
				viewpicsmall.setVisibility(View.VISIBLE);
				viewtvsmall.setVisibility(View.INVISIBLE);
				ImageView dianxin_new_lv_pic_small = (ImageView) view.findViewById(R.id.dianxin_new_lv_pic_small);
				TextView news_small_tv_pic = (TextView) view.findViewById(R.id.news_small_tv_pic);
				TextView news_source_time_pic = (TextView) view.findViewById(R.id.news_source_time_pic);
				news_small_tv_pic.setText(item.getTitle());
				news_source_time_pic.setText(item.getSource() + "   " + item.getTime());
				if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "keysyejian", false)) {
					ll.setBackgroundResource(R.drawable.lv_yejian);
					news_small_tv_pic.setTextColor(getResources().getColor(R.color.white));
				} else {
					news_small_tv_pic.setTextColor(getResources().getColor(R.color.black));
					ll.setBackgroundResource(R.drawable.newslviten_new_dong_guo_selector);
				}
				if (item.isHot()) {
					iv_hotnew.setVisibility(View.VISIBLE);
				}else {
					iv_hotnew.setVisibility(View.INVISIBLE);
				}
				AsyncTaskPool.getSingleInstance().execute(new ImageAsyncTaskInterface() {
					
					@Override
					public void updateUiImg(Bitmap result, ImageView imgView) {
						if (result != null) {
							imgView.setImageBitmap(result);
						}
					}
				}, dianxin_new_lv_pic_small, context, item.getImgUrl());
				break;
			case 3:
				view = View.inflate(context, R.layout.layout_lv_item_new_dong_guo_2,null);
				LinearLayout ll_zuihou=(LinearLayout) view.findViewById(R.id.ll_zuihou);
				TextView new_pic_title = (TextView) view.findViewById(R.id.new_pic_title);
				TextView new_pic_source_time = (TextView) view.findViewById(R.id.new_pic_source_time);		
				new_pic_title.setText(item.getTitle());
				new_pic_source_time.setText(item.getSource() + "   " + item.getTime());
				ImageView news_iv_type1 = (ImageView) view.findViewById(R.id.news_iv_type1);
				ImageView news_iv_type2 = (ImageView) view.findViewById(R.id.news_iv_type2);
				ImageView news_iv_type3 = (ImageView) view.findViewById(R.id.news_iv_type3);
				if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "keysyejian", false)) {
					new_pic_title.setTextColor(getResources().getColor(R.color.white));
					ll_zuihou.setBackgroundResource(R.drawable.lv_yejian);
				} else {
					new_pic_title.setTextColor(getResources().getColor(R.color.black));
					ll_zuihou.setBackgroundResource(R.drawable.newslviten_new_dong_guo_selector);
				}
				if (!"".equals(item.getPics())) {
					// Splits the ';'-separated picture URLs and loads the first three into the
					// three image views, so a non-empty pics string needs at least three entries.
					String[] strs = item.getPics().split(";");
					AsyncTaskPool.getSingleInstance().execute(new ImageAsyncTaskInterface() {

						@Override
						public void updateUiImg(Bitmap result, ImageView imgView) {
							if(result!=null){
								imgView.setImageBitmap(result);
							}
						}
					}, news_iv_type1, context, strs[0]);

					AsyncTaskPool.getSingleInstance().execute(new ImageAsyncTaskInterface() {

						@Override
						public void updateUiImg(Bitmap result, ImageView imgView) {
							if(result!=null){
								imgView.setImageBitmap(result);
							}
						}
					}, news_iv_type2, context, strs[1]);

					AsyncTaskPool.getSingleInstance().execute(new ImageAsyncTaskInterface() {

						@Override
						public void updateUiImg(Bitmap result, ImageView imgView) {
							if(result!=null){
								imgView.setImageBitmap(result);
							}
						}
					}, news_iv_type3, context, strs[2]);
				}
				break;
			default:
				break;
			}
			return view;
		}
	}
	// Maps imgType 0, 1 and 2 to view types 0, 1 and 2 and any other value to 3, matching
	// getViewTypeCount of 4. Because of this, a recycled convertView always has the layout of the
	// row's type.
	private class CustomListAdapter extends BaseAdapter {
		final int TYPE_0 = 0;
		final int TYPE_1 = 1;
		final int TYPE_2 = 2;
		final int TYPE_3 = 3;

		@Override
		public int getItemViewType(int position) {
			int type;
			NewsBean item = mylists.get(position);
			if (item.getImgType() == 0) {
				type = TYPE_0;
			} else if (item.getImgType() == 1) {
				type = TYPE_1;
			} else if (item.getImgType() == 2) {
				type = TYPE_2;
			} else {
				type = TYPE_3;
			}
			return type;
		}

		@Override
		public int getViewTypeCount() {
			return 4;
		}

		@Override
		public int getCount() {
			return mylists.size();
		}

		@Override
		public Object getItem(int position) {
			return mylists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			NewsBean item = mylists.get(position);
			View view = null;
			int type = getItemViewType(position);
			// A row is inflated only when the list has none to recycle. Each case below resets
			// visibility, colors and text, because a recycled row still holds the previous item's
			// state.
			if (convertView == null) {
				switch (type) {
				case TYPE_0:
					convertView = View.inflate(context, R.layout.layout_lv_item_new_dong_guo_1, null);
					break;
				case TYPE_1:
					convertView = View.inflate(context, R.layout.layout_mainlv_item_new_dong_guo, null);
					break;
				case TYPE_2:
					convertView = View.inflate(context, R.layout.layout_lv_item_new_dong_guo_1, null);
					break;
				case TYPE_3:
					convertView = View.inflate(context, R.layout.layout_lv_item_new_dong_guo_2, null);
					break;
				default:
					break;
				}
			}
			switch (type) {
			case TYPE_0:
				view = convertView;
				LinearLayout news_small_t = (LinearLayout) view.findViewById(R.id.news_small_tv);
				view.findViewById(R.id.news_small_pic).setVisibility(View.INVISIBLE);
				view.findViewById(R.id.news_small_tv).setVisibility(View.VISIBLE);
				ImageView iv_hotnew1=(ImageView) view.findViewById(R.id.iv_hotnew1);
				TextView news_small_tv = (TextView) view.findViewById(R.id.news_small_tvs);
				TextView news_source_time_tv = (TextView) view.findViewById(R.id.news_source_time_tv);
				news_source_time_tv.setText(item.getSource() + "   " + item.getTime());
				if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "keysyejian", false)) {
					news_small_tv.setTextColor(getResources().getColor(R.color.white));
					news_small_t.setBackgroundResource(R.drawable.lv_yejian_selector);
				} else {
					news_small_tv.setTextColor(getResources().getColor(R.color.black));
					news_small_t.setBackgroundResource(R.drawable.newslviten_new_dong_guo_selector);
				}
				if (item.isHot()) {
					iv_hotnew1.setVisibility(View.VISIBLE);
				}else {
					iv_hotnew1.setVisibility(View.INVISIBLE);
				}if (!TextUtils.isEmpty(item.getTitle())) {
					// Highlighting splits the title at the last occurrence of the keyword and
					// wraps that occurrence in a red font tag for Html.fromHtml. For example,
					// "rain and more rain" with keyword "rain" gives lastIndexOf 14: prefix "rain
					// and more ", suffix substring(18, 18), which is "", and only the second
					// "rain" turns red. An empty keyword matches at the title's end and adds an
					// empty tag.
					if (item.getTitle().contains(keyword)) {
						news_small_tv.setText(Html.fromHtml((item.getTitle().toString()
								.substring(0,
										item.getTitle().lastIndexOf(keyword)))
								+ 
								"<font color='#FF0000' type='bold'>"
								+keyword
								+"</font>"
								+
								item.getTitle()
								.toString()
								.substring(item.getTitle().lastIndexOf(keyword)+keyword.length(),
										item.getTitle().length())));
				}else {
					news_small_tv.setText(item.getTitle());
				news_source_time_tv.setText(item.getSource() + "   " + item.getTime());
				}
			}
				break;
			case TYPE_1:

				view = convertView;
				TextView tv = (TextView) view.findViewById(R.id.newtitle);
				TextView newtitles = (TextView) view.findViewById(R.id.newtitles);
				TextView source_time = (TextView) view.findViewById(R.id.source_time);
				ImageView news_big_iv_pic = (ImageView) view.findViewById(R.id.news_big_iv_pic);
				View viepic=view.findViewById(R.id.news_big_pic);
				View vietv=view.findViewById(R.id.news_big_tv);
				
				// Items without an image show their title in the text-only block, newtitles, on a
				// background from UtilsNews.getInts. Items with an image use tv and start an
				// asynchronous image load into news_big_iv_pic.
				if("".equals(item.getImgUrl())){
					vietv.setBackgroundResource(UtilsNews.getInts());
					viepic.setVisibility(View.INVISIBLE);
					vietv.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(item.getTitle())) {
						if (item.getTitle().contains(keyword)) {
							newtitles.setText(Html.fromHtml((item.getTitle().toString()
									.trim()
									.substring(0,
											item.getTitle().toString()
													.trim()
													.lastIndexOf(keyword)))
									+ 
									"<font color='#FF0000' type='bold'>"
									+keyword
									+"</font>"
									+
									item.getTitle().substring(item.getTitle().lastIndexOf(keyword)+keyword.length(),
											item.getTitle().length())));
					}else {
						newtitles.setText(item.getTitle());
						}
					}
					
				}else{
					viepic.setVisibility(View.VISIBLE);
					vietv.setVisibility(View.INVISIBLE);
					if (!TextUtils.isEmpty(item.getTitle())) {
						if (item.getTitle().contains(keyword)) {
							tv.setText(Html.fromHtml((item.getTitle().toString()
									.substring(0,
											item.getTitle().lastIndexOf(keyword)))
									+ 
									"<font color='#FF0000' type='bold'>"
									+keyword
									+"</font>"
									+
									item.getTitle()
									.toString()
									.substring(item.getTitle().lastIndexOf(keyword)+keyword.length(),
											item.getTitle().length())));
					}else {
						tv.setText(item.getTitle());
						}
					}
				AsyncTaskPool.getSingleInstance().execute(new ImageAsyncTaskInterface() {
					@Override
					public void updateUiImg(Bitmap result, ImageView imgView) {
						if(result!=null){
							imgView.setImageBitmap(result);
						}
					}
				}, news_big_iv_pic, context, item.getImgUrl());
				}
				// Runs for both branches, so source and time appear whether or not the item has an
				// image.
				source_time.setText(item.getSource() + "   " + item.getTime());
				break;
			case TYPE_2:
				view = convertView;
				LinearLayout ll=(LinearLayout) view.findViewById(R.id.news_small_pic);
				ImageView iv_hotnew=(ImageView) view.findViewById(R.id.iv_hotnew);
				View viewpicsmall=view.findViewById(R.id.news_small_pic);
				View viewtvsmall=view.findViewById(R.id.news_small_tv);
				// Type 2 reuses the layout of type 0 but shows its picture block and hides the
				// text block, the opposite of type 0, so each case sets both visibilities
				// explicitly.
				viewpicsmall.setVisibility(View.VISIBLE);
				viewtvsmall.setVisibility(View.INVISIBLE);
				ImageView dianxin_new_lv_pic_small = (ImageView) view.findViewById(R.id.dianxin_new_lv_pic_small);
				TextView news_small_tv_pic = (TextView) view.findViewById(R.id.news_small_tv_pic);
				TextView news_source_time_pic = (TextView) view.findViewById(R.id.news_source_time_pic);
				if (!TextUtils.isEmpty(item.getTitle())) {
					if (item.getTitle().contains(keyword)) {
						news_small_tv_pic.setText(Html.fromHtml((item.getTitle().toString()
								.trim()
								.substring(0,
										item.getTitle().toString()
												.trim()
												.lastIndexOf(keyword)))
								+ 
								"<font color='#FF0000' type='bold'>"
								+keyword
								+"</font>"
								+
								item.getTitle().substring(item.getTitle().toString()
												.lastIndexOf(keyword)+keyword.length(),
										item.getTitle().length())));
				}else {
					news_small_tv_pic.setText(item.getTitle());
					}
				}
				news_source_time_pic.setText(item.getSource() + "   " + item.getTime());
				if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "keysyejian", false)) {
					ll.setBackgroundResource(R.drawable.lv_yejian_selector);
					news_small_tv_pic.setTextColor(getResources().getColor(R.color.white));
				} else {
					news_small_tv_pic.setTextColor(getResources().getColor(R.color.black));
					ll.setBackgroundResource(R.drawable.newslviten_new_dong_guo_selector);
				}
				if (item.isHot()) {
					iv_hotnew.setVisibility(View.VISIBLE);
				}else {
					iv_hotnew.setVisibility(View.INVISIBLE);
				}
				// The image callback sets the bitmap only when the result is not null; a null
				// result leaves the view's current image as it is.
				AsyncTaskPool.getSingleInstance().execute(new ImageAsyncTaskInterface() {
					
					@Override
					public void updateUiImg(Bitmap result, ImageView imgView) {
						if (result != null) {
							imgView.setImageBitmap(result);
						}
					}
				}, dianxin_new_lv_pic_small, context, item.getImgUrl());
				break;
			case TYPE_3:
				view = convertView;
				LinearLayout ll_zuihou=(LinearLayout) view.findViewById(R.id.ll_zuihou);
				TextView new_pic_title = (TextView) view.findViewById(R.id.new_pic_title);
				TextView new_pic_source_time = (TextView) view.findViewById(R.id.new_pic_source_time);
				// Same last-occurrence highlighting as the other types, applied to new_pic_title.
				if (!TextUtils.isEmpty(item.getTitle())) {
					if (item.getTitle().contains(keyword)) {
						new_pic_title.setText(Html.fromHtml((item.getTitle().toString()
								.substring(0,
										item.getTitle()
												.lastIndexOf(keyword)))
								+ 
								"<font color='#FF0000' type='bold'>"
								+keyword
								+"</font>"
								+
								item.getTitle()
								.substring(item.getTitle().toString()
												.lastIndexOf(keyword)+keyword.length(),
										item.getTitle().length())));
				}else {
					new_pic_title.setText(item.getTitle());
					}
				}
				new_pic_source_time.setText(item.getSource() + "   " + item.getTime());
				ImageView news_iv_type1 = (ImageView) view.findViewById(R.id.news_iv_type1);
				ImageView news_iv_type2 = (ImageView) view.findViewById(R.id.news_iv_type2);
				ImageView news_iv_type3 = (ImageView) view.findViewById(R.id.news_iv_type3);
				ImageView iv_hotnew11=(ImageView) view.findViewById(R.id.iv_hotnew1);
				if (item.isHot()) {
					iv_hotnew11.setVisibility(View.VISIBLE);
				}else {
					iv_hotnew11.setVisibility(View.INVISIBLE);
				}
				if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "keysyejian", false)) {
					new_pic_title.setTextColor(getResources().getColor(R.color.white));
					ll_zuihou.setBackgroundResource(R.drawable.lv_yejian_selector);
				} else {
					new_pic_title.setTextColor(getResources().getColor(R.color.black));
					// On the light color set, type 3 uses the selector1 background, unlike the
					// other row types.
					ll_zuihou.setBackgroundResource(R.drawable.newslviten_new_dong_guo_selector1);
				}
				// As in CustomAdapta, a non-empty pics string is split on ';' and entries 0 to 2
				// go to the three image views, so it must hold at least three URLs.
				if (!"".equals(item.getPics())) {
					String[] strs = item.getPics().split(";");
					AsyncTaskPool.getSingleInstance().execute(new ImageAsyncTaskInterface() {

						@Override
						public void updateUiImg(Bitmap result, ImageView imgView) {
							if(result!=null){
								imgView.setImageBitmap(result);
							}
						}
					}, news_iv_type1, context, strs[0]);

					AsyncTaskPool.getSingleInstance().execute(new ImageAsyncTaskInterface() {

						@Override
						public void updateUiImg(Bitmap result, ImageView imgView) {
							if(result!=null){
								imgView.setImageBitmap(result);
							}
						}
					}, news_iv_type2, context, strs[1]);

					AsyncTaskPool.getSingleInstance().execute(new ImageAsyncTaskInterface() {

						@Override
						public void updateUiImg(Bitmap result, ImageView imgView) {
							if(result!=null){
								imgView.setImageBitmap(result);
							}
						}
					}, news_iv_type3, context, strs[2]);
				}
				break;
			default:
				break;
			}
			return view;
		}
	}

	@Override
	public void initViews() {
		// Binds every view field, hides loading and the add panel, turns off pull-to-refresh,
		// applies the color set chosen by keysyejian, and starts loading hot words. setInstenings
		// must run after this, since it attaches listeners to these fields.
		layout = (LinearLayout) findViewById(R.id.shot);
		hotview=findViewById(R.id.shot);
	xfenge=findViewById(R.id.xfenge);
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.INVISIBLE);
		buttontianjia=(Button) findViewById(R.id.buttontianjia);
		tianjia = findViewById(R.id.tianjia);
		tianjia.setVisibility(View.GONE);
		times = findViewById(R.id.times);
		lledit_key = findViewById(R.id.lledit_key);
		title_left_btn = (Button) findViewById(R.id.title_left_btn);
		search_button = (Button) findViewById(R.id.search_button);
		search_key = (EditText) findViewById(R.id.search_key);
		mListView = (CustomListView) findViewById(R.id.mListView);
		mListView.setCanRefresh(false);
		if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "keysyejian", false)) {
			times.setBackgroundResource(R.color.time);
			lledit_key.setBackgroundResource(R.color.subedit);
			search_key.setTextColor(getResources().getColor(R.color.white));
			search_key.setBackgroundResource(R.drawable.sub_yejian_edit_selector);
			search_button.setBackgroundResource(R.drawable.sub_yejian__button_selector);
			tianjia.setBackgroundResource(R.color.time);
			xfenge.setBackgroundResource(R.drawable.x_fengexian);
		}else {
			times.setBackgroundResource(R.color.baitianist);
			xfenge.setBackgroundResource(R.drawable.x_fengexian_baitian);
			search_key.setTextColor(getResources().getColor(R.color.black));
			lledit_key.setBackgroundResource(R.color.searchnew);
			search_key.setBackgroundResource(R.drawable.search_edit_selector);
			search_button.setBackgroundResource(R.drawable.subbuttonadd);
			tianjia.setBackgroundResource(R.color.baitianist);
		}
		httphot();
	}

	@Override
	public void setInstenings() {
		// Saves the keyword as a subscription, hides the add panel and reloads substrs, so the
		// next handler case 1 for this keyword keeps the panel hidden.
		buttontianjia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tianjia.setVisibility(View.GONE);
				DbOperation.insertSub(resolver, keyword.toString(), "", "1", "","2");
				Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
				issubexist();
			}
		});
		title_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		search_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// An empty field shows a toast and sends no request, so keyword is never empty
					// on this path.
					if (TextUtils.isEmpty(search_key.getText())) {
						Toast.makeText(getApplicationContext(), "不能为空", Toast.LENGTH_SHORT).show();
					} else {
						imm.hideSoftInputFromWindow(search_key.getWindowToken(), 0);
						keyword="";
						keyword = search_key.getText().toString();
						// Each search starts from an empty list behind a new adapter, so rows from
						// an earlier keyword disappear before the new reply arrives.
						mylists = new ArrayList<NewsBean>();
						mAdapter = new CustomListAdapter();
						mListView.setAdapter(mAdapter);
						// A new search offers load-more again; handler case 1 removes the footer
						// if the first page has fewer than four items.
						mListView.addfootview();
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("Name", keyword);
						map.put("Times", "1");
						MobclickAgent.onEvent(mContext, "搜索", map);
						http();
					}
				}
			}
		);
		mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// -1 is the page value a reply gives when there is nothing more; in that case the
				// footer and refresh states are closed instead of requesting another page.
				if (-1 == pi) {
					if (mListView.isexistlistfoot()) 
					Toast.makeText(getApplicationContext(),"亲到底了，没有数据了", Toast.LENGTH_SHORT).show();
					if (mListView.isAutoLoadMore()) {
						mListView.onLoadMoreComplete();
					}
					if (mListView.isMoveToFirstItemAfterRefresh()) 
						mListView.onRefreshComplete();
				}else {
					loadData(1);
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item comes from the list view's own lookup by position, not straight from
				// mylists.
				NewsBean bean = (NewsBean) mListView.getItemAtPosition(position);
				// ContentActivityNew receives the full result list and keyword through the
				// application object, and the tapped item as the "news" extra.
				application.setNewListnews(mylists);
				application.setcName(keyword);
				Intent intent = new Intent(context,
						ContentActivityNew.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("news", bean);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
	}
}
