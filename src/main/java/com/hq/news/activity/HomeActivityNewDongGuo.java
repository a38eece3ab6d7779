/*
 * Runs the home screen: a horizontal strip of channel tabs over a pull-to-refresh news list, plus
 * a left sliding menu for account and settings entries. Every server call is a GalHttpRequest
 * started with startAsynRequestString(this, type). Its text comes back through textLoaded, which
 * parses it by that type and posts a code to mHandler; the handler builds, replaces or extends the
 * list adapter. The tab state is shared between these steps: cid and tabName name the current tab,
 * pi is the next page index, listhttp holds the latest batch and listnews the rows shown. The
 * picture tab (cid "10") uses its own adapter and start/count paging instead. A display-mode flag
 * in shared preferences recolours every row view that getView has registered in the view lists.
 */
package com.hq.news.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dravefen.bitmap.AsyncTaskPool;
import com.dravefen.bitmap.ImageAsyncTaskInterface;
import com.galhttprequest.GalHttpRequest;
import com.hq.custom.CustomListView;
import com.hq.imageload.ImageLoader;
import com.hq.news.ForwordContentActivity;
import com.hq.news.R;
import com.hq.news.adapter.PictrueNewsAdapter;
import com.hq.news.application.MyApplication;
import com.hq.news.db.DbOperation;
import com.hq.news.domain.Advertising;
import com.hq.news.domain.AppUpdate;
import com.hq.news.domain.News;
import com.hq.news.domain.NewsBean;
import com.hq.news.domain.RecommendBean;
import com.hq.news.domain.Subscibe;
import com.hq.news.parser.AppUpdateParser;
import com.hq.news.parser.NewParser;
import com.hq.news.parser.ParserTools;
import com.hq.news.parser.SubParse;
import com.hq.news.parser.TimesParser;
import com.hq.news.service.UpdateServicedown;
import com.hq.news.utils.ConfigCacheUtil;
import com.hq.news.utils.ImageUtil;
import com.hq.news.utils.SharedPreferencesTools;
import com.hq.news.utils.SharedPreferencesUtil;
import com.hq.news.utils.UtilsNews;
import com.hq.news.view.dialog.ForwardDialog;
import com.hq.viewpage.PageControlView;
import com.hq.news.frame.slidingmenu.lib.SlidingMenu;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * Implementing GalHttpLoadTextCallBack means every request started here with this as callback
 * returns through textLoaded or textfail, tagged with the integer type passed at start.
 * View.OnClickListener handles the tab views, the header buttons and the sliding-menu rows.
 */
@SuppressLint({ "ResourceAsColor", "CutPasteId" })
public class HomeActivityNewDongGuo extends Activity implements
		View.OnClickListener, GalHttpRequest.GalHttpLoadTextCallBack {
	
	
	protected static final String TAG="HomeActivityNewDongGuo";
	// Tracks whether mAdvertisingView is currently a list header. showBannerAD and a tab click on
	// cid "0" set it; a click on any other tab clears it. This keeps the same header from being
	// added twice.
	boolean isshow=false;
	// Passed to MobclickAgent.onPageStart in onResume and onPageEnd in onPause, so both calls must
	// use this exact value.
	private final String mPageName = "HomeActivityNewDongGuo(Home)";

	// 网络请求回来的数组
	private List<NewsBean> listhttp;

	// 页面的数据
	private List<Subscibe> mylists;
	private List<Subscibe> comlists;
	// Title of the selected tab, set by setSelector. It is sent as the "kw" parameter when cid is
	// "99", used as the cache key in setsave/getsave, and used as the analytics event name.
	private String tabName = "";
	private PopupWindow popupWindow;
	// 开始请求数据的参数是1
	private int pi = 1;
	private Context context;
	// Channel id of the selected tab, looked up from its title in setSelector. "10" switches
	// loading to the picture endpoints and adapter, "99" sends the tab title as a keyword with an
	// empty cid, and "0" is the tab that shows the recommendation header.
	private String cid="";
	// 网络请求回来的数据
	private List<NewsBean> listnews = new ArrayList<NewsBean>();
	private HorizontalScrollView horizontalScrollView;
	private ImageView tx_slidingmenu;
	private ImageView no_wifi;
	private TextView tv_time;
	private TextView tv_loginName;
	private ImageView add_new_dong_guo;
	// Null means no list has been built for the current tab yet. The request and handler paths
	// test this to choose between a first load (loading dialog, handler code 1) and an append
	// (handler code 2). checkconnection sets it back to null to force a fresh first load.
	private CustomListAdapter mAdapter;
	private ArrayList<TextView> textViews;
	private String[] title;
	private ImageView iv_exitnew;
	private LinearLayout cate_linearLayout;
	private ImageView slidmenu_new_dong_guo;
	private ImageView iv_home;
	// Static field that initSlidingMenu reassigns on every onCreate; closeSlimenu toggles
	// whichever instance it holds.
	public static SlidingMenu menu;
	private CustomListView mListView;
	private MyApplication application = null;
	private ContentResolver resolver;
	// views, views1 and views2 collect row containers that getView binds (small-picture, text and
	// three-picture rows). setYejian and refreshYejian walk them to recolour rows already on
	// screen. getView appends on every bind and nothing in this class removes entries, so a
	// recycled view can appear more than once.
	private List<RelativeLayout> views = new ArrayList<RelativeLayout>();
	private List<RelativeLayout> views1 = new ArrayList<RelativeLayout>();
	private List<RelativeLayout> views2 = new ArrayList<RelativeLayout>();
	private View lv;
	// Title TextViews registered by getView for text rows, small-picture rows and three-picture
	// rows, in that order across textView, textView1 and textView2. They are recoloured when the
	// display mode changes.
	private List<TextView> textView = new ArrayList<TextView>();
	private List<TextView> textView1 = new ArrayList<TextView>();
	private List<TextView> textView2 = new ArrayList<TextView>();
	// Image views whose placeholder background is swapped on a display-mode change. getView fills
	// smallpics1 from both small-picture and three-picture rows, and smallpics2/smallpics3 from
	// the second and third pictures.
	private List<ImageView> bigpics = new ArrayList<ImageView>();
	private List<ImageView> smallpics = new ArrayList<ImageView>();
	private List<ImageView> smallpics1 = new ArrayList<ImageView>();
	private List<ImageView> smallpics2 = new ArrayList<ImageView>();
	private List<ImageView> smallpics3 = new ArrayList<ImageView>();
	private TextView txt_today;
	private View re_bgtime;
	private View yejian;
	private View daoh;
	// One dialog field shared by the loading, update-check, no-update and update-content dialogs.
	// Each show method replaces it, and every dismiss path acts on whichever dialog it holds at
	// that moment.
	private AlertDialog mDialog;
	ImageView iv_yejian;
	private PictrueNewsAdapter ada;
	// Holds the exit and logout confirmation dialogs, kept apart from mDialog so a loading dialog
	// and a confirmation do not overwrite each other.
	private AlertDialog mtishi;
	private View viewback;

	// Download state for ad APKs. adv keeps the ad being fetched and its DownloadManager id, so
	// DownloadCompleteReceiver can match the completion broadcast to it. Only the most recent
	// enqueue is remembered.
	DownloadManager manager;
	DownloadCompleteReceiver receiver;
	Advertising adv = new Advertising();
	DownloadManager.Request down;
	RelativeLayout lay_ad;
	private Context mContext;
	// Built during field initialisation, before onCreate, with the activity itself as its context.
	public SharedPreferencesTools spt = new SharedPreferencesTools(this);
	// Parser of the latest list response. Handler case 1 reads getCommbean from it to decide
	// whether to build the recommendation banner, so it must be the parser that produced listhttp.
	NewParser mynp;
	List<RecommendBean> list_recommend;


	

	public HomeActivityNewDongGuo() {

	}


	 
	
	
	// The order matters: the layout must be set before initView looks up views, and issub seeds
	// the subscription table before onResume's checkconnection reads it. setListening relies on
	// views found by initView, and httpTime fills the date label.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewback=this.getWindow().getDecorView();
		setContentView(R.layout.layout_home_new_dong_guo);
		mContext= this;
		context = this;
		// The push registration ID is read with the activity context and kept in JPUSH_USERID.
		JPUSH_USERID = JPushInterface.getRegistrationID(mContext);
		
		application = MyApplication.getInstance();
		resolver = HomeActivityNewDongGuo.this.getContentResolver();
		issub();
		initView();
		setListening();
		httpTime();

	}

	String JPUSH_USERID ;
	
	
	
	// Seeds the local subscription table once. While the "sub" preference is false, every default
	// from UtilsNews.getSub is inserted with state "1". The flag is set inside the loop, so an
	// empty default list leaves it false and seeding is tried again on the next launch.
	void issub() {
		boolean sub = SharedPreferencesUtil.getBoolean(getApplicationContext(),"sub", false);
		
		if(!sub){
			List<Subscibe> lists= UtilsNews.getSub();
			for (Subscibe item : lists    ) {
				SharedPreferencesUtil.putBoolean(getApplicationContext(),"sub", true);
				DbOperation.insertSub(getContentResolver(),
						item.getcName(), item.getIcon(),
						item.getIsexist(), item.getCid(), "1");
			}
		}
	}

	// initSlidingMenu runs last because it assigns tx_slidingmenu, iv_exitnew, tv_loginName and
	// iv_yejian from the menu layout; logininfo and the display-mode code use those fields later.
	private void initView() {
		txt_today = (TextView) findViewById(R.id.txt_today);
		re_bgtime = findViewById(R.id.re_bgtime);
		yejian = findViewById(R.id.yejian);
		no_wifi = (ImageView) findViewById(R.id.no_wifi);
		lv = findViewById(R.id.lv);
		daoh = findViewById(R.id.daoh);
		iv_home = (ImageView) findViewById(R.id.iv_home);
		tv_time = (TextView) findViewById(R.id.tv_time);
		mListView = (CustomListView) findViewById(R.id.mListView);
		slidmenu_new_dong_guo = (ImageView) findViewById(R.id.slidmenu_new_dong_guo);
		cate_linearLayout = (LinearLayout) findViewById(R.id.ll_main);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		add_new_dong_guo = (ImageView) findViewById(R.id.add_new_dong_guo);
		initSlidingMenu();
	}
	// Requests the server time with type 66; textLoaded case 66 writes it into tv_time with every
	// hyphen replaced by a dot.
	void httpTime(){
		GalHttpRequest request = GalHttpRequest.requestWithURL(getBaseContext(),
				 "http://open.newsapi.example/Mobile2/index.php/Index/stime");
		// Cache reads and writes are both off, so each call goes to the network.
		request.setWriteTocache(false);
		request.setCacheEnable(false);
		request.startAsynRequestString(this, 66);
	}
	
	/**
	 * 弹出提示 为你推荐了若干条新闻
	 * 
	 * @param v
	 * @param size
	 */
	public void showpopwinmiddletop(View v, int size) {
		// Shows a banner under the anchor view with the number of items just fetched; a refresh
		// returning 8 items reports 8. Message 89 is queued for 1500 ms later so the handler
		// dismisses it without user action.
		View view = View.inflate(context, R.layout.layout_toast_new, null);
		TextView tv = (TextView) view.findViewById(R.id.poptv);
		tv.setText("为你推荐了" + size + "条新闻");
		popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// PopupWindow only dismisses on outside touches when a background drawable is set, so an
		// empty BitmapDrawable is assigned for that purpose.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		popupWindow.showAsDropDown(v);
		mHandler.sendEmptyMessageDelayed(89, 1500);
	}
	
	// Loading dialog shown before list requests. show() runs before getWindow().setContentView so
	// the custom layout replaces the dialog's built-in content. A transparent ColorDrawable(0)
	// removes the default frame. Back cancels it; touches outside do not.
	public void shouDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_loading, null);
		mDialog = new AlertDialog.Builder(this).create();
		view.setPadding(12, 10, 12, 0);
		mDialog.show();
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mDialog.getWindow().setContentView(view);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
		setDivider();
	}

	// Shown by handler case 99 when parsing gave no AppUpdate or it reports no update. The button
	// dismisses whatever mDialog holds when it is clicked.
	public void showNoUpdateDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_update_dong_guo, null);
		Button login_confirm = (Button) view
				.findViewById(R.id.login_confirm);
		login_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});

		mDialog = new AlertDialog.Builder(this).create();
		view.setPadding(12, 10, 12, 0);
		mDialog.show();
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mDialog.getWindow().setContentView(view);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);

	}

	// Placeholder shown by updateApp while the version check is in flight; handler case 99
	// dismisses it before showing the result dialog.
	public void showUpdatLoading() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_app_update_loading, null);
		mDialog = new AlertDialog.Builder(this).create();
		view.setPadding(0, 10, 0, 0);
		mDialog.show();
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mDialog.getWindow().setContentView(view);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);

	}

	// Fills the update dialog from an AppUpdate. The header shows the version, or a plain prompt
	// when the version is empty. Content is split on ';' into up to three lines: "a;b" shows a and
	// b and hides the third line.
	public void showUpdateContent(final AppUpdate app) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_update_dong_guo_new, null);
		TextView banben = (TextView) view.findViewById(R.id.banben);
		if (TextUtils.isEmpty(app.getAppVer())) {
			banben.setText("提示");
		} else {
			banben.setText("新版本" + app.getAppVer() + "发布");
		}

		TextView tv1 = (TextView) view.findViewById(R.id.tv1);
		TextView tv2 = (TextView) view.findViewById(R.id.tv2);
		TextView tv3 = (TextView) view.findViewById(R.id.tv3);
		if (TextUtils.isEmpty(app.getContent())) {
			tv1.setText("无更新内容");
			tv1.setVisibility(View.VISIBLE);
			tv2.setVisibility(View.GONE);
			tv3.setVisibility(View.GONE);
		} else {
			// Four or more segments hit the default branch, which leaves all three lines with
			// their layout defaults.
			String[] strs = app.getContent().split(";");
			switch (strs.length) {
			case 1:
				tv1.setText(strs[0]);
				tv1.setVisibility(View.VISIBLE);
				tv2.setVisibility(View.GONE);
				tv3.setVisibility(View.GONE);
				break;
			case 2:
				tv1.setText(strs[0]);
				tv2.setText(strs[1]);
				tv1.setVisibility(View.VISIBLE);
				tv2.setVisibility(View.VISIBLE);
				tv3.setVisibility(View.GONE);
				break;
			case 3:
				tv1.setText(strs[0]);
				tv2.setText(strs[1]);
				tv3.setText(strs[2]);
				tv1.setVisibility(View.VISIBLE);
				tv2.setVisibility(View.VISIBLE);
				tv3.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

		Button login_cancel = (Button) view
				.findViewById(R.id.login_cancel);
		login_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});
		Button login_confirm = (Button) view
				.findViewById(R.id.login_confirm);
		// Confirm hands the AppUpdate to UpdateServicedown through the "app" extra, then closes
		// the dialog; the service handles the download itself.
		login_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(HomeActivityNewDongGuo.this,
						UpdateServicedown.class);
				intent.putExtra("app", app);
				startService(intent);
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});
		mDialog = new AlertDialog.Builder(this).create();
		view.setPadding(12, 10, 12, 0);
		mDialog.show();
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mDialog.getWindow().setContentView(view);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);

	}
	
	/**
	 * 退出应用
	 */
	public void exitapp() {
		// Exit confirmation dialog. Its confirm button runs the same teardown as a second back
		// press in exit().
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_exit_new_dong_guo, null);
		mtishi = new AlertDialog.Builder(this).create();
		view.setPadding(5, 5, 5, 0);
		Button login_confirm = (Button) view
				.findViewById(R.id.login_confirm);
		Button login_cancel = (Button) view
				.findViewById(R.id.login_cancel);
		login_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mtishi.isShowing()) {
					mtishi.dismiss();
					// Teardown order: clear the application's shared list, delete the cache
					// directory, and reset "isfirst" to false. The next launch's httplvfirst then
					// skips the cached-page read, and nonetdata may use the long-lived cache.
					// After that the process is killed.
					application.setclearList();
					try {
						ConfigCacheUtil.deletefile(ConfigCacheUtil.cachepath);
					} catch (Exception e) {
						e.printStackTrace();
					}
					ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
					am.killBackgroundProcesses(getPackageName());
					SharedPreferencesUtil.putBoolean(mContext, "isfirst", false);
					android.os.Process.killProcess(android.os.Process.myPid());
					HomeActivityNewDongGuo.this.finish();
					System.gc();
					System.exit(0);
				}
			}
		});
		login_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mtishi.isShowing()) {
					mtishi.dismiss();
				}
			}
		});
		mtishi.show();
		mtishi.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mtishi.getWindow().setContentView(view);
		mtishi.setCancelable(true);
		mtishi.setCanceledOnTouchOutside(false);
	}
	
	// Logout confirmation. Confirm writes uId "0" and empty name, avatar and nick, then calls
	// logininfo so the menu header redraws in its logged-out state.
	public void showlogin() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_tishi_new_dong_guo, null);
		mtishi = new AlertDialog.Builder(this).create();
		view.setPadding(5, 5, 5, 0);
		Button login_confirm = (Button) view
				.findViewById(R.id.login_confirm);
		Button login_cancel = (Button) view
				.findViewById(R.id.login_cancel);
		login_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				spt.saveDianXinSharedPreferences("uId", "0");
				spt.saveDianXinSharedPreferences("uName", "");
				spt.saveDianXinSharedPreferences("uAvatar", "");
				spt.saveDianXinSharedPreferences("uNick", "");
				logininfo();

				if (mtishi.isShowing()) {
					mtishi.dismiss();
				}
			}
		});

		login_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mtishi.isShowing()) {
					mtishi.dismiss();
				}
			}
		});
		mtishi.show();
		mtishi.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mtishi.getWindow().setContentView(view);
		mtishi.setCancelable(true);
		mtishi.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * 上拉加载更多列表数据
	 */
	private void httplv() {
		// Load-more request for the current tab, using the current pi as the page index. Type 2
		// routes the response to append handling, because mAdapter is non-null once a list exists.
		// The loading dialog appears only when no list has been built yet.
		if (mAdapter == null) {
			shouDialog();
		}
		// The font preference is concatenated with "", so a null result is sent as the text
		// "null".
		String font = spt.readSharedPreferences("fontSize");
		NameValuePair kws, cids;
		// A tab with cid "99" is searched by keyword: its title goes in "kw" and "cid" is empty.
		// Every other tab sends its cid and an empty "kw".
		if (cid.equals("99")) {
			kws = new BasicNameValuePair("kw", tabName);
			cids = new BasicNameValuePair("cid", "");
		} else {
			cids = new BasicNameValuePair("cid", cid);
			kws = new BasicNameValuePair("kw", "");
		}
		NameValuePair imei = new BasicNameValuePair("imei", UtilsNews.getImei(context)+ "");
		NameValuePair fontnews = new BasicNameValuePair("font", font + "");
		NameValuePair pid = new BasicNameValuePair("pi", pi + "");
		GalHttpRequest request = GalHttpRequest.requestWithURL(context,
				"http://open.newsapi.example/Mobilehq/index.php/Index/trunk", cids, pid, fontnews, kws,
				imei);
		request.setWriteTocache(false);
		request.setCacheEnable(false);
		request.startAsynRequestString(this, 2);

	}

	/**
	 * 列表第一次打开应用的时候加载的方法
	 */
	private void httplvfirst() {
		// First load for a tab. If "isfirst" is already true and a cached response for tabName
		// exists, the cache is parsed, pi is restored from it, and message 4 replaces the list
		// without a network call. Otherwise "isfirst" is set and page 1 is requested with type 2.
		String font = spt.readSharedPreferences("fontSize");
		System.out.println("首次请求");
		if (mAdapter == null) {
			shouDialog();
		}

		if (tabName.equals("头条")) {
			MobclickAgent.onEvent(mContext, "初始" + tabName);
		}
		if(SharedPreferencesUtil.getBoolean(mContext, "isfirst", false)){
			String datastr = getsave(tabName);
        	if (datastr != null) {
				NewParser cacheParser = new NewParser(datastr);
				// Integer.parseInt throws NumberFormatException if the cached pi field is not a
				// decimal integer.
				pi = Integer.parseInt(cacheParser.getPi());
				// isSuccess is static on NewParser, so it reflects the class's state after the
				// most recent parse. Both outcomes post message 4; on failure listhttp keeps
				// whatever it held before.
				if (NewParser.isSuccess()) {
					listhttp = cacheParser.getNews();
					mHandler.sendEmptyMessage(4);
				}else{
					mHandler.sendEmptyMessage(4);
				}
        		return;
        	}else{
        		if (tabName.equals("头条")) {
            		 ConfigCacheUtil.getUrlCache(tabName, ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_SHORT, this);
    			}
        	}
		}
		SharedPreferencesUtil.putBoolean(mContext, "isfirst", true);		
		List<NameValuePair> names = new ArrayList<NameValuePair>();
		NameValuePair kws, cids;
		if (cid.equals("99")) {
			kws = new BasicNameValuePair("kw", tabName);
			cids = new BasicNameValuePair("cid", "");
		} else {
			cids = new BasicNameValuePair("cid", cid);
			kws = new BasicNameValuePair("kw", "");
		}
		NameValuePair imei = new BasicNameValuePair("imei", UtilsNews.getImei(context)+ "");
		NameValuePair fontnews = new BasicNameValuePair("font", font + "");
		// Always page 1 here, independent of the pi field, so a first load never resumes from a
		// saved page.
		NameValuePair pid = new BasicNameValuePair("pi", 1 + "");
		names.add(cids);
		names.add(kws);
		names.add(fontnews);
		names.add(pid);
		GalHttpRequest request = GalHttpRequest.requestWithURL(context,
				"http://open.newsapi.example/Mobilehq/index.php/Index/trunk", cids, pid, fontnews, kws,
				imei);
		request.setWriteTocache(false);
		request.setCacheEnable(false);
		request.startAsynRequestString(this, 2);
	}

	/**
	 * 切换选项卡的时候调用
	 */
	private void httplvss() {
		// Tab-switch request. It finishes any pending refresh or load-more animation, scrolls to
		// the top and shows the loading dialog. The current pi is sent; onClick resets it to 1
		// just before. Type 4 makes textLoaded replace the whole list through handler case 4 and
		// cache the page.
		String font = spt.readSharedPreferences("fontSize");
		MobclickAgent.onEvent(mContext, tabName);
		clostlistview();
		mListView.setSelection(0);
		shouDialog();
		NameValuePair kws, cids;
		if (cid.equals("99")) {
			kws = new BasicNameValuePair("kw", tabName);
			cids = new BasicNameValuePair("cid", "");
		} else {
			cids = new BasicNameValuePair("cid", cid);
			kws = new BasicNameValuePair("kw", "");
		}
		NameValuePair imei = new BasicNameValuePair("imei", UtilsNews.getImei(context)+ "");
		NameValuePair fontnews = new BasicNameValuePair("font", font + "");
		NameValuePair pid = new BasicNameValuePair("pi", pi + "");

		System.out.println("kws:" + kws);
		System.out.println("cids:" + cids);
		System.out.println("pid:" + pid);
		System.out.println("fontnews:" + fontnews);
		GalHttpRequest request = GalHttpRequest.requestWithURL(context,
				"http://open.newsapi.example/Mobilehq/index.php/Index/trunk", cids, pid, fontnews, kws,
				imei);
		request.setWriteTocache(false);
		request.setCacheEnable(false);
		request.startAsynRequestString(this, 4);

	}

	/**
	 * 刷新数据的时候调用
	 */
	private void httplvs() {
		// Pull-to-refresh for news tabs. The Refresh endpoint takes no page index. Type 3 leads to
		// handler case 3, which prepends the new items, relabels older times and shows the count
		// popup.
		String font = spt.readSharedPreferences("fontSize");
		MobclickAgent.onEvent(mContext, tabName + "刷新");
		NameValuePair kws, cids;
		if (cid.equals("99")) {
			kws = new BasicNameValuePair("kw", tabName);
			cids = new BasicNameValuePair("cid", "");
		} else {
			cids = new BasicNameValuePair("cid", cid);
			kws = new BasicNameValuePair("kw", "");
		}
		NameValuePair fontnews = new BasicNameValuePair("font", font + "");
		NameValuePair imei = new BasicNameValuePair("imei", UtilsNews.getImei(context)+ "");
		GalHttpRequest request = GalHttpRequest.requestWithURL(context,
				"http://open.newsapi.example/Mobilehq/index.php/Index/Refresh", cids, fontnews, kws, imei);
		request.setWriteTocache(false);
		request.setCacheEnable(false);
		request.startAsynRequestString(this, 3);
	}

	/**
	 * 图片请求处理
	 */
	void httppic() {
		// Picture-tab paging, using offset start and page size count (6). The loading dialog
		// appears only for the first page, start 0. Type 77 is parsed in textLoaded and posted as
		// handler code 66, which appends to ada.
		if (start == 0) {
			shouDialog();
		}
		NameValuePair kws = new BasicNameValuePair("start", start + "");
		NameValuePair fontnews = new BasicNameValuePair("count", count + "");
		NameValuePair pid = new BasicNameValuePair("max_id", "");
		GalHttpRequest request = GalHttpRequest.requestWithURL(context,
				"http://open.newsapi.example/index1.php/Article/imagelist", pid, fontnews, kws);
		request.setWriteTocache(false);
		request.setCacheEnable(false);
		request.startAsynRequestString(this, 77);
	}
	
	/**
	 * 图片下拉刷新
	 */
	void httppictop() {
		// Picture-tab refresh. Type 75 goes to handler case 75, which adds the result to ada and
		// shows the count popup.
		MobclickAgent.onEvent(mContext, tabName + "刷新");
		GalHttpRequest request = GalHttpRequest.requestWithURL(context,
				"http://open.newsapi.example/index1.php/Article/imagelistrefresh");
		request.setWriteTocache(false);
		request.setCacheEnable(false);
		request.startAsynRequestString(this, 75);
	}
	// First picture page after selecting the picture tab. start is reset to 0 so later loadData(1)
	// calls page from the beginning (6, 12, ...). Type 80 makes textLoaded cache a non-empty
	// result and handler case 80 build a new PictrueNewsAdapter.
	void httppicdaoh() {
		MobclickAgent.onEvent(mContext, tabName );
		shouDialog();
		start = 0;
		NameValuePair kws = new BasicNameValuePair("start",  start+ "");
		NameValuePair fontnews = new BasicNameValuePair("count",  count + "");
		NameValuePair pid = new BasicNameValuePair("max_id", "");
		System.out.println("图片请求URL：" + "http://open.newsapi.example/index1.php/Article/imagelist");
		System.out.println("pid："+pid);
		System.out.println("fontnews："+fontnews);
		System.out.println("kws："+kws);
		GalHttpRequest request = GalHttpRequest.requestWithURL(context,
				"http://open.newsapi.example/index1.php/Article/imagelist", pid, fontnews, kws);
		request.setWriteTocache(false);
		request.setCacheEnable(false);
		request.startAsynRequestString(this, 80);
	}
	// Version check from the menu. The installed versionName is sent as "ver" with type 99, and
	// handler case 99 picks the update or no-update dialog. If getPackageInfo throws, info stays
	// null.
	void updateApp() {
		showUpdatLoading();
		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		NameValuePair version = new BasicNameValuePair("ver",
				info.versionName);
		GalHttpRequest request = GalHttpRequest.requestWithURL(context,
				"http://open.newsapi.example/Mobilehq/index.php/Index/appupdate", version);
		request.setWriteTocache(false);
		request.setCacheEnable(false);
		request.startAsynRequestString(this, 99);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	// The receiver field is only created in DownloadApp, so this registration concerns whichever
	// receiver the last download set up.
	@Override
	@SuppressLint("NewApi")
	protected void onResume() {
		// 注册广播接收者，监听下载状态
		registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		super.onResume();
		// Wrapped so a failure while recolouring cannot stop the rest of resume from running.
		try {
			refreshYejian();
		} catch (Exception e) {
			e.printStackTrace();
		}

		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(mContext);
		// A provisional background that the "keys" branch below immediately replaces.
		re_bgtime.setBackgroundResource(R.color.sekuai);

		// "keys" is the display-mode flag that setYejian writes alongside "keysyejian"; this
		// branch picks the matching menu switch, backgrounds and no-network image.
		if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "keys",
				false)) {
			iv_yejian.setBackgroundResource(R.drawable.check_on);
			yejian.setBackgroundResource(R.color.mianyejian);
			re_bgtime.setBackgroundResource(R.color.time);
			no_wifi.setBackgroundResource(R.drawable.no_wifiyejian);
		} else {
			iv_yejian.setBackgroundResource(R.drawable.check_off);
			yejian.setBackgroundResource(R.color.baitianist);
			re_bgtime.setBackgroundResource(R.drawable.data_time);
			no_wifi.setBackgroundResource(R.drawable.no_wifi);
		}
		// Re-reads subscriptions every time the screen returns, so channel changes made in other
		// screens rebuild the tab strip here.
		checkconnection();
		no_wifi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				next();
			}
		});
		// mAdapter is null until the first list arrives; the call is wrapped so resuming before
		// that does not crash.
		try {
			mAdapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
		setDivider();
	}

	public void next() {
		// In this class a true result from UtilsNews.checkNetIsConn is treated as no connection:
		// the true branch shows the network toast, the false branch loads.
		boolean net = UtilsNews.checkNetIsConn(context, this);
		if (net) {
			if (mAdapter == null) {
				no_wifi.setVisibility(View.VISIBLE);
			}
			Toast.makeText(getApplicationContext(), "你的网络不给力呀!",
					Toast.LENGTH_SHORT).show();
		} else {
			// Retry from the no-network image: rebuild the channel list, redraw the tab strip from
			// the existing title array, select the first tab, refetch the time and request page 1.
			mylists = new ArrayList<Subscibe>();
			mylists.add(new Subscibe("头条", "", "", "", "1"));
			mylists.addAll(DbOperation.getMySubAll(resolver, "1"));
			comlists = new ArrayList<Subscibe>();
			InItTitle1();
			setSelector(0);
			httpTime();
			no_wifi.setVisibility(View.INVISIBLE);
			httplvfirst();
		}

	}

	// Number of tabs the strip was last built for. It starts at 0, so the first checkconnection
	// always rebuilds. A changed count means subscriptions were added or removed.
	private int subsize = 0;

	// Decides whether the tab strip and list must be rebuilt. A rebuild happens when the channel
	// count differs from subsize, or when the "ist" preference is true. Going from 5 to 6 channels
	// triggers it through the count; swapping one channel for another keeps the count and relies
	// on "ist".
	public void checkconnection() {
		mylists = new ArrayList<Subscibe>();
		// The fixed 头条 entry always comes first, followed by stored subscriptions with state "1";
		// tab index 0 is therefore always that entry.
		mylists.add(new Subscibe("头条", "", "", "", "1"));
		mylists.addAll(DbOperation.getMySubAll(resolver, "1"));
		comlists = new ArrayList<Subscibe>();
		logininfo();

		// 先判断订阅页面有没有变化
		if (subsize != mylists.size()) {
			SharedPreferencesUtil.putBoolean(getApplicationContext(),
					"ist", false);
			// A rebuild resets scroll, page index and adapter, then regenerates title from mylists
			// before InItTitle1 creates the tab views from it.
			horizontalScrollView.scrollTo(0, 0);
			pi = 1;
			mAdapter = null;
			comlists = mylists;
			subsize = mylists.size();
			title = null;
			title = new String[mylists.size()];

			for (int i = 0; i < mylists.size(); i++) {
				Subscibe sub = mylists.get(i);
				title[i] = sub.getcName();
			}
			InItTitle1();
			setSelector(0);
			boolean net = UtilsNews.checkNetIsConn(context, this);
			if (net) {
				if (mAdapter == null) {
					// Offline with no list yet: try the cached headline data before leaving the
					// no-network image to textfail or nonetdata.
					nonetdata();
				}
				Toast.makeText(getApplicationContext(), "你的网络不给力呀!",
						Toast.LENGTH_SHORT).show();
			} else {
				no_wifi.setVisibility(View.INVISIBLE);
				httplvfirst();
			}
			return;
		}
		// Same channel count and no list yet: a first load is already pending, so nothing more is
		// started.
		if (mAdapter == null) {
			return;
		}
		if (SharedPreferencesUtil.getBoolean(getApplicationContext(), "ist",
				false)) {
			SharedPreferencesUtil.putBoolean(getApplicationContext(),
					"ist", false);
			horizontalScrollView.scrollTo(0, 0);
			pi = 1;
			mAdapter = null;
			comlists = mylists;
			subsize = mylists.size();
			title = null;
			title = new String[mylists.size()];

			for (int i = 0; i < mylists.size(); i++) {
				Subscibe sub = mylists.get(i);
				title[i] = sub.getcName();
			}
			InItTitle1();
			setSelector(0);

			boolean net = UtilsNews.checkNetIsConn(context, this);
			if (net) {
				if (mAdapter == null) {
					nonetdata();
				}
				Toast.makeText(getApplicationContext(), "你的网络不给力呀!",
						Toast.LENGTH_SHORT).show();
			} else {
				no_wifi.setVisibility(View.INVISIBLE);
				httplvfirst();
			}
		}

	}
	
	/**
	 * 无网络访问到本地去读取缓存数据
	 */
	void nonetdata() {
		// Offline fallback, used only while "isfirst" is false and the current tab is 头条. A cached
		// response is parsed like a network one and posted as message 1 or 2; no cache shows the
		// no-network image. The cached pi is also stored in the application through setPittoutiao.
		if (SharedPreferencesUtil.getBoolean(mContext, "isfirst", false) == false) {
			if (tabName.equals("头条")) {
				String cacheshuju = ConfigCacheUtil.getUrlCache(
						tabName,
						ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_ML, this);
				if (cacheshuju == null) {
					no_wifi.setVisibility(View.VISIBLE);
				} else {
					listhttp = new ArrayList<NewsBean>();
					NewParser news = new NewParser(cacheshuju);
					mynp = news;
					pi = Integer.parseInt(news.getPi());
					application.setPittoutiao(pi);
					if (NewParser.isSuccess()) {
						if (mAdapter == null) {
							listhttp = news.getNews();
							mHandler.sendEmptyMessage(1);
						} else {
							listhttp = news.getNews();
							mHandler.sendEmptyMessage(2);
						}
					} else {
						mHandler.sendEmptyMessage(1);
					}
					// Marking "isfirst" means this fallback runs at most once until exit resets
					// the flag.
					SharedPreferencesUtil.putBoolean(mContext, "isfirst", true);
				}

			}

		}
	}
	
	public void logininfo() {
		// When offline, the header always shows the logged-out state, even if a uId is stored.
		boolean net = UtilsNews.checkNetIsConn(context, this);
		if (net) {

			iv_exitnew.setVisibility(View.INVISIBLE);
			tv_loginName.setText("登录");
			tx_slidingmenu.setClickable(true);
			tx_slidingmenu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					skip(HomeActivityNewDongGuo.this, LoginActivity.class);

				}
			});
			tx_slidingmenu.setImageDrawable(null);
			tx_slidingmenu
					.setBackgroundResource(R.drawable.touxiang_new_dong_guo);
			iv_home.setImageDrawable(null);
			iv_home.setBackgroundResource(R.drawable.user);
		} else {
			final String uNick = spt
					.readDianXinSharedPreferences("uNick");
			String uId = spt.readDianXinSharedPreferences("uId");
			final String avatar = spt
					.readDianXinSharedPreferences("uAvatar");

			// uId "0" is the logged-out marker written by showlogin. Any other value shows the
			// nickname and loads the avatar into both the menu header and iv_home, drawn as round
			// bitmaps.
			if (!"0".equals(uId)) {
				iv_exitnew.setVisibility(View.VISIBLE);
				tv_loginName.setText(uNick.toString().trim());
				AsyncTaskPool.getSingleInstance().execute(
						new ImageAsyncTaskInterface() {

							@Override
							public void updateUiImg(Bitmap result,
									ImageView imgView) {
								if (result != null) {
									imgView.setImageBitmap(ImageUtil
											.toRoundBitmap(result));
								}
							}

						}, tx_slidingmenu, context, avatar);
				AsyncTaskPool.getSingleInstance().execute(
						new ImageAsyncTaskInterface() {

							@Override
							public void updateUiImg(Bitmap result,
									ImageView imgView) {
								if (result != null) {
									imgView.setImageBitmap(ImageUtil
											.toRoundBitmap(result));
								}
							}

						}, iv_home, context, avatar);
				// A logged-in header is not clickable, so it cannot reopen the login screen.
				tx_slidingmenu.setClickable(false);
			} else {
				iv_exitnew.setVisibility(View.INVISIBLE);
				tv_loginName.setText("登录");
				tx_slidingmenu.setClickable(true);
				tx_slidingmenu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						skip(HomeActivityNewDongGuo.this, LoginActivity.class);

					}
				});
				tx_slidingmenu.setImageDrawable(null);
				tx_slidingmenu
						.setBackgroundResource(R.drawable.touxiang_new_dong_guo);
				iv_home.setImageDrawable(null);
				iv_home.setBackgroundResource(R.drawable.user);
			}
		}
	}

	/**
	 * 初始化侧边栏
	 */
	private void initSlidingMenu() {
		// Attaches a left menu to the activity content. The behind width is 80% of the screen:
		// 1080 px gives 864. The header views are looked up from the menu layout, and this
		// activity becomes the click handler for every menu row, dispatched by id in onClick.
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.1f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.layout_setting_new_dong_guo);
		menu.setMode(SlidingMenu.LEFT);
		WindowManager wManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		long screenWidth = wManager.getDefaultDisplay().getWidth();
		menu.setBehindWidth((int) (screenWidth * 0.8));

		menu.getMenu().findViewById(R.id.dengl);
		tx_slidingmenu = (ImageView) menu.getMenu().findViewById(
				R.id.tx_slidingmenu);
		iv_exitnew = (ImageView) menu.getMenu().findViewById(R.id.iv_exitnew);
		tv_loginName = (TextView) menu.getMenu().findViewById(R.id.tv_loginName);
		iv_yejian = (ImageView) menu.getMenu().findViewById(R.id.iv_yejian);

		RelativeLayout dg1 = (RelativeLayout) menu.getMenu().findViewById(
				R.id.dongguo1);
		RelativeLayout dg2 = (RelativeLayout) menu.getMenu().findViewById(
				R.id.dongguo2);
		RelativeLayout dg3 = (RelativeLayout) menu.getMenu().findViewById(
				R.id.dongguo3);
		RelativeLayout dg4 = (RelativeLayout) menu.getMenu().findViewById(
				R.id.dongguo4);
		RelativeLayout dg5 = (RelativeLayout) menu.getMenu().findViewById(
				R.id.dongguo5);
		RelativeLayout dg6 = (RelativeLayout) menu.getMenu().findViewById(
				R.id.dongguo6);
		RelativeLayout dg7 = (RelativeLayout) menu.getMenu().findViewById(
				R.id.dongguo7);
		RelativeLayout recommend = (RelativeLayout) menu.getMenu().findViewById(
				R.id.recommend);
		dg1.setOnClickListener(this);
		dg2.setOnClickListener(this);
		dg3.setOnClickListener(this);
		dg4.setOnClickListener(this);
		dg5.setOnClickListener(this);
		dg6.setOnClickListener(this);
		dg7.setOnClickListener(this);
		recommend.setOnClickListener(this);
		iv_exitnew.setOnClickListener(this);
	}

	private void setListening() {
		// Wires the header buttons and the list callbacks. Pull-down calls loadData(0); reaching
		// the bottom calls loadData(1) unless pi is -1.
		slidmenu_new_dong_guo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				closeSlimenu();
			}
		});

		iv_home.setOnClickListener(this);
		add_new_dong_guo.setOnClickListener(this);

		mListView
				.setOnRefreshListener(new CustomListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						Log.e(TAG, "onRefresh");
						loadData(0);

					}
				});

		mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				Log.e(TAG, "onLoad");
				// A pi of -1 means no further pages. The list's spinners are completed without a
				// request, and the toast appears only while the footer exists.
				if (-1 == pi) {
					if (mListView.isexistlistfoot()) {
						Toast.makeText(getApplicationContext(), "亲到底了，没有数据了",
								Toast.LENGTH_SHORT).show();
					}
					if (mListView.isAutoLoadMore()) {
						mListView.onLoadMoreComplete();
					}

					if (mListView.isMoveToFirstItemAfterRefresh()) {
						mListView.onRefreshComplete();
					}
				} else {
					loadData(1);
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击list的item事件；图片栏目的行不是NewsBean，由行内按钮打开
				if (!(mListView.getItemAtPosition(position) instanceof NewsBean)) {
					return;
				}
				NewsBean beans = (NewsBean) mListView
						.getItemAtPosition(position);
				// Rows with getIsAd() 0 are routed by getAd_show: 0 opens the content screen, 1
				// opens the URL in a browser, 2 shows a not-available toast, 3 offers an APK
				// download. Cases 0 and 1 also report the click through requestSUM. Rows with any
				// other isAd value open the content screen without a report.
				if (beans.getIsAd() == 0) {

					switch (beans.getAd_show()) {
					case 0:
						// 跳转内容页
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("Name", beans.getTitle());
						map.put("Times", "1");
						MobclickAgent.onEvent(mContext, tabName, map);
						// The whole current list and tab name are handed to the application object
						// before the content screen starts, so that screen can read them.
						application.setNewListnews(listnews);
						application.setcName(tabName);

						Intent intent = new Intent(context,
								ContentActivityNew.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("news", beans);
						intent.putExtras(bundle);
						startActivity(intent);
						// 发送请求
						requestSUM(beans.getAd_id());
						break;
					case 1:
						try {
							Intent browserIntent = new Intent();
							browserIntent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(beans.getAd_url());
							browserIntent.setData(content_url);
							// 发送请求
							requestSUM(beans.getAd_id());
							startActivity(browserIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 2:
						Toast.makeText(getApplicationContext(), "暂未开放",
								Toast.LENGTH_SHORT).show();
						break;
					case 3:
						DownloadApp(beans);
						break;

					default:
						break;
					}
				} else {
					// 跳转内容页
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("Name", beans.getTitle());
					map.put("Times", "1");
					MobclickAgent.onEvent(mContext, tabName, map);
					application.setNewListnews(listnews);
					application.setcName(tabName);

					Intent intent = new Intent(context,
							ContentActivityNew.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("news", beans);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});

	}

	public void DownloadApp(final NewsBean beans) {
		// Downloads need mounted external storage, because the file goes to the public Downloads
		// directory.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			try {

				// Copied into adv so the completion receiver can show the app name and match the
				// download id later.
				adv.setAd_id(beans.getAd_id());
				adv.setAd_show(beans.getAd_show());
				adv.setAd_url(beans.getAd_url());
				adv.setApp_name(beans.getApp_name());
				adv.setApp_version(beans.getApp_version());
				adv.setImg_url( beans.getImgUrl());
				final String url = beans.getAd_url();
				// The file name is the text after the last '/': a URL ending in "/files/app.apk"
				// saves as "app.apk". A URL without '/' keeps its whole text.
				final String filename = url.substring(url.lastIndexOf("/") + 1,url.length());
				new AlertDialog.Builder(this)
						.setMessage(
								"是否下载" + beans.getApp_name() + "\n版本:"
										+ beans.getApp_version())
						.setPositiveButton("是",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
										receiver = new DownloadCompleteReceiver();
										System.out.println("下载文件url:"+ url);
										down = new DownloadManager.Request(
												Uri.parse(url));
										// 设置允许使用的网络类型，这里是移动网络和wifi都可以
										down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE| DownloadManager.Request.NETWORK_WIFI);
										
										// The system notification stays visible while running and
										// after completion.
										down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
										System.out.println("下载的文件名:"+filename);
										down.setDestinationInExternalPublicDir(
												Environment.DIRECTORY_DOWNLOADS,
												filename);

										// The returned id is stored in adv;
										// DownloadCompleteReceiver installs only when a broadcast
										// carries this same id.
										long id = manager.enqueue(down);

										adv.setDownloadId(id);
										// 发送请求
										requestSUM(beans.getAd_id());
										// 注册广播接收者，监听下载状态
										registerReceiver(
												receiver,
												new IntentFilter(
														DownloadManager.ACTION_DOWNLOAD_COMPLETE));
									}
								})
						.setNegativeButton("否",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
									}
								}).create().show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(getApplicationContext(), "必须要有SD卡才能下载",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed here and routed to exit(), which needs two presses within two seconds.
		// Other keys keep default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			exit();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	// type 1 loads more and anything else refreshes. The picture tab pages by offset, advancing
	// start by count (0, then 6, then 12). Other tabs page by pi.
	public void loadData(int type) {
		if (type == 1) {// 上拉加载更多
			if (cid.equals("10")) {
				start += count;
				httppic();
			} else {
				httplv();
			}

		} else {// 下拉刷新
			if (cid.equals("10")) {
				httppictop();
			} else {
				httplvs();
			}

		}
	}

	// Rebuilds the tab strip from title. Each tab is screen width / 5.55 wide, so 1080 px gives
	// 194 px and about five and a half tabs show at once. Each tab's id is its index and its tag
	// is "title", which is how onClick recognises it and calls setSelector(v.getId()).
	void InItTitle1() {
		cate_linearLayout.removeAllViews();

		textViews = new ArrayList<TextView>();

		int i = (int) ((getWindowManager().getDefaultDisplay().getWidth()) / 5.55);
		int w = (int) ((getWindowManager().getDefaultDisplay().getWidth()) / 5.55);
		for (int index = 0; index < title.length; index++) {
			View view = View.inflate(getApplicationContext(),
					R.layout.topdaohang, null);
			TextView tabView = (TextView) view.findViewById(R.id.daohangtv);
			tabView.setText(title[index]);
			tabView.setTextSize(17);
			tabView.setTextColor(Color.parseColor("#606060"));
			tabView.setWidth(w);
			tabView.setId(index);
			tabView.setTag("title");
			tabView.setOnClickListener(this);
			textViews.add(tabView);
			cate_linearLayout.addView(view);
		}

	}

	/**
	 * 切换选项卡的时候 id 代表那个位置的选项卡
	 * 
	 * @param id
	 */
	int titledaohang=0;
	// Highlights the tab at index id and sets tabName and cid from its title; all other tabs get
	// the normal style for the current "keysyejian" mode. It starts no request, so callers load
	// data themselves. The index is kept in titledaohang so display-mode changes can reapply the
	// selection.
	@SuppressLint("ResourceAsColor")
	public void setSelector(int id) {
		titledaohang=id;
		for (int i = 0; i < title.length; i++) {
			if (id == i) {
				String s = title[i];
			
				if (SharedPreferencesUtil.getBoolean(getApplicationContext(),
						"keysyejian", false)) {
					textViews.get(id).setBackgroundResource(
							R.drawable.titlepush2);
				} else {
					textViews.get(id).setBackgroundResource(R.drawable.titlepush);
				}
				textViews.get(i).setTextColor(Color.parseColor("#2276db"));
				tabName = title[i] + "";
				cid = UtilsNews.getCidByName(title[i]);

			} else {

				if (SharedPreferencesUtil.getBoolean(getApplicationContext(),
						"keysyejian", false)) {
					textViews.get(i).setBackgroundResource(R.drawable.title2yejian);
					textViews.get(i).setTextColor(Color.parseColor("#9da7b3"));
				} else {
					textViews.get(i).setBackgroundResource(R.drawable.title2);
					textViews.get(i).setTextColor(Color.parseColor("#606060"));
				}

			}
		}
		setDivider();
	}

	// All list and adapter changes go through this handler. Codes: 4 replaces the list, 2 appends
	// a page, 1 builds the first page, 3 prepends a refresh, 89 dismisses the popup, 66/75/80 are
	// picture-tab page, refresh and first page, -1 ends the exit window, and 99 shows the update
	// result.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Full replacement after a tab switch or a cached first load. Every item's time is set
			// to the same "just now" label, and listnews becomes the listhttp list object itself.
			// An empty batch still installs an empty adapter and calls setFool on the list.
			case 4:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}

				listnews = new ArrayList<NewsBean>();

				for (int i = 0; i < listhttp.size(); i++) {
					NewsBean item = listhttp.get(i);
					item.setTime("刚刚");
				}
				listnews = listhttp;

				if (listnews.size() == 0) {

					Toast.makeText(getApplicationContext(), "没有请求到数据",
							Toast.LENGTH_SHORT).show();
					mAdapter = new CustomListAdapter();
					mListView.setAdapter(mAdapter);
					mListView.setFool();

				} else {
					no_wifi.setVisibility(View.INVISIBLE);
					mAdapter = new CustomListAdapter();
					mListView.setAdapter(mAdapter);
				}

				setDivider();
				break;
			// Append for load-more. If the adapter was reset meanwhile it is recreated over the
			// enlarged list. onLoadMoreComplete stops the footer spinner.
			case 2:
				listnews.addAll(listhttp);
				if (mAdapter == null) {
					mAdapter = new CustomListAdapter();
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.notifyDataSetChanged();
				}
				mListView.onLoadMoreComplete();
				setDivider();
				break;
			// Acts only when no adapter exists; otherwise just the divider is refreshed. An empty
			// first page shows the no-network image instead of an empty list. A non-empty page may
			// also build the recommendation banner from mynp.
			case 1:
				if (mAdapter == null) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					for (int i = 0; i < listhttp.size(); i++) {
						NewsBean item = listhttp.get(i);
						item.setTime("刚刚");
					}
					listnews = listhttp;
					if (listnews.size() == 0) {
						no_wifi.setVisibility(View.VISIBLE);
					} else {
						no_wifi.setVisibility(View.INVISIBLE);
						mAdapter = new CustomListAdapter();
						mListView.setAdapter(mAdapter);
						list_recommend = mynp.getCommbean();
						if (list_recommend.size() > 0) {
							System.out.println("加载推荐");
							showBannerAD();
						}
					}

				}
				setDivider();
				break;
			// Refresh: new items get the "just now" label, then older rows are relabelled relative
			// to the current HH:mm in minutes since midnight.
			case 3:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				for (int i = 0; i < listhttp.size(); i++) {
					NewsBean item = listhttp.get(i);
					item.setTime("刚刚");
				}
				SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm");
				String date = sDateFormat.format(new Date());
				String[] split = date.split(":");
				int hour = Integer.parseInt(split[0]);
				int min = Integer.parseInt(split[1]);

				try {
					// Worked case at 14:30 (870): refTime 14:00 gives 30 minutes, 13:05 gives 85
					// minutes (1 hour), 07:00 gives 450 minutes and shows the time. A difference
					// of 0-1, exactly 360, or negative (before midnight) leaves the label
					// unchanged.
					int newtime = hour * 60 + min;
					for (int i = 0; i < listnews.size(); i++) {
						NewsBean item = listnews.get(i);
						String old = item.getRefTime();
						String[] oldParts = old.split(":");
						int int_hour = Integer.parseInt(oldParts[0]);
						int int_min = Integer.parseInt(oldParts[1]);
						int oldtime = int_hour * 60 + int_min;
						int mins = newtime - oldtime;
						int hours = mins / 60;
						if (mins > 1 && mins < 60) {
							listnews.get(i).setTime(mins + "分钟前");
						} else if (mins > 1 && mins < 60 * 6) {
							listnews.get(i).setTime(hours + "小时前");
						} else if (mins > 60 * 6) {
							listnews.get(i).setTime("今天  " + listnews.get(i).getRefTime());
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Prepending after relabelling keeps the fresh batch on its "just now" label.
				listnews.addAll(0, listhttp);

				if (mAdapter == null) {
					mAdapter = new CustomListAdapter();
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.notifyDataSetChanged();
				}

				mListView.onRefreshComplete();
				showpopwinmiddletop(tv_time, listhttp.size());
				setDivider();
				break;
			case 89:
				// Sent 1500 ms after showpopwinmiddletop; closes the popup if it is still open.
				boolean showing = popupWindow.isShowing();
				if ((popupWindow != null) & showing) {
					popupWindow.dismiss();
				}
				break;
				
				
			// Picture pages, posted from textLoaded's type 77 path. The first page creates ada and
			// attaches it; later pages are appended with addItems and the footer spinner stops.
			case 66:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				List<News> pNews =(List<News>) msg.obj;
				
				if(ada==null){
					ada=new PictrueNewsAdapter(context,pNews);
					mListView.setAdapter(ada);
				}else{
					ada.addItems(pNews);
					mListView.onLoadMoreComplete();
				}
				setDivider();
				break;
			// Picture refresh: ada is attached first, then the new items are added to it (or it is
			// created if missing). The popup reports how many arrived.
			case 75:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				List<News> refreshed =(List<News>) msg.obj;
				mListView.setAdapter(ada);
				
				if(ada==null){
					ada=new PictrueNewsAdapter(context,refreshed);
					mListView.setAdapter(ada);
				}else{
					
					ada.addAll(refreshed);
					mListView.onRefreshComplete();
				}
				showpopwinmiddletop(tv_time, refreshed.size());
				setDivider();
				break;
				
				
			// Posted two seconds after the first back press; clearing isExit means the next back
			// press starts over.
			case -1:
				isExit = false;
				 
				break;
				
			// First picture page after selecting the picture tab always installs a new adapter. An
			// empty result also calls setFool on the list.
			case 80:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				List<News> firstPage =(List<News>) msg.obj;
				ada=new PictrueNewsAdapter(context,firstPage);
				mListView.setAdapter(ada);
				
				if(firstPage.size()==0){
					ada=new PictrueNewsAdapter(context,firstPage);
					mListView.setAdapter(ada);
					mListView.setFool();
				}else{
					
					ada=new PictrueNewsAdapter(context,firstPage);
					mListView.setAdapter(ada);
				}
				setDivider();
				break;
				
				
			// A null AppUpdate (parse failure) is treated like "no update".
			case 99:	
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				AppUpdate app= (AppUpdate) msg.obj;
				if (app == null) {
					showNoUpdateDialog();
				} else {
					if (app.isIsupdate()) {
						showUpdateContent(app);
					} else {
						showNoUpdateDialog();
					}
				}
				setDivider();
				break;
				
				
			default:
				break;
			}
		}
	};

	public void random() {
		List<Integer> ss = new ArrayList<Integer>();
		ss.add(1);
		ss.add(2);
		ss.add(5);
		new Random();

		for (int i = 0; i < ss.size(); i++) {
		}
	}

	// Tab views carry the tag "title". After selecting the tab, the recommendation header is kept
	// only on cid "0" (added once, guarded by isshow) and removed elsewhere. Then pi returns to 1
	// and the right first-page request starts. The id switch below still runs for every click.
	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {

			if (v.getTag().equals("title")) {

				System.out.println("点击选项卡");
				setSelector(v.getId());
				if(list_recommend!=null&&list_recommend.size()>0){
					// addHeaderView after setAdapter throws IllegalStateException on older
					// platform versions, so header changes are wrapped.
					try {
						if (cid.equals("0")) {
							if(!isshow){
								mListView.addHeaderView(mAdvertisingView);
								isshow = true;
							}
						} else {
							mListView.removeHeaderView(mAdvertisingView);
							isshow = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				pi = 1;
				if (cid.equals("10")) {
					httppicdaoh();
				} else {
					httplvss();
				}

			}
		}

		switch (v.getId()) {

		case R.id.iv_home:
			// Opens login only for the stored logged-out marker "0". A missing value becomes
			// "null" and does not match.
			String userid = spt.readDianXinSharedPreferences("uId");
			if ("0".equals(userid + "")) {
				skip(HomeActivityNewDongGuo.this, LoginActivity.class);
			}

			break;
		case R.id.add_new_dong_guo:
			skip(HomeActivityNewDongGuo.this, SubscribeManagerActivity.class);
			break;

		case R.id.iv_exitnew:
			// 退出登录
			showlogin();
			break;

		case R.id.dongguo1:
			skip(this, SearchActivityNew.class);
			break;

		case R.id.dongguo2:
			String uNick = spt.readDianXinSharedPreferences("uNick");
			String uId = spt.readDianXinSharedPreferences("uId");
			String avatar = spt.readDianXinSharedPreferences("uAvatar");
			skip(HomeActivityNewDongGuo.this, FavoritesActivity.class);

			break;
		case R.id.dongguo3:
			skip(this, SettingsActivity.class);
			break;
		case R.id.dongguo4:

			skip(this, FeedbackActivity.class);
			break;
		case R.id.dongguo5:
			// 检测版本更新
			updateApp();
			break;
		case R.id.dongguo6:
			skip(this, AboutActivity.class);
			break;

		case R.id.dongguo7:
			setYejian();
			break;
		case R.id.recommend:
			skip(this, RecommendAppActivity.class);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// receiver exists only after a download has been started from this instance.
		if (receiver != null) {
			// 取消广播接收器
			unregisterReceiver(receiver);
		}
		application.setclearList();
	}

	/***
	 * 夜间模式
	 */
	public void setYejian() {

		// Flips the display mode using "keys" as the current state, and writes "keys",
		// "keysyejian" and "nightMode" ("1"/"0") together. It recolours every registered row view,
		// the picture adapter and the labels, reapplies the selected tab style, then notifies
		// mAdapter so visible rows rebind in the new mode.
		re_bgtime.setBackgroundResource(R.drawable.data_time);
		if (!SharedPreferencesUtil.getBoolean(getApplicationContext(), "keys",
				false)) {
			no_wifi.setBackgroundResource(R.drawable.no_wifiyejian);
			iv_yejian.setBackgroundResource(R.drawable.check_on);
			yejian.setBackgroundResource(R.color.mianyejian);
			re_bgtime.setBackgroundResource(R.color.time);
			tv_time.setTextColor(Color.parseColor("#848484"));
			txt_today.setTextColor(Color.parseColor("#848484"));

			for (int i = 0; i < views.size(); i++) {
				views.get(i).setBackgroundResource(R.drawable.lv_yejian_selector);
			}
			for (int i = 0; i < views1.size(); i++) {
				views1.get(i).setBackgroundResource(R.drawable.lv_yejian_selector);
			}
			for (int i = 0; i < views2.size(); i++) {
				views2.get(i).setBackgroundResource(R.drawable.lv_yejian_selector);
			}
			for (int i = 0; i < textView.size(); i++) {
				TextView tv = textView.get(i);
				tv.setTextColor(getResources().getColor(R.color.light_list_title));
			}
			for (int i = 0; i < textView1.size(); i++) {
				TextView tv = textView1.get(i);
				tv.setTextColor(getResources().getColor(R.color.light_list_title));
			}
			for (int i = 0; i < textView2.size(); i++) {
				TextView tv = textView2.get(i);
				tv.setTextColor(getResources().getColor(R.color.light_list_title));
			}

			for (int i = 0; i < bigpics.size(); i++) {
				bigpics.get(i).setBackgroundResource(R.drawable.listbigpicyejian);
			}
			for (int i = 0; i < smallpics.size(); i++) {
				smallpics.get(i).setBackgroundResource(R.drawable.yejiansmallpic);
			}

			for (int i = 0; i < smallpics1.size(); i++) {
				smallpics1.get(i).setBackgroundResource(R.drawable.yejiansmallpic);
			}
			for (int i = 0; i < smallpics2.size(); i++) {
				smallpics2.get(i).setBackgroundResource(R.drawable.yejiansmallpic);
			}
			for (int i = 0; i < smallpics3.size(); i++) {
				smallpics3.get(i).setBackgroundResource(R.drawable.yejiansmallpic);
			}
			
			if(ada!=null){
				ada.setYejian();
			}
			SharedPreferencesUtil.putBoolean(getApplicationContext(), "keys",true);
			SharedPreferencesUtil.putBoolean(getApplicationContext(),"keysyejian", true);
			spt.saveSharedPreferences("nightMode", "1");
			// Tab backgrounds depend on "keysyejian", which was just written, so the selection is
			// reapplied after the write.
			setSelector(titledaohang);
		} else {
			no_wifi.setBackgroundResource(R.drawable.no_wifi);
			yejian.setBackgroundResource(R.color.baitianist);
			iv_yejian.setBackgroundResource(R.drawable.check_off);
			re_bgtime.setBackgroundResource(R.drawable.data_time);
			
			tv_time.setTextColor(Color.parseColor("#AAAAAA"));
			txt_today.setTextColor(Color.parseColor("#AAAAAA"));
			if(ada!=null){
				ada.setbaijian();
			}
			for (int i = 0; i < views.size(); i++) {
				views.get(i).setBackgroundResource(R.drawable.list_select);
			}
			for (int i = 0; i < views1.size(); i++) {
				views1.get(i).setBackgroundResource(R.drawable.list_select);
			}
			for (int i = 0; i < views2.size(); i++) {
				views2.get(i).setBackgroundResource(R.drawable.list_select);
			}
			for (int i = 0; i < textView.size(); i++) {
				TextView tv = textView.get(i);
				tv.setTextColor(getResources().getColor(R.color.black));
			}

			for (int i = 0; i < textView1.size(); i++) {
				TextView tv = textView1.get(i);
				tv.setTextColor(getResources().getColor(R.color.black));
			}

			for (int i = 0; i < textView2.size(); i++) {
				TextView tv = textView2.get(i);
				tv.setTextColor(getResources().getColor(R.color.black));
			}
			for (int i = 0; i < bigpics.size(); i++) {
				bigpics.get(i).setBackgroundResource(R.drawable.newpicdefault);
			}
			for (int i = 0; i < smallpics.size(); i++) {
				smallpics.get(i).setBackgroundResource(R.drawable.smallpicdefault);
			}

			for (int i = 0; i < smallpics1.size(); i++) {
				smallpics1.get(i).setBackgroundResource(R.drawable.smallpicdefault);
			}
			for (int i = 0; i < smallpics2.size(); i++) {
				smallpics2.get(i).setBackgroundResource(R.drawable.smallpicdefault);
			}
			for (int i = 0; i < smallpics3.size(); i++) {
				smallpics3.get(i).setBackgroundResource(R.drawable.smallpicdefault);
			}

			SharedPreferencesUtil.putBoolean(getApplicationContext(), "keys", false);
			SharedPreferencesUtil.putBoolean(getApplicationContext(),"keysyejian", false);
			spt.saveSharedPreferences("nightMode", "0");
			setSelector(titledaohang);
		}
		setDivider();
		if(mAdapter!=null){
			mAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 刷新页面的时候按现在的样式显示
	 */
	public void refreshYejian() {

		// Reapplies the stored mode without changing it. This read of "keysyejian" defaults to
		// true, while every other read defaults to false, so with no stored value this method
		// takes the first branch. onResume then overrides part of that using "keys".
		re_bgtime.setBackgroundResource(R.drawable.data_time);
		if (SharedPreferencesUtil.getBoolean(getApplicationContext(),
				"keysyejian", true)) {
			no_wifi.setBackgroundResource(R.drawable.no_wifiyejian);
			iv_yejian.setBackgroundResource(R.drawable.check_on);
			yejian.setBackgroundResource(R.color.mianyejian);
			re_bgtime.setBackgroundResource(R.color.time);

			tv_time.setTextColor(Color.parseColor("#848484"));
			txt_today.setTextColor(Color.parseColor("#848484"));

			for (int i = 0; i < views.size(); i++) {
				views.get(i).setBackgroundResource(R.drawable.lv_yejian_selector);
			}
			for (int i = 0; i < views1.size(); i++) {
				views1.get(i).setBackgroundResource(R.drawable.lv_yejian_selector);
			}
			for (int i = 0; i < views2.size(); i++) {
				views2.get(i).setBackgroundResource(R.drawable.lv_yejian_selector);
			}
			for (int i = 0; i < textView.size(); i++) {
				TextView tv = textView.get(i);
				tv.setTextColor(getResources().getColor(R.color.light_list_title));
			}
			for (int i = 0; i < textView1.size(); i++) {
				TextView tv = textView1.get(i);
				tv.setTextColor(getResources().getColor(R.color.light_list_title));
			}
			for (int i = 0; i < textView2.size(); i++) {
				TextView tv = textView2.get(i);
				tv.setTextColor(getResources().getColor(R.color.light_list_title));
			}

			for (int i = 0; i < bigpics.size(); i++) {
				bigpics.get(i).setBackgroundResource(R.drawable.listbigpicyejian);
			}
			for (int i = 0; i < smallpics.size(); i++) {
				smallpics.get(i).setBackgroundResource(R.drawable.yejiansmallpic);
			}

			for (int i = 0; i < smallpics1.size(); i++) {
				smallpics1.get(i).setBackgroundResource(R.drawable.yejiansmallpic);
			}
			for (int i = 0; i < smallpics2.size(); i++) {
				smallpics2.get(i).setBackgroundResource(R.drawable.yejiansmallpic);
			}
			for (int i = 0; i < smallpics3.size(); i++) {
				smallpics3.get(i).setBackgroundResource(R.drawable.yejiansmallpic);
			}
			
			if(ada!=null){
				ada.setYejian();
			}

			mListView.setDivider(getResources().getDrawable(
					R.drawable.item_divider_night));
			setSelector(titledaohang);
		} else {
			no_wifi.setBackgroundResource(R.drawable.no_wifi);
			yejian.setBackgroundResource(R.color.baitianist);
			iv_yejian.setBackgroundResource(R.drawable.check_off);
			re_bgtime.setBackgroundResource(R.drawable.data_time);
			tv_time.setTextColor(Color.parseColor("#AAAAAA"));
			txt_today.setTextColor(Color.parseColor("#AAAAAA"));
			if(ada!=null){
				ada.setbaijian();
			}
			for (int i = 0; i < views.size(); i++) {
				views.get(i).setBackgroundResource(R.drawable.list_select);
			}
			for (int i = 0; i < views1.size(); i++) {
				views1.get(i).setBackgroundResource(R.drawable.list_select);
			}
			for (int i = 0; i < views2.size(); i++) {
				views2.get(i).setBackgroundResource(R.drawable.list_select);
			}
			for (int i = 0; i < textView.size(); i++) {
				TextView tv = textView.get(i);
				tv.setTextColor(getResources().getColor(R.color.black));
			}

			for (int i = 0; i < textView1.size(); i++) {
				TextView tv = textView1.get(i);
				tv.setTextColor(getResources().getColor(R.color.black));
			}

			for (int i = 0; i < textView2.size(); i++) {
				TextView tv = textView2.get(i);
				tv.setTextColor(getResources().getColor(R.color.black));
			}
			for (int i = 0; i < bigpics.size(); i++) {
				bigpics.get(i).setBackgroundResource(R.drawable.newpicdefault);
			}
			for (int i = 0; i < smallpics.size(); i++) {
				smallpics.get(i).setBackgroundResource(R.drawable.smallpicdefault);
			}

			for (int i = 0; i < smallpics1.size(); i++) {
				smallpics1.get(i).setBackgroundResource(R.drawable.smallpicdefault);
			}
			for (int i = 0; i < smallpics2.size(); i++) {
				smallpics2.get(i).setBackgroundResource(R.drawable.smallpicdefault);
			}
			for (int i = 0; i < smallpics3.size(); i++) {
				smallpics3.get(i).setBackgroundResource(R.drawable.smallpicdefault);
			}
			mListView.setDivider(getResources()
					.getDrawable(R.drawable.item_divider));
			setSelector(titledaohang);
		}

	}

	/**
	 * 页面的跳转
	 * 
	 * @param activity
	 * @param cls
	 */
	public void skip(Activity activity, Class<?> cls) {

		Intent intent = new Intent(activity, cls);
		startActivity(intent);

	}

	/**
	 * 菜单开合
	 */
	public void closeSlimenu() {
		menu.toggle();
	}

	// Offset and page size for the picture tab. loadData advances start by count before each
	// load-more, and httppicdaoh resets it to 0.
	int start = 0;
	int count = 6;

	// Parses each response by the type given when the request started and posts the matching
	// handler code. List types update listhttp, pi and mynp here before posting, so the handler
	// reads them after this method has set them.
	@Override
	public void textLoaded(String result, int type) {

		Message message;
		switch (type) {
		case 99:
			AppUpdate app = AppUpdateParser.getAppUpdateInfo(result);
			message = Message.obtain();
			message.what = 99;
			message.obj = app;
			mHandler.sendMessage(message);
			break;
			
		// The time response is written straight to tv_time without going through the handler.
		case 66:	
			String times = TimesParser.getTimeString(result).toString();
			 times=times.replace("-", ".");
			tv_time.setText(times);
			break;
			// default sits between cases; the order of labels does not affect matching, and it
			// breaks, so unknown types do nothing.
			default:
				break;
				
		case 75:
			try {
				// The picture response holds a "newsTemplates" list whose first element carries
				// the "newses" list. Only JSONException is caught here.
				Map<String, Object> resultNews = ParserTools.newsGerenalParser(result);
				List<Map<String, Object>> newsTemplate = (List<Map<String, Object>>) resultNews.get("newsTemplates");
				List<News> pNews =(List<News>)newsTemplate.get(0).get("newses");
				message = Message.obtain();
				message.what = 75;
				message.obj = pNews;
				mHandler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				clostlistview();
				Toast.makeText(getApplicationContext(), "网络出错，请重新加载", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case 77:
			try {
				Map<String, Object> resultNews = ParserTools.newsGerenalParser(result);
				List<Map<String, Object>> newsTemplate = (List<Map<String, Object>>) resultNews.get("newsTemplates");
				List<News> pNews =(List<News>)newsTemplate.get(0).get("newses");
				message = Message.obtain();
				// Posted as code 66, which the handler uses for picture paging. Time responses
				// with type 66 never reach the handler, so the two uses do not collide.
				message.what = 66;
				message.obj = pNews;
				mHandler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				clostlistview();
				Toast.makeText(getApplicationContext(), "网络出错，请重新加载", Toast.LENGTH_SHORT).show();
			}
			break;
			
			
		case 80:
			try {
				Map<String, Object> resultNews = ParserTools.newsGerenalParser(result);
				List<Map<String, Object>> newsTemplate = (List<Map<String, Object>>) resultNews.get("newsTemplates");
				List<News> pNews =(List<News>)newsTemplate.get(0).get("newses");
				// Only a non-empty first page is cached. The value 2 is passed so setsave's write
				// condition holds.
				if(pNews.size()!=0){
					setsave(tabName, 2, result);
				}
				message = Message.obtain();
				message.what = 80;
				message.obj = pNews;
				mHandler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				clostlistview();
				Toast.makeText(getApplicationContext(), "网络出错，请重新加载", Toast.LENGTH_SHORT).show();
			}
			break;
			
		// Same one-time seeding as issub, using a subscription list from the server.
		case 1:
			List<Subscibe> lists;
			try {
				lists = SubParse.getSubLists(result);
				boolean sub = SharedPreferencesUtil.getBoolean(getApplicationContext(),"sub", false);
				if(lists!=null){
					if(!sub){
						for (Subscibe item : lists    ) {
							SharedPreferencesUtil.putBoolean(getApplicationContext(),"sub", true);
							DbOperation.insertSub(resolver, item.getcName(), item.getIcon(),
									item.getIsexist(), item.getCid(), "1");
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			listhttp = new ArrayList<NewsBean>();
			NewParser news = new NewParser(result);
			mynp = news;
			// pi from the response is the next page index used by load-more; -1 stops further
			// loading in the load-more listener.
			pi = Integer.parseInt(news.getPi());
			// Without an adapter the batch is a first page (code 1), otherwise an append (code 2).
			// On failure listhttp stays the fresh empty list, and code 1 then shows the no-network
			// image when no list exists.
			if (NewParser.isSuccess()) {
				if (mAdapter == null) {

					listhttp = news.getNews();
					mHandler.sendEmptyMessage(1);
				} else {
					listhttp = news.getNews();
					mHandler.sendEmptyMessage(2);
				}
			}else{
				mHandler.sendEmptyMessage(1);
			}
			// setsave writes only when pi is 2, so of all list pages only the response reporting
			// pi 2 reaches the cache.
			if(listhttp.size()!=0){
				setsave(tabName, pi, result);
			}
			
			break;
		// Failure still posts code 3 with an empty batch: older rows are relabelled and the popup
		// reports 0.
		case 3:
			listhttp = new ArrayList<NewsBean>();
			NewParser refreshParser = new NewParser(result);
			if (NewParser.isSuccess()) {
				listhttp = refreshParser.getNews();
				mHandler.sendEmptyMessage(3);
			}else{
				mHandler.sendEmptyMessage(3);
			}
			break;
		case 4:
			listhttp = new ArrayList<NewsBean>();
			NewParser pageParser = new NewParser(result);
			pi = Integer.parseInt(pageParser.getPi());
			// The tab-switch response is passed to setsave before its success is checked.
			setsave(tabName, pi, result);
			if (NewParser.isSuccess()) {
				listhttp = pageParser.getNews();
				mHandler.sendEmptyMessage(4);
			}else{
				mHandler.sendEmptyMessage(4);
			}
			break;
		}
	}
	/**
	 * 存入文件
	 * @param tabName
	 * @param pi
	 * @param data
	 */
	void setsave(String tabName,int pi,String data){
		// Cache write. Only a pi of 2 counts. Existing files for the tab are deleted first, then
		// the data is written if a short-lived read for the tab then returns null.
		if (pi == 2) {
			ConfigCacheUtil.deletefall(tabName, context);
			String cacheshuju = ConfigCacheUtil.getUrlCache(tabName,
					ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_SHORT,
					this);
			if (cacheshuju == null) {
				ConfigCacheUtil.setUrlCache(data, tabName);
			}
		}
	}
	/**
	 * 得到文件数据
	 * @param tabName
	 * @return
	 */
	String getsave(String tabName){
		// Reads the short-lived cache used by httplvfirst; null means nothing usable is stored for
		// the tab.
		return ConfigCacheUtil.getUrlCache(tabName,
				ConfigCacheUtil.ConfigCacheModel.CONFIG_CACHE_MODEL_SHORT,
				this);
	}

	@Override
	public void textfail(int errorCode, Exception exception) {
		// On any request failure: close the loading dialog, show the no-network image only if no
		// list exists yet, stop the list spinners, and show an error toast.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		if (mAdapter == null) {
			no_wifi.setVisibility(View.VISIBLE);
		} else {
			no_wifi.setVisibility(View.INVISIBLE);
		}
		clostlistview();
		Toast.makeText(getApplicationContext(), "网络出错，请重新加载",
				Toast.LENGTH_SHORT).show();
	}

	public void clostlistview() {
		// Stops whichever list animation may be running so a failed or cancelled request does not
		// leave a spinner on screen.
		if (mListView.isAutoLoadMore()) {
			mListView.onLoadMoreComplete();
		}
		if (!mListView.isMoveToFirstItemAfterRefresh()) {
			mListView.onRefreshComplete();
		}
	}

	/**
	 * 向服务器提交点击记录
	 * 
	 * @param ad_id
	 */
	private void requestSUM(final int ad_id) {
		// Reports an ad click on a separate thread so the UI is not blocked. The form carries imei
		// and ad_id, GBK-encoded, with 2-second connect and read timeouts. The reply is only
		// logged and every exception is swallowed, so a failed report has no visible effect.
		new Thread() {
			@Override
			public void run() {
				HttpPost request = new HttpPost("http://open.newsapi.example/Mobilehq/index.php/Ad/click");
				String imei = UtilsNews.getImei(mContext);
				System.out.println("到了记录点");
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("imei",imei));
				params.add(new BasicNameValuePair("ad_id", ad_id + ""));
				try {
					request.setEntity(new UrlEncodedFormEntity(params, "GBK"));
					HttpParams httpParameters = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParameters, 2000);
					// 设置 读取超时
					HttpConnectionParams.setSoTimeout(httpParameters, 2000);
					HttpClient client = new DefaultHttpClient(httpParameters);
					HttpResponse response = client.execute(request);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String body = EntityUtils.toString(response.getEntity());
						System.out.println("记录点返回MSG:" + body);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	boolean isExit=false;

	public void exit() {
		// The first back press arms a two-second window (message -1 disarms it). A second press
		// inside the window runs the same teardown as the exit dialog: clear data, delete the
		// cache, reset "isfirst", kill the process.
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			// 利用handler延迟发送更改状态信息
			Message.obtain();
			mHandler.sendEmptyMessageDelayed(-1, 2000);
		} else {
			application.setclearList();
			try {
				ConfigCacheUtil.deletefile(ConfigCacheUtil.cachepath);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			am.killBackgroundProcesses(getPackageName());
			SharedPreferencesUtil.putBoolean(mContext, "isfirst", false);
			android.os.Process.killProcess(android.os.Process.myPid());
			HomeActivityNewDongGuo.this.finish();
			System.gc();
			System.exit(0);
		}
	}

	// Handles DownloadManager completion broadcasts. Only the id stored in adv triggers the toast
	// and install. The finished file is opened through getUriForDownloadedFile with the APK MIME
	// type, which hands it to the system installer.
	class DownloadCompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent
					.getAction()
					.equals(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				// 已经完成下载

				long downId = intent.getLongExtra(
						android.app.DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				if (adv.getDownloadId() == downId) {
					System.out.println("*******************id:" + downId
							+ "           " + adv.getApp_name() + "下载完成");
					Toast.makeText(getApplicationContext(),
							adv.getApp_name() + "下载完成", Toast.LENGTH_SHORT)
							.show();

					Cursor c = manager.query(new DownloadManager.Query()
							.setFilterById(downId));
					if (c != null) {
						c.moveToFirst();
						String localPath = c.getString(c
								.getColumnIndex(android.app.DownloadManager.COLUMN_LOCAL_FILENAME));
						c.close();
						System.out.println("文件路径:" + localPath);
						// 告诉系统安装
						Intent install = new Intent(Intent.ACTION_VIEW);
						Uri u = Uri.parse(localPath);
						Uri downloadFileUri = manager.getUriForDownloadedFile(downId);
						install.setDataAndType(downloadFileUri,
								"application/vnd.android.package-archive");
						context.startActivity(install);

					}
				}
			}
		}
	}

	// List adapter over listnews. Every row inflates the same index_new_list_all layout, which
	// holds all row sections, and showView toggles which one is visible. Because of that, rows
	// with different image types can safely reuse each other's views.
	private class CustomListAdapter extends BaseAdapter {
		final int TYPE_0 = 0;
		final int TYPE_1 = 1;
		final int TYPE_2 = 2;
		final int TYPE_3 = 3;

		@Override
		public int getViewTypeCount() {
			// Must be greater than any value getItemViewType returns; those values are 0 to 3.
			return 5;
		}

		@Override
		public int getItemViewType(int position) {
			// 判断应该用哪个holder
			int type = listnews.get(position).getImgType();
			// Image types 0, 1 and 2 keep their own recycle pools; 3 and every higher type (the ad
			// rows 4 to 7) share pool 3.
			if (type == 0) {
				return 0;
			} else if (type == 1) {
				return 1;
			} else if (type==2) {
				return 2;
			} else {
				return 3;
			}
		}

		@Override
		public int getCount() {
			return listnews.size();
		}

		@Override
		public Object getItem(int position) {
			return listnews.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * code is the row's image type: 0 text, 2 small picture, 3 three pictures, 4 large ad, 5
		 * right-image ad, 6 left-image ad, 7 banner ad. Codes without a case leave the sections as
		 * the row's previous binding set them.
		 */
		public void showView(Holder hold, int code) {
			switch (code) {
			case 0:
				hold.news_small_t.setVisibility(View.VISIBLE);
				hold.ll.setVisibility(View.GONE);
				hold.ll_zuihou.setVisibility(View.GONE);
				hold.lay_ad_big.setVisibility(View.GONE);
				hold.lay_ad_left.setVisibility(View.GONE);
				hold.lay_ad_right.setVisibility(View.GONE);
				hold.lay_ad_lm.setVisibility(View.GONE);
				break;
			case 2:
				hold.news_small_t.setVisibility(View.GONE);
				hold.ll.setVisibility(View.VISIBLE);
				hold.ll_zuihou.setVisibility(View.GONE);
				hold.lay_ad_big.setVisibility(View.GONE);
				hold.lay_ad_left.setVisibility(View.GONE);
				hold.lay_ad_right.setVisibility(View.GONE);
				hold.lay_ad_lm.setVisibility(View.GONE);

				break;
			case 3:
				hold.news_small_t.setVisibility(View.GONE);
				hold.ll.setVisibility(View.GONE);
				hold.ll_zuihou.setVisibility(View.VISIBLE);
				hold.lay_ad_big.setVisibility(View.GONE);
				hold.lay_ad_left.setVisibility(View.GONE);
				hold.lay_ad_right.setVisibility(View.GONE);
				hold.lay_ad_lm.setVisibility(View.GONE);
			
				break;
			case 4:
				hold.news_small_t.setVisibility(View.GONE);
				hold.ll.setVisibility(View.GONE);
				hold.ll_zuihou.setVisibility(View.GONE);
				hold.lay_ad_big.setVisibility(View.VISIBLE);
				hold.lay_ad_left.setVisibility(View.GONE);
				hold.lay_ad_right.setVisibility(View.GONE);
				hold.lay_ad_lm.setVisibility(View.GONE);
				break;
			case 5:
				hold.news_small_t.setVisibility(View.GONE);
				hold.ll.setVisibility(View.GONE);
				hold.ll_zuihou.setVisibility(View.GONE);
				hold.lay_ad_big.setVisibility(View.GONE);
				hold.lay_ad_left.setVisibility(View.GONE);
				hold.lay_ad_right.setVisibility(View.VISIBLE);
				hold.lay_ad_lm.setVisibility(View.GONE);
				break;
				
			case 6:
				hold.news_small_t.setVisibility(View.GONE);
				hold.ll.setVisibility(View.GONE);
				hold.ll_zuihou.setVisibility(View.GONE);
				hold.lay_ad_big.setVisibility(View.GONE);
				hold.lay_ad_left.setVisibility(View.VISIBLE);
				hold.lay_ad_right.setVisibility(View.GONE);
				hold.lay_ad_lm.setVisibility(View.GONE);
				break;
				
			case 7:
				hold.news_small_t.setVisibility(View.GONE);
				hold.ll.setVisibility(View.GONE);
				hold.ll_zuihou.setVisibility(View.GONE);
				hold.lay_ad_big.setVisibility(View.GONE);
				hold.lay_ad_left.setVisibility(View.GONE);
				hold.lay_ad_right.setVisibility(View.GONE);
				hold.lay_ad_lm.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

		// 设置标签图片
		public void setImageTag(boolean ishot, boolean isrecommend, int tag,
				ImageView hotImgView, ImageView tagImgView) {
			// The hot marker is hidden first, then shown for hot or recommended items; when both
			// are true the recommended image wins because it is set last. A tag of 1 or 2 selects
			// a focus image, and any other value hides it.
			hotImgView.setVisibility(View.GONE);
			if (ishot) {
				hotImgView.setBackgroundResource(R.drawable.listhotnew);
				hotImgView.setVisibility(View.VISIBLE);
			}
			if (isrecommend) {
				hotImgView.setBackgroundResource(R.drawable.listrecomm);
				hotImgView.setVisibility(View.VISIBLE);
			}
			if (tag == 1) {
				tagImgView.setBackgroundResource(R.drawable.focus_01);
				tagImgView.setVisibility(View.VISIBLE);
			} else if (tag == 2) {
				tagImgView.setBackgroundResource(R.drawable.focus_02);
				tagImgView.setVisibility(View.VISIBLE);
			} else {
				tagImgView.setVisibility(View.GONE);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// 判断选择的是哪个holder
			Holder holder = null;
			final NewsBean news = (NewsBean) listnews.get(position);
			// Created lazily and shared with loadAdavert, which also creates it if it is still
			// null.
			if (imgload == null) {
				imgload = new ImageLoader(context);
			}
			// A fresh row looks up every section once and stores them in a Holder as the view tag;
			// recycled rows reuse it. Each inflated row also gets its own AdView inside
			// bannercontainer.
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(context, R.layout.index_new_list_all,
						null);
				holder.news_small_t = (RelativeLayout) convertView
						.findViewById(R.id.news_small_tv);
				holder.iv_hotnew1 = (ImageView) convertView
						.findViewById(R.id.iv_hotnew1);
				holder.news_small_tv = (TextView) convertView
						.findViewById(R.id.news_small_tvs);
				holder.news_source_time_tv = (TextView) convertView
						.findViewById(R.id.news_source_time_tv);
				holder.txt_zan = (TextView) convertView
						.findViewById(R.id.txt_zan);
				holder.txt_pl = (TextView) convertView.findViewById(R.id.txt_pl);
				holder.img_tag_new1 = (ImageView) convertView
						.findViewById(R.id.img_tag_new1);

				holder.ll = (RelativeLayout) convertView
						.findViewById(R.id.news_small_pic);
				holder.iv_hotnew = (ImageView) convertView
						.findViewById(R.id.iv_hotnew);
				holder.viewpicsmall = convertView
						.findViewById(R.id.news_small_pic);
				holder.viewtvsmall = convertView
						.findViewById(R.id.news_small_tv);
				holder.dianxin_new_lv_pic_small = (ImageView) convertView
						.findViewById(R.id.dianxin_new_lv_pic_small);
				holder.img_tag_new2 = (ImageView) convertView
						.findViewById(R.id.img_tag_new2);
				holder.news_small_tv_pic = (TextView) convertView
						.findViewById(R.id.news_small_tv_pic);
				holder.news_source_time_pic = (TextView) convertView
						.findViewById(R.id.news_source_time_pic);
				holder.txt_zan2 = (TextView) convertView
						.findViewById(R.id.txt_zan2);
				holder.txt_pl2 = (TextView) convertView.findViewById(R.id.txt_pl2);
				holder.ll_zuihou = (RelativeLayout) convertView
						.findViewById(R.id.ll_zuihou);

				holder.new_pic_title = (TextView) convertView
						.findViewById(R.id.new_pic_title);
				holder.new_pic_source_time = (TextView) convertView
						.findViewById(R.id.new_pic_source_time2);
				holder.news_iv_type1 = (ImageView) convertView
						.findViewById(R.id.news_iv_type1);
				holder.news_iv_type2 = (ImageView) convertView
						.findViewById(R.id.news_iv_type2);
				holder.news_iv_type3 = (ImageView) convertView
						.findViewById(R.id.news_iv_type3);
				holder.iv_hotnew11 = (ImageView) convertView
						.findViewById(R.id.iv_hotnew1);
				holder.txt_zan3 = (TextView) convertView
						.findViewById(R.id.txt_zan3);
				holder.txt_pl3 = (TextView) convertView.findViewById(R.id.txt_pl3);
				holder.img_news_3 = (ImageView) convertView
						.findViewById(R.id.img_news_3);
				holder.img_tag_new3 = (ImageView) convertView
						.findViewById(R.id.img_tag_new3);
				holder.lay_ad_big = (RelativeLayout) convertView
						.findViewById(R.id.lay_ad_big);
				holder.txt_adtitle1 = (TextView) convertView
						.findViewById(R.id.txt_adtitle1);
				holder.img_big = (ImageView) convertView.findViewById(R.id.img_big);
				holder.time1 = (TextView) convertView.findViewById(R.id.time1);
				holder.icon_tg1 = (ImageView) convertView
						.findViewById(R.id.icon_tg1);
				holder.lay_ad_left = (RelativeLayout) convertView
						.findViewById(R.id.lay_ad_left);
				holder.txt_adlefttitle = (TextView) convertView
						.findViewById(R.id.txt_adlefttitle);
				holder.txt_desc = (TextView) convertView.findViewById(R.id.txt_desc);
				holder.img_ad_left = (ImageView) convertView
						.findViewById(R.id.img_ad_left);
				
				holder.lay_ad_right = (RelativeLayout) convertView
						.findViewById(R.id.lay_ad_right);
				holder.txt_ad_righttitle = (TextView) convertView
						.findViewById(R.id.txt_ad_righttitle);
				holder.txt_ad_righttime = (TextView) convertView
						.findViewById(R.id.txt_ad_righttime);
				holder.img_ad_right = (ImageView) convertView
						.findViewById(R.id.img_ad_right);
				holder.lay_ad_lm = (RelativeLayout) convertView
						.findViewById(R.id.lay_ad_lm);
				holder.bannercontainer = (RelativeLayout) convertView.findViewById(R.id.bannercontainer);
				holder.adview = new AdView(HomeActivityNewDongGuo.this, AdSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID"); 
				AbsListView.LayoutParams layout = new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
				holder.adview.setLayoutParams(layout);
				
				
				AdRequest adr = new AdRequest();
				adr.setRefresh(0);
				holder.bannercontainer.addView(holder.adview); 
				
				
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// Section visibility is set before binding because a recycled row may have last shown
			// a different type.
			showView(holder, news.getImgType());
			switch (news.getImgType()) {
			// Text row. It is registered for display-mode recolouring on every bind. In the normal
			// mode the item's own title colour replaces black; Color.parseColor throws
			// IllegalArgumentException if that string is not a colour.
			case TYPE_0:
				views1.add(holder.news_small_t);
				textView.add(holder.news_small_tv);
				if (SharedPreferencesUtil.getBoolean(getApplicationContext(),
						"keysyejian", false)) {
					holder.news_small_tv.setTextColor(getResources().getColor(
							R.color.light_list_title));
					holder.news_small_t
							.setBackgroundResource(R.drawable.lv_yejian_selector);
					holder.news_source_time_tv.setTextColor(getResources()
							.getColor(R.color.newlvitemtvgred_night));
					holder.txt_zan.setTextColor(getResources().getColor(
							R.color.newlvitemtvgred_night));
					holder.txt_pl.setTextColor(getResources().getColor(
							R.color.newlvitemtvgred_night));

				} else {
					holder.news_small_tv.setTextColor(getResources().getColor(
							R.color.black));
					holder.news_small_t
							.setBackgroundResource(R.drawable.list_select);
					
					holder.news_small_tv.setTextColor(Color.parseColor(news.getTitlecolor()));
					holder.news_source_time_tv.setTextColor(getResources()
							.getColor(R.color.newlvitemtvgred));
					holder.txt_zan.setTextColor(getResources().getColor(
							R.color.newlvitemtvgred));
					holder.txt_pl.setTextColor(getResources().getColor(
							R.color.newlvitemtvgred));
				}
				holder.news_small_tv.setText(news.getTitle());
				holder.news_source_time_tv.setText(news.getSource() + "   "
						+ news.getTime());
				holder.txt_zan.setText(news.getPraised() + "赞");
				holder.txt_pl.setText(news.getComCound() + "评");
				setImageTag(news.isHot(), news.isCmd(), news.getTag(),
						holder.iv_hotnew1, holder.img_tag_new1);
				
				
				
				
				break;
			// Small-picture row. In the normal mode the per-item title colour again overrides
			// black.
			case TYPE_2:
				views.add(holder.ll);
				textView1.add(holder.news_small_tv_pic);
				smallpics1.add(holder.dianxin_new_lv_pic_small);
				holder.news_small_tv_pic.setText(news.getTitle());
				holder.txt_zan2.setText(news.getPraised() + "赞");
				holder.txt_pl2.setText(news.getComCound() + "评");
				holder.news_source_time_pic.setText(news.getSource() + "   "
						+ news.getTime());
				if (SharedPreferencesUtil.getBoolean(getApplicationContext(),
						"keysyejian", false)) {
					holder.dianxin_new_lv_pic_small
							.setBackgroundResource(R.drawable.yejiansmallpic);
					 holder.ll.setBackgroundResource(R.drawable.lv_yejian_selector);										
					holder.news_small_tv_pic.setTextColor(getResources().getColor(
							R.color.light_list_title));

				} else {
					holder.dianxin_new_lv_pic_small
							.setBackgroundResource(R.drawable.smallpicdefault);
					holder.news_small_tv_pic.setTextColor(getResources().getColor(
							R.color.black));
					holder.ll.setBackgroundResource(R.drawable.list_select);
					holder.news_small_tv_pic.setTextColor(Color.parseColor(news.getTitlecolor()));
				}
				if (SharedPreferencesUtil.getBoolean(getApplicationContext(),
						"keysyejian", false)) {
					// A "flowControl" value of "1" shows only the placeholder, so no image is
					// downloaded.
					if (spt.readSharedPreferences("flowControl")
							.equals("1")) {// 省流量模式
						holder.dianxin_new_lv_pic_small
								.setImageResource(R.drawable.yejiansmallpic);
					} else {
						imgload.displayImage(news.getImgUrl(), context,
								holder.dianxin_new_lv_pic_small,
								R.drawable.yejiansmallpic);
					}

					holder.news_source_time_pic.setTextColor(getResources()
							.getColor(R.color.newlvitemtvgred_night));

					holder.txt_zan2.setTextColor(getResources().getColor(
							R.color.newlvitemtvgred_night));
					holder.txt_pl2.setTextColor(getResources().getColor(
							R.color.newlvitemtvgred_night));
				} else {
					if (spt.readSharedPreferences("flowControl")
							.equals("1")) {// 省流量模式
						holder.dianxin_new_lv_pic_small
								.setImageResource(R.drawable.smallpicdefault);
					} else {
						imgload.displayImage(news.getImgUrl(), context,
								holder.dianxin_new_lv_pic_small,
								R.drawable.smallpicdefault);
					}
					holder.news_source_time_pic.setTextColor(getResources()
							.getColor(R.color.newlvitemtvgred));

					holder.txt_zan2.setTextColor(getResources().getColor(
							R.color.newlvitemtvgred));
					holder.txt_pl2.setTextColor(getResources().getColor(
							R.color.newlvitemtvgred));
				}
				setImageTag(news.isHot(), news.isCmd(), news.getTag(),
						holder.iv_hotnew, holder.img_tag_new2);
				break;
			// Three-picture row. All three image views are registered for recolouring.
			case TYPE_3:
				// 三张图片
				views2.add(holder.ll_zuihou);
				holder.new_pic_title.setText(news.getTitle());
				holder.new_pic_source_time.setText(news.getSource() + "   "
						+ news.getTime());
				holder.txt_zan3.setText(news.getPraised() + "赞");
				holder.txt_pl3.setText(news.getComCound() + "评");
				textView2.add(holder.new_pic_title);
				smallpics1.add(holder.news_iv_type1);
				smallpics2.add(holder.news_iv_type2);
				smallpics3.add(holder.news_iv_type3);
				if (SharedPreferencesUtil.getBoolean(getApplicationContext(),
						"keysyejian", false)) {
					holder.new_pic_title.setTextColor(getResources().getColor(
							R.color.light_list_title));
					holder.news_iv_type1
							.setBackgroundResource(R.drawable.yejiansmallpic);
					holder.news_iv_type2
							.setBackgroundResource(R.drawable.yejiansmallpic);
					holder.news_iv_type3
							.setBackgroundResource(R.drawable.yejiansmallpic);
					holder.ll_zuihou
							.setBackgroundResource(R.drawable.lv_yejian_selector);
				} else {
					holder.news_iv_type1
							.setBackgroundResource(R.drawable.smallpicdefault);
					holder.news_iv_type2
							.setBackgroundResource(R.drawable.smallpicdefault);
					holder.news_iv_type3
							.setBackgroundResource(R.drawable.smallpicdefault);
					holder.new_pic_title.setTextColor(getResources().getColor(
							R.color.black));

					holder.ll_zuihou.setBackgroundResource(R.drawable.list_select);
					holder.new_pic_title.setTextColor(Color.parseColor(news.getTitlecolor()));
				}

				// getPics must hold at least three ';'-separated URLs when non-empty; fewer throws
				// ArrayIndexOutOfBoundsException on the missing index. An empty string skips image
				// loading and leaves the placeholders.
				if (!"".equals(news.getPics())) {
					String[] strs = news.getPics().split(";");
					if (SharedPreferencesUtil.getBoolean(getApplicationContext(),
							"keysyejian", false)) {
						if (spt.readSharedPreferences("flowControl")
								.equals("1")) {// 省流量模式
							holder.news_iv_type1
									.setImageResource(R.drawable.yejiansmallpic);
							holder.news_iv_type2
									.setImageResource(R.drawable.yejiansmallpic);
							holder.news_iv_type3
									.setImageResource(R.drawable.yejiansmallpic);
						} else {
							
							imgload.displayImage(strs[0], context,
									holder.news_iv_type1, R.drawable.yejiansmallpic);
							imgload.displayImage(strs[1], context,
									holder.news_iv_type2, R.drawable.yejiansmallpic);
							imgload.displayImage(strs[2], context,
									holder.news_iv_type3, R.drawable.yejiansmallpic);
						}

						holder.new_pic_source_time.setTextColor(getResources()
								.getColor(R.color.newlvitemtvgred_night));

						holder.txt_zan3.setTextColor(getResources().getColor(
								R.color.newlvitemtvgred_night));
						holder.txt_pl3.setTextColor(getResources().getColor(
								R.color.newlvitemtvgred_night));
					} else {
						if (spt.readSharedPreferences("flowControl")
								.equals("1")) {// 省流量模式
							holder.news_iv_type1
									.setImageResource(R.drawable.smallpicdefault);
							holder.news_iv_type2
									.setImageResource(R.drawable.smallpicdefault);
							holder.news_iv_type3
									.setImageResource(R.drawable.smallpicdefault);
						} else {
							imgload.displayImage(strs[0], context,
									holder.news_iv_type1, R.drawable.smallpicdefault);
							imgload.displayImage(strs[1], context,
									holder.news_iv_type2, R.drawable.smallpicdefault);
							imgload.displayImage(strs[2], context,
									holder.news_iv_type3, R.drawable.smallpicdefault);
						}
						holder.new_pic_source_time.setTextColor(getResources()
								.getColor(R.color.newlvitemtvgred));

						holder.txt_zan3.setTextColor(getResources().getColor(
								R.color.newlvitemtvgred));
						holder.txt_pl3.setTextColor(getResources().getColor(
								R.color.newlvitemtvgred));
					}

				}
				setImageTag(news.isHot(), news.isCmd(), news.getTag(),
						holder.img_news_3, holder.img_tag_new3);
				break;

			// Large ad row. Its image is always loaded, independent of "flowControl".
			case 4:
				// 广告样式
				holder.txt_adtitle1.setText(news.getTitle());
				imgload.displayImage(news.getImgUrl(), context, holder.img_big,
						R.drawable.newpicdefault);
				holder.time1.setText(news.getSource() + "   " + news.getTime());
				// 判断夜间模式
				if (SharedPreferencesUtil.getBoolean(getApplicationContext(),
						"keysyejian", false)) {

					holder.txt_adtitle1.setTextColor(getResources().getColor(
							R.color.light_list_title));
					holder.lay_ad_big
							.setBackgroundResource(R.drawable.lv_yejian_selector);
					holder.time1.setTextColor(getResources().getColor(
							R.color.newlvitemtvgred_night));
				} else {

					holder.txt_adtitle1.setTextColor(getResources()
							.getColor(R.color.black));
					holder.lay_ad_big.setBackgroundResource(R.drawable.list_select);
					holder.txt_adtitle1.setTextColor(Color.parseColor(news.getTitlecolor()));

					holder.time1.setTextColor(getResources().getColor(
							R.color.newlvitemtvgred));
				}

				break;

			case 5:
				holder.txt_ad_righttitle.setText(news.getTitle());
				imgload.displayImage(news.getImgUrl(), context,
						holder.img_ad_right, R.drawable.smallpicdefault);
				holder.txt_ad_righttime.setText(news.getSource() + "   "
						+ news.getTime());
				// 判断夜间模式
				if (SharedPreferencesUtil.getBoolean(getApplicationContext(),
						"keysyejian", false)) {
					holder.txt_ad_righttitle.setTextColor(getResources()
							.getColor(R.color.light_list_title));
					holder.lay_ad_right
							.setBackgroundResource(R.drawable.lv_yejian_selector);
					holder.txt_ad_righttime.setTextColor(getResources().getColor(
							R.color.newlvitemtvgred_night));
					holder.img_ad_right.setImageResource(R.drawable.yejiansmallpic);

				} else {
					holder.lay_ad_right.setBackgroundResource(R.drawable.list_select);
					holder.txt_ad_righttitle.setTextColor(Color.parseColor(news.getTitlecolor()));

					holder.txt_ad_righttime.setTextColor(getResources().getColor(
							R.color.newlvitemtvgred));
					holder.img_ad_right.setImageResource(R.drawable.smallpicdefault);
				}
				break;
				
			// Left-image ad: the title fills both text views and no mode-specific styling is
			// applied.
			case 6:
				holder.txt_adlefttitle.setText(news.getTitle());
				holder.txt_desc.setText(news.getTitle());
				imgload.displayImage(news.getImgUrl(), context,holder.img_ad_left, R.drawable.smallpicdefault);
			break;
				
			// Every bind requests a fresh banner ad, including when a row is recycled.
			case 7://广点通广告
				holder.bannercontainer.setBackgroundResource(R.drawable.list_select);
				holder.adview.fetchAd(new AdRequest());
				
				break;	
			default:
				break;
			}

			return convertView;
		}
	}

	// View cache for one inflated row, stored as its tag. Fields are filled once when the row is
	// created and reused on each rebind.
	class Holder {
		private RelativeLayout news_small_t;
		private TextView newtitles;
		private TextView source_time;
		private ImageView iv_recommend1;
		private ImageView img_video;
		private RelativeLayout news_small_t2;
		private TextView news_small_tv2;
		private TextView news_source_time_tv2;
		private ImageView iv_hotnew1;
		private ImageView iv_hotnew12;
		private TextView news_small_tv;
		private TextView news_source_time_tv;
		private TextView txt_zan;
		private TextView txt_zan4;
		private TextView txt_pl;
		private ImageView img_tag_new1;
		private RelativeLayout ll;
		private ImageView iv_hotnew;
		private View viewpicsmall;
		private View viewtvsmall;
		private ImageView dianxin_new_lv_pic_small;
		private ImageView img_tag_new2;
		private TextView news_small_tv_pic;
		private TextView news_source_time_pic;
		private TextView txt_zan2;
		private TextView txt_pl2;
		private RelativeLayout ll_zuihou;
		private View vietv;
		private TextView new_pic_title;
		private TextView new_pic_source_time;
		private ImageView news_iv_type1;
		private ImageView news_iv_type2;
		private ImageView news_iv_type3;
		private FrameLayout framelayout_big;
		private ImageView news_big_iv_pic;
		private RelativeLayout news_big_pic;
		private View viepic;
		private ImageView iv_hotnew11;
		private TextView txt_zan3;
		private TextView txt_pl3;
		private ImageView img_news_3;
		private ImageView img_tag_new3;
		private ImageView tuiguan;
		private TextView tv;
		
		
		private RelativeLayout lay_ad_big;
		private TextView txt_adtitle1;
		private ImageView img_big;
		private TextView time1;
		private ImageView icon_tg1;
		
		private RelativeLayout lay_ad_right;
		private TextView txt_ad_righttitle;
		private TextView txt_ad_righttime;
		private ImageView img_ad_right;
		
		private RelativeLayout lay_ad_left;
		private TextView txt_adlefttitle;
		private TextView txt_desc;
		private ImageView img_ad_left;
		
		private RelativeLayout lay_ad_lm;
		private AdView adview;
		private RelativeLayout bannercontainer;
	}

	boolean sdisIN=true;
	// Builds the recommendation header: one ViewPager page per recommend bean, with a caption that
	// follows the current page and a page indicator. It is then added to the list as a header,
	// with isshow recording that.
	private void showBannerAD() {
		if(list_recommend!=null&&list_recommend.size()>0){
			mAdvertisingView=LayoutInflater.from(this).inflate(R.layout.view_pager, null);
			ViewPager mViewPager = (ViewPager) mAdvertisingView.findViewById(R.id.pager_view);
			final TextView txt_title = (TextView) mAdvertisingView.findViewById(R.id.txt_adtitle);
			final String[] str_tit=new String[list_recommend.size()];
			String[] str_url=new String[list_recommend.size()];
			for (int i = 0; i < list_recommend.size(); i++) {
				str_tit[i]=list_recommend.get(i).getTitle();
				str_url[i]=list_recommend.get(i).getImgurl();
			}
			// Safe because the guard above requires at least one recommend bean.
			txt_title.setText(str_tit[0]);
			final PageControlView mPageControlView=(PageControlView) mAdvertisingView.findViewById(R.id.page_control_view);
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	
				@Override
				public void onPageSelected(int position) {
					mPageControlView.setCurrentPageIndex(position);	
					txt_title.setText(str_tit[position]);
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
			loadAdavert(mViewPager,mPageControlView,str_url);
			try {

				mListView.addHeaderView(mAdvertisingView);
				isshow = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		setDivider();
	}
	
	
	
	ImageLoader imgload; 
	View mAdvertisingView;
	// Pages for the banner, built in loadAdavert; ViewPagerAdapter reads them by position.
	List<View> mViewPagerListView;
	// One clickable page per image URL. A click is routed by the bean's getShow the same way list
	// ads use getAd_show (content screen, browser, unavailable toast, download), but no click is
	// reported to the server.
	private void loadAdavert(ViewPager mViewPager, final PageControlView mPageControlView,String[] strurl) {
		if(imgload==null){
			imgload = new ImageLoader(context);
    	}
		mViewPagerListView=new ArrayList<View>();
        for (int i = 0; i < strurl.length; i++) {
        	final View view=LayoutInflater.from(this).inflate(R.layout.view_pager_img_item, null);
            final ImageView img=(ImageView) view.findViewById(R.id.page_img);
            final int code = list_recommend.get(i).getShow();
            final NewsBean nb=list_recommend.get(i).getNewbean();
            final String link=list_recommend.get(i).getUrl();
            // Shows a placeholder until the image loads; the URL is also stored as the page's tag.
            imgload.displayImage(strurl[i], context,img, R.drawable.lvmain);
            view.setTag(strurl[i]);
            view.setOnClickListener(new View.OnClickListener() {
            	
            	@Override
            	public void onClick(View v) {
            		switch (code) {

            		case 0:
            			// 跳转内容页
            			HashMap<String, String> map = new HashMap<String, String>();
            			map.put("Name", nb.getTitle());
            			map.put("Times", "1");
            			MobclickAgent.onEvent(mContext, tabName, map);
            			application.setNewListnews(listnews);
            			application.setcName(tabName);

            			Intent intent = new Intent(context,ContentActivityNew.class);
            			Bundle bundle = new Bundle();
            			bundle.putSerializable("news", nb);
            			intent.putExtras(bundle);
            			startActivity(intent);
            			break;
            		case 1:
            			try {
            				Intent browserIntent = new Intent();
            				browserIntent.setAction("android.intent.action.VIEW");
            				Uri content_url = Uri.parse(link);
            				browserIntent.setData(content_url);
            				startActivity(browserIntent);
            			} catch (Exception e) {
            				e.printStackTrace();
            			}
            			break;
            		case 2:
            			Toast.makeText(getApplicationContext(), "暂未开放",
            					Toast.LENGTH_SHORT).show();
            			break;
            		case 3:
            			DownloadApp(nb);
            			break;
            		default:
            			break;
            		}
            	}
            });
            mViewPagerListView.add(view);
        }
        mViewPager.setAdapter(new ViewPagerAdapter());
        // The indicator gets the same count as the pager, so its index stays valid in
        // onPageSelected.
        mPageControlView.setPageSize(mViewPagerListView.size());
    }
	
	
	// Callback for ForwardDialog. Options 0, 1 and 2 open ForwordContentActivity with "lx" "2",
	// that option as "type" and the captured news item; other option values are ignored.
	private class MyActivityListener implements ForwardDialog.ActivityCallBackInterface {
		Intent intent = null;
		NewsBean newstab=null;
		public MyActivityListener( NewsBean news) {
			this.newstab=news;
		}
		
		@Override
		public void option(Object... params) {
			int ty =(Integer) params[0];
			switch (ty) {
			case 0:
				intent = new Intent(HomeActivityNewDongGuo.this,ForwordContentActivity.class);
				intent.putExtra("lx", "2");
				intent.putExtra("type", 0);
				intent.putExtra("news", newstab);
				HomeActivityNewDongGuo.this.startActivity(intent);
				break;

			case 1:
				intent = new Intent(HomeActivityNewDongGuo.this,ForwordContentActivity.class);
				intent.putExtra("lx", "2");
				intent.putExtra("type", 1);
				intent.putExtra("news", newstab);
				HomeActivityNewDongGuo.this.startActivity(intent);
				break;

			case 2:
				 intent = new Intent(HomeActivityNewDongGuo.this,ForwordContentActivity.class);
				intent.putExtra("lx", "2");
				intent.putExtra("type", 2);
				intent.putExtra("news", newstab);
				HomeActivityNewDongGuo.this.startActivity(intent);
				break;

			default:
				break;
			}
		}
	}

	// Serves the prebuilt banner pages. Each page object is the view itself, so isViewFromObject
	// is an identity test and destroyItem removes that same view.
	class ViewPagerAdapter extends PagerAdapter {
		//销毁position位置的界面
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViewPagerListView.get(position));

		}
		//获得当前界面数
		@Override
		public int getCount() {
			// Null-safe so the pager can be queried before loadAdavert has built the page list.
			return mViewPagerListView == null ? 0 : mViewPagerListView.size();
		}
		//初始化position位置的界面
		@Override
		public Object instantiateItem(View container, int position) {
			View view = mViewPagerListView.get(position);
			((ViewPager) container).addView(view, 0);
			return view;
		}
		// 判断是否由对象生成界面
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	
	// Picks the divider from "keysyejian". It is called after each list or adapter change because
	// a new adapter or a mode switch would otherwise leave the previous divider in place.
	private void setDivider() {
		if (SharedPreferencesUtil.getBoolean(getApplicationContext(),
				"keysyejian", false)) {
			mListView.setDivider(getResources().getDrawable(
					R.drawable.item_divider_night));
		} else {
			mListView.setDivider(getResources().getDrawable(
					R.drawable.item_divider));
		}
	}


}
