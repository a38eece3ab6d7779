/*
 * Signs a user in with name and password against the DIANXINLOGIN address from
 * configure.properties. A login click validates both fields, saves or blanks the remembered
 * credentials, and then getUserLoginData posts them on a new thread. A failed JSON reply becomes a
 * FAILURE message carrying the server's msg; on status 1 the user fields are stored and
 * DIANXINLOGIN finishes the activity. onResume refills the form from the remembered credentials,
 * onCheckedChanged keeps auto login and remember password consistent, and onFocusChange shows
 * validation text when a field loses focus.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hq.news.R;
import com.hq.news.application.MyApplication;
import com.hq.news.frame.title.ParentTitleActivity;
import com.hq.news.net.PostNetRequest;
import com.hq.news.utils.ReadAssets;
import com.hq.news.utils.ValidateTools;
import com.weibo.sdk.android.Oauth2AccessToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class LoginActivity extends ParentTitleActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener {
	/**
	 * Message.what values that myHandler handles on the UI thread.
	 */
	private static final int FAILURE = 0x0000;
	private static final int DIANXINLOGIN = 0x0001;
	private static final String TAG = "LoginActivity";
	public static Oauth2AccessToken accessToken;
	private String appkey;
	private String redirecturl;	
	private EditText username;
	private EditText password;
	private CheckBox autoLogin;
	private CheckBox remenberPassword;
	private TextView usernameHint;
	private TextView passwordHint;
	private ValidateTools vt = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCustomContentView(R.layout.frame_title, R.layout.layout_login);
		initView();
	}

	@Override
	protected void onResume() {
		String userName = spt
				.readDianXinSharedPreferences("loginUserName");
		String psw = spt
				.readDianXinSharedPreferences("loginPassword");
		// "0" is what a login without remember password stores, so both it and an empty value mean
		// nothing is remembered.
		if ("0".equals(userName) || "".equals(userName)) {
			username.setText("");
			password.setText("");
		    remenberPassword.setChecked(false);
		} else {
		    username.setText(userName);
		    password.setText(psw);
		    remenberPassword.setChecked(true);
		}
		// Only "0" and "1" repaint the background; other values leave it as laid out.
		String nightMode = spt.readSharedPreferences("nightMode");
		LinearLayout bg = (LinearLayout) findViewById(R.id.setting_bg);
		if ("0".equalsIgnoreCase(nightMode)) {
			bg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.content_gerenal_bg));
		} else if ("1".equalsIgnoreCase(nightMode)) {
			bg.setBackgroundResource(R.color.night);
		}
		super.onResume();
	}

	private void initView() {
	    customTitleView.setLeftButtonBackground(R.drawable.back_btn_selector);
	    customTitleView.setTitleText(R.string.login);
	    customTitleView.setRightButtonText(R.string.rigster);
	    customTitleView.setRightButtonBackground(R.drawable.square_btn_selector);
	    customTitleView.setLeftButtonVisibility(View.VISIBLE);
	    customTitleView.setTitleTextVisibility(View.VISIBLE);
	    customTitleView.setRightButtonVisibility(View.VISIBLE);
	    
	    username = (EditText) findViewById(R.id.username);
	    password = (EditText) findViewById(R.id.password);
	    
	    autoLogin = (CheckBox) findViewById(R.id.auto_login);
	    remenberPassword = (CheckBox) findViewById(R.id.remenber_password);
	    usernameHint = (TextView) findViewById(R.id.username_hint);
	    passwordHint = (TextView) findViewById(R.id.password_hint);
	    
	    Button login = (Button) findViewById(R.id.login);
	    Button sina = (Button) findViewById(R.id.sina);
	    Button qq = (Button) findViewById(R.id.qq);
	    
	    customTitleView.setLeftButtonOnClickListener(this);
	    customTitleView.setRightButtonOnClickListener(this);
	    login.setOnClickListener(this);
	    sina.setOnClickListener(this);
	    qq.setOnClickListener(this);
	    autoLogin.setOnCheckedChangeListener(this);
	    remenberPassword.setOnCheckedChangeListener(this);
	    username.setOnFocusChangeListener(this);
	    password.setOnFocusChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		MyApplication application = (MyApplication) getApplication();
		super.onClick(v);
		// vt is created lazily on the first click or focus change, whichever comes first.
		if (null == vt) {
			vt = new ValidateTools(this);
		}
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.title_right_btn:
			// Opens registration and closes this screen.
			Intent intent = new Intent(this, RigsterActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.login:			
		    String usernameStr = username.getText().toString();
		    String usernameRes = vt.validateUserName(usernameStr);
		    String passwordStr = password.getText().toString();
		    String pswRes = vt.validatePassword(passwordStr);
		    // Any non-blank text from either validator is treated as an error, and then no request
		    // is sent.
		    if (usernameRes.trim().length() > 0 || pswRes.trim().length() > 0) {
		    	Toast.makeText(this, getResources().getString(R.string.input_info_err), 5000).show();
		    	return;
		    } else {
		    	String userName = username.getText().toString();
		    	String psw = password.getText().toString();
		    	if (remenberPassword.isChecked()) {
		    		spt.saveDianXinSharedPreferences(
		    				"loginUserName", userName);
		    		spt.saveDianXinSharedPreferences(
		    				"loginPassword", psw);
					
				} else {
					// Without remember password the stored pair is overwritten with "0", which
					// onResume reads as nothing remembered.
					spt.saveDianXinSharedPreferences(
		    				"loginUserName", "0");
		    		spt.saveDianXinSharedPreferences(
		    				"loginPassword", "0");
				}
		    	getUserLoginData(userName, psw);
		    }
			break;		
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.auto_login:
			// Auto login requires remember password: checking auto login checks remember, and
			// unchecking remember unchecks auto login. The nested setChecked calls re-enter this
			// method, but each case acts in only one direction, so the calls never loop.
			if (isChecked) {
				remenberPassword.setChecked(true);
			}
			break;

		case R.id.remenber_password:
			if (!isChecked) {
				autoLogin.setChecked(false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (null == vt) {
			vt = new ValidateTools(this);
		}
		switch (v.getId()) {
		case R.id.username:
			// Gaining focus clears the field's hint; losing it shows the validator's message,
			// which is blank when the input is valid.
			if (hasFocus) {
				usernameHint.setText("");
			} else {
				String usernameStr = username.getText().toString();
				String res = vt.validateUserName(usernameStr);
				usernameHint.setText(res);
			}
			break;
		case R.id.password:
			if (hasFocus) {
				passwordHint.setText("");
			} else {
				String passwordStr = password.getText().toString();
				String res = vt.validatePassword(passwordStr);
				passwordHint.setText(res);
			}
			break;
		default:
			break;
		}
	}

	String requestUserLogin(final String userName, final String password)
			throws Exception {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("username", userName));
		nameValuePairs.add(new BasicNameValuePair("password", password));
		// The address is read on the worker thread for every attempt.
		String loginUri = ReadAssets.readAssets(LoginActivity.this,
				"configure.properties", "DIANXINLOGIN");
		return PostNetRequest.requestByHttpPost(loginUri,
				nameValuePairs);
	}

	/**
	 * The loading dialog is shown here on the UI thread and is closed only by myHandler, which
	 * every path below sends a message to.
	 */
	void getUserLoginData(final String userName, final String password) {
		loadingDataDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String resultJson = requestUserLogin(userName, password);
					if (resultJson != null && !"".equals(resultJson)) {
						JSONObject json = new JSONObject(resultJson);
						int status = json.optInt("status");
						String msg = json.optString("msg");
						// uInfo is read only on status 1, and a missing uInfo then throws
						// JSONException and ends in sendFailure. Other statuses use an empty
						// object, so the optString calls below give empty strings.
						JSONObject uInfo = status == 1 ? json.getJSONObject("uInfo") : new JSONObject();
						String uId = uInfo.optString("uId");
						String uName = uInfo.optString("uName");
						String uNick = uInfo.optString("uNick");
						String uAvatar = uInfo.optString("uAvatar");
						if (status == 1) {// 登录成功
							spt.saveDianXinSharedPreferences(
									"uId", uId);
							spt.saveDianXinSharedPreferences(
									"uName", uName);
							spt.saveDianXinSharedPreferences(
									"uNick", uNick);
							spt.saveDianXinSharedPreferences(
									"uAvatar", uAvatar);
			        		// The user fields are saved before this message is sent. Message 5
			        		// goes to the application's homeHandler only when one is set.
			        		myHandler.sendEmptyMessage(DIANXINLOGIN);
			        		MyApplication application = MyApplication.getInstance();
							if (application.homeHandler != null) {
								application.homeHandler.sendEmptyMessage(5);
							}
						} else {// 代表登录失败，请求正常执行，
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
		// obtainMessage takes a pooled Message; its bundle carries the text that the FAILURE case
		// shows.
		Message message = myHandler.obtainMessage(FAILURE);
		message.getData().putString("msg", "网络有误");
		myHandler.sendMessage(message);
	}

	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FAILURE:
				if (loadingDataDialog.isShowing()) {
					loadingDataDialog.dismiss();
				}
				Bundle bundle = msg.getData();
				// The text is either the server's msg for a rejected login or the network error
				// text from sendFailure.
				String message = bundle.getString("msg");
				Toast.makeText(LoginActivity.this, message, 5000).show();
				break;
			case DIANXINLOGIN:
				if (loadingDataDialog.isShowing()) {
					loadingDataDialog.dismiss();
				}
                finish();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for request codes 0 and 10 close this screen; any other code is ignored.
		switch (requestCode) {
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

}
