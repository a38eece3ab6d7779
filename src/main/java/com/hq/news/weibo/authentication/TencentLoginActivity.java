/*
 * Runs a Tencent Weibo OAuth2 login. onCreate reads the app key, secret and redirect URL from an
 * asset properties file and starts the authorize web view for request 1. When that view returns
 * with result code 2, a timer posts message 2 after 500 ms. If a login user already exists,
 * message 3 follows at once. Otherwise a background thread fetches the profile, saves it to shared
 * preferences and a FinalDb User row, and ends with message 3. The handler is the only path back
 * to the UI thread. Message 0 shows the spinner, 1 hides it, 2 fetches user info, and 3 sets
 * RESULT_OK and finishes.
 */
package com.hq.news.weibo.authentication;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.hq.news.R;
import com.hq.news.application.MyApplication;
import com.hq.news.domain.User;
import com.hq.news.domain.UserInfo;
import com.hq.news.newcallback.NewCallBack;
import com.hq.news.utils.SharedPreferencesTools;
import com.hq.news.weibo.utils.AssetsProperties;
import com.tencent.weibo.api.UserAPI;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;

import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class TencentLoginActivity extends Activity {
	
	private static final String TAG = "TencentLoginActivity";
	
	private String appkey;
	
	private String appsecret;
	
	private String redirecturl;
	
	OAuthV2 oAuth;
	
	String token_time = "";
	
	private ProgressDialog mSpinner;
	//用户基本信息
	UserInfo user;
	
	MyApplication application;
	
	int type;
	
	Intent data;
	
	ProgressDialog dia;
	
	SharedPreferencesTools spt;
	
	/**
	 * Tied to the main looper because it is created during construction on the UI thread. Timer
	 * and worker threads therefore post here instead of touching views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mSpinner.show();
				break;
			case 1:
				mSpinner.dismiss();
				break;
			case 2:
				getUserInfo();
				break;
			case 3:
				setResult(Activity.RESULT_OK);
				handler.sendEmptyMessage(1);
				finish();
				break;
			}
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sina_login);

		spt = new SharedPreferencesTools(this);
		
		mSpinner = new ProgressDialog(TencentLoginActivity.this);
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage("Loading...");

		// Any key dismisses the spinner, and returning false lets the key continue to normal
		// handling, so Back can still close the activity.
		mSpinner.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				mSpinner.dismiss();
				return false;
			}
		});
		
		//获取配置文件中authkey，authsecret，authurl
		try {
			appkey = AssetsProperties.readProperties(this.getAssets(), "configure.properties", "TENCENT_APP_KEY");
			appsecret = AssetsProperties.readProperties(this.getAssets(), "configure.properties", "TENCENT_APP_SECRET");
			redirecturl = AssetsProperties.readProperties(this.getAssets(), "configure.properties", "TENCENT_REDIRECT_URL");
		} catch (IOException e) {
			// On failure only a log line is written, and the three values stay null for the
			// OAuthV2 setup below.
			Log.i(TAG, "Assets文件读取错误！");
		}
		
		oAuth = new OAuthV2(redirecturl);
		application = (MyApplication) getApplicationContext();
		user = application.currentLoginUser;
		oAuth.setClientId(appkey);
        oAuth.setClientSecret(appsecret);
        // Defaults to -1 when no type extra is given; later only 0 and 1 trigger the server
        // registration call.
        type = getIntent().getIntExtra("type", -1);
        Intent intent = new Intent(TencentLoginActivity.this, OAuthV2AuthorizeWebView.class);
        intent.putExtra("oauth", oAuth);
        startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 1) {
			// Only result code 2 counts as a completed authorization; any other result or request
			// code closes this activity.
			if(resultCode == 2) {
				handler.sendEmptyMessage(0);
                this.data = data;
                oAuth = (OAuthV2) data.getSerializableExtra("oauth");
                
                // The Timer runs on its own thread, so it posts message 2 instead of calling
                // getUserInfo directly.
                new Timer().schedule(new TimerTask() {
                    public void run() {
                    	Message msg = handler.obtainMessage();
    					msg.what = 2;
    					handler.sendMessage(msg);
                    }
                }, 500);
                
			}else{
				finish();
			}
		}else{
			finish();
		}
	}
	
	private void getUserInfo() {
		token_time = new Date().getTime()+"";
		// A non-null application user means someone is already logged in. The method then finishes
		// with RESULT_OK without fetching or saving a profile.
		if (user != null) {
			String token = oAuth.getAccessToken();// token
			String user_id = oAuth.getOpenid();// 用户ID
			String expires_in = oAuth.getExpiresIn();// 有效期时长
			handler.sendEmptyMessage(3);
		}else{
			UserAPI userAPI = new UserAPI("2.a");
			saveUserState(userAPI);
		}
	}
	/**
	 * 获取用户信息并将用户基本信息存入首选项文件中
	 */
	private void saveUserState(final UserAPI userAPI) {
		Log.i(TAG, "save user state!");
		// The network call and database writes run off the main thread, and results reach the UI
		// only through message 3. A failure hides the spinner and finishes with no result.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					//调用API接口获取用户信息
					String response = userAPI.info(oAuth, "json");
					// The connection is closed before parsing, so a parse error below leaves no
					// connection open.
					userAPI.shutdownConnection();
					//解析返回的json数据
					JSONObject jsonobj = new JSONObject(response);
					// getJSONObject and getJSONArray throw when a key is missing, which sends
					// control to the JSONException handler.
					JSONObject dataobj = jsonobj.getJSONObject("data");
					String userName = dataobj.optString("name");
					String nickName = dataobj.optString("nick");
					String userAvatar = dataobj.optString("head");
					String openid = dataobj.optString("openid");// 用户ID
					JSONArray array = dataobj.getJSONArray("tweetinfo");
					
					// An empty tweetinfo array throws here, so the login ends without saving
					// anything.
					final JSONObject weiboobj = array.getJSONObject(0);
					String microblogId = weiboobj.optString("id");
					
					//存入首选项文件
					String token = oAuth.getAccessToken();// token
					String access_token_secret = oAuth.getClientSecret();// 口令秘钥
					String expires_in = oAuth.getExpiresIn();// 有效期时长
					spt.saveTencentSharedPreferences("openid", openid);
					spt.saveTencentSharedPreferences("token", token);
					spt.saveTencentSharedPreferences("access_token_secret", access_token_secret);
					spt.saveTencentSharedPreferences("expires_in", expires_in);
					spt.saveTencentSharedPreferences("userName", userName);
					spt.saveTencentSharedPreferences("nickName", nickName);
					spt.saveTencentSharedPreferences("userAvatar", userAvatar);
					
					FinalDb db = FinalDb.create(TencentLoginActivity.this, "dianxin_db",
							true);
					// openid comes from the server response; escape quotes for the raw where clause
					String whereAtom = "uId" + "=" + "'" + openid.replace("'", "''") + "'" + " and " + "tag='2'";
					db.findAllByWhere(User.class,whereAtom);
					String dianxinid = spt.readDianXinSharedPreferences("uId");
					
					User user = new User();
					user.setUserName(userName);
					user.setUid(openid);
					user.setNickName(nickName);
					// The "/100" suffix is added to the avatar URL both in the stored row and in
					// the registration request.
					user.setUserAvatar(userAvatar + "/100");
					user.setTag("2");
					
					// An empty stored id leaves the User's id unset rather than storing an empty
					// string.
					if (!("".equals(dianxinid))) {
						user.setDianXinId(dianxinid);
					}
					db.save(user);
					
					// Registration runs only when the stored id is exactly "0" and the caller
					// passed type 0 or 1.
					if ("0".equals(dianxinid) && (type == 0 || type == 1)) {
						NewCallBack ncb = new NewCallBack(
								TencentLoginActivity.this,
								application, user);
						ncb.Request(TencentLoginActivity.this, userName, nickName, userAvatar + "/100", openid, "qq", "", token, "", expires_in);
					}
					
					// Case key 2 tells the account settings screen to refresh. The key is reset to
					// 0 so the message is sent only once.
					if (application.accountSettingHandlerCaseKey == 2 && application.accountSettingHandler != null) {
						application.accountSettingHandler.sendEmptyMessage(application.accountSettingHandlerCaseKey);
						application.accountSettingHandlerCaseKey = 0;
					}
					handler.sendEmptyMessage(3);
				} catch (JSONException e) {
					Log.i(TAG, "腾讯微博用户信息解析错误！");
					handler.sendEmptyMessage(1);
					// finish() is called from this worker thread after message 1 is queued, so the
					// activity closes without RESULT_OK.
					finish();
				} catch (Exception e) {
					Log.i(TAG, "腾讯微博用户信息获取失败！");
					handler.sendEmptyMessage(1);
					finish();
				}
			}
		}).start();
	}
}
