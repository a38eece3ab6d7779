/*
 * A two-list screen for managing subscriptions: one list shows the user's current subscriptions,
 * the other shows further ones, and the user can move, delete or add entries. Both lists are
 * loaded from a content provider through DbOperation on background threads, and each result is
 * sent to the handler. The handler replaces mylists or morelists on the main thread and creates or
 * refreshes the matching adapter. Every click updates the database and then calls setData to
 * reload both lists. The busy flags drop extra taps until the handler delivers the reload.
 */
package com.hq.news.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hq.news.R;
import com.hq.news.application.MyApplication;
import com.hq.news.db.DbOperation;
import com.hq.news.domain.Subscibe;
import com.hq.news.utils.SharedPreferencesUtil;
import com.hq.news.utils.UtilsNews;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订阅管理页面
 */
@SuppressLint("HandlerLeak")
public class SubscribeManagerActivity extends Activity {
	/**
	 * Also used as mPageName, the page name reported to MobclickAgent in onResume and onPause.
	 */
	private static final String TAG = "SubscribeManagerActivity";
	/** 我的订阅 **/
	private ListView mychanel;
	/** 更多订阅 **/
	private ListView morechanel;
	/** 我的订阅适配器 **/
	private MyAdapt myadapt;
	/** 更多订阅适配器 **/
	private MoreAdapt moreadapt;
	/** 输入键盘 **/
	private InputMethodManager imm;
	/** 可删除订阅标示 **/
	private static final String isdel = "1";
	/** 不可删除订阅 **/
	private static final String noisdel = "2";
	/** 添加按钮 **/
	private Button subkey;
	/** 输入内容 **/
	private EditText edit_key;
	/** 上下文 **/
	private Context context;
	/** ImageLoader图片加载器 **/
	ImageLoader imageLoader;
	/** 更多列表 **/
	private List<Subscibe> morelists;
	/** 我的订阅 **/
	private List<Subscibe> mylists;

	public String subscribeMoreUri;
	public String subscribeUri;
	/** 内容解析器 **/
	private ContentResolver resolver;
	/** 页面名称 **/
	private final String mPageName = TAG;
	private View back;
	private MyApplication application;

	/** 速度过快问题标示 **/
	private boolean myListBusy = false;
	/** 速度过快问题标示 **/
	private boolean moreListBusy = false;
	/**
	 * Holds the same activity as context; the analytics calls pass this one, and the adapters and
	 * image loader use context.
	 */
	private Context mContext;

	/** LinearLayout 页眉文字区域 **/
	LinearLayout lledit_key;
	/** LinearLayout 我的订阅背景区域 **/
	private LinearLayout mychannel_bg;
	/** LinearLayout 更多订阅背景区域 **/
	LinearLayout morechannel_bg;

	/** 横分界线 **/
	View x_fenge;
	/** 竖分界线 **/
	View y_subfenge;

	/**
	 * @Title onCreate
	 * @Description:初始化方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before initView, because initView looks up its views by id in
		// this layout.
		super.onCreate(savedInstanceState);
		application = MyApplication.getInstance();

		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		setContentView(R.layout.layout_subscribe_manager);
		resolver = getContentResolver();
		mContext = this;
		context = this;
		// The views must be bound before setListening attaches listeners to them and before
		// setData's results reach the handler, which sets adapters on mychanel and morechanel.
		initView();
		// The "ist" flag is cleared each time the page opens; the click handlers on both lists set
		// it to true whenever they change a subscription.
		SharedPreferencesUtil.putBoolean(getApplicationContext(), "ist", false);

		setListening();
		setData();
	}

	/**
	 * @Title onResume
	 * @Description:计算频道时间
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart(mPageName);
		// This is paired with onPageEnd and onPause in onPause, so each visit is reported as one
		// page session under mPageName.
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	/**
	 * ImageLoader初始化
	 */
	void setimage() {
		// The singleton loader is configured once through init with the builder assembled below.
		imageLoader = ImageLoader.getInstance();
		// The disk cache lives in a "myApplication/Cache" directory that StorageUtils resolves for
		// this application.
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "myApplication/Cache");

		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		{
			// Three worker threads load images, at priority NORM_PRIORITY - 1 (5 - 1 = 4), so they
			// run below normal threads.
			config.threadPoolSize(3);
			config.threadPriority(Thread.NORM_PRIORITY - 1);
			// The memory cache is capped at 2 * 1024 * 1024 = 2,097,152 bytes and evicts by usage
			// frequency; the disk cache has no size limit.
			config.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024));
			config.discCache(new UnlimitedDiscCache(cacheDir));
			config.denyCacheImageMultipleSizesInMemory();
			DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder();
			displayImageOptionsBuilder.cacheInMemory();
			displayImageOptionsBuilder.cacheOnDisc();
			// Decoding downsamples by a power of two, for example 1/2 or 1/4 of full size, which
			// keeps memory use low at the cost of exact sizing.
			displayImageOptionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);

			config.defaultDisplayImageOptions(displayImageOptionsBuilder.build());
			imageLoader.init(config.build());
		}
	}

	/**
	 * @Title setData
	 * @Description:数据初始化
	 */
	private void setData() {
		// The loaders build new lists and hand them to the handler, which swaps them in on the
		// main thread and calls notifyDataSetChanged at once, so the lists the adapters read on
		// every call never change under them.
		new Thread(new mymorerun()).start();
		new Thread(new morerun()).start();
	}

	/**
	 * 加载更多数据
	 * 
	 */
	class morerun implements Runnable {
		@Override
		public void run() {
			// Message 2 carries the rows selected with the noisdel flag, and the handler stores
			// them as morelists.
			handler.obtainMessage(2, DbOperation.getMySubAll(resolver, noisdel)).sendToTarget();
		}
	}

	/**
	 * 加载我的订阅数据
	 * 
	 */
	class mymorerun implements Runnable {
		@Override
		public void run() {
			List<Subscibe> list = new ArrayList<Subscibe>();
			// A fixed, hard-coded entry always sits at position 0 of my list, ahead of the
			// database rows; the adapter and the click handler both single it out by this name.
			list.add(new Subscibe("\u5934\u6761", "", "", "", isdel));
			// The database rows selected with the isdel flag follow the fixed entry.
			list.addAll(DbOperation.getMySubAll(resolver, isdel));
			handler.obtainMessage(1, list).sendToTarget();
		}
	}

	/**
	 * 更多订阅适配器
	 * 
	 */
	class MoreAdapt extends BaseAdapter {

		@Override
		public int getCount() {
			return morelists.size();
		}

		@Override
		public Object getItem(int position) {
			return morelists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Subscibe item = (Subscibe) getItem(position);
			// Only one row layout is used here, so a recycled convertView can be reused safely and
			// only its text, colours and icon are set again.
			View view = convertView == null ? View.inflate(context, R.layout.list_item_subscribemanageradd, null)
					: convertView;
			TextView cname = (TextView) view.findViewById(R.id.name);
			ImageView ico = (ImageView) view.findViewById(R.id.ico);
			// The night-mode flag "keysyejian" is read again for each row, so the row colours
			// follow the stored setting whenever the list redraws.
			boolean keysyejian = SharedPreferencesUtil.getBoolean(getApplicationContext(), "keysyejian", false);
			if (keysyejian) {
				cname.setTextColor(getResources().getColor(R.color.white));
				view.findViewById(R.id.sub_more).setBackgroundResource(R.drawable.sub_more_yejian_selector);

			} else {
				view.findViewById(R.id.sub_more).setBackgroundResource(R.drawable.subadd_selector);
				cname.setTextColor(getResources().getColor(R.color.black));
			}
			// The icon resource is looked up from the entry's name by UtilsNews.
			ico.setBackgroundResource(UtilsNews.geticonIdByName(item.getcName()));
			cname.setText(item.getcName());
			return view;
		}
	}

	/**
	 * 我的订阅适配器
	 * 
	 */
	class MyAdapt extends BaseAdapter {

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

			Subscibe item = (Subscibe) getItem(position);
			View view;
			// This adapter has two row layouts and ignores convertView, inflating a new row each
			// time, so a recycled row of the wrong layout is never reused.
			if (item.getcName().equals("\u5934\u6761")) {
				// The fixed entry gets the plain item layout and the index_new icon; unlike other
				// rows, it gets no selector background.
				view = View.inflate(context, R.layout.list_item_subscribemanager, null);
				ImageView ico = (ImageView) view.findViewById(R.id.ico);
				ico.setBackgroundResource(R.drawable.index_new);
				TextView cname = (TextView) view.findViewById(R.id.name);
				boolean keysyejian = SharedPreferencesUtil.getBoolean(getApplicationContext(), "keysyejian", false);
				if (keysyejian) {
					cname.setTextColor(getResources().getColor(R.color.white));
					view.findViewById(R.id.sub_yejian).setBackgroundResource(R.drawable.sub_yejian_default);
				} else {
					view.findViewById(R.id.sub_yejian).setBackgroundResource(R.drawable.subscribe_item_bg);
					cname.setTextColor(getResources().getColor(R.color.black));
				}
				cname.setText(item.getcName());
			} else {
				view = View.inflate(context, R.layout.list_item_subscribemanagercut, null);
				TextView cname = (TextView) view.findViewById(R.id.name);
				boolean keysyejian = SharedPreferencesUtil.getBoolean(getApplicationContext(), "keysyejian", false);
				if (keysyejian) {
					view.findViewById(R.id.sub_my).setBackgroundResource(R.drawable.sub_my_yejian_selector);
					cname.setTextColor(getResources().getColor(R.color.white));
				} else {
					cname.setTextColor(getResources().getColor(R.color.black));
					view.findViewById(R.id.sub_my).setBackgroundResource(R.drawable.subcut_selector);
				}
				ImageView ico = (ImageView) view.findViewById(R.id.ico);
				// Rows whose iskey is noisdel show the generic index_new icon; all other rows get
				// the icon that matches their name.
				if (item.getIskey().equals(noisdel)) {
					ico.setBackgroundResource(R.drawable.index_new);
				} else {
					ico.setBackgroundResource(UtilsNews.geticonIdByName(item.getcName()));
				}
				cname.setText(item.getcName());
			}
			return view;
		}
	}

	/**
	 * 
	 * 事件处理
	 */
	private void setListening() {
		/** 我的订阅频道，点击删除 ***/
		mychanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Subscibe info = (Subscibe) mychanel.getItemAtPosition(position);
				// Clicks on the fixed first entry are ignored, so it can never be deleted or
				// moved.
				if (!"\u5934\u6761".equals(info.getcName())) {
					// Entries whose iskey is noisdel are deleted from the table. Any other entry
					// is moved to the more list by setting isexist to noisdel. Only the move is
					// guarded by myListBusy.
					if (info.getIskey().equals(noisdel)) {
						// This deletion runs on the main thread, and no busy flag guards it.
						DbOperation.deleteSub(resolver, info.getcName());
						SharedPreferencesUtil.putBoolean(getApplicationContext(), "ist", true);
						// This reloads both lists, not just the one that changed.
						setData();
					} else {
						// myListBusy blocks further moves until message 1 clears it after the reload.
						// This stops fast repeated taps from acting on a list that is being
						// rebuilt.
						if (!myListBusy) {
							myListBusy = true;
							ContentValues value = new ContentValues();
							value.put("isexist", noisdel);
							DbOperation.updateValuesToTable(resolver, value, "cname = ? ", new String[] { info
									.getcName() });
							SharedPreferencesUtil.putBoolean(getApplicationContext(), "ist", true);
							setData();
						}
					}
				}

			}

		});

		/** 查更多 **/
		morechanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// moreListBusy works like myListBusy for the more list and is cleared by message 2.
				if (!moreListBusy) {
					moreListBusy = true;
					// The clicked item is read only after the flag is taken, so a dropped tap does
					// no work.
					Subscibe info = (Subscibe) morechanel.getItemAtPosition(position);
					ContentValues value = new ContentValues();
					value.put("isexist", isdel);
					// Setting isexist to isdel moves the entry into my list on the next reload;
					// rows are matched by name, so every row with that cname is updated.
					DbOperation.updateValuesToTable(resolver, value, "cname = ? ", new String[] { info.getcName() });
					SharedPreferencesUtil.putBoolean(getApplicationContext(), "ist", true);
					setData();
				}

			}

		});

		/** 自己添加 **/
		subkey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an exactly empty string is refused; input made of spaces passes and is
				// inserted as it stands.
				if ("".equals(edit_key.getText().toString())) {
					Toast.makeText(getApplicationContext(), "输入不能为空", Toast.LENGTH_SHORT).show();
				} else {
					//友盟统计订阅用户次数
					HashMap<String,String> map=new HashMap<String,String>();
					// Each add is reported to the analytics service as one event, with the entered
					// name and a count of "1".
					map.put("Name",edit_key.getText().toString());
					map.put("Times","1");
					MobclickAgent.onEvent(mContext, "订阅", map);
					
					// The keyboard is hidden before the field is cleared, using the edit box's
					// window token.
					imm.hideSoftInputFromWindow(edit_key.getWindowToken(), 0);
					// The text is read again here, before setText("") below clears it, so the
					// insert gets the typed name.
					DbOperation.insertSub(resolver, edit_key.getText().toString(), "", "1", "", noisdel);
					edit_key.setText("");
					setData();
				}
			}
		});

		// Leaving the page only finishes the activity; every change has already been written to
		// the database.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * 初始化UI
	 */
	@SuppressWarnings("deprecation")
	void initView() {
		x_fenge = findViewById(R.id.x_fenge);
		y_subfenge = findViewById(R.id.y_subfenge);

		lledit_key = (LinearLayout) findViewById(R.id.lledit_key);
		mychannel_bg = (LinearLayout) findViewById(R.id.mychannel_bg);
		morechannel_bg = (LinearLayout) findViewById(R.id.morechannel_bg);

		back = findViewById(R.id.left_btn);

		edit_key = (EditText) findViewById(R.id.edit_key);
		subkey = (Button) findViewById(R.id.subkey);
		mychanel = (ListView) findViewById(R.id.mychannel);
		morechanel = (ListView) findViewById(R.id.morechannel);

		// The night-mode flag is read once here, so the header and list backgrounds keep the theme
		// they had when the page was created.
		boolean keysyejian = SharedPreferencesUtil.getBoolean(getApplicationContext(), "keysyejian", false);
		if (keysyejian) {
			edit_key.setBackgroundResource(R.drawable.sub_yejian_edit_selector);

			mychannel_bg.setBackgroundResource(R.color.submy);// yejianmoshi
			morechannel_bg.setBackgroundResource(R.color.submore);
			lledit_key.setBackgroundResource(R.color.subedit);
			y_subfenge.setBackgroundResource(R.drawable.y_fengexian);
			x_fenge.setBackgroundResource(R.drawable.x_fengexian);
			subkey.setBackgroundResource(R.drawable.sub_yejian__button_selector);
			edit_key.setTextColor(getResources().getColor(R.color.white));
		} else {
			edit_key.setTextColor(getResources().getColor(R.color.black));
			edit_key.setBackgroundResource(R.drawable.search_edit_selector);
			lledit_key.setBackgroundResource(R.color.moresubbatian);

			morechannel_bg.setBackgroundResource(R.color.moresubbatian);// baitianmoshi
			mychannel_bg.setBackgroundResource(R.color.mysub);
			x_fenge.setBackgroundResource(R.drawable.x_fengexian_baitian);
			y_subfenge.setBackgroundResource(R.drawable.y_fengexian_baitian);
			subkey.setBackgroundResource(R.drawable.subbuttonadd);
		}
	}

	/** 列表数据加载完成后刷新适配器 **/
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 carries my list and message 2 carries the more list; any other code is
			// ignored.
			switch (msg.what) {
			case 1:
				// The new list replaces the old reference instead of being copied into it, so the
				// adapter reads the new list from its next call onward.
				mylists = (List<Subscibe>) msg.obj;
				// The adapter is created only when the first result arrives, so getCount is never
				// called while mylists is still null.
				if (myadapt == null) {
					myadapt = new MyAdapt();
					mychanel.setAdapter(myadapt);
				} else {
					myadapt.notifyDataSetChanged();
				}
				// Clearing the flag here, after the refresh, lets the next move on my list through
				// only once the reloaded data is on screen.
				myListBusy = false;
				break;
			case 2:
				morelists = (List<Subscibe>) msg.obj;
				if (moreadapt == null) {
					moreadapt = new MoreAdapt();
					morechanel.setAdapter(moreadapt);
				} else {
					moreadapt.notifyDataSetChanged();
				}
				// This reopens the more list for taps once its reloaded data is shown.
				moreListBusy = false;
				break;
			default:
				break;
			}
		}
	};
}
