/*
 * Runs the search screen. It loads a comma-separated list of hot words from the HOTKEY address
 * into a grid. A grid tap or the search button then fetches matching news from HOTKEYNEWS on a
 * worker thread. Worker threads post their results to handler, which runs on the main thread and
 * swaps the grid for a result list, appends later pages or shows toasts. Each news request reads
 * paging state from the static start counter, currentHotKey and result_max_id. subMap comes from
 * MyApplication in onCreate and is handed back on the title back button; it remembers which hot
 * words were added as subscriptions.
 */
package com.hq.news.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.hq.news.R;
import com.hq.news.TempLate;
import com.hq.news.adapter.HotkeyAdapter;
import com.hq.news.adapter.HotkeyResultAdapter;
import com.hq.news.application.MyApplication;
import com.hq.news.domain.News;
import com.hq.news.domain.Subscription;
import com.hq.news.frame.title.ParentTitleActivity;
import com.hq.news.net.PostNetRequest;
import com.hq.news.parser.NewParserTools;
import com.hq.news.parser.ParserTools;
import com.hq.news.utils.ReadAssets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * @function 搜索界面;
 */
@SuppressLint("HandlerLeak")
public class SearchActivity extends ParentTitleActivity implements
		View.OnClickListener,AbsListView.OnScrollListener {
	private static final String TAG = "SearchActivity";
	private EditText searchKey;
	private Button searchButton;
	/**
	 * Filled on the hot-word worker thread with one map per word under the key "hotKey". The grid
	 * click listener reads it by position, and each successful hot-word load clears and refills
	 * it.
	 */
	private List<Map<String, Object>> hotkeies = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> newses;
	private HotkeyAdapter hotkeyAdapter;
	private View hotKeyView;
	private HotkeyResultAdapter hotkeyResultAdapter;
	private LinearLayout searchContent;
	/**
	 * Background of the hot-word layout. initHotKeyView reassigns it each time it inflates a new
	 * layout, so onResume colours the current one.
	 */
	private LinearLayout bg;
	// 用于标示当前的点击热键的索引
	private int currentID = -1;
	private String hotKey;
	private String maxId = "";
	/**
	 * Marks the hot-word grid in controlView. As arg1 of an INIT message it marks a page after the
	 * first. Its value equals FAILURE, but the two are compared against different fields.
	 */
	private static final int SECOND = 1;
	// 用于判断当前显示的是什么
	private int controlView = SECOND;
	private ListView listView;
	private boolean isClose = false;
	/**
	 * Message codes for handler: INIT carries a news page (arg1 tells which page), FAILURE a
	 * failed request and SUCCESS a loaded hot-word list. Codes 100 and 101 report the result of
	 * adding a subscription.
	 */
	private static final int INIT = 0;
	private static final int FAILURE = 1;
	private static final int SUCCESS = 2;
	/**
	 * Page size. Every news request asks for COUNT items, and each load-more advances start by it.
	 */
	private static final int COUNT = 5;
	/**
	 * Passed to each new HotkeyResultAdapter and changed only in place on the main thread, so
	 * notifyDataSetChanged after an append shows the new items.
	 */
	private List<News> newsList = new ArrayList<News>();
	private String nightMode;
	private String fontSize;
	/**
	 * Index that the latest load-more page starts from. It is static, so it outlives this
	 * instance; each new search or grid tap resets it to 1.
	 */
	private static int start = 1;
	/**
	 * Written on the worker thread from each response's max_id and sent with the next load-more
	 * request. First-page requests send "0" instead.
	 */
	private String result_max_id;
	// 当前的热词
	private String currentHotKey;
	/**
	 * Holds the add-subscription button of the result layout. It is null until changedView first
	 * runs, and handler case 100 hides it.
	 */
	private LinearLayout add_sub_layout = null;
	
	// 标记一个热词是否添加过;
	private HashMap<String,Boolean> subMap = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCustomContentView(R.layout.frame_title, R.layout.layout_search);

		String uri = ReadAssets.readAssets(SearchActivity.this,
				"configure.properties", "HOTKEY");
		// Type INIT shows the loading dialog. Returning from the results passes 1 and reloads
		// without it.
		getHotKeyData(uri, INIT);

		// getHotKeyData above only starts a thread. Its SUCCESS message is handled on the main
		// thread after onCreate returns, so the hotkeyAdapter created here already exists by then.
		initView();
		
		MyApplication app = (MyApplication)this.getApplication();
		// Reuses the subscription marks kept in MyApplication across visits, or starts empty when
		// none are stored.
		subMap = app.getSubMap();
		if(subMap == null) {
			subMap = new HashMap<String,Boolean>();
		}
	}

	@Override
	protected void onResume() {

		// Re-read on every resume so a change made elsewhere applies here and to the next news
		// requests, which send both values. A night mode other than "0" or "1" leaves the
		// backgrounds unchanged.
		nightMode = spt.readSharedPreferences("nightMode");
		fontSize = spt.readSharedPreferences("fontSize");
		Log.i(TAG, "nightModeSharedPreferences: " + nightMode);

		// 设置夜间模式
		if ("0".equalsIgnoreCase(nightMode)) {
			Log.i(TAG, "--------------: light");
			searchContent.setBackgroundResource(R.color.light);
			bg.setBackgroundResource(R.color.light);
		} else if ("1".equalsIgnoreCase(nightMode)) {
			Log.i(TAG, "--------------: night");
			searchContent.setBackgroundResource(R.color.night);
			bg.setBackgroundResource(R.color.night);
		}
		super.onResume();
	}

	/**
	 * Sets up the title bar, finds the search box and container, and shows the hot-word grid. It
	 * routes both title buttons and the search button to onClick.
	 */
	void initView() {
		customTitleView.setTitleText(R.string.search);
		customTitleView.setLeftButtonBackground(R.drawable.back_btn_selector);
		customTitleView
				.setRightButtonBackground(R.drawable.refresh_btn_selector);

		customTitleView
				.setLeftButtonVisibility(android.view.View.VISIBLE);
		customTitleView.setTitleTextVisibility(android.view.View.VISIBLE);
		customTitleView.setRightButtonVisibility(android.view.View.VISIBLE);
		searchKey = (EditText) findViewById(R.id.search_key);

		searchButton = (Button) findViewById(R.id.search_button);
		searchContent = (LinearLayout) findViewById(R.id.search_content);
		initHotKeyView();

		customTitleView.setLeftButtonOnClickListener(this);
		customTitleView.setRightButtonOnClickListener(this);

		searchButton.setOnClickListener(this);
	}

	/**
	 * Replaces whatever searchContent shows with a freshly inflated hot-word grid and sets
	 * controlView to SECOND, so back then closes the screen. Words reach the new adapter only
	 * through handler case SUCCESS.
	 */
	void initHotKeyView() {
		controlView = SECOND;
		searchContent.removeAllViews();
		hotKeyView = LayoutInflater.from(SearchActivity.this).inflate(
				R.layout.layout_search_hotkey, null);
		bg = (LinearLayout) hotKeyView.findViewById(R.id.bg);
		GridView gridView = (GridView) hotKeyView.findViewById(R.id.hotkey_grid);

		searchContent.addView(hotKeyView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		gridView.setOnItemClickListener(new GridItemClickListener());

		hotkeyAdapter = new HotkeyAdapter(SearchActivity.this);

		gridView.setAdapter(hotkeyAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			// controlView is SECOND only while the grid is shown. From the result list, this
			// button rebuilds the grid and reloads the words without the dialog instead of
			// finishing.
			if (controlView == SECOND) {
				finish();// 关闭
			} else {
				String uri = ReadAssets.readAssets(SearchActivity.this,
						"configure.properties", "HOTKEY");
				getHotKeyData(uri, 1);
				initHotKeyView();
			}
			// Runs on every title back press, whether or not the screen closes, so the next visit
			// reuses the marks.
			MyApplication app = (MyApplication)this.getApplication();
			app.setSubMap(subMap);
			break;
		case R.id.search_button:// 进行搜索点击查询的操作
			// A new search restarts paging and keeps the typed text as the word used for paging
			// and adding. An empty box is sent as an empty hotKey.
			start = 1;
			currentHotKey = searchKey.getText().toString();
			if (loadingDataDialog != null) {
				loadingDataDialog.show();
			}
			new Thread(new Runnable() {

				@Override
				public void run() {
					// First page: start and max_id are both "0", and initCode INIT makes the
					// handler replace the list. The first load-more after it then sends start 6.
					getHotKeyNews(currentHotKey, "0", ""+COUNT, fontSize, "0",
							nightMode, "0", INIT);

				}
			}).start();

			colseKeyboard();
			break;
		case R.id.add_sub:
			if (loadingDataDialog != null) {
				this.setShowText("正在添加！");
				loadingDataDialog.show();
			}
			addSub();
			break;
		}
	}

	/**
	 * @function 关闭键盘;
	 */
	void colseKeyboard() {
		// When isClose is true, nothing happens. Otherwise the soft input is toggled if the input
		// method is active.
		if (isClose) {
			return;
		}

		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_NOT_ALWAYS);

		}
	}

	/**
	 * Swaps the container to the result layout and sets controlView to INIT, so the next back
	 * press returns to the grid. Each call inflates a new layout and adapter over the shared
	 * newsList and rebinds add_sub_layout.
	 */
	void changedView() {
		controlView = INIT;

		hotKeyView = LayoutInflater.from(SearchActivity.this).inflate(
				R.layout.layout_search_hotkey_result, null);
		
		add_sub_layout = (LinearLayout)hotKeyView.findViewById(R.id.add_sub_layout);
		Button add_sub = (Button)hotKeyView.findViewById(R.id.add_sub);
		add_sub.setOnClickListener(this);

		searchContent.removeAllViews();
		searchContent.addView(hotKeyView);
		resultInitView(hotKeyView);
	}

	// 添加订阅
	private void addSub() {
		// If the logged-in request throws, message 101 reports the failure and closes the dialog.
		new Thread(new Runnable() {
			public void run() {
				// The uId read here decides between a local save and a server request.
				String uId = spt.readDianXinSharedPreferences("uId");
				Subscription keySub = new Subscription("",currentHotKey,"000000","000000");
				// A uId of "0" means not logged in. In that case the word is saved locally with
				// type 0 and marked in subMap. The logged-in path is marked by handler case 100.
				if("0".equals(uId)) {
					// 未登录,保存到本地数据库;
					FinalDb finalDb = FinalDb.create(SearchActivity.this, "dianxin_db", true);
					keySub.setType(0);
					finalDb.save(keySub);
					Message mesg = handler.obtainMessage();
					mesg.what = 100;
					mesg.obj = "添加成功!";
					
					// The entry is also written here, on the worker thread, and case 100 puts it
					// again on the main thread.
					subMap.put(currentHotKey, true);
					
					handler.sendMessage(mesg);
				} else {// 登陆状态下请求数据;
					try {
						String reply = RequestAddChanelData(uId,"000000",currentHotKey);
						// Code 0 from the parser means the word was accepted; any other code
						// reports failure. A missing code makes the Integer unboxing throw, which
						// lands in the catch and posts 101.
						Map<String,Object> result = ParserTools.gerenalMsgParser(reply);
						int code = (Integer)result.get("code");
						String msg = (String)result.get("msg");
						
						Message mesg = handler.obtainMessage();
						if(code == 0) {
							mesg.what = 100;
							mesg.obj = "添加成功!";
						} else {
							mesg.what = 101;
							mesg.obj = "添加失败!";
						}
						handler.sendMessage(mesg);
					} catch (Exception e) {
						e.printStackTrace();
						handler.obtainMessage(101, "添加失败!").sendToTarget();
					}
				}
			}
		}).start();
	}
	
	/**
	 * Posts classCode, plus uid unless it is "0" and key unless it is null or empty, to the
	 * ADDCHANEL address and returns the raw reply. addSub calls it only with a uId other than "0",
	 * so uid is always sent from there.
	 */
	public String RequestAddChanelData(String uid, String classCode, String key)throws Exception{
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("classCode", classCode));
		
		if(!"0".equals(uid)){
			nameValuePairs.add(new BasicNameValuePair("uid", uid));
		}
		if(key!=null&&!"".equals(key)){
           nameValuePairs.add(new BasicNameValuePair("key", key));		
		}
		
		String addChanelUri=ReadAssets.readAssets(this, "configure.properties","ADDCHANEL");
		return PostNetRequest.requestByHttpPost(addChanelUri, nameValuePairs);
	}


	/**
	 * Binds the result list to a new adapter over newsList and registers this activity for scroll
	 * events, which drive paging.
	 */
	void resultInitView(View hotKeyView) {
		MyApplication app = (MyApplication)this.getApplication();
		listView = (ListView) hotKeyView.findViewById(R.id.listView);
		app.newsClass = "搜索";
		hotkeyResultAdapter = new HotkeyResultAdapter(SearchActivity.this,
				newsList, app);
		listView.setOnScrollListener(this);
		listView.setAdapter(hotkeyResultAdapter);
	}

	/**
	 * Handles a tap on a hot word: it hides the keyboard, highlights the tapped cell, then fetches
	 * the word's first page exactly as the search button does.
	 */
	class GridItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchKey.getWindowToken(), 0);
			// Only the highlight redraw is skipped for a repeated tap; tapping the same word again
			// still reruns the search.
			if (position != currentID) {// 上一次点击的和这次的不相同
				hotkeyAdapter.setCurrentID(position);
				hotkeyAdapter.notifyDataSetChanged();
			}
			currentID = position;

			// Reads the word from hotkeies by grid position, which relies on the adapter holding
			// the words in the order of hotkeies.
			hotKey = (String) hotkeies.get(position).get("hotKey");
			currentHotKey = hotKey;
			loadingDataDialog.show();
			start = 1;
			new Thread(new Runnable() {

				@Override
				public void run() {
					getHotKeyNews(currentHotKey, "0", ""+COUNT, fontSize, "0",
							nightMode, "0", INIT);

				}
			}).start();
		}

	}

	/**
	 * Runs on the main thread and is where worker results reach the views. Every message first
	 * closes the loading dialog.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(loadingDataDialog.isShowing()) {
				loadingDataDialog.dismiss();
			}
			
			switch (msg.what) {
			case FAILURE:
				if (loadingDataDialog.isShowing()) {
					loadingDataDialog.dismiss();
				}
				Bundle bundle = msg.getData();
				// Failures sent with sendEmptyMessage carry no data, so getData gives an empty
				// Bundle and this is null.
				String failureMessage = bundle.getString("msg");

				break;
			case SUCCESS:
				// getHotKeyData never sets arg1, so it is 0 here. controlView is already SECOND,
				// as initHotKeyView sets it, so the next back press finishes the activity.
				if(msg.arg1 == 0) {
					controlView = SECOND;
					hotkeyAdapter.addAll(hotkeies);
				} else {
					hotkeyAdapter.addItems(hotkeies);
				}
				if (loadingDataDialog.isShowing()) {
					loadingDataDialog.dismiss();
				}
				break;
			case INIT:
				// A first page replaces the whole list and rebuilds the result view. A hot word
				// already in subMap (added before) hides the add button.
				if (msg.arg1 == INIT) {// 第一次请求数据
					
					newsList.clear();
					newsList.addAll((List<News>) msg.obj);
					changedView();
					if(subMap.containsKey(currentHotKey))
						add_sub_layout.setVisibility(View.GONE);
				} else {// 上拉加载更多
					// Load-more pages are appended to the existing list. An empty page leaves it
					// unchanged but still triggers a redraw.
					newsList.addAll((List<News>) msg.obj);
					hotkeyResultAdapter.notifyDataSetChanged();
				}

				break;
			case 100://添加成功状态;
				// add_sub_layout is set here because the add button exists only in the result
				// layout that changedView built.
				add_sub_layout.setVisibility(View.GONE);
				subMap.put(currentHotKey, true);
				MyApplication app = MyApplication.getInstance();
				// homeHandler, when set, receives message 5.
				if (app.homeHandler != null)
					app.homeHandler.sendEmptyMessage(5);
				Toast.makeText(SearchActivity.this, (String)msg.obj, 300).show();
				break;
			case 101:
				Toast.makeText(SearchActivity.this, (String)msg.obj, 300).show();
				break;
			}
		}
	};

	// 请求热词数据的接口;
	String requestHotKeyData(String uri) throws Exception {

		// Posts an empty parameter list to the given hot-word address and returns the raw reply.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		return PostNetRequest.requestByHttpPost(uri, nameValuePairs);
	}

	/**
	 * Fetches the hot words on a worker thread and posts SUCCESS or FAILURE to handler. Code 1
	 * counts as failure, and a missing code reads as 0 and so as success. A reply without a data
	 * object throws and posts FAILURE.
	 */
	void getHotKeyData(final String uri, int type) {
		if (type == INIT) {
			loadingDataDialog.show();
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String resultJson = requestHotKeyData(uri);
					if (resultJson != null || "".equals(resultJson)) {
						Log.i(TAG, "resultJson: " + resultJson);
						JSONObject json = new JSONObject(resultJson);
						int code = json.optInt("code");
						String msg = json.optString("msg");
						json.optString("max_id");

						JSONObject data = json.getJSONObject("data");

						String hotKey = data.optString("hotKey");
						Bundle bundle = new Bundle();
						Message message = new Message();
						bundle.putString("msg", msg);
						message.setData(bundle);
						if (code != 1) {
							// The list is refilled on the worker thread before SUCCESS is sent, so
							// the handler sees the whole new list. "a,b,c" gives three entries,
							// and an empty hotKey string splits into one empty entry.
							hotkeies.clear();

							String[] hotKeys = hotKey.split(",");

							for (int i = 0; i < hotKeys.length; i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								Log.i(TAG, "objs[i]:" + hotKeys[i]);
								map.put("hotKey", hotKeys[i]);
								hotkeies.add(map);
							}

							message.what = SUCCESS;
							handler.sendMessage(message);
						} else {
							message.what = FAILURE;

							handler.sendMessage(message);
						}

					} else {
						handler.sendEmptyMessage(FAILURE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(FAILURE);
				}

			}
		}).start();
	}

	// 请求热词新闻的接口;
	public String requestHotKeyNews(String hotKey, String start, String count,
			String font, String discharge, String nightModel, String max_id)
			throws Exception {

		// Sends each argument as a form field under its own name to the HOTKEYNEWS address and
		// returns the raw reply.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("hotKey", hotKey));
		nameValuePairs.add(new BasicNameValuePair("start", start));
		nameValuePairs.add(new BasicNameValuePair("count", count));
		nameValuePairs.add(new BasicNameValuePair("font", font));
		nameValuePairs.add(new BasicNameValuePair("discharge", discharge));
		nameValuePairs.add(new BasicNameValuePair("nightModel", nightModel));
		nameValuePairs.add(new BasicNameValuePair("max_id", max_id));
		String hotKeyNewsUri = ReadAssets.readAssets(SearchActivity.this,
				"configure.properties", "HOTKEYNEWS");
		return PostNetRequest.requestByHttpPost(hotKeyNewsUri, nameValuePairs);
	}

	/**
	 * Blocks on the request, and every call here comes from a new worker thread. It stores the
	 * response's max_id for the next page and flattens the news of every template into one list.
	 * That list is posted as INIT with initCode in arg1; code 1 or any exception posts FAILURE
	 * instead.
	 */
	void getHotKeyNews(final String hotKey, final String start,
			final String count, final String font, final String discharge,
			final String nightModel, final String max_id, final int initCode) {
		try {
			String resultJson = requestHotKeyNews(hotKey, start, count, font,
					discharge, nightModel, max_id);
			if (resultJson != null || "".equals(resultJson)) {
				Log.i(TAG, "getHotKeyNews: " + resultJson);

				Map<String, Object> resultNews = NewParserTools
						.newsGerenalParser(resultJson);

				// A reply without a code makes this unboxing throw, and the catch then posts
				// FAILURE.
				int code = (Integer) resultNews.get("code");
				String msg = (String) resultNews.get("msg");
				result_max_id = (String) resultNews.get("max_id");

				if (code == 1) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("msg", msg);// 失败请求的返回值

					message.what = FAILURE;
					message.setData(bundle);
					handler.sendMessage(message);

				} else {
					List<TempLate> templates = (List<TempLate>) resultNews.get("tList");
					List<News> allNews = new ArrayList<News>();
					// A response without tList yields an empty page. That page still reaches the
					// handler, and for a first page it shows an empty result list.
					if (templates != null) {
						for (TempLate template : templates) {
							allNews.addAll(template.getNewsList());
						}

					}
					// 请求到的新闻
					Message message = new Message();
					message.what = INIT;
					message.arg1 = initCode;
					message.obj = allNews;
					handler.sendMessage(message);
				}
			} else {
				handler.sendEmptyMessage(FAILURE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(FAILURE);
		}
	}

	/**
	 * Required by OnScrollListener; paging is decided in onScrollStateChanged.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	// 当上拉加载更多的时候,请求新的数据
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// More news is loaded only once scrolling stops with the last item visible.
		if (view.getLastVisiblePosition() == view.getCount() - 1
				&& scrollState == SCROLL_STATE_IDLE) {
			// 请求更多的新闻;
			// start moves on here, before the request, so each stop at the bottom asks for the
			// next page even while an earlier one is still loading.
			start = start + COUNT;
			// Captured before the thread starts, so a later change to the static start doesn't
			// alter this request. Start is 1 after a first page, so the first load-more asks for 6
			// and the next for 11.
			final String from = start + "";
			new Thread(new Runnable() {

				@Override
				public void run() {
					// SECOND as initCode makes the handler append rather than replace. The max_id
					// from the previous response is sent with it.
					getHotKeyNews(currentHotKey, from, ""+COUNT,
							fontSize, "0", nightMode, result_max_id, SECOND);
				}
			}).start();
		}

	}

	// 按下键盘事件时,处理相应;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press works like the title back button: on the grid it finishes, and from
		// the results it returns to a reloaded grid. Other keys and repeated back events get the
		// default handling.
		boolean report = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (controlView == SECOND) {
				finish();// 关闭
			} else {
				String uri = ReadAssets.readAssets(SearchActivity.this,
						"configure.properties", "HOTKEY");
				getHotKeyData(uri, 1);
				initHotKeyView();
				report = false;
			}
		} else {
			report = super.onKeyDown(keyCode, event);
		}
		return report;
	}
}
