/*
 * Shows one news article: the body is loaded into a WebView from a URL built from the article id
 * and the saved font size, theme and image-quality settings, and the title, source, time, up to
 * five related links and a paged comment list are filled in around it. Every network call (article
 * and comment praise/stamp, comment pages, favorites, a related article) runs on a plain
 * background thread and reports back by posting a Message code to myHandler, which updates the
 * views on the main thread. The article on screen is held in `news`. When the left-right browse
 * setting is "1", horizontal flings move allIndex through the application's shared news list and
 * re-run initData for the new article. The "web" boolean preference is false until the page
 * reaches 10% progress or fails, and comment loads only close the loading dialog once it is true.
 * A settings panel changes font size, night mode and image mode, saves them and reloads the page.
 */
package com.hq.news.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galhttprequest.GalHttpRequest;
import com.hq.imageload.ImageLoader;
import com.hq.news.ForwordContentActivity;
import com.hq.news.R;
import com.hq.news.adapter.CommentAdapter;
import com.hq.news.application.MyApplication;
import com.hq.news.domain.Advertising;
import com.hq.news.domain.Comment;
import com.hq.news.domain.NewsBean;
import com.hq.news.domain.RelatedBean;
import com.hq.news.frame.title.ParentTitleActivity;
import com.hq.news.net.PostNetRequest;
import com.hq.news.parser.ParserTools;
import com.hq.news.utils.ReadAssets;
import com.hq.news.utils.SharedPreferencesTools;
import com.hq.news.utils.SharedPreferencesUtil;
import com.hq.news.utils.UtilsNews;
import com.hq.news.view.MyListView;
import com.hq.news.view.dialog.ForwardDialog;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that also serves as the View.OnClickListener for the title buttons, the settings panel,
 * the comment box and the share button. The article praise/stamp buttons and the related links use
 * the inner ClickListener.
 */
@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
public class ContentActivityNew extends ParentTitleActivity implements
		View.OnClickListener {

	// Base of the article page address. The article id and the saved settings are appended as path
	// segments: id 42, fontSize "2", nightMode "0" and flowControl "1" give base +
	// "42/font_size/2/theme/0/img_quality/1". The same pattern is rebuilt in onCreate, onFling,
	// loadweburl and the font-size clicks.
	private static String url = "http://news-api.example/index1.php/Article/fdetail/id/";

	private MyListView listView;
	private TextView title;
	private TextView source;
	private TextView time;
	private Button contentGoodComment;
	private Button contentStampComment;// 踩按钮
	private TextView remmendNews1;
	private TextView remmendNews2;
	private TextView remmendNews3;
	private TextView remmendNews4;
	private TextView remmendNews5;
	private TextView txt_related;
	// Article on screen. onFling replaces it from the shared list, and getAloneNews replaces it
	// from a background thread just before the activity relaunches itself.
	private NewsBean news;
	private Context mContext;
	private CommentAdapter commentAdapter;
	private final static String TAG = "ContentActivity";
	public WebView mWebView;
	private ImageView img_nocommd;
	private final String mPageName = "ContentActivityNew";
	// Bound in onCreate after initView, so setNightMode, which paints it, only works once onCreate
	// has finished.
	RelativeLayout layout_bg;
	private RelativeLayout buttom;
	// Read once in onCreate. When it is "1", dispatchTouchEvent counts finger lifts in touchCount.
	private String closeArticleSharedPreferences;
	// Raised by each ACTION_UP and set back to 0 every 300 ms by the timer, so it holds only the
	// lifts made since the last reset.
	private int touchCount = 0;

	// "1" means night and "0" means day. It is refreshed in onCreate and in loadweburl. btn_night
	// flips the saved value based on this field, and the font-size clicks put it into the page
	// address.
	String nightMode = "";
	private String articlePraisedStampUrl;
	// Backing list for commentAdapter. COMMENT replaces the reference, COMMENT_NEXT appends to it
	// in place, and onDestroy sets it to null.
	private List<Comment> comment_adapterlist = new ArrayList<Comment>();
	private Button transmit;
	// isDing and isCai flip on every successful article praise or stamp response.
	// requestPraisedStampData reads them to choose between the add endpoint and the cancel
	// endpoint.
	private boolean isFav = false;
	private boolean isDing = false;
	private boolean isCai = false;
	// Position of `news` in application.getNewListnews(). onCreate finds it by title, onFling
	// moves it, and the praise/stamp thread and onKeyDown use it to reach the shared copy of the
	// article.
	private int allIndex;
	// index, acType and posation are only read, into the result intent on back; nothing in this
	// class assigns them.
	private int index;
	private String acType;
	// Set to 1 whenever a comment praise/stamp is sent through CommentOpration.
	private int toComment = 0;
	private int posation;
	// Whether the bottom bar is currently shown in full-screen mode. onResume and
	// dispatchTouchEvent toggle it.
	private boolean isShow = false;

	// Set after the first successful article praise or stamp. After that, further taps only post
	// 108 or 109 ("already done") until initData resets them for the next article.
	private boolean isPraised = false;
	private boolean isStamp = false;
	private TextView txt_comment;
	DownloadManager manager;

	public SharedPreferencesTools spt = new SharedPreferencesTools(this);

	EditText comment;
	// Message codes that background threads send to myHandler. The handler also takes the raw
	// codes 108 and 109 (already praised or stamped), 3000 and 3001 (favorite added or removed)
	// and 5151 (favorite error). The codes 2000 and 10086 have no case and fall to default.
	private static final int DISMISSDIALOG = 0;
	private static final int PRAISEDSTAMP = 1;
	private static final int ALONENEWS = 2;
	private static final int COMMENT = 3;
	private static final int PRAISEDSTAMPTWO = 10;
	private static final int COMMENT_NEXT = 4;
	private static final int FAILURE = 1000;
	// Sent as the "action" form field and parsed back into Message.arg1, so PRAISED gives arg1 0
	// and STAMP gives arg1 1 in the PRAISEDSTAMP case.
	private static final String STAMP = "1";
	private static final String PRAISED = "0";
	TextView commentmsg_count;
	ImageView red_point;
	// Taken from the "push" extra. When it is non-empty, back returns to the home screen instead
	// of handing a result to the caller, and dispatchTouchEvent does not pass touches to the fling
	// detector.
	String push = null;
	private Button btn_more;
	// 当前为第几页
	private int pi = -1;
	// Created on the main thread, so every message the worker threads post runs here and can touch
	// views. `pi` holds the next comment page from the server, with the server's 0 ("no more
	// pages") stored as -1.
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// arg1 is the action (0 praise, 1 stamp), arg2 is the new count from the server, and
			// obj is the type string passed to requestPraisedStamp.
			case PRAISEDSTAMP:
				if (loadingDataDialog != null) {
					loadingDataDialog.dismiss();
				}
				if (msg.arg1 == 0) {
					// The same button both adds and cancels, so the flag flips on each success.
					// Its new value decides which endpoint the next request uses.
					isDing = !isDing;
					contentGoodComment.setText(msg.arg2 + "");
					news.setPraised(msg.arg2);
					String type = (String) msg.obj;
					isPraised = true;
					if (isDing) {
						// Every caller of requestPraisedStamp passes type "0", so these praise
						// toasts are always shown.
						if ("0".equals(type)) {
							Toast.makeText(ContentActivityNew.this, "赞+1", 2000).show();
						}
						contentGoodComment.setCompoundDrawablesWithIntrinsicBounds(getResources()
								.getDrawable(R.drawable.toolbar_good_push), null, null, null);
						getResources().getDrawable(R.drawable.good);
					} else {
						if ("0".equals(type)) {
							Toast.makeText(ContentActivityNew.this, "赞-1", 2000).show();
						}
						contentStampComment.setCompoundDrawablesWithIntrinsicBounds(getResources()
								.getDrawable(R.drawable.cai_push), null, null, null);
						getResources().getDrawable(R.drawable.good_small_normal);
					}
				} else if (msg.arg1 == 1) {
					isCai = !isCai;
					contentStampComment.setText(msg.arg2 + "");
					news.setStamp(msg.arg2);
					isStamp = true;
					if (isCai) {
						contentStampComment.setCompoundDrawablesWithIntrinsicBounds(getResources()
								.getDrawable(R.drawable.cai_push), null, null, null);
						Toast.makeText(ContentActivityNew.this, "踩+1", 2000).show();
					} else {
						Toast.makeText(ContentActivityNew.this, "踩-1", 2000).show();
					}
				}
				break;
			// `news` has already been replaced by the getAloneNews thread. The activity restarts
			// itself with that article and finishes, so back does not come back to the old one.
			case ALONENEWS: {
				if (loadingDataDialog != null
						& loadingDataDialog.isShowing()) {
					loadingDataDialog.dismiss();
				}
				Intent intent = new Intent(ContentActivityNew.this, ContentActivityNew.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("news", news);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				break;
			}
			// First page of comments, as a list in obj plus "pi" and "total" in the data bundle.
			case COMMENT:
				Bundle bundles = msg.getData();
				// 当前页码
				String curPageIndex = bundles.getString("pi");
				// "pi" must be a decimal string, because Integer.parseInt throws on null or
				// non-numeric text. The server's 0 is stored as -1, which is what the footer
				// checks below test.
				pi = Integer.parseInt(curPageIndex);
				if(pi==0){
					pi = -1;
				}
				// 总条数
				int countNum = bundles.getInt("total");
				// The dialog is only closed here if the page has already reported progress.
				// Otherwise onProgressChanged closes it, so the dialog stays up until both the
				// page and the comments are ready.
				if (SharedPreferencesUtil.getBoolean(getApplicationContext(),
						"web", false)) {
					if (loadingDataDialog != null
							& loadingDataDialog.isShowing()) {
						loadingDataDialog.dismiss();
					}
				}
				// Clears the old list, which the previous adapter still holds, before the
				// reference is replaced with the newly parsed list.
				if(comment_adapterlist != null && comment_adapterlist.size() > 0){
					comment_adapterlist.clear();
				}
				comment_adapterlist = (List<Comment>) msg.obj;
				// The badge shows the server's total, not the size of this page. For example,
				// total 37 with 15 rows on the page shows "37".
				if (countNum > 0) {
					red_point.setVisibility(View.VISIBLE);
					commentmsg_count.setVisibility(View.VISIBLE);
					commentmsg_count.setText(countNum + "");
				} else {
					red_point.setVisibility(View.GONE);
					commentmsg_count.setText("0");
				}
				if (comment_adapterlist.size() > 0) {
					img_nocommd.setVisibility(View.GONE);
				} else {
					img_nocommd.setVisibility(View.VISIBLE);
				}
				// A new adapter for each first-page load. It is wired to CommentOpration so that
				// praise/stamp taps on a comment row come back into this activity.
				commentAdapter = new CommentAdapter(getBaseContext(),
						comment_adapterlist, news,ContentActivityNew.this);
				commentAdapter.setRequestServer(new CommentOpration());

				// A new loading footer on each first-page load. It replaces the "more" footer
				// while the next page is being fetched.
				loadView = getLayoutInflater().inflate(R.layout.list_footer_load, null);
				listView.removeFooterView(footerView);
				// The "more" footer is built only once. Later loads reuse it, and its click
				// handler reads the pi field when it is clicked, so it always asks for the latest
				// page number.
				if(pi != -1 && footerView == null){
					footerView = getLayoutInflater().inflate(
							R.layout.list_comm_foot, null);
					
					btn_more = (Button) footerView.findViewById(R.id.btn_more);
					if(nightMode.equals("1")){
						btn_more.setBackgroundResource(R.drawable.btn_more_night);
					}else{
						btn_more.setBackgroundResource(R.drawable.btn_more);
					}
					btn_more.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// Asks for page pi with start "0" and count "15", then swaps the
							// "more" footer for the loading footer until COMMENT_NEXT arrives.
							getCommentList_next(String.valueOf(news.getNid()), "0",
									"15",""+pi);
							listView.removeFooterView(footerView);
							listView.addFooterView(loadView);
						}
					});
				}
				// The footer is added before setAdapter. Older platform versions only accepted
				// footers added before an adapter was set.
				if(pi != -1){
					listView.addFooterView(footerView);
				}
				listView.setAdapter(commentAdapter);
				setDiv();
				break;
			// Next comment page. It is appended to the existing list so the same adapter shows it
			// after notifyDataSetChanged.
			case COMMENT_NEXT:
				// 移除加载更多

				listView.removeFooterView(loadView);

				if (SharedPreferencesUtil.getBoolean(getApplicationContext(),
						"web", false)) {
					if (loadingDataDialog != null
							& loadingDataDialog.isShowing()) {
						loadingDataDialog.dismiss();
					}
				}
				List<Comment> nList = (List<Comment>) msg.obj;
				if (nList != null && nList.size() > 0) {
					for (int i = 0; i < nList.size(); i++) {
						comment_adapterlist.add(nList.get(i));
					}
				}
				// Relies on a COMMENT message having created the adapter earlier. The "more"
				// button that leads here only exists after one has.
				commentAdapter.notifyDataSetChanged();
				
				Bundle pageBundle = msg.getData();
				// 当前页码
				String nextPageIndex = pageBundle.getString("pi");
				
				pi = Integer.parseInt(nextPageIndex);
				if(pi==0){
					pi = -1;
				}
				// footerView was created by the COMMENT case, which is the only place that offers
				// paging, so re-adding it here keeps the "more" button while pages remain.
				if(pi != -1){
					listView.addFooterView(footerView);
				}
				break;
				
				
			// Reply to a comment praise/stamp. "index" is the row's position in
			// comment_adapterlist, action 0 means praise and anything else means stamp, and the
			// adapter's ding/cai maps, keyed by comment id as text, are toggled. A second success
			// on the same comment removes the key again.
			case PRAISEDSTAMPTWO:
				if(loadingDataDialog != null){
					loadingDataDialog.dismiss();
				}
				Bundle bund = msg.getData();
				int action = bund.getInt("action");
				int count = bund.getInt("count");
				String index = bund.getString("index");
				int id = comment_adapterlist.get(Integer.valueOf(index)).getId();
				if (action == 0) {
					comment_adapterlist.get(Integer.valueOf(index)).setPraised(
							count);
					if (commentAdapter.ding.containsKey(id + "")) {
						commentAdapter.ding.remove(id + "");
						
					} else {
						commentAdapter.ding.put(id + "", true);
					}
				} else {
					comment_adapterlist.get(Integer.valueOf(index)).setStamp(count);
					if (commentAdapter.cai.containsKey(id + "")) {
						commentAdapter.cai.remove(id + "");
					} else {
						commentAdapter.cai.put(id + "", true);
					}
				}
				commentAdapter.notifyDataSetChanged();
				
				break;
				
			case 108:
				Toast.makeText(ContentActivityNew.this, "已赞过", 2000).show();
				
				break;
			case 109:
				Toast.makeText(ContentActivityNew.this, "已踩过", 2000).show();
				break;
			case FAILURE:
				if (loadingDataDialog != null) {
					loadingDataDialog.dismiss();
				}
				Bundle bundle = msg.getData();
				Toast.makeText(ContentActivityNew.this,
						bundle.getString("msg"), 5000).show();
				break;
			// Favorite added. The article id is recorded through addputongitem, so the next
			// collect tap finds it in getPutongnids() and sends a remove.
			case 3000:
				if (loadingDataDialog != null) {
					loadingDataDialog.dismiss();
				}
				Bundle addedBundle = msg.getData();
				Toast.makeText(ContentActivityNew.this,
						addedBundle.getString("msg"), Toast.LENGTH_SHORT).show();
				List<Integer> addedIds = new ArrayList<Integer>();
				addedIds.add(news.getNid());
				application.addputongitem(addedIds);
				break;
			// Favorite removed. Dropping the id means the next collect tap sends an add again.
			case 3001:
				if (loadingDataDialog != null) {
					loadingDataDialog.dismiss();
				}
				Bundle removedBundle = msg.getData();
				Toast.makeText(ContentActivityNew.this,
						removedBundle.getString("msg"), Toast.LENGTH_SHORT).show();
				List<Integer> removedIds = new ArrayList<Integer>();
				removedIds.add(news.getNid());
				application.removeputongitem(removedIds);
				break;
			case 5151:
				Toast.makeText(getApplicationContext(), "收藏出错",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		}

	};

	private Button btn_moremenu;
	private MyApplication application;
	private ImageView img_point;
	private Button readAll;

	// Vertical distance summed across flings. It is reset to 0 whenever a fling is rejected or
	// causes a switch, so it only builds up across consecutive flings in the same branch.
	int allY = 0;// 总滑动
	// A fling switches article only when the horizontal distance is at least 200 px and the summed
	// vertical distance is within 100 px. For example, dx -250 and dy 40 moves to the next
	// article, dx 180 is ignored, and dx 300 with dy 120 is ignored. A negative dx goes forward in
	// the shared list and a positive dx goes back.
	GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {

			float slipping_x = e2.getX() - e1.getX();
			float slipping_y = e2.getY() - e1.getY();
			float slipping_x_abs = Math.abs(slipping_x);
			allY = (int) (allY + slipping_y);
			float slipping_y_abs = Math.abs(allY);
			if (slipping_x_abs < 200) {
				allY = 0;
				return false;
			} else if (slipping_y_abs > 100) {
				allY = 0;
				return false;
			} else {
				if (slipping_x < 0) {

					// The outer check lets allIndex move to the list size, and the inner check
					// then skips loading, so on the last item `news` and the page stay as they
					// were.
					if (allIndex < application.getNewListnews().size()) {
						scroll_view.scrollTo(0, 0);
						allY = 0;
						allIndex = allIndex + 1;
						if (allIndex < application.getNewListnews().size()) {

							NewsBean news = application.getNewListnews()
									.get(allIndex);
							ContentActivityNew.this.news = news;
							String nightMode = spt
									.readSharedPreferences("nightMode");
							String fontSize = spt
									.readSharedPreferences("fontSize");
							String img_quality = spt
									.readSharedPreferences("flowControl");
							// Rebuilt from the saved settings each time, so a font or theme change
							// made on this screen carries over to the next article.
							loadurl = url + news.getNid() + "/font_size/"
									+ fontSize + "/theme/" + nightMode
									+ "/img_quality/" + img_quality;
							scroll_view.scrollTo(0, 0);
							mWebView.setMinimumHeight(0);
							mWebView.loadUrl(null);
							mWebView.loadUrl(loadurl);

							// initData resets the praise/stamp flags, repaints the header from the
							// new `news`, and asks for the first comment page of the new id.
							initData("正在加载下一页!请稍等......", 1);
						}
					}
				} else if (slipping_x > 0) {
					if (allIndex > 0) {
						scroll_view.scrollTo(0, 0);
						allIndex = allIndex - 1;
						allY = 0;
						if (allIndex < application.getNewListnews().size()) {
							NewsBean news = application.getNewListnews()
									.get(allIndex);
							ContentActivityNew.this.news = news;
							String nightMode = spt
									.readSharedPreferences("nightMode");
							String fontSize = spt
									.readSharedPreferences("fontSize");
							String img_quality = spt
									.readSharedPreferences("flowControl");
							loadurl = url + news.getNid() + "/font_size/"
									+ fontSize + "/theme/" + nightMode
									+ "/img_quality/" + img_quality;
							scroll_view.scrollTo(0, 0);
							mWebView.setMinimumHeight(0);
							mWebView.loadUrl(null);
							mWebView.loadUrl(loadurl);

							initData("正在加载上一页!请稍等......", 1);
						}
					}
				}
			}

			// Reached after either direction branch, even when no new article was loaded, so the
			// counts always match the current `news`.
			contentGoodComment.setText(news.getPraised() + "");
			contentStampComment.setText(news.getStamp() + "");

			// Uses the size of the list currently held, which still belongs to the previous
			// article until the COMMENT reply for the new one arrives and repaints the badge from
			// the server total.
			if (comment_adapterlist != null) {
				if (comment_adapterlist.size() > 0) {
					red_point.setVisibility(View.VISIBLE);
					commentmsg_count.setVisibility(View.VISIBLE);
					commentmsg_count.setText(comment_adapterlist.size() + "");
				} else {
					red_point.setVisibility(View.GONE);
					commentmsg_count.setText("0");
				}
				if (comment_adapterlist.size() > 0) {
					img_nocommd.setVisibility(View.GONE);
				} else {
					img_nocommd.setVisibility(View.VISIBLE);
				}
			}
			return true;
		}
	};
	private GestureDetector gestureDetector = null;
	private Timer timer;

	private View footerView;
	private View loadView;

	/**
	 * 设置评论分割线的样式
	 */
	private void setDiv() {
		
		if(SharedPreferencesUtil.getBoolean(getApplicationContext(), "keysyejian", false)){
			listView.setDivider(getResources().getDrawable(R.drawable.content_point_light));
		}else{
			listView.setDivider(getResources().getDrawable(R.drawable.content_point));
		}
	}

	// The intent must carry extras with a "news" NewsBean, because it is read before initView, and
	// initView calls initData, which needs `news`. The WebView clients are set after the first
	// loadUrl call.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		this.setContentView(R.layout.layout_new_content_new);
		imgload = new ImageLoader(this);
		application = MyApplication.getInstance();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		push = bundle.getString("push");
		news = (NewsBean) bundle.getSerializable("news");
		// Finds the article's position in the shared list by comparing titles. If several items
		// match, the last one wins. If none match, allIndex stays 0.
		List<NewsBean> allNews = application.getNewListnews();
		if (allNews != null) {
			for (int i = 0; i < allNews.size(); i++) {
				NewsBean item = allNews.get(i);
				if (item != null && item.getTitle().equals(news.getTitle())) {
					allIndex = i;
				}
			}
		}
		initView();
		nightMode = spt.readSharedPreferences("nightMode");
		String fontSize = spt.readSharedPreferences("fontSize");
		String img_quality = spt.readSharedPreferences("flowControl");
		
		// Night styling for the praise/stamp buttons and section headings. Day values come from
		// the layout, except for the two heading colours set in the else branch.
		if (nightMode.equals("1")) {
			contentGoodComment.setBackgroundResource(R.drawable.btn_taidu_night);
			contentGoodComment
					.setTextColor(Color.parseColor("#AAAAAA"));
			contentStampComment
					.setBackgroundResource(R.drawable.btn_taidu_night);
			contentStampComment
					.setTextColor(Color.parseColor("#AAAAAA"));
			txt_related.setTextColor(Color.WHITE);
			txt_comment.setTextColor(Color.WHITE);
			buttom.setBackgroundResource(R.drawable.content_buttom_bg_night);
		} else {
			txt_related.setTextColor(Color.BLACK);
			txt_comment.setTextColor(Color.BLACK);
		}
		// 按字体设置调整标题字号
		if ("1".equals(fontSize)) {
			title.setTextSize(26);
		} else if ("2".equals(fontSize)) {
			title.setTextSize(22);
		} else if ("3".equals(fontSize)) {
			title.setTextSize(18);
		}
		// Marks the page as not yet loaded. onProgressChanged and onReceivedError set it back to
		// true, which lets the comment handlers close the dialog themselves.
		SharedPreferencesUtil.putBoolean(getApplicationContext(), "web", false);
		loadurl = url + news.getNid() + "/font_size/" + fontSize + "/theme/"
				+ nightMode + "/img_quality/" + img_quality;
		mWebView.loadUrl(loadurl);
		// Called many times while the page loads. Once progress passes 10 it closes the dialog and
		// marks the page as loaded, and while "firstDet" is "0" it shows the first-use hint. These
		// steps can repeat on later progress calls.
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress > 10) {
					if (loadingDataDialog != null) {
						loadingDataDialog.dismiss();

						SharedPreferencesUtil.putBoolean(
								getApplicationContext(), "web", true);
						String res = new SharedPreferencesTools(
								ContentActivityNew.this)
								.readSharedPreferences("firstDet");
						if ("0".equalsIgnoreCase(res)) {
							img_point = (ImageView) findViewById(R.id.img_point);
							img_point.setVisibility(View.VISIBLE);
							img_point.setOnTouchListener(new View.OnTouchListener() {

								@Override
								public boolean onTouch(View arg0,
										MotionEvent arg1) {
									img_point.setVisibility(View.GONE);

									// Touching the hint hides it and saves "firstDet" as "1", so
									// the hint is not shown on later visits.
									spt.saveSharedPreferences("firstDet", "1");
									return false;
								}
							});
						}
					}
				}

			}
		});
		mWebView.setWebViewClient(new WebViewClient() {

			// A failed load also counts as loaded, so the comment handlers are not left waiting to
			// close the dialog.
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				Toast.makeText(getApplicationContext(), "网络连接失败",
						Toast.LENGTH_SHORT).show();
				if (loadingDataDialog != null) {
					loadingDataDialog.dismiss();

					SharedPreferencesUtil.putBoolean(getApplicationContext(),
							"web", true);
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			// Every link tapped in the article is handed to an outside browsable activity.
			// Returning true keeps the WebView on the article page.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				intent.setComponent(null);
				startActivity(intent);
				return true;
			}

		});
		closeArticleSharedPreferences = spt
				.readSharedPreferences("closeArticle");
		layout_bg = (RelativeLayout) findViewById(R.id.layout_bg);
		// Day and night colours for the page background and title. Any nightMode other than "0" or
		// "1" keeps the layout's colours.
		if ("0".equalsIgnoreCase(nightMode)) {
			layout_bg.setBackgroundColor(getResources().getColor(R.color.white));
			title.setTextColor(Color.BLACK);
		} else if ("1".equalsIgnoreCase(nightMode)) {
			title.setTextColor(Color.WHITE);
			layout_bg.setBackgroundColor(getResources().getColor(
					R.color.night_item_bg));
		}
	}

	String loadurl;
	RelativeLayout lay_bottom, lay_mode, lay_more;
	ImageView img_nightmod, img_imgmod;
	ImageView bot_line1, bot_line2;
	ImageView img_line1, img_line2, img_line3, img_line4, img_line5;

	Button btn_back, btn_night, btn_noimg;

	TextView txt_night;

	TextView txt_noimg;

	TextView txt_1, txt_2, txt_3;
	LinearLayout lay_adv;

	// 初始化View
	void initView() {
		lay_more = (RelativeLayout) findViewById(R.id.lay_more);
		// Both animations slide a view up from 500 px below into place. Only animation_load is
		// started, by btn_moremenu.
		animation_load = new TranslateAnimation(0, 0, 500, 0);
		animation_load.setDuration(200);
		animation_exit = new TranslateAnimation(0, 0, 500, 0);
		animation_exit.setDuration(300);

		bot_line1 = (ImageView) findViewById(R.id.bot_line1);
		bot_line2 = (ImageView) findViewById(R.id.bot_line2);
		img_line1 = (ImageView) findViewById(R.id.img_line1);
		img_line2 = (ImageView) findViewById(R.id.img_line2);
		img_line3 = (ImageView) findViewById(R.id.img_line3);
		img_line4 = (ImageView) findViewById(R.id.img_line4);
		img_line5 = (ImageView) findViewById(R.id.img_line5);
		lay_mode = (RelativeLayout) findViewById(R.id.lay_mode);
		// 150 out of 255 makes the settings overlay partly see-through over the article.
		lay_mode.getBackground().setAlpha(150);
		lay_mode.setOnClickListener(this);
		img_nightmod = (ImageView) findViewById(R.id.img_nightmod);
		txt_night = (TextView) findViewById(R.id.txt_night);
		img_imgmod = (ImageView) findViewById(R.id.img_imgmod);
		txt_noimg = (TextView) findViewById(R.id.txt_noimg);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_night = (Button) findViewById(R.id.btn_night);
		btn_noimg = (Button) findViewById(R.id.btn_noimg);
		txt_1 = (TextView) findViewById(R.id.txt_1);
		txt_2 = (TextView) findViewById(R.id.txt_2);
		txt_3 = (TextView) findViewById(R.id.txt_3);
		lay_adv = (LinearLayout) findViewById(R.id.lay_adv);
		lay_bottom = (RelativeLayout) findViewById(R.id.lay_bottom);
		btn_moremenu = (Button) findViewById(R.id.btn_moremenu);
		btn_moremenu.setOnClickListener(this);
		lay_bottom.setOnClickListener(this);
		btn_night.setOnClickListener(this);
		btn_noimg.setOnClickListener(this);
		txt_1.setOnClickListener(this);
		txt_2.setOnClickListener(this);
		txt_3.setOnClickListener(this);

		red_point = (ImageView) findViewById(R.id.red_point);
		img_nocommd = (ImageView) findViewById(R.id.img_nocommd);
		txt_related = (TextView) findViewById(R.id.txt_related);
		txt_comment = (TextView) findViewById(R.id.txt_comment);
		// Fed from dispatchTouchEvent, so flings over the WebView and list still reach it, and
		// from onTouchEvent for touches nobody consumed.
		gestureDetector = new GestureDetector(this, onGestureListener);
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);
		comment = (EditText) findViewById(R.id.comment);
		commentmsg_count = (TextView) findViewById(R.id.commentmsg_count);
		transmit = (Button) findViewById(R.id.transmit);
		title = (TextView) findViewById(R.id.title);
		source = (TextView) findViewById(R.id.source);
		time = (TextView) findViewById(R.id.time);
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		// The article page needs JavaScript; the SetJavaScriptEnabled lint warning is suppressed
		// on the class.
		mWebView.getSettings().setJavaScriptEnabled(true);
		contentGoodComment = (Button) findViewById(R.id.content_good_comment);
		contentStampComment = (Button) findViewById(R.id.content_stamp_comment);
		remmendNews1 = (TextView) findViewById(R.id.remmend_news1);
		remmendNews2 = (TextView) findViewById(R.id.remmend_news2);
		remmendNews3 = (TextView) findViewById(R.id.remmend_news3);
		remmendNews4 = (TextView) findViewById(R.id.remmend_news4);
		remmendNews5 = (TextView) findViewById(R.id.remmend_news5);
		listView = (MyListView) findViewById(R.id.listView);
		buttom = (RelativeLayout) findViewById(R.id.buttom);

		// For these two buttons the switch in ClickListener only checks the view id, so the count
		// passed as obj is never used.
		contentGoodComment.setOnClickListener(new ClickListener(news
				.getPraised()));
		contentStampComment.setOnClickListener(new ClickListener(news
				.getStamp()));
		comment.setOnClickListener(this);
		transmit.setOnClickListener(this);
		img_nocommd.setOnClickListener(this);

		initData("正在获取数据!请稍等.......", 0);
	}

	// Pairs with onResume so the analytics agent records the time spent on this page.
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
		String allScreenBrowseSharedPreferences = spt
				.readSharedPreferences("allScreenBrowse");
		if ("1".equalsIgnoreCase(allScreenBrowseSharedPreferences)) {
			buttom.setVisibility(View.GONE);
			if (!isShow) {
				buttom.setVisibility(View.VISIBLE);
				isShow = true;
				// 全屏浏览时底栏显示两秒后隐藏
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						buttom.setVisibility(View.GONE);
						isShow = false;
					}
				}, 2000);
			} else {
				buttom.setVisibility(View.GONE);
				isShow = false;
			}
		}
		String nightMode = spt.readSharedPreferences("nightMode");
		RelativeLayout layout_bg = (RelativeLayout) findViewById(R.id.layout_bg);
		if ("0".equalsIgnoreCase(nightMode)) {
			layout_bg.setBackgroundColor(getResources().getColor(R.color.white));
			title.setTextColor(Color.BLACK);
			img_line1.setBackgroundColor(Color.parseColor("#DDDDDD"));
			img_line2.setBackgroundColor(Color.parseColor("#DDDDDD"));
			img_line3.setBackgroundColor(Color.parseColor("#DDDDDD"));
			img_line4.setBackgroundColor(Color.parseColor("#DDDDDD"));
			img_line5.setBackgroundColor(Color.parseColor("#DDDDDD"));
			bot_line1.setBackgroundColor(Color.parseColor("#d0d0d0"));
			bot_line2.setBackgroundColor(Color.parseColor("#d0d0d0"));
			comment.setBackgroundResource(R.drawable.input_selector);
			listView.setDivider(getResources().getDrawable(R.drawable.content_point));
			img_nightmod.setBackgroundResource(R.drawable.nights);
			txt_night.setText("夜间模式");
		} else if ("1".equalsIgnoreCase(nightMode)) {
			title.setTextColor(getResources().getColor(
					R.color.light_list_title));
			layout_bg.setBackgroundColor(getResources().getColor(
					R.color.listitem_night));
			img_line1.setBackgroundColor(Color.parseColor("#292931"));
			img_line2.setBackgroundColor(Color.parseColor("#292931"));
			img_line3.setBackgroundColor(Color.parseColor("#292931"));
			img_line4.setBackgroundColor(Color.parseColor("#292931"));
			img_line5.setBackgroundColor(Color.parseColor("#292931"));
			bot_line1.setBackgroundColor(Color.parseColor("#2D3035"));
			bot_line2.setBackgroundColor(Color.parseColor("#2D3035"));
			comment.setBackgroundResource(R.drawable.input_selector_night);
			listView.setDivider(getResources().getDrawable(R.drawable.content_point_light));
			img_nightmod.setBackgroundResource(R.drawable.day);
			txt_night.setText("白天模式");
		}
		// flowControl "1" shows the picture-mode icon and label and "0" shows the no-picture ones.
		// Any other value leaves both unchanged.
		if (spt.readSharedPreferences("flowControl").equals("1")) {
			img_imgmod.setBackgroundResource(R.drawable.map);
			txt_noimg.setText("图文模式");
		} else if (spt.readSharedPreferences("flowControl").equals("0")) {
			img_imgmod.setBackgroundResource(R.drawable.nomap);
			txt_noimg.setText("无图模式");
		}
	}

	// Shared by the article praise/stamp buttons and the five related links. For the links, obj
	// holds the related article's address, which is cast to a String when clicked.
	class ClickListener implements View.OnClickListener {
		String url;
		Object obj;

		ClickListener(Object obj) {
			this.obj = obj;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.content_good_comment:
				// After one successful praise, later taps only post 108, which shows the "already
				// praised" toast.
				if (isPraised) {
					myHandler.sendEmptyMessage(108);
				} else {
					if (loadingDataDialog != null) {
						setShowText("正在提交数据......");
						loadingDataDialog.show();
					}
					try {
						String uId = spt.readDianXinSharedPreferences("uId");
						// A stored uId of "0" means the user is not logged in, and the request is
						// sent with an empty uid.
						if ("0".equals(uId)) {
							requestPraisedStamp("", "0",
									news.getNid() + "", PRAISED);
						} else {
							requestPraisedStamp(uId, "0", news.getNid() + "",
									PRAISED);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The button stays disabled until the request thread turns both buttons back
					// on when a reply comes in.
					contentGoodComment.setClickable(false);
				}
				break;
			case R.id.content_stamp_comment:
				if (isStamp) {
					myHandler.sendEmptyMessage(109);
				} else {
					if (loadingDataDialog != null) {
						setShowText("正在提交数据......");
						loadingDataDialog.show();
					}
					try {
						String uId = spt.readDianXinSharedPreferences("uId");
						if ("0".equals(uId)) {
							requestPraisedStamp("", "0",
									news.getNid() + "", STAMP);
						} else {
							requestPraisedStamp(uId, "0", news.getNid() + "",
									STAMP);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					contentStampComment.setClickable(false);
				}
				break;
			// Shows the dialog and fetches the related article. The ALONENEWS handler then
			// relaunches this activity with it.
			case R.id.remmend_news1:
				loadingDataDialog.show();
				url = (String) obj;
				getAloneNews(url);
				break;
			case R.id.remmend_news2:
				loadingDataDialog.show();
				url = (String) obj;
				getAloneNews(url);
				break;
			case R.id.remmend_news3:
				loadingDataDialog.show();
				url = (String) obj;
				getAloneNews(url);
				break;
			case R.id.remmend_news4:
				loadingDataDialog.show();
				url = (String) obj;
				getAloneNews(url);
				break;
			case R.id.remmend_news5:
				loadingDataDialog.show();
				url = (String) obj;
				getAloneNews(url);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 初始化所有数据，
	 */
	private void initData(String type, int init) {

		setShowText("正在获取数据!请稍等.......");
		if (application.getPutongnids() != null) {
			application.getPutongnids().contains(news.getNid());
			application.getPutongnids().contains(news.getNid());
		}
		loadingDataDialog.show();

		// Clears the praise/stamp flags so the new article can be praised or stamped, and so the
		// first request uses the add endpoints.
		isStamp = false;
		isPraised = false;
		isDing = false;
		isCai = false;
		contentGoodComment.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.toolbar_good), null, null, null);
		contentStampComment.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.cai), null, null, null);
		contentGoodComment.setText(news.getPraised() + "");
		contentStampComment.setText(news.getStamp() + "");
		title.setText(Html.fromHtml(news.getTitle()));

		source.setText(news.getSource());
		// The editor is appended only when it is non-blank. For example, an editor of "  " shows
		// the time alone.
		if (news.getEdit() != null && news.getEdit().trim().length() > 0) {
			time.setText(news.getTime() + "    责任编辑:" + news.getEdit());
		} else {
			time.setText(news.getTime());
		}
		// 设置标签
		setTags();
		if (comment_adapterlist.size() > 0) {
			red_point.setVisibility(View.VISIBLE);
			commentmsg_count.setVisibility(View.VISIBLE);
			commentmsg_count.setText(comment_adapterlist.size() + "");
		} else {
			red_point.setVisibility(View.GONE);
			commentmsg_count.setText("0");
		}
		if (comment_adapterlist.size() > 0) {
			img_nocommd.setVisibility(View.GONE);
		} else {
			img_nocommd.setVisibility(View.VISIBLE);
		}
		List<RelatedBean> beans = news.getrList();

		// Up to five related titles are shown and any extra beans are ignored. When there are
		// fewer than five, the remaining TextViews keep their earlier text and click listener.
		if (beans.size() != 0) {
			TextView[] remmends = { remmendNews1, remmendNews2, remmendNews3, remmendNews4, remmendNews5 };
			for (int i = 0; i < remmends.length && i < beans.size(); i++) {
				remmends[i].setText(beans.get(i).getTitle());
				remmends[i].setOnClickListener(new ClickListener(beans.get(i).getUrl()));
			}
		}
			//获取评论列表
			getCommentList(String.valueOf(news.getNid()), "0",
					"15","");
		
		String nightMode = spt.readSharedPreferences("nightMode");
		if ("0".equalsIgnoreCase(nightMode)) {
			remmendNews1.setTextColor(Color.BLACK);
			remmendNews2.setTextColor(Color.BLACK);
			remmendNews3.setTextColor(Color.BLACK);
			remmendNews4.setTextColor(Color.BLACK);
			remmendNews5.setTextColor(Color.BLACK);
		} else if ("1".equalsIgnoreCase(nightMode)) {
			remmendNews1.setTextColor(getResources().getColor(
					R.color.light_list_title));
			remmendNews2.setTextColor(getResources().getColor(
					R.color.light_list_title));
			remmendNews3.setTextColor(getResources().getColor(
					R.color.light_list_title));
			remmendNews4.setTextColor(getResources().getColor(
					R.color.light_list_title));
			remmendNews5.setTextColor(getResources().getColor(
					R.color.light_list_title));
			txt_comment.setTextColor(getResources().getColor(
					R.color.light_list_title));
			txt_related.setTextColor(getResources().getColor(
					R.color.light_list_title));
		}
	}

	private void setTags() {
	}

	// Highlights one of the three font segments: 1 is the smallest (fontSize "3", title 18), 2 the
	// middle (fontSize "2") and 3 the largest (fontSize "1"). Any other value changes nothing.
	private void Change(int type) {
		switch (type) {
		case 1:
			txt_1.setTextColor(Color.parseColor("#ffffff"));
			txt_2.setTextColor(Color.parseColor("#888888"));
			txt_3.setTextColor(Color.parseColor("#888888"));
			txt_1.setBackgroundResource(R.drawable.font_left);
			txt_2.setBackgroundResource(R.drawable.yj_font_zhong_h);
			txt_3.setBackgroundResource(R.drawable.yj_font_right_h);
			break;
		case 2:
			txt_1.setTextColor(Color.parseColor("#888888"));
			txt_2.setTextColor(Color.parseColor("#ffffff"));
			txt_3.setTextColor(Color.parseColor("#888888"));
			txt_1.setBackgroundResource(R.drawable.yj_font_left_h);
			txt_2.setBackgroundResource(R.drawable.font_zhong);
			txt_3.setBackgroundResource(R.drawable.yj_font_right_h);
			break;
		case 3:
			txt_1.setTextColor(Color.parseColor("#888888"));
			txt_2.setTextColor(Color.parseColor("#888888"));
			txt_3.setTextColor(Color.parseColor("#ffffff"));
			txt_1.setBackgroundResource(R.drawable.yj_font_left_h);
			txt_2.setBackgroundResource(R.drawable.yj_font_zhong_h);
			txt_3.setBackgroundResource(R.drawable.font_right);
			break;
		}
	}

	// Rebuilds the page address from the saved settings and reloads it. It also refreshes the
	// nightMode field, which btn_night reads on its next tap.
	private void loadweburl() {
		String img_quality = spt.readSharedPreferences("flowControl");
		nightMode = spt.readSharedPreferences("nightMode");
		String fontsize = spt.readSharedPreferences("fontSize");
		loadurl = url + news.getNid() + "/font_size/" + fontsize + "/theme/"
				+ nightMode + "/img_quality/" + img_quality;
		mWebView.loadUrl(loadurl);
	}

	// "1" paints night colours and any other code paints day colours. The adapter is notified
	// afterwards so comment rows are redrawn in the new theme.
	private void setNightMode(String code) {
		if (code.equals("1")) {
			contentGoodComment.setBackgroundResource(R.drawable.btn_taidu_night);
			contentGoodComment
					.setTextColor(Color.parseColor("#AAAAAA"));
			contentStampComment
					.setBackgroundResource(R.drawable.btn_taidu_night);
			contentStampComment
					.setTextColor(Color.parseColor("#AAAAAA"));
			txt_related.setTextColor(Color.WHITE);
			txt_comment.setTextColor(Color.WHITE);
			buttom.setBackgroundResource(R.drawable.content_buttom_bg_night);
			title.setTextColor(getResources().getColor(
					R.color.light_list_title));
			txt_comment.setTextColor(getResources().getColor(
					R.color.light_list_title));
			txt_related.setTextColor(getResources().getColor(
					R.color.light_list_title));
			layout_bg.setBackgroundColor(getResources().getColor(
					R.color.listitem_night));
			remmendNews1.setTextColor(getResources().getColor(
					R.color.light_list_title));
			remmendNews2.setTextColor(getResources().getColor(
					R.color.light_list_title));
			remmendNews3.setTextColor(getResources().getColor(
					R.color.light_list_title));
			remmendNews4.setTextColor(getResources().getColor(
					R.color.light_list_title));
			remmendNews5.setTextColor(getResources().getColor(
					R.color.light_list_title));
			img_line1.setBackgroundColor(Color.parseColor("#292931"));
			img_line2.setBackgroundColor(Color.parseColor("#292931"));
			img_line3.setBackgroundColor(Color.parseColor("#292931"));
			img_line4.setBackgroundColor(Color.parseColor("#292931"));
			img_line5.setBackgroundColor(Color.parseColor("#292931"));
			if (btn_more != null) {
				btn_more.setBackgroundResource(R.drawable.btn_more_night);
			}
			bot_line1.setBackgroundColor(Color.parseColor("#2D3035"));
			bot_line2.setBackgroundColor(Color.parseColor("#2D3035"));
			comment.setBackgroundResource(R.drawable.input_selector_night);
			listView.setDivider(getResources().getDrawable(R.drawable.content_point_light));
		} else {
			layout_bg.setBackgroundColor(getResources().getColor(R.color.white));
			// 新闻标题
			title.setTextColor(Color.BLACK);

			contentGoodComment.setBackgroundResource(R.drawable.btn_taidu);
			contentGoodComment.setTextColor(Color.BLACK);
			contentStampComment.setBackgroundResource(R.drawable.btn_taidu);
			contentStampComment.setTextColor(Color.BLACK);
			buttom.setBackgroundResource(R.drawable.content_buttom_bg);
			remmendNews1.setTextColor(Color.BLACK);
			remmendNews2.setTextColor(Color.BLACK);
			remmendNews3.setTextColor(Color.BLACK);
			remmendNews4.setTextColor(Color.BLACK);
			remmendNews5.setTextColor(Color.BLACK);
			if (btn_more != null) {
				btn_more.setBackgroundResource(R.drawable.btn_more);
			}

			img_line1.setBackgroundColor(Color.parseColor("#DDDDDD"));
			img_line2.setBackgroundColor(Color.parseColor("#DDDDDD"));
			img_line3.setBackgroundColor(Color.parseColor("#DDDDDD"));
			img_line4.setBackgroundColor(Color.parseColor("#DDDDDD"));
			img_line5.setBackgroundColor(Color.parseColor("#DDDDDD"));
			bot_line1.setBackgroundColor(Color.parseColor("#d0d0d0"));
			bot_line2.setBackgroundColor(Color.parseColor("#d0d0d0"));
			
			comment.setBackgroundResource(R.drawable.input_selector);
			listView.setDivider(getResources().getDrawable(R.drawable.content_point));
		}
		if (commentAdapter != null) {
			commentAdapter.notifyDataSetChanged();

		}

	}

	@Override
	public void onClick(View v) {

		// Read once for every click. "0" is the value treated as not logged in.
		String uId = spt.readDianXinSharedPreferences("uId");

		switch (v.getId()) {

		// Opened from a push (non-empty "push"): the home activity is started only when
		// application.homeHandler is null, then this screen finishes. Otherwise the article is
		// returned to the caller.
		case R.id.title_left_btn:
			if(!"".equals(push) && push != null){
				if (application.homeHandler == null) {
					Intent it = new Intent(ContentActivityNew.this,
							HomeActivityNewDongGuo.class);
					startActivity(it);
				}
				finish();
			}else {
				// Returned as RESULT_CANCELED, but the intent still carries the article so the
				// caller can pick up changed counts.
				Intent intent = new Intent();
				intent.putExtra("news", news);
				intent.putExtra("posation", posation);
				intent.putExtra("index", index);
				intent.putExtra("acType", acType);
				setResult(Activity.RESULT_CANCELED, intent);
				ContentActivityNew.this.finish();
			}
			break;
		// Refresh clears the list and asks for the first page again. The COMMENT reply replaces
		// the adapter.
		case R.id.title_right_btn:
			//刷新
			comment_adapterlist.clear();
			
			if (loadingDataDialog != null) {
				loadingDataDialog.show();
			}
			getCommentList(String.valueOf(news.getNid()), "0",
					"15","");
			break;

		case R.id.contentgood:
			if (isPraised) {
				myHandler.sendEmptyMessage(108);
			} else {
				if (loadingDataDialog != null) {
					setShowText("正在提交数据......");
					loadingDataDialog.show();
				}
				if ("0".equals(uId)) {
					requestPraisedStamp("", "0", news.getNid() + "", PRAISED);
				} else {
					requestPraisedStamp(uId, "0", news.getNid() + "", PRAISED);
				}
			}
			break;
		// 收藏
		case R.id.collect:
			// Favorites need a logged-in user. A uId of "0" only shows a toast.
			if ("0".equals(uId)) {
				Toast.makeText(ContentActivityNew.this, "请先登录点心账号！", 300).show();
				return;
			} else {
				if (loadingDataDialog != null) {
					setShowText("正在提交数据......");
					loadingDataDialog.show();
				}
				// getPutongnids() is the local record of favorited ids. An id already in it sends
				// a remove, any other sends an add, and a null record always sends an add.
				if (application.getPutongnids() != null) {
					if (application.getPutongnids().contains(news.getNid())) {
						requestRemoveFavoriteData(uId, news.getNid() + "");
					} else {
						requestAddFavoriteData(uId, news.getNid() + "");
					}

				} else {
					requestAddFavoriteData(uId, news.getNid() + "");
				}

			}
			break;
		// Commenting needs a login. The comment screen is opened with request code 0, which
		// onActivityResult uses to reload the comments.
		case R.id.comment:
			String userid = spt.readDianXinSharedPreferences("uId");
			if ("0".equals(userid)) {
				Toast.makeText(ContentActivityNew.this, "登录之后才能评论",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(ContentActivityNew.this, CommentActivity_NEW.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("news", news);
				// Here the "news" extra is a Bundle that wraps the NewsBean, not the bean itself.
				intent.putExtra("count", news.getComCound());
				intent.putExtra("news", bundle);
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.transmit:
			// The dialog reports the chosen share target to MyActivityListener.option.
			final ForwardDialog forwardDialog = new ForwardDialog();
			forwardDialog.setAb(new MyActivityListener());
			if (!forwardDialog.getShow()) {
				forwardDialog.showForword(ContentActivityNew.this);
			} else {
				forwardDialog.dismiss();
			}
			break;
		case R.id.read_the_original:
			startBrower(ContentActivityNew.this, news.getSource_url());
			break;
		case R.id.btn_back:
			if(!"".equals(push) && push != null){
				if (application.homeHandler == null) {
					Intent it = new Intent(ContentActivityNew.this,
							HomeActivityNewDongGuo.class);
					startActivity(it);
				}
				finish();
			}else {
				Intent it = new Intent();
				it.putExtra("news", news);
				it.putExtra("posation", posation);
				it.putExtra("index", index);
				it.putExtra("acType", acType);
				setResult(Activity.RESULT_CANCELED, it);
				finish();
			}
			break;
		// Opens the settings panel with a slide-in and highlights the segment that matches the
		// saved font size.
		case R.id.btn_moremenu:
			lay_mode.setVisibility(View.VISIBLE);
			lay_more.setVisibility(View.VISIBLE);
			lay_more.setAnimation(animation_load);
			animation_load.startNow();
			String fontSize = spt.readSharedPreferences("fontSize");
			if ("1".equals(fontSize)) {
				Change(3);
			} else if ("2".equals(fontSize)) {
				Change(2);
			} else if ("3".equals(fontSize)) {
				Change(1);
			}
			break;
		// Opens the same comment screen as the comment box, but without the login check.
		case R.id.img_nocommd:
			try {
				Intent intent = new Intent(ContentActivityNew.this, CommentActivity_NEW.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("news", news);
				intent.putExtra("count", news.getComCound());
				intent.putExtra("news", bundle);
				startActivityForResult(intent, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Uses the nightMode field rather than the saved value, and updates the title size at once
		// instead of waiting for the page.
		case R.id.txt_1:
			Change(1);
			spt.saveSharedPreferences("fontSize", "3");
			String img_quality = spt.readSharedPreferences("flowControl");
			loadurl = url + news.getNid() + "/font_size/" + 3 + "/theme/"
					+ nightMode + "/img_quality/" + img_quality;
			mWebView.loadUrl(loadurl);
			lay_more.setVisibility(View.GONE);
			lay_mode.setVisibility(View.GONE);
			title.setTextSize(18);
			break;
		case R.id.txt_2:
			Change(2);
			spt.saveSharedPreferences("fontSize", "2");
			String img_quality2 = spt.readSharedPreferences("flowControl");
			loadurl = url + news.getNid() + "/font_size/" + 2 + "/theme/"
					+ nightMode + "/img_quality/" + img_quality2;
			mWebView.loadUrl(loadurl);
			lay_more.setVisibility(View.GONE);
			lay_mode.setVisibility(View.GONE);
			title.setTextSize(22);
			break;
		case R.id.txt_3:
			Change(3);
			spt.saveSharedPreferences("fontSize", "1");
			String img_quality3 = spt.readSharedPreferences("flowControl");
			loadurl = url + news.getNid() + "/font_size/" + 1 + "/theme/"
					+ nightMode + "/img_quality/" + img_quality3;
			mWebView.loadUrl(loadurl);
			lay_more.setVisibility(View.GONE);
			lay_mode.setVisibility(View.GONE);
			title.setTextSize(26);
			break;
		// Flips based on the field, saves the new value and writes the "keysyejian" and "keys"
		// booleans. loadweburl then reloads the page and refreshes the field.
		case R.id.btn_night:
			if (nightMode.equals("1")) {
				spt.saveSharedPreferences("nightMode", "0");
				setNightMode("0");
				SharedPreferencesUtil.putBoolean(getApplicationContext(),
						"keysyejian", false);
				SharedPreferencesUtil.putBoolean(getApplicationContext(), "keys",
						false);
				txt_related.setTextColor(Color.BLACK);
				txt_comment.setTextColor(Color.BLACK);
				img_nightmod.setBackgroundResource(R.drawable.nights);
				txt_night.setText("夜间模式");
			} else {
				spt.saveSharedPreferences("nightMode", "1");
				setNightMode("1");
				SharedPreferencesUtil.putBoolean(getApplicationContext(),
						"keysyejian", true);
				SharedPreferencesUtil.putBoolean(getApplicationContext(), "keys",
						true);
				img_nightmod.setBackgroundResource(R.drawable.day);
				txt_night.setText("白天模式");
			}
			loadweburl();
			lay_more.setVisibility(View.GONE);
			lay_mode.setVisibility(View.GONE);
			break;
		
		// flowControl only switches between "1" and "0". Any other stored value is left as it is,
		// but the page is still reloaded.
		case R.id.btn_noimg:
			try {
				if (spt.readSharedPreferences("flowControl").equals("1")) {
					spt.saveSharedPreferences("flowControl", "0");
					img_imgmod.setBackgroundResource(R.drawable.nomap);
					txt_noimg.setText("无图模式");
				} else if (spt.readSharedPreferences("flowControl").equals("0")) {
					spt.saveSharedPreferences("flowControl", "1");
					img_imgmod.setBackgroundResource(R.drawable.map);
					txt_noimg.setText("图文模式");
				}
				loadweburl();
				lay_more.setVisibility(View.GONE);
				lay_mode.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Tapping the dim area outside the panel closes it.
		case R.id.lay_bottom:
			lay_more.setVisibility(View.GONE);
			lay_mode.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 回调监听类
	 * 
	 */
	private class MyActivityListener implements ForwardDialog.ActivityCallBackInterface {

		/**
		 * t[0] must be an Integer. Values 0 to 2 open the share screen with that number as "type"
		 * and "lx" set to "2", and any other value does nothing.
		 */
		Intent intent = null;
		@Override
		public void option(Object... t) {
			int type = (Integer) t[0];
			switch (type) {
			case 0:
				intent = new Intent(ContentActivityNew.this,
						ForwordContentActivity.class);
				intent.putExtra("lx", "2");
				intent.putExtra("type", 0);
				intent.putExtra("news", news);
				startActivity(intent);
				break;
			case 1:
				intent = new Intent(ContentActivityNew.this,
						ForwordContentActivity.class);
				intent.putExtra("lx", "2");
				intent.putExtra("type", 1);
				intent.putExtra("news", news);
				startActivity(intent);
				break;
			case 2:
				intent = new Intent(ContentActivityNew.this,
						ForwordContentActivity.class);
				intent.putExtra("lx", "2");
				intent.putExtra("type", 2);
				intent.putExtra("news", news);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
		
	}

	// Called by the adapter with obj[0] the action as an Integer, obj[1] the row position, obj[2]
	// the row's Holder and obj[3] a Boolean that selects the cancel endpoint. The comment type
	// sent is always "1".
	private class CommentOpration implements CommentAdapter.RequstServer {

		@Override
		public void opration(Object... obj) {
			toComment = 1;
			int commentId = (Integer) obj[1];
			int type = (Integer) obj[0];
			String uId = spt.readDianXinSharedPreferences("uId");
			if ("0".equals(uId)) {
				requestPraisedStampTwo("", type + "", "1",
						comment_adapterlist.get(commentId).getPid() + "",
						comment_adapterlist.get(commentId).getId() + "",
						commentId + "", (CommentAdapter.Holder) obj[2],
						(Boolean) obj[3]);
			} else {
				requestPraisedStampTwo(uId, type + "", "1",
						comment_adapterlist.get(commentId).getPid() + "",
						comment_adapterlist.get(commentId).getId() + "",
						commentId + "", (CommentAdapter.Holder) obj[2],
						(Boolean) obj[3]);
			}
		}
	}

	// FLAG_ACTIVITY_NEW_TASK lets this start the browser even when the context passed in is not an
	// activity.
	void startBrower(Context context, String uri) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setData(Uri.parse(uri));
		intent.setComponent(null);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

	}

	// Fetches the related article on a worker thread, parses it into `news` and posts ALONENEWS.
	// On a null reply or an exception nothing is posted.
	void getAloneNews(final String uri) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String resultJson = requestAloneNewsData(uri);
					if (resultJson == null) {
						return;
					}
					Map<String, Object> result = ParserTools
							.aloneNewsParserNews(resultJson);
					news = (NewsBean) result.get("news");
					myHandler.sendEmptyMessage(ALONENEWS);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// Passes the address to GalHttpRequest.requestWithURL with the base context and does nothing
	// else.
	void httpxiagnguan(String url) {
		GalHttpRequest.requestWithURL(getBaseContext(), url);
	}

	// A POST with an empty form. The address alone identifies the article.
	String requestAloneNewsData(String uri) throws Exception {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		return PostNetRequest.requestByHttpPost(uri,
				nameValuePairs);
	}

	// 点赞或者踩接口
	void requestPraisedStamp(final String uid, final String type,
			final String nid, final String action) {
		// On any reply the buttons are turned back on, and the count from "data" is written into
		// the shared list entry at allIndex. Code 1 posts FAILURE with the server message, and any
		// other code posts PRAISEDSTAMP with the action parsed to arg1.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String resultJson = requestPraisedStampData(uid, nid,
							action);
					contentGoodComment.setClickable(true);
					contentStampComment.setClickable(true);
					if (resultJson == null) {
						return;
					}
					JSONObject json = new JSONObject(resultJson);
					int code = json.optInt("code");
					String msg = json.optString("msg");
					json.optString("max_id");
					// getJSONObject throws when "data" is missing. The catch below then shows the
					// network-failure toast, which also closes the dialog.
					JSONObject data = json.getJSONObject("data");
					int count = data.optInt("count");
					if(action.equals(STAMP)){
						application.getNewListnews().get(allIndex).setStamp(count);
					}else{
						application.getNewListnews().get(allIndex).setPraised(count);
					}
					if (code == 1) {
						Message message = new Message();
						Bundle bundle = new Bundle();
						message.what = FAILURE;
						bundle.putString("msg", msg);
						message.setData(bundle);
						myHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = PRAISEDSTAMP;
						message.arg1 = Integer.valueOf(action);
						message.arg2 = count;
						message.obj = type;
						myHandler.sendMessage(message);

					}
				} catch (Exception e) {
					e.printStackTrace();
					Message message = myHandler.obtainMessage(FAILURE);
					message.getData().putString("msg", "网络连接失败");
					myHandler.sendMessage(message);
				}
			}
		}).start();
	}

	// Sends uid, nid and action. The endpoint read from configure.properties is ARTICLEGOODSTAMP
	// while the matching flag is false and ARTICLEGOODCANCLE once it is true. Praise and stamp
	// share these endpoints and differ only by the action field.
	String requestPraisedStampData(String uid, String nid, String action)
			throws Exception {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("uid", uid));
		nameValuePairs.add(new BasicNameValuePair("nid", nid));
		nameValuePairs.add(new BasicNameValuePair("action", action));
		if (action == "0") {
			if (!isDing) {
				articlePraisedStampUrl = ReadAssets.readAssets(
						ContentActivityNew.this, "configure.properties",
						"ARTICLEGOODSTAMP");
			} else {
				articlePraisedStampUrl = ReadAssets.readAssets(
						ContentActivityNew.this, "configure.properties",
						"ARTICLEGOODCANCLE");
			}
		} else {
			if (!isCai) {
				articlePraisedStampUrl = ReadAssets.readAssets(
						ContentActivityNew.this, "configure.properties",
						"ARTICLEGOODSTAMP");
			} else {
				articlePraisedStampUrl = ReadAssets.readAssets(
						ContentActivityNew.this, "configure.properties",
						"ARTICLEGOODCANCLE");
			}
		}
		return PostNetRequest.requestByHttpPost(
				articlePraisedStampUrl, nameValuePairs);
	}

	// 评论赞或者踩接口
	void requestPraisedStampTwo(final String uid, final String action,
			final String type, final String pid, final String posationId,
			final String index, final CommentAdapter.Holder holder, final boolean isOp) {
		// Comment praise/stamp. Code 1 posts FAILURE. Otherwise it posts PRAISEDSTAMPTWO to update
		// the count and the ding/cai maps, then posts a runnable so the adapter's showPmt runs on
		// the main thread with the row's holder. Exceptions are only printed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String resultJson = requestPraisedStampData(uid, action,
							pid, posationId, index, isOp);
					if (resultJson == null) {
						return;
					}
					JSONObject json = new JSONObject(resultJson);
					int code = json.optInt("code");
					String msg = json.optString("msg");
					json.optString("max_id");
					JSONObject data = json.getJSONObject("data");
					int count = data.optInt("count");
					if (code == 1) {
						Message message = new Message();
						Bundle bundle = new Bundle();
						message.what = FAILURE;
						bundle.putString("msg", msg);
						message.setData(bundle);
						myHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = PRAISEDSTAMPTWO;
						message.obj = type;
						Bundle bundle = new Bundle();
						bundle.putInt("action", Integer.valueOf(action));
						bundle.putInt("count", count);
						bundle.putString("index", index);
						bundle.putString("msg", msg);
						message.setData(bundle);
						myHandler.sendMessage(message);
						myHandler.post(new Runnable() {
							@Override
							public void run() {
								commentAdapter.showPmt(holder, action, isOp);
							}
						});

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// Sends uid, action, pid and the comment id. isOp chooses COMMENDAGREECANCLE and false chooses
	// COMMENDAGREE; both action branches read the same keys.
	String requestPraisedStampData(String uid, String action, String pid,
			String posationId, String index, boolean isOp) throws Exception {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("uid", uid));
		nameValuePairs.add(new BasicNameValuePair("action", action));
		nameValuePairs.add(new BasicNameValuePair("pid", pid));
		nameValuePairs.add(new BasicNameValuePair("id", posationId));

		String articlePraisedStampUrl;
		if (action == "0") {
			if (isOp) {
				articlePraisedStampUrl = ReadAssets.readAssets(
						ContentActivityNew.this, "configure.properties",
						"COMMENDAGREECANCLE");
			} else {
				articlePraisedStampUrl = ReadAssets.readAssets(
						ContentActivityNew.this, "configure.properties",
						"COMMENDAGREE");
			}

		} else {
			if (isOp) {
				articlePraisedStampUrl = ReadAssets.readAssets(
						ContentActivityNew.this, "configure.properties",
						"COMMENDAGREECANCLE");
			} else {
				articlePraisedStampUrl = ReadAssets.readAssets(
						ContentActivityNew.this, "configure.properties",
						"COMMENDAGREE");
			}

		}
		return PostNetRequest.requestByHttpPost(
				articlePraisedStampUrl, nameValuePairs);

	}

	// POSTs nid, start, count and pi to the COMMENTLIST address from configure.properties. The
	// caller parses the reply.
	String requestCommentListData(String nid, String start, String count,String pi)
			throws Exception {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("nid", nid));
		nameValuePairs.add(new BasicNameValuePair("start", start));
		nameValuePairs.add(new BasicNameValuePair("count", count));
		nameValuePairs.add(new BasicNameValuePair("pi", pi));
		String commentListUrl = ReadAssets.readAssets(ContentActivityNew.this,
				"configure.properties", "COMMENTLIST");
		return PostNetRequest.requestByHttpPost(commentListUrl,
				nameValuePairs);
	}

	// POSTs nid to the ARTICLEDETAIL address from configure.properties.
	String getNews(String nid) throws Exception {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("nid", nid));
		String articledetailUrl = ReadAssets.readAssets(ContentActivityNew.this,
				"configure.properties", "ARTICLEDETAIL");
		return PostNetRequest.requestByHttpPost(articledetailUrl,
				nameValuePairs);

	}

	// 获取评论列表
	void getCommentList(final String nid, final String start,
			final String count,final String pi) {
		// Code 1 posts 2000, which the handler ignores, and closes the dialog only if the page is
		// already loaded. Any other code posts COMMENT with "pi", "total" and the parsed comments.
		// A JSON error is only logged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String resultJson = requestCommentListData(nid, start,
							count,pi);
					if (resultJson == null) {
						return;
					}
					Map<String, Object> result = ParserTools
							.commentParser(resultJson);

					int code = (Integer) result.get("code");
					String msg = (String) result.get("msg");
					Log.i(TAG, "=======================" + msg);

					Message message = new Message();
					Bundle bundle = new Bundle();
					if (1 == code) {
						message.what = 2000;
						myHandler.sendMessage(message);
						if (SharedPreferencesUtil.getBoolean(
								getApplicationContext(), "web", false)) {
							if (loadingDataDialog.isShowing()) {
								loadingDataDialog.dismiss();
							}
						}
					} else {
						bundle.putString("msg", msg);
						bundle.putString("pi", (String) result.get("pi"));
						// The parser's "total" must be an Integer and "pi" a String. A wrong type
						// throws ClassCastException, which the generic catch only prints.
						bundle.putInt("total", (Integer) result.get("total"));
						message.setData(bundle);
						message.what = COMMENT;
						result.get("total");
						result.get("currentIndex");
						List<Comment> coms = (List<Comment>) result
								.get("comments");
						message.obj = coms;
						myHandler.sendMessage(message);
					}
				}
				catch (JSONException e) {
					Log.w(TAG, "评论解析错误，请检查JSON格式是否正确！");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 获取评论列表翻页
	void getCommentList_next(final String nid, final String start,
			final String count,final String pi) {
		// Same request as getCommentList for a later page, but it posts COMMENT_NEXT without
		// "total", since paging keeps the badge from the first page.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String resultJson = requestCommentListData(nid, start,
							count,pi);
					if (resultJson == null) {
						return;
					}
					Map<String, Object> result = ParserTools
							.commentParser(resultJson);

					int code = (Integer) result.get("code");
					String msg = (String) result.get("msg");
					Message message = new Message();
					Bundle bundle = new Bundle();
					if (1 == code) {
						message.what = 2000;
						myHandler.sendMessage(message);
						if (SharedPreferencesUtil.getBoolean(
								getApplicationContext(), "web", false)) {
							if (loadingDataDialog.isShowing()) {
								loadingDataDialog.dismiss();
							}
						}
					} else {
						bundle.putString("msg", msg);
						System.out.println("评论列表加载更多："+resultJson);
						bundle.putString("pi", (String) result.get("pi"));
						message.setData(bundle);
						message.what = COMMENT_NEXT;
						result.get("total");
						result.get("currentIndex");
						List<Comment> coms = (List<Comment>) result
								.get("comments");
						message.obj = coms;
						myHandler.sendMessage(message);
					}
				}
				catch (JSONException e) {
					Log.w(TAG, "评论解析错误，请检查JSON格式是否正确！");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 添加收藏
	String requestAddFavorite(String uid, String nid) throws Exception {
		// ispic is always "1" for this request.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("uid", uid));
		nameValuePairs.add(new BasicNameValuePair("nid", nid));
		nameValuePairs.add(new BasicNameValuePair("ispic", "1"));
		String addFavoriteUrl = "http://news-api.example/Mobilehq/index.php/User/collect/action/add";
		return PostNetRequest.requestByHttpPost(addFavoriteUrl,
				nameValuePairs);
	}

	// On success it posts 3000 with the server message. A false success, a JSON error or any other
	// exception posts 5151. A null reply returns without posting anything.
	void requestAddFavoriteData(final String uid, final String nid) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String resultJson = requestAddFavorite(uid, nid);
					if (resultJson == null) {
						return;
					}
					Map<String, Object> result = ParserTools
							.gerenalMsgParser(resultJson);
					boolean success = (Boolean) result.get("success");
					if (success) {
						String msg = (String) result.get("msg");
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("msg", msg);
						message.setData(bundle);
						message.what = 3000;
						myHandler.sendMessage(message);
					} else {
						if (loadingDataDialog != null) {
							if (loadingDataDialog.isShowing()) {
								loadingDataDialog.dismiss();
							}
						}
						myHandler.sendEmptyMessage(5151);
					}
				} catch (JSONException e) {
					Log.w(TAG, "添加收藏解析错误，请检查JSON格式是否正确！");
					if (loadingDataDialog != null) {
						if (loadingDataDialog.isShowing()) {
							loadingDataDialog.dismiss();
						}
					}
					myHandler.sendEmptyMessage(5151);
				} catch (Exception e) {
					e.printStackTrace();
					if (loadingDataDialog != null) {
						if (loadingDataDialog.isShowing()) {
							loadingDataDialog.dismiss();
						}
					}
					myHandler.sendEmptyMessage(5151);
				}
			}
		}).start();
	}

	// 移除收藏
	String requestRemoveFavorite(String uid, String nid) throws Exception {
		// Same form as the add request, sent to the remove address.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("uid", uid));
		nameValuePairs.add(new BasicNameValuePair("nid", nid));
		nameValuePairs.add(new BasicNameValuePair("ispic", "1"));
		String removeFavoriteUrl = "http://news-api.example/Mobilehq/index.php/User/collect/action/remove";
		return PostNetRequest.requestByHttpPost(removeFavoriteUrl,
				nameValuePairs);
	}

	// Mirrors requestAddFavoriteData: success posts 3001, and every failure path posts 5151.
	void requestRemoveFavoriteData(final String uid, final String nid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String resultJson = requestRemoveFavorite(uid, nid);
					if (resultJson == null) {
						return;
					}
					Map<String, Object> result = ParserTools
							.gerenalMsgParser(resultJson);
					boolean success = (Boolean) result.get("success");
					if (success) {
						String msg = (String) result.get("msg");
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("msg", msg);
						message.setData(bundle);
						message.what = 3001;
						myHandler.sendMessage(message);
					} else {
						if (loadingDataDialog != null) {
							if (loadingDataDialog.isShowing()) {
								loadingDataDialog.dismiss();
							}
						}
						myHandler.sendEmptyMessage(5151);
					}
				} catch (JSONException e) {
					Log.w(TAG, "移除收藏解析错误，请检查JSON格式是否正确！");
					if (loadingDataDialog != null) {
						if (loadingDataDialog.isShowing()) {
							loadingDataDialog.dismiss();
						}
					}
					myHandler.sendEmptyMessage(5151);
				} catch (Exception e) {
					if (loadingDataDialog != null) {
						if (loadingDataDialog.isShowing()) {
							loadingDataDialog.dismiss();
						}
					}
					myHandler.sendEmptyMessage(5151);
					e.printStackTrace();
				}
			}
		}).start();
	}

	// Request 0 comes from the comment screen, which reloads only when it returns a "count" extra
	// (-1 is the missing-value default). Request 1 reloads whenever any data comes back.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (data != null) {
				int count = data.getIntExtra("count", -1);
				if (count != -1) {
					loadingDataDialog.show();
					getCommentList(String.valueOf(news.getNid()), "0",
							"15","");
				}
			}
			break;
		case 1:
			if (data != null) {
				getCommentList(String.valueOf(news.getNid()), "0",
						"15","");
			}
		}
	}

	TranslateAnimation animation_load, animation_exit;
	RadioButton aaa;

	// Runs before any child view gets the touch, so the counters, the fling detector and the
	// full-screen toggle all see touches that land on the WebView or list.
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();

		if ("1".equalsIgnoreCase(closeArticleSharedPreferences)) {
			if (action == MotionEvent.ACTION_UP) {
				touchCount++;
				Log.i(TAG, "touchCount: " + touchCount);
			}

			// A single timer is created on the first touch. It sets touchCount back to 0 every 300
			// ms, starting 300 ms later, and onDestroy cancels it.
			if (timer == null) {
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						touchCount = 0;
					}
				}, 300, 300);
			}
		}

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String push = bundle.getString("push");
		// Flings switch articles only when the screen was not opened from a push and
		// "leftRightBrowse" is "1".
		if ("".equals(push) || push == null) {
			if ("1".equals(spt.readSharedPreferences("leftRightBrowse"))) {
				gestureDetector.onTouchEvent(event);
			}
		}

		String allScreenBrowseSharedPreferences = spt
				.readSharedPreferences("allScreenBrowse");
		// In full-screen mode each finger lift toggles the bottom bar between visible and
		// invisible.
		if (action == MotionEvent.ACTION_UP) {
			if ("1".equalsIgnoreCase(allScreenBrowseSharedPreferences)) {
				if (!isShow) {
					isShow = true;
					buttom.setVisibility(View.VISIBLE);
				} else {
					buttom.setVisibility(View.INVISIBLE);
					isShow = !isShow;
				}
			}
		}
		// Passing the event on keeps scrolling and clicks working in the child views.
		return super.dispatchTouchEvent(event);
	}

	// Only sees touches that no child consumed. These also go to the fling detector, whatever the
	// browse setting.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	// Clears and drops the comment list and stops the touch timer.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		comment_adapterlist.clear();
		comment_adapterlist = null;
		if(timer != null){
			timer.cancel();
		}
		System.gc();
		allIndex = 0;
	}

	// Every key press marks the current article's title colour in the shared list. Back first
	// closes an open settings panel and returns true; otherwise it leaves the same way the back
	// button does.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		application.getNewListnews().get(allIndex).setTitlecolor("#BEBEBE");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (lay_more.isShown()) {
				lay_more.setVisibility(View.GONE);
				lay_mode.setVisibility(View.GONE);
			} else {
				if(!"".equals(push) && push != null){
					if (application.homeHandler == null) {
						Intent it = new Intent(ContentActivityNew.this,
								HomeActivityNewDongGuo.class);
						startActivity(it);
					}
					finish();
				}else {
				
					// A repeat count of 0 means a held back key finishes the screen only once.
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) {
						Intent intent = new Intent();
						intent.putExtra("news", news);
						intent.putExtra("posation", posation);
						intent.putExtra("index", index);
						intent.putExtra("acType", acType);
						setResult(Activity.RESULT_CANCELED, intent);
						ContentActivityNew.this.finish();
					}
				}
				return super.onKeyDown(keyCode, event);
			}
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	// 广告部分
	Advertising adv_details;
	DownloadCompleteReceiver receiver;

	// Fetches an advertisement on a worker thread. When "success" is true the top-level fields are
	// copied into adv_details and 10086 is posted, which the handler ignores.
	void getAD() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					String resultJson = PostNetRequest
							.requestByHttpPost(
									"http://news-api.example/Mobilehq/index.php/Ad/detail",
									nameValuePairs);
					System.out.println("广告：" + resultJson);
					if (resultJson == null) {
						return;
					}
					ParserTools.commentParser(resultJson);
					JSONObject json = new JSONObject(resultJson);
					Message message = new Message();
					Bundle bundle = new Bundle();
					if (json.getBoolean("success")) {
						adv_details = new Advertising();
						adv_details.setAd_id(json.getInt("ad_id"));
						adv_details.setAd_url(json.getString("ad_url"));
						adv_details.setAd_show(json.getInt("ad_show"));
						adv_details.setImg_url(json.getString("img_url"));
						adv_details.setApp_name(json.getString("app_name"));
						adv_details.setApp_version(json
								.getString("app_version"));

						message.what = 10086;
						myHandler.sendMessage(message);
						if (SharedPreferencesUtil.getBoolean(
								getApplicationContext(), "web", false)) {
							if (loadingDataDialog.isShowing()) {
								loadingDataDialog.dismiss();
							}
						}
					}
				} catch (JSONException e) {
					Log.w(TAG, "广告解析错误，请检查JSON格式是否正确！");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 记录广告点击
	private void requestSUM(final int ad_id) {

		// Records an advert click with the device IMEI and ad_id as a GBK form, using 2-second
		// connect and read timeouts. A 200 reply body is only printed.
		new Thread() {
			@Override
			public void run() {
				HttpPost request = new HttpPost(
						"http://news-api.example/Mobilehq/index.php/Ad/click");
				String imei = UtilsNews.getImei(mContext);
				System.out.println("到了记录点");
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("imei", imei));
				params.add(new BasicNameValuePair("ad_id", ad_id + ""));
				try {
					request.setEntity(new UrlEncodedFormEntity(params, "GBK"));
					HttpParams httpParameters = new BasicHttpParams();
					HttpConnectionParams
							.setConnectionTimeout(httpParameters, 2000);
					HttpConnectionParams.setSoTimeout(httpParameters, 2000);
					HttpResponse response = new DefaultHttpClient(
							httpParameters).execute(request);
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

	ImageLoader imgload;
	private ScrollView scroll_view;

	// Builds a banner ad view sized to the full width, adds it to lay_adv and starts loading an ad
	// into it.
	private void showBannerAD() {
		// 1、创建AdView
		AdView adview = new AdView(this, AdSize.BANNER, "YOUR_APP_ID",
				"YOUR_POS_ID");
		// 2、将其添加到ParentView中
		AbsListView.LayoutParams layout = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		adview.setLayoutParams(layout);
		lay_adv.addView(adview);
		// 3、展示Banner
		adview.fetchAd(new AdRequest());

	}

	// 下载广告的广播
	class DownloadCompleteReceiver extends BroadcastReceiver {
		/**
		 * Reacts only to download-complete broadcasts whose id matches adv_details. A missing id
		 * extra becomes -1. A match shows a toast with the app name and queries the download
		 * manager for that id.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				long downId = intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				if (adv_details.getDownloadId() == downId) {
					System.out.println("*******************id:" + downId + "           " + adv_details.getApp_name() + "下载完成");
					Toast.makeText(getApplicationContext(), adv_details.getApp_name() + "下载完成", Toast.LENGTH_SHORT).show();
					DownloadManager.Query query = new DownloadManager.Query().setFilterById(downId);
					manager.query(query);
				}
			}
		}
	}
}
