/*
 * Shows one category of recommended apps in a list and loads it 15 at a time. onCreate asks for
 * the first page, and onScroll or the more button asks for the next one. getAppRecommend does each
 * request on a new thread and parses the reply there, then sends messages to myHandler. Only
 * myHandler changes the adapter or shows a toast. The dismiss message is sent before the result
 * message in both branches, so the loading dialog closes before rows or an error appear.
 */
package com.hq.news.activity.viewpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.hq.news.R;
import com.hq.news.adapter.RecommendAppAdapter;
import com.hq.news.domain.App;
import com.hq.news.net.PostNetRequest;
import com.hq.news.parser.ParserTools;
import com.hq.news.utils.ReadAssets;
import com.hq.news.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("HandlerLeak")
public class NewGameAppActivity extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener {
	/**
	 * Keep GAMES and GAMESAPP in step: if one changes alone, success messages match no handler
	 * case and their pages are dropped.
	 */
	private static final String GAMES = "2";
	private static final int GAMESAPP = 2;
	/**
	 * FAILURE lies outside 0 and the biz codes, so error messages never collide with dismiss or
	 * success messages.
	 */
	private static final int FAILURE = 1000;
	private static final int SECOND = 2;
	/**
	 * INIT and SECOND travel in arg1, not in what, so SECOND can share the value 2 with GAMESAPP
	 * without a clash.
	 */
	private static final int INIT = 1;
	private static final int DISMISSDIALOG = 0;
	private ListView listView;
	private View footView;
	/**
	 * asked is the largest list length for which onScroll has requested a page, and it starts at
	 * 0.
	 */
	private int asked;
	private RecommendAppAdapter recommendAppAdapter;
	public CustomDialog loadingDataDialog;
	public View loadingDataDialogView;

	/**
	 * The handler is built while the activity is set up on the main thread, so handleMessage runs
	 * there, and worker threads reach the views only through it.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISMISSDIALOG:
				if (loadingDataDialog.isShowing()) {
					loadingDataDialog.dismiss();
				}
				break;
			// Success messages use the parsed biz type as what: "2" becomes 2, which is GAMESAPP.
			// The message carries its page's list in obj.
			case GAMESAPP:
				if (msg.arg1 == INIT) {
					recommendAppAdapter.addAll((List<App>) msg.obj);
				} else {
					recommendAppAdapter.addItems((List<App>) msg.obj);
				}
				break;
			case FAILURE:
				Bundle bundle = msg.getData();
				Toast.makeText(NewGameAppActivity.this,
						bundle.getString("msg"), 5000).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pager);

		loadingDataDialogView = LayoutInflater.from(this).inflate(
				R.layout.layout_dialog_loading, null);
		loadingDataDialog = new CustomDialog(this, loadingDataDialogView);
		listView = (ListView) findViewById(R.id.listView);
		recommendAppAdapter = new RecommendAppAdapter(this);

		listView.setOnScrollListener(this);
		listView.setAdapter(recommendAppAdapter);
		// The first page uses start "0", count "15" and INIT. It is requested after setAdapter
		// because the handler writes into the adapter.
		getAppRecommend(GAMES, "0", "15", INIT);
	}

	/**
	 * Sends bizType, platform "1", start and count as form pairs to the URL under APPRECOMMEND in
	 * the configure.properties asset, which is read on every call. The call blocks, so it runs on
	 * getAppRecommend's thread.
	 */
	String requestAppRecommendData(String bizType, String start, String count)
			throws Exception {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("bizType", bizType));
		nameValuePairs.add(new BasicNameValuePair("platform", "1"));
		nameValuePairs.add(new BasicNameValuePair("start", start));
		nameValuePairs.add(new BasicNameValuePair("count", count));

		String urlString = ReadAssets.readAssets(this,
				"configure.properties", "APPRECOMMEND");
		return PostNetRequest.requestByHttpPost(urlString, nameValuePairs);
	}

	void getAppRecommend(final String bizType, final String start,
			final String count, final int initCode) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String result = requestAppRecommendData(bizType, start,
							count);
					// A null or empty result posts nothing, so neither the dialog nor the list
					// changes.
					if (result != null && !"".equals(result)) {
						Map<String, Object> appMap = ParserTools
								.appParser(result);
						// A missing or non-Integer code throws here, and nothing is posted.
						int errorCode = (Integer) appMap.get("code");
						String msg = (String) appMap.get("msg");
						List<App> apps = (List<App>) appMap.get("apps");
						// 发送消息
						Message message = new Message();
						Bundle bundle = new Bundle();


						// Only code 1 counts as an error. Any other code posts apps as a success.
						if (errorCode == 1) {
							message.what = FAILURE;
							bundle.putString("msg", msg);
							message.setData(bundle);
							myHandler.sendEmptyMessage(DISMISSDIALOG);
							myHandler.sendMessage(message);
						} else {
							// the biz type doubles as the handler's message code
							message.what = Integer.parseInt(bizType);
							message.arg1 = initCode;
							message.obj = apps;
							myHandler.sendEmptyMessage(DISMISSDIALOG);
							myHandler.sendMessage(message);
						}
					}
				} catch (Exception e) {
					// Network, parse and cast failures all end here: the stack trace is printed
					// and no message is sent.
					e.printStackTrace();
				}
			}
		});

		thread.start();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.more_btn:
			// The next page starts at the adapter count: with 15 rows, start is "15".
			getAppRecommend(GAMES,
					String.valueOf(recommendAppAdapter.getCount()), "15",
					SECOND);
			break;
		default:
			break;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Once the last row is visible, e.g. 10 + 5 == 15, the next page is asked for once per list
		// length: not for the empty list, not again while it loads, and no more after an empty page.
		if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > asked) {
			// The length is stored before the request, so later scroll events at this same length
			// do not ask again.
			asked = totalItemCount;
			getAppRecommend(GAMES,
					String.valueOf(recommendAppAdapter.getCount()), "15",
					SECOND);
		}

	}

}
