/*
 * Lets the user edit a news item's title and link and forward it to Sina Weibo, Tencent Weibo or
 * WeChat Moments, chosen by the integer extra "type" (0, 1 or 2). initView reads the Sina settings
 * and fills a 140-character editor from the "news" extra. It then starts a login when no stored
 * user matches the platform, or registers with WeChat, and builds a loading dialog. Tapping send
 * shows the dialog and posts the text. Results come back to handler as message 1 for success or 0
 * for failure, which dismisses the dialog, shows a toast and closes the screen on success.
 */
package com.hq.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hq.news.domain.News;
import com.hq.news.domain.NewsBean;
import com.hq.news.domain.User;
import com.hq.news.utils.SharedPreferencesTools;
import com.hq.news.utils.Util;
import com.hq.news.view.dialog.CustomDialog;
import com.hq.news.weibo.authentication.TencentLoginActivity;
import com.hq.news.weibo.other.AuthLoginListener;
import com.hq.news.weibo.utils.AssetsProperties;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONObject;

public class ForwordContentActivity extends Activity implements
		android.view.View.OnClickListener {

	// 微信接口使用
	private IWXAPI api;
	/**
	 * Used both to create the WeChat API object and to register the app in regTowx.
	 */
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	public View loadingDataDialogView;
	public CustomDialog loadingDataDialog;
	public EditText forword = null;

	/**
	 * Holds 0 for Sina, 1 for Tencent and 2 for WeChat. When the extra is missing it is -1: the
	 * title stays unset and neither judge nor send runs any platform branch.
	 */
	private int type;

	private OAuthV2 oAuth;
	private Weibo mWeibo;
	private String appkey;
	private String redirecturl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_forword_content);

		initView();
	}

	private void initView() {
		// This must run before judge, whose Sina branch calls authorize on mWeibo.
		initWeibo();
		type = getIntent().getIntExtra("type", -1);//类别是新浪微博 腾讯微博 微信
		// An "lx" of "1" means the extra is a News, and any other value means a NewsBean.
		// getStringExtra returns null when the extra is absent, so "lx" is required.
		if (getIntent().getStringExtra("lx").equals("1")) {//lx 标记是新闻点过来 还是图片集点过来的
			News news = (News) getIntent().getSerializableExtra("news");
			forword = (EditText) findViewById(R.id.content);
			Button number_control = (Button) findViewById(R.id.number_control);
			TextView title = (TextView) findViewById(R.id.title);
			Button enter_btn = (Button) findViewById(R.id.enter_btn);
			Button cancle_btn = (Button) findViewById(R.id.cancle_btn);
			number_control.setOnClickListener(this);
			enter_btn.setOnClickListener(this);
			cancle_btn.setOnClickListener(this);
			TextWatcherListener mTextWatcher = new TextWatcherListener(
					number_control);
			forword.addTextChangedListener(mTextWatcher);
			String s = news.getUrl();
			// A null URL becomes an empty string, so the shared text ends at the title instead of
			// the word null.
			if ("".equals(s) || s == null) {
				s = "";
			}
			// The text is appended after the watcher is attached, so the counter and the
			// 140-character cut already apply to the prefilled text.
			forword.append("//分享点心新闻:" + news.getTitle() + s);// 把该文字放到EditText
			forword.requestFocus();// 获取焦点
			forword.setSelection(0);// 光标位置
			if (type == 0) {
				title.setText("新浪微博");
			} else if (type == 1) {
				title.setText("腾讯微博");
			} else if (type == 2) {
				title.setText("微信朋友圈");
			}

			// judge reads "type" again from the intent, so a login screen may open on top of this
			// one before the user edits.
			judge();// 未授权时先进行授权，微信则注册应用

			loadingDataDialogView = LayoutInflater.from(this).inflate(
					R.layout.layout_dialog_loading, null);
			loadingDataDialog = new CustomDialog(this, loadingDataDialogView);

		} else {//图片集类型的点击过来的
			// This branch does the same setup as the News branch, except that the extra is read as
			// a NewsBean.
			NewsBean news = (NewsBean) getIntent().getSerializableExtra("news");
			forword = (EditText) findViewById(R.id.content);
			Button number_control = (Button) findViewById(R.id.number_control);
			TextView title = (TextView) findViewById(R.id.title);
			Button enter_btn = (Button) findViewById(R.id.enter_btn);
			Button cancle_btn = (Button) findViewById(R.id.cancle_btn);
			number_control.setOnClickListener(this);
			enter_btn.setOnClickListener(this);
			cancle_btn.setOnClickListener(this);
			TextWatcherListener mTextWatcher = new TextWatcherListener(
					number_control);
			forword.addTextChangedListener(mTextWatcher);
			String s = news.getUrl();
			if ("".equals(s) || s == null) {
				s = "";
			}
			forword.append("//分享点心新闻:" + news.getTitle() + s);// 把该文字放到EditText
			forword.requestFocus();// 获取焦点
			forword.setSelection(0);// 光标位置
			if (type == 0) {
				title.setText("新浪微博");
			} else if (type == 1) {
				title.setText("腾讯微博");
			} else if (type == 2) {
				title.setText("微信朋友圈");
			}

			judge();// 未授权时先进行授权，微信则注册应用

			loadingDataDialogView = LayoutInflater.from(this).inflate(
					R.layout.layout_dialog_loading, null);
			loadingDataDialog = new CustomDialog(this, loadingDataDialogView);

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The same button shows the remaining-character count and clears the text when tapped.
		case R.id.number_control:// 1.清理content
			forword.setText("");
			break;
		case R.id.enter_btn:// 2.实现转发功能
			if (loadingDataDialog != null) {
				loadingDataDialog.show();
			}

			Util.getLocation(this);
			SharedPreferencesTools fts = new SharedPreferencesTools(this);
			if (type == 0) {//新浪微博
				// The Sina call returns at once, and its outcome arrives later in
				// MyRequestListener.onComplete.
				StatusesAPI sApi = new StatusesAPI(new Oauth2AccessToken(
						fts.readSinaSharedPreferences("token"), fts
								.readSinaSharedPreferences("expires_in")));

				sApi.update(forword.getText().toString(), "", "", new MyRequestListener());// 实现分享
				

			} else if (type == 1) {//腾讯微博
				try {
					// getDate reads assets and preferences on the UI thread, and only the network
					// post runs on the new thread.
					oAuth = getDate();
					new Thread() {
						@Override
						public void run() {
							TAPI tapi = new TAPI("2.a");
							try {
								String response = tapi.add(oAuth, "json",
										forword.getText().toString(),
										"127.0.0.1");
								
								JSONObject joResponse = new JSONObject(response);
								// optInt yields 0 when "errcode" is absent, so a response without
								// that key counts as success.
								int ret = joResponse.optInt("errcode");
								// 如果 errCode == 0，说明发表成功
								if (ret == 0) {
									handler.sendEmptyMessage(1);
								} else {
									handler.sendEmptyMessage(0);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.start(); // 启动上面线程。
				} catch (IOException e) {

					e.printStackTrace();
				} catch (Exception e) {

					e.printStackTrace();
				}

			} else if (type == 2) {//微信
				String text = forword.getText().toString();
				// 初始化一个WXTextObject对象
				WXTextObject textObj = new WXTextObject();
				textObj.text = text;
				WXMediaMessage msg = new WXMediaMessage(textObj);//WXMediaMessage必须携带一个具体的类型的实例
				msg.mediaObject = textObj;//将我们在上一步骤中填充好的消息属性放到真正的消息类中

				msg.description = text;

				// 构造一个Req对象用于发送消息
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// 为当前SendMessageToWX.Req生成一个唯一的标识，以保证当微信回调回来以后能在 WXEntryActivity中接收到正确的消息
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.scene = 1;
				req.message = msg;
				// 发送给微信
				boolean result = api.sendReq(req);
				// Success is reported as soon as sendReq returns true, without waiting for any
				// reply from WeChat.
				if (result) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(0);
				}

			}
			break;
		case R.id.cancle_btn:// 3.取消转发
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * The handler is created while the activity is built on the main thread, so messages from the
	 * Tencent thread and the Sina listener are handled on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (loadingDataDialog != null) {
				loadingDataDialog.dismiss();
			}
			switch (msg.what) {
			// On failure the screen stays open, so the user can edit the text and send again.
			case 0:
				Toast.makeText(ForwordContentActivity.this, "转发失败!", 300)
						.show();
				break;
			case 1:
				Toast.makeText(ForwordContentActivity.this, "转发成功!", 300).show();
				ForwordContentActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

	private class MyRequestListener implements RequestListener {

		@Override
		public void onComplete(String response) {

			try {
				JSONObject resultJson = new JSONObject(response);
				// optString yields "" for a missing key, so failure means the response carries a
				// non-empty error_code.
				String error = resultJson.optString("error_code");
				Message msg = handler.obtainMessage();
				if (error != null && !"".equals(error)) {
					msg.what = 0;
				} else {
					msg.what = 1;
					msg.obj = response;
				}
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(WeiboException e) {

		}

		@Override
		public void onIOException(IOException e) {

		}

	}

	class TextWatcherListener implements TextWatcher {

		int selectionEnd;// 选择结束
		int selectionStart;// 选取开始
		/**
		 * This is the character limit. The counter shows 140 minus the current length.
		 */
		int textToal = 140;
		Button controlView;

		public TextWatcherListener(Button controlView) {
			this.controlView = controlView;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Example: pasting text that brings the length to 150 first shows -10. setText then
			// cuts the text to 140 and fires this method again, which shows 0 and does not cut
			// further.
			int num = textToal - s.length();
			controlView.setText(String.valueOf(num));

			selectionStart = forword.getSelectionStart();
			selectionEnd = forword.getSelectionEnd();
			if (textToal < s.length()) {
				String temp = s.toString();
				String tt = temp.subSequence(0, textToal).toString();
				forword.setText(tt);
				// 截断后光标不能超出文本长度
				forword.setSelection(Math.min(selectionStart, tt.length()));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}

	/**
	 * api is assigned only here, so WeChat sending depends on judge having called this when type
	 * is 2.
	 */
	private void regTowx() {
		api = WXAPIFactory.createWXAPI(getApplicationContext(), APP_ID, false);
		api.registerApp(APP_ID);
	}

	private void judge() {// 新浪、腾讯未授权时先发起授权，微信则注册应用
		// Stored users are looked up by tag, '1' for Sina and '2' for Tencent, and an empty result
		// starts that platform's login.
		FinalDb db = FinalDb.create(this, "dianxin_db", true);
		type = getIntent().getIntExtra("type", -1);
		if (type == 0) {
			List<User> xlWbUser = db.findAllByWhere(User.class, "tag='1'");
			if (xlWbUser == null || xlWbUser.size() == 0) {
				mWeibo.authorize(ForwordContentActivity.this,
						new AuthLoginListener(ForwordContentActivity.this, 2));
			}
		} else if (type == 1) {
			List<User> qqWbUser = db.findAllByWhere(User.class, "tag='2'");
			if (qqWbUser == null || qqWbUser.size() == 0) {
				Intent intent = new Intent(ForwordContentActivity.this,
						TencentLoginActivity.class);
				// The login screen is started for a result with request code 10.
				intent.putExtra("type", 2);// 把type=2意味者申请申请分享许可
				startActivityForResult(intent, 10);
			}
		} else if (type == 2) {
			regTowx();
		}

	}

	/**
	 * Builds the Tencent OAuth state from the token, expiry and openid in Tencent preferences and
	 * from keys in the assets file configure.properties. A missing file throws IOException, which
	 * onClick catches before any thread starts.
	 */
	public OAuthV2 getDate() throws IOException {
		OAuthV2 oAuth = new OAuthV2();
		SharedPreferencesTools fts = new SharedPreferencesTools(this);
		String tencentkey = AssetsProperties.readProperties(this.getAssets(),
				"configure.properties", "TENCENT_APP_KEY");
		AssetsProperties.readProperties(
				this.getAssets(), "configure.properties", "TENCENT_APP_SECRET");
		String tencentRedirecturl = AssetsProperties.readProperties(
				this.getAssets(), "configure.properties",
				"TENCENT_REDIRECT_URL");// 回调地址
		oAuth.setAccessToken(fts.readTencentSharedPreferences("token"));
		oAuth.setExpiresIn(fts.readTencentSharedPreferences("expires_in"));
		oAuth.setOpenid(fts.readTencentSharedPreferences("openid"));
		oAuth.setClientId(tencentkey);
		oAuth.setClientSecret(tencentRedirecturl);
		return oAuth;
	}

	/**
	 * Makes a transaction id from the current time in milliseconds, with type as a prefix when it
	 * is given. For example, type "text" at time 1000 gives "text1000".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: (type + System.currentTimeMillis());
	}
	
	/**
	 * Reads the Sina key and redirect URL from assets. On an IOException the fields keep their
	 * earlier values, null on the first call, and getInstance still runs with them.
	 */
	void initWeibo(){
		try {
			appkey = AssetsProperties.readProperties(getAssets(),
					"configure.properties", "SINA_CONSUMER_KEY");
			redirecturl = AssetsProperties.readProperties(getAssets(),
					"configure.properties", "SINA_REDIRECT_URL");
		} catch (IOException e) {
		}
		 mWeibo = Weibo.getInstance(appkey, redirecturl);
	}
}
