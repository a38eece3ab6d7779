/*
 * Collects a feedback text of at most 140 characters plus one contact field and posts them, with
 * the stored user id, to the FEEDBACK address read from configure.properties. The submit click
 * reads the form on the UI thread. getFeedbackData then runs the POST on a new thread and sends
 * the result back as a FAILURE or SUCCESS message to myHandler, which closes the loading dialog
 * and shows the server's msg. TextWatcherListener keeps the counter button showing how many
 * characters are left and cuts longer input.
 */
package com.hq.news.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hq.news.R;
import com.hq.news.frame.title.ParentTitleActivity;
import com.hq.news.net.PostNetRequest;
import com.hq.news.utils.KeyboardManager;
import com.hq.news.utils.ReadAssets;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The anonymous Handler below holds an implicit reference to the activity; the annotation silences
 * the lint warning for it.
 */
@SuppressLint("HandlerLeak")
public class FeedbackActivity extends ParentTitleActivity {
	/**
	 * Values of Message.what that the worker thread sends to myHandler.
	 */
	private static final int FAILURE = 0x0000;
	private static final int SUCCESS = 0x0001;
    private Button numberControl;
    private Button feedbackButton;
    private EditText feedbackContent;
    private EditText contactMethod;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCustomContentView(R.layout.frame_title, R.layout.layout_feedback);
		initView();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.number_control:
		    // Clearing the text fires TextWatcherListener, which puts the counter back to 140.
		    feedbackContent.setText("");
			break;
		case R.id.feedback_button:
			KeyboardManager.closeKeyboard(this, feedbackContent);
			KeyboardManager.closeKeyboard(this, contactMethod);
			String uri = ReadAssets.readAssets(this,
					"configure.properties", "FEEDBACK");
			String email = null;
			String qq = null;
			// Any '@' anywhere in the contact text makes it an email; otherwise the whole text is
			// sent as qq, and the other of the two stays null.
			Pattern p = Pattern.compile("@");
			Matcher matcher = p.matcher(contactMethod.getText().toString());
			if (matcher.find()) {
			    email = contactMethod.getText().toString();
			} else {
				qq = contactMethod.getText().toString();
			}
			if (loadingDataDialog != null) {
				loadingDataDialog.show();
			}
			// An empty stored uId is sent as an empty uid, so feedback is still posted when no uId
			// has been stored.
			String uId = spt.readDianXinSharedPreferences("uId");
			if ("".equals(uId)) {
				getFeedbackData(uri, "", email, qq, feedbackContent.getText().toString());
			} else {
				getFeedbackData(uri, uId, email, qq, feedbackContent.getText().toString());
			}		
			break;
		default:
			break;
		}
		super.onClick(v);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only "0" and "1" change the background; any other stored value leaves the layout's own
		// background.
		String nmode = spt.readSharedPreferences("nightMode");
		LinearLayout svc = (LinearLayout) findViewById(R.id.setting_bg);
		if ("0".equalsIgnoreCase(nmode)) {
			svc.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.content_gerenal_bg));
		} else if ("1".equalsIgnoreCase(nmode)) {
			svc.setBackgroundResource(R.color.night);
		}
	}
	
	private void initView() {
		feedbackContent = (EditText) findViewById(R.id.feedback_content);
	    numberControl = (Button) findViewById(R.id.number_control);
	    contactMethod = (EditText) findViewById(R.id.contact_method);
	    feedbackButton = (Button) findViewById(R.id.feedback_button);
		customTitleView.setLeftButtonBackground(R.drawable.back_btn_selector);
		customTitleView.setTitleText(R.string.feedback);
		customTitleView.setLeftButtonVisibility(View.VISIBLE);
		customTitleView.setTitleTextVisibility(View.VISIBLE);
		customTitleView.setRightButtonVisibility(View.GONE);
		customTitleView.setLeftButtonOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		numberControl.setOnClickListener(this);
		feedbackContent.addTextChangedListener(new TextWatcherListener(numberControl));
	}
	
	/**
	 * Created on the UI thread, so handleMessage runs there and can touch the views and dialog
	 * that the worker thread must not.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (loadingDataDialog.isShowing()) {
				loadingDataDialog.dismiss();
			}
			Bundle bundle = msg.getData();
			// A request with no readable reply sends FAILURE without msg; the app's own network
			// failure text is shown instead.
			String message = bundle.getString("msg", "网络有误");
			switch (msg.what) {
			case FAILURE:
				Toast.makeText(FeedbackActivity.this, message, 5000).show();
				break;
			case SUCCESS:
				// Success clears both fields, and clearing the content also resets the counter.
				feedbackContent.setText("");
				contactMethod.setText("");
				Toast.makeText(FeedbackActivity.this, message, 5000).show();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Builds the four form fields in a fixed order and returns the raw reply body from
	 * PostNetRequest; any exception it throws reaches the caller's catch.
	 */
	String requestFeedbackData(String uri, String uid, String email, String qq, String feedbackContent)
			throws Exception {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("uid", uid));
		nameValuePairs.add(new BasicNameValuePair("content", feedbackContent));
		nameValuePairs.add(new BasicNameValuePair("email", email));
		nameValuePairs.add(new BasicNameValuePair("qq", qq));
		return PostNetRequest.requestByHttpPost(uri, nameValuePairs);
	}

	/**
	 * Shows the loading dialog, then does the request and JSON parsing off the UI thread. Every
	 * outcome ends in a message to myHandler, which is what dismisses the dialog.
	 */
	void getFeedbackData(final String uri, final String uid, final String email, final String qq, final String feedbackContent) {
		loadingDataDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {				
				try {
					String resultJson = requestFeedbackData(uri, uid, email, qq, feedbackContent);
					if (resultJson != null && !"".equals(resultJson)) {
						JSONObject json = new JSONObject(resultJson);
						// optInt gives 0 when code is missing, so only code 1 counts as failure; a
						// reply with no code is reported as SUCCESS.
						int code = json.optInt("code");
						String msg = json.optString("msg");
						Bundle bundle = new Bundle();
						Message message = new Message();
						bundle.putString("msg", msg);
						message.setData(bundle);
						if (code == 1) {
							message.what = FAILURE;
							myHandler.sendMessage(message);
						} else {
							message.what = SUCCESS;
							myHandler.sendMessage(message);
						}
					} else {
						// An empty or null reply sends a message with no bundle text, so the
						// handler falls back to its default text.
						myHandler.sendEmptyMessage(FAILURE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					myHandler.sendEmptyMessage(FAILURE);
				}
			}
		}).start();
	}	
	/**
	 * Caps feedbackContent at textToal characters and shows the remaining count on controlView.
	 */
	class TextWatcherListener implements TextWatcher {
		int textToal = 140;
		Button controlView;
		int selectionStart;
		int selectionEnd;
		
		public TextWatcherListener(Button controlView) {
			this.controlView = controlView;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Example: 150 characters gives -10 here. The text is then cut to 140, and setText
			// fires this method again with length 140, which shows 0.
			int num = textToal - s.length();
			controlView.setText(String.valueOf(num));
			// The cursor position is read before truncation so it can be put back after setText
			// replaces the text.
			selectionStart = feedbackContent.getSelectionStart();
			selectionEnd = feedbackContent.getSelectionEnd();
			if (textToal < s.length()) {
				String content = s.toString().subSequence(0, textToal)
						.toString();
				feedbackContent.setText(content);
				feedbackContent.setSelection(selectionStart);
			}
		}
	}
}
