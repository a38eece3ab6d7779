/*
 * Registration screen that checks the email and password fields whenever one loses focus, and
 * again when the register button is pressed. It posts the username and password to an address read
 * from configure.properties on a worker thread and parses the JSON reply. The result goes back to
 * the UI thread through myHandler, which shows a toast on failure or opens RegSucessActivity on
 * success. It also offers Sina authorization, and a QQ path that either reuses a QQ user stored in
 * a local database or launches TencentLoginActivity. The field usernameStr is written in onClick
 * and read later in myHandler, and vt is created lazily by whichever listener runs first.
 */
package com.hq.news.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hq.news.R;
import com.hq.news.application.MyApplication;
import com.hq.news.domain.User;
import com.hq.news.frame.title.ParentTitleActivity;
import com.hq.news.net.PostNetRequest;
import com.hq.news.newcallback.NewCallBack;
import com.hq.news.utils.ReadAssets;
import com.hq.news.utils.ValidateTools;
import com.hq.news.weibo.authentication.TencentLoginActivity;
import com.hq.news.weibo.other.AuthLoginListener;
import com.hq.news.weibo.utils.AssetsProperties;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.keep.AccessTokenKeeper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalDb;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint warning for the anonymous Handler assigned to myHandler, which keeps a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class RigsterActivity extends ParentTitleActivity implements
		android.view.View.OnClickListener, View.OnFocusChangeListener {

	private static final String TAG = "RigsterActivity";
	/**
	 * FAILURE is both the message code for failed registration and the "type" value passed to
	 * AuthLoginListener and TencentLoginActivity.
	 */
	private static final int FAILURE = 0;
	private static final int DIANXINLOGIN = 1;// 点心登录
	private ValidateTools vt = null;
	/** 用户名输入框 */
	private EditText username;
	/** 密码输入框 */
	private EditText password;
	/** 二次密码输入框 */
	private EditText topassword;
	/** 用户名提示 */
	private TextView usernameHint;
	/** 密码提示 */
	private TextView passwordHint;
	/** 二次密码提示 */
	private TextView topasswordHint;
	/** 注册按钮 */
	private Button rigster = null;

	/**
	 * Set only by the register branch of onClick and read in myHandler on success, so the success
	 * screen gets the address that was last submitted.
	 */
	String usernameStr;

	/**
	 * Filled by initWeibo and left null if configure.properties cannot be read.
	 */
	private String appkey, redirecturl;
	private Weibo mWeibo;
	/**
	 * Static, so it is shared by every instance; it is assigned only in the QQ branch of onClick.
	 */
	public static Oauth2AccessToken accessToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up its views in
		// layout_register.
		setCustomContentView(R.layout.frame_title, R.layout.layout_register);
		initView();
		initWeibo();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		customTitleView.setLeftButtonBackground(R.drawable.back_btn_selector);
		customTitleView.setTitleText(R.string.rigster_username);
		customTitleView.setRightButtonText(R.string.login);
		customTitleView.setRightButtonBackground(R.drawable.square_btn_selector);

		customTitleView.setLeftButtonVisibility(View.VISIBLE);
		customTitleView.setTitleTextVisibility(View.VISIBLE);
		customTitleView.setRightButtonVisibility(View.VISIBLE);

		// 初始化控件
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		topassword = (EditText) findViewById(R.id.topassword);
		usernameHint = (TextView) findViewById(R.id.username_hint);
		passwordHint = (TextView) findViewById(R.id.password_hint);
		topasswordHint = (TextView) findViewById(R.id.topassword_hint);

		rigster = (Button) findViewById(R.id.rigster);

		Button sina = (Button) findViewById(R.id.sina);
		Button qq = (Button) findViewById(R.id.qq);
		// 设置监听器
		customTitleView.setLeftButtonOnClickListener(this);
		customTitleView.setRightButtonOnClickListener(this);
		rigster.setOnClickListener(this);
		sina.setOnClickListener(this);
		qq.setOnClickListener(this);

		// Focus changes give a hint per field; onClick repeats the same checks before anything is
		// sent.
		username.setOnFocusChangeListener(this);
		password.setOnFocusChangeListener(this);
		topassword.setOnFocusChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 从SharedPreferences获取夜间模式状态
		String nightMode = spt.readSharedPreferences("nightMode");
		LinearLayout bg = (LinearLayout) this.findViewById(R.id.setting_bg);
		// "0" selects the day background and "1" the night colour; any other value, including
		// null, keeps the inflated background. Because this runs in onResume, a change made on
		// another screen applies on return.
		if ("0".equalsIgnoreCase(nightMode)) {
			bg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.content_gerenal_bg));
		} else if ("1".equalsIgnoreCase(nightMode)) {
			bg.setBackgroundResource(R.color.night);
		}

	}

	@Override
	public void onClick(View v) {
		MyApplication app = (MyApplication) getApplication();
		super.onClick(v);
		if (vt == null) {
			vt = new ValidateTools(this);
		}
		switch (v.getId()) {
		// 返回
		case R.id.title_left_btn:
			this.finish();
			break;
		// 登陆
		case R.id.title_right_btn:
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.sina:
			app.accountSettingHandlerCaseKey = 1;
			mWeibo.authorize(RigsterActivity.this, new AuthLoginListener(this,
					FAILURE));
			break;
		case R.id.qq:
			// Users stored in the local afinal database with tag '2' count as a saved QQ login.
			FinalDb finalDb = FinalDb.create(this, "dianxin_db", true);
			List<User> uList = finalDb.findAllByWhere(User.class,
					"tag='2'");
			
			// With no saved user, Tencent login starts with request code 10, and onActivityResult
			// answers that code by finishing this screen.
			if (uList == null || uList.size() <=0) {
				app.accountSettingHandlerCaseKey = 2;
				Intent tencentIntent = new Intent(this,
						TencentLoginActivity.class);
				tencentIntent.putExtra("type", FAILURE);
				this.startActivityForResult(tencentIntent, 10);
				accessToken = AccessTokenKeeper.readAccessToken(this);
			} else {
				// With a saved user, its stored profile and the Tencent openid, token and expiry
				// are sent through NewCallBack, with "/100" added to the avatar address. The
				// screen then shows the toast and finishes without waiting for a reply.
				MyApplication application = (MyApplication)getApplication();
				NewCallBack newCallBack = new NewCallBack(this,application,uList.get(0));
				User user = uList.get(0);
				String openid = spt.readTencentSharedPreferences("openid");
				String token = spt.readTencentSharedPreferences("token");
				String expires_in = spt.readTencentSharedPreferences("expires_in");
				newCallBack.Request(this,user.getUserName(),user.getNickName(),user.getUserAvatar()+"/100",user.getUid(),"qq",openid,token, "",expires_in);
				Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
				this.finish();
			}
			break;

		case R.id.rigster:
			usernameStr = username.getText().toString();
			String usernameRes = vt.validateUserName(usernameStr);
			String passwordStr = password.getText().toString();
			String passwordRes = vt.validatePassword(passwordStr);
			String topasswordStr = topassword.getText().toString();
			String topasswordRes = vt.validatePassword(topasswordStr);
			String matchRes = vt.validate2Psw(passwordStr, topasswordStr);

			// The email format is checked before any ValidateTools result, so a bad address only
			// ever shows the format toast.
			if (!isEmail(username.getText().toString())) {
				Toast.makeText(this, "邮箱格式错误", 3000).show();
				return;
			}

			// Each ValidateTools result is treated as blank when the input passes, so any
			// non-blank message blocks the request.
			if (usernameRes.trim().length() > 0
					|| passwordRes.trim().length() > 0
					|| topasswordRes.trim().length() > 0
					|| matchRes.trim().length() > 0) {
				Toast.makeText(this,
						getResources().getString(R.string.input_info_err), 5000)
						.show();
				return;
			}

			String userName = usernameStr;
			// The nickname is set equal to the email, but requestUserRigster does not put nick
			// into the request.
			String nick = userName;

			// 以邮箱作为昵称提交注册请求
			getUserRigsterData(userName, passwordStr, nick);
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (vt == null) {
			vt = new ValidateTools(this);
		}
		// These locals shadow the field usernameStr, so focus checks never change the email later
		// passed to RegSucessActivity.
		String usernameStr;
		String passwordStr;
		String topasswordStr;
		switch (v.getId()) {
		case R.id.username:
			if (hasFocus) {
				usernameHint.setText("");
			} else {
				usernameStr = username.getText().toString();
				String res = vt.validateUserName(usernameStr);
				usernameHint.setText(res);
			}
			break;

		case R.id.password:
			if (hasFocus) {
				passwordHint.setText("");
			} else {
				passwordStr = password.getText().toString();
				String res = vt.validatePassword(passwordStr);
				passwordHint.setText(res);
			}
			break;
		case R.id.topassword:
			if (hasFocus) {
				topasswordHint.setText("");
			} else {
				passwordStr = password.getText().toString();
				topasswordStr = topassword.getText().toString();
				String res = vt.validatePassword(topasswordStr);
				// The confirm field is checked for format first; the match against the first
				// password is tested only when the format passes, so just one hint appears.
				if (res.length() > 0) {
					topasswordHint.setText(res);
				} else {
					String matchRes = vt.validate2Psw(passwordStr, topasswordStr);
					topasswordHint.setText(matchRes);
				}
			}
			break;
		default:
			break;
		}
	}

	void initWeibo() {
		try {
			appkey = AssetsProperties.readProperties(getAssets(),
					"configure.properties", "SINA_CONSUMER_KEY");
			redirecturl = AssetsProperties.readProperties(getAssets(),
					"configure.properties", "SINA_REDIRECT_URL");
		} catch (IOException e) {
			Log.i(TAG, "Assets文件读取错误！");
		}
		// If reading the assets fails, appkey and redirecturl stay null and are passed to
		// Weibo.getInstance as null.
		mWeibo = Weibo.getInstance(appkey, redirecturl);
	}

	// 用户注册网络请求
	String requestUserRigster(String userName, String password, String nick)
			throws Exception {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Only two form fields are sent, username and password.
		nameValuePairs.add(new BasicNameValuePair("username", userName));
		nameValuePairs.add(new BasicNameValuePair("password", password));
		// The endpoint is read from the DIANXINRIGSTER key on every call.
		String rigsterUri = ReadAssets.readAssets(this,
				"configure.properties", "DIANXINRIGSTER");
		System.out.println("请求地址:" + rigsterUri);
		System.out.println("邮箱:" + userName);
		return PostNetRequest.requestByHttpPost(rigsterUri, nameValuePairs);
	}

	// 字符串转化json格式 处理json对象
	void getUserRigsterData(final String userName, final String password,
			final String nick) {
		// The dialog is shown on the UI thread before the worker starts. Every way out of run()
		// posts either FAILURE or DIANXINLOGIN, and both handler cases dismiss the dialog.
		loadingDataDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String resultJson = requestUserRigster(userName, password,
							nick);
					System.out.println("注册返回：" + resultJson);
					// A null or empty reply is reported through sendFailure as a network error.
					if (null != resultJson && !"".equals(resultJson)) {
						// json转化为json对象
						JSONObject json = new JSONObject(resultJson);
						// optInt returns 0 when "status" is missing, which takes the failure
						// branch with msg from optString, or "" if msg is absent.
						int status = json.optInt("status");
						String msg = json.optString("msg");
						// uInfo is read only for status 1; a failure reply may lack it.
						JSONObject uInfo = status == 1 ? json.getJSONObject("uInfo") : new JSONObject();
						String uId = uInfo.optString("uId");
						String uName = uInfo.optString("uName");
						String uNick = uInfo.optString("uNick");
						String uAvatar = uInfo.optString("uAvatar");
						// For a reply such as {"status":1,"uInfo":{"uId":"7",...}}, the four user
						// fields are saved and DIANXINLOGIN is posted. If status is 1 but uInfo is
						// missing, getJSONObject throws, and the JSONException handler reports a
						// failure.
						if (status == 1) {
							// 用户信息写到SharedPreferences
							spt.saveDianXinSharedPreferences("uId", uId);
							spt.saveDianXinSharedPreferences("uName", uName);
							spt.saveDianXinSharedPreferences("uNick", uNick);
							spt.saveDianXinSharedPreferences("uAvatar", uAvatar);

							myHandler.sendEmptyMessage(DIANXINLOGIN);
						} else {
							// On failure the server's own msg text is forwarded, so the toast
							// shows what the server said.
							Message message = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("msg", msg);
							message.setData(bundle);
							message.what = FAILURE;
							myHandler.sendMessage(message);
						}

					} else {
						sendFailure();
					}
				} catch (JSONException e) {
					// Parse errors and any other exception both end in the same generic failure
					// message.
					Log.w(TAG, "点心登录数据解析错误！");
					sendFailure();
				} catch (Exception e) {
					e.printStackTrace();
					sendFailure();
				}

			}
		}).start();
	}

	// For a failed request, an empty reply or one that cannot be parsed: FAILURE closes the
	// loading dialog and shows the toast.
	private void sendFailure() {
		// obtainMessage binds the message to myHandler, and getData creates the bundle that
		// carries the text.
		Message message = myHandler.obtainMessage(FAILURE);
		message.getData().putString("msg", "网络有误");
		myHandler.sendMessage(message);
	}

	// 注册页面提示信息显示
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Intent intent;
			// The handler is created during activity construction on the main thread, so these
			// cases run on the main thread and may touch views.
			switch (msg.what) {
			case FAILURE: // 注册失败的提示
				if (loadingDataDialog.isShowing()) {
					loadingDataDialog.dismiss();
				}
				String message = msg.getData().getString("msg");
				Toast.makeText(RigsterActivity.this, message, 5000).show();
				break;

			case DIANXINLOGIN: // 注册成功后跳转
				if (loadingDataDialog.isShowing()) {
					loadingDataDialog.dismiss();
				}
				intent = new Intent(RigsterActivity.this,
						RegSucessActivity.class);
				// The email comes from the field usernameStr, set when register was pressed. This
				// activity is not finished, so Back returns to the form.
				intent.putExtra("email", usernameStr);
				RigsterActivity.this.startActivity(intent);
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request codes 0 and 10 both close this screen, whatever resultCode is.
		case 0:
			finish();
			break;
		case 10:
			finish();
			break;

		default:
			break;
		}
	}

	public boolean isEmail(String email) {
		// A null or empty string returns false without compiling the pattern.
		if (email != null && !"".equals(email)) {
			Pattern p = Pattern
					.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
			Matcher m = p.matcher(email);
			return m.matches();
		} else
			return false;
	}
}
