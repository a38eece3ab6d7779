/*
 * Lets the user write a comment on the news item passed in and post it to the server. A text
 * watcher keeps the remaining-characters counter current. Tapping the title's right button
 * validates the text, shows the loading dialog and starts RequstComment. Its worker thread builds
 * the form in requestComment, posts it and reports back through myHandler, which closes the dialog
 * and either toasts the server's error or clears the box and finishes. The back button, the back
 * key and success all return a count of 1 to the caller under RESULT_CANCELED.
 */
package com.hq.news.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hq.news.R;
import com.hq.news.domain.NewsBean;
import com.hq.news.frame.title.ParentTitleActivity;
import com.hq.news.net.PostNetRequest;
import com.hq.news.utils.KeyboardManager;
import com.hq.news.utils.ReadAssets;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class CommentActivity_NEW extends ParentTitleActivity implements
		View.OnClickListener {
	TextView txt_count;
	private EditText commentEdit;
	private Button commentSend;
	private NewsBean news;
	/**
	 * Message codes sent from the worker thread to myHandler; SUCCESS is 2 and no code 1 is used.
	 */
	private static final int FAILURE = 0;
	private static final int SUCCESS = 2;
	/**
	 * Runs on the thread that created the activity, so the worker thread reaches the UI only
	 * through it; the dialog is dismissed first so it closes on failure as well as on success.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(loadingDataDialog!=null){
				loadingDataDialog.dismiss();
			}
			switch (msg.what) {
			case FAILURE:
				// Both failure paths put a msg string into the data bundle, so it is there to
				// read.
				String message = msg.getData().getString("msg");
				Toast.makeText(CommentActivity_NEW.this, message, 5000).show();
				break;
			case SUCCESS:
				CommentActivity_NEW.this.commentEdit.setText("");
				Toast.makeText(CommentActivity_NEW.this, "评论成功", 5000).show();
				Intent intent = new Intent();
				intent.putExtra("count", 1);
				// Returns the same RESULT_CANCELED with count 1 that the back paths use.
				CommentActivity_NEW.this.setResult(Activity.RESULT_CANCELED, intent);
				CommentActivity_NEW.this.finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCustomContentView(R.layout.frame_title,
				R.layout.layout_comment_new);
		// The NewsBean sits inside a Bundle extra named news, under the key news; a missing bundle
		// throws here, while a missing inner key leaves news null until posting.
		news = (NewsBean) getIntent().getBundleExtra("news").getSerializable(
				"news");
		initView();
		// Logs the same address that requestComment sends with the post.
		System.out.println("ip:" + getIpAddress());
	}

	void initView() {
		txt_count=(TextView) findViewById(R.id.txt_count);
		commentEdit = (EditText) findViewById(R.id.comment_edit);
		commentSend = (Button) findViewById(R.id.title_right_btn);
		customTitleView.setLeftButtonBackground(R.drawable.back_btn_selector);
		customTitleView.setTitleText(R.string.comment);
		customTitleView
				.setRightButtonBackground(R.drawable.title_null_btn_selector);
		customTitleView.setRightButtonText("发表");
		customTitleView.setLeftButtonVisibility(View.VISIBLE);
		customTitleView.setRightButtonVisibility(View.VISIBLE);
		customTitleView.setTitleTextVisibility(View.VISIBLE);
		customTitleView.setLeftButtonOnClickListener(this);
		customTitleView.setRightButtonOnClickListener(this);
		commentSend.setOnClickListener(this);
		commentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The limit comes from the comment_edit_length string resource and is parsed on
				// every change; with a limit of L and 12 characters typed the counter shows L-12,
				// and this watcher never truncates the text.
				int length = Integer.parseInt(getResources().getString(
						R.string.comment_edit_length));
				int remaining = length - commentEdit.getText().length();
				txt_count.setText(remaining + "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			Intent intent = new Intent();
			intent.putExtra("count", 1);
			setResult(Activity.RESULT_CANCELED, intent);
			finish();
			break;
		case R.id.title_right_btn:// 提交评论
			// The keyboard closes before validation, so it also closes when the text is empty.
			KeyboardManager.closeKeyboard(CommentActivity_NEW.this, commentEdit);
			String commentMsg = commentEdit.getText().toString();
			if ("".equals(commentMsg) || commentMsg == null) {
				Toast.makeText(CommentActivity_NEW.this, "请输入评论内容!", 300).show();
			} else {
				// A stored uId of "0" marks a guest: the post goes out with an empty uid and
				// avatar and a fixed guest name as both username and nickname.
				String uId = spt.readDianXinSharedPreferences("uId");
				setShowText("正在提交数据......");
				// Shown before the thread starts; myHandler dismisses it whatever the outcome.
				loadingDataDialog.show();
				if ("0".equals(uId)) {
					RequstComment("", "热心网友", "热心网友", "", news.getNid() + "",
							commentMsg);
				} else {
					String uName = spt.readDianXinSharedPreferences("uName");
					String uNick = spt.readDianXinSharedPreferences("uNick");
					String uAvatar = spt.readDianXinSharedPreferences("uAvatar");
					RequstComment(uId, uName, uNick, uAvatar, news.getNid() + "",
							commentMsg);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts on a new thread so the network call stays off the main thread. In the JSON, code 1
	 * means failure and its msg is shown; any other code counts as success. A null or empty
	 * response, or any exception, sends FAILURE with a network-error text.
	 */
	void RequstComment(final String uid, final String username,
			final String nickname, final String userpic, final String nid,
			final String content) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String resultJson = requestComment(uid, username, nickname,
							userpic, nid, content);
					if (resultJson != null && !"".equals(resultJson)) {
						Message message = new Message();
						Bundle bundle = new Bundle();
						JSONObject json = new JSONObject(resultJson);
						int code = json.optInt("code");
						String msg = json.optString("msg");
						if (1 == code) {
							bundle.putString("msg", msg);
							message.setData(bundle);
							message.what = FAILURE;
							myHandler.sendMessage(message);
						} else {
							message.what = SUCCESS;
							myHandler.sendMessage(message);
						}
					} else {
						sendFailure();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sendFailure();
				} catch (Exception e) {
					e.printStackTrace();
					sendFailure();
				}
			}
		}).start();
	}

	/**
	 * obtainMessage ties the message to myHandler, and getData creates its bundle on first call,
	 * so the msg key is there for the FAILURE case to read.
	 */
	private void sendFailure() {
		Message message = myHandler.obtainMessage(FAILURE);
		message.getData().putString("msg", "网络有误");
		myHandler.sendMessage(message);
	}

	/**
	 * Blocking call for the worker thread: sends seven form fields, including this device's IPv4
	 * address, to the URL stored under COMMENTSUBMIT in configure.properties, and returns the raw
	 * response text.
	 */
	String requestComment(String uid, String username, String nickname,
			String userpic, String nid, String content) throws Exception {
		// Null when no non-loopback IPv4 address is found; the ip field is still added with that
		// value.
		String ip = getIpAddress();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("uid", uid));
		nameValuePairs.add(new BasicNameValuePair("username", username));
		nameValuePairs.add(new BasicNameValuePair("nickname", nickname));
		nameValuePairs.add(new BasicNameValuePair("userpic", userpic));
		nameValuePairs.add(new BasicNameValuePair("nid", nid));
		nameValuePairs.add(new BasicNameValuePair("content", content));
		nameValuePairs.add(new BasicNameValuePair("ip", ip));
		String commentRequestUrl = ReadAssets.readAssets(
				CommentActivity_NEW.this, "configure.properties", "COMMENTSUBMIT");
		return PostNetRequest.requestByHttpPost(commentRequestUrl,
				nameValuePairs);
	}

	/**
	 * 监听Back键按下事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a held back key acts; super.onKeyDown still runs afterwards
		// for the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.putExtra("count", 1);
			setResult(Activity.RESULT_CANCELED, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Walks the interfaces and their addresses in the order the platform lists them and returns
	 * the first non-loopback IPv4 address as dotted text; returns null when there is none or when
	 * listing throws.
	 */
	public static String getIpAddress() {  
	    try {  
	        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {  
	            NetworkInterface intf = en.nextElement();  
	            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {  
	                InetAddress inetAddress = enumIpAddr.nextElement();  
	                if (!inetAddress.isLoopbackAddress()&&inetAddress instanceof Inet4Address) {  
	                    return inetAddress.getHostAddress().toString();  
	                }  
	            }  
	        }  
	    } catch (Exception ex) {  
	        ex.printStackTrace();  
	    }  
	    return null;  
	}  
}
