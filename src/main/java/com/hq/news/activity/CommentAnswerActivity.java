/*
 * Lets the user reply to an existing comment on a news item. The target Comment and the NewsBean
 * arrive as intent extras. Tapping the title's right button picks the thread id and quoted text
 * from the target, shows the loading dialog and starts RequstComment, whose worker thread posts
 * twelve form fields through requestComment and hands the outcome to handler. On success the
 * parsed reply goes back to the caller and the screen closes; on failure a toast shows the error.
 * A 140-character watcher, a rule that hides the keyboard on taps outside the text box, and a
 * night-mode background complete the screen.
 */
package com.hq.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hq.news.R;
import com.hq.news.domain.Comment;
import com.hq.news.domain.NewsBean;
import com.hq.news.frame.title.ParentTitleActivity;
import com.hq.news.net.PostNetRequest;
import com.hq.news.parser.ParserTools;
import com.hq.news.utils.ReadAssets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentAnswerActivity extends ParentTitleActivity implements View.OnClickListener {
	private static final String TAG = "CommentEditActivity";
	private EditText edit;
	/**
	 * The comment being replied to, taken from the comment extra; onClick reads its id, pid, uid,
	 * names and content.
	 */
	private Comment comment;
	private NewsBean news;
	/**
	 * what 0 carries the parsed reply Comment and closes the screen, returning it under "comment";
	 * what 1 carries the error text for a toast and closes the loading dialog.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case 0:
					Comment comment = (Comment)msg.obj;
					Intent intent=new Intent();
					intent.putExtra("comment", comment);
					// The reply goes back to the caller as a Serializable extra, under
					// RESULT_CANCELED as in CommentActivity_NEW.
					CommentAnswerActivity.this.setResult(Activity.RESULT_CANCELED, intent);
					CommentAnswerActivity.this.finish();
				break;
				case 1:
					// Only the failure path dismisses the dialog here; the success path finishes
					// the activity instead.
					loadingDataDialog.dismiss();
					String error =(String)msg.obj;
					Toast.makeText(CommentAnswerActivity.this, error, 300).show();
					break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCustomContentView(R.layout.frame_title, R.layout.layout_comment_answer);
		initView();
	}
	private void initView(){
		edit = (EditText) findViewById(R.id.comment_edit);
		// Shows the characters left and, when tapped, clears the text.
		Button number_control = (Button) this.findViewById(R.id.number_control);
		customTitleView.setLeftButtonBackground(R.drawable.back_btn_selector);
		customTitleView.setTitleText(R.string.comment);
		customTitleView.setRightButtonBackground(R.drawable.title_null_btn_selector);
		customTitleView.setRightButtonText(R.string.publish);
		customTitleView.setLeftButtonVisibility(View.VISIBLE);
		customTitleView.setTitleTextVisibility(View.VISIBLE);
		customTitleView.setRightButtonVisibility(View.VISIBLE);
		customTitleView.setLeftButtonOnClickListener(this);
		// Both extras are read straight from the intent, unlike the nested bundle used by
		// CommentActivity_NEW; a missing extra leaves the field null until onClick uses it.
		comment = (Comment)getIntent().getSerializableExtra("comment");
		news = (NewsBean) getIntent().getSerializableExtra("news");
		customTitleView.setRightButtonOnClickListener(this);
		number_control.setOnClickListener(this);
		edit.addTextChangedListener(new TextWatcherListener(number_control));
		// Returning false leaves the touch unconsumed, so the click listener set above still
		// fires.
		customTitleView.setRightButtonOnTouchListener(new View.OnTouchListener() {	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_btn :// 提交评论
			String content = edit.getText().toString();
			if("".equals(content) || content== null) {
				Toast.makeText(CommentAnswerActivity.this, "请输入回复内容!", 300).show();
			} else {
				String uId = spt.readDianXinSharedPreferences("uId");
				// pid 0 marks a top-level comment. A reply to one sends the comment's own id as
				// pid and its content as aim_content; a reply to a reply keeps that reply's pid
				// and quotes its aim_content. For example, replying to comment 57 (pid 0) and to a
				// reply under it (pid 57) both send pid "57". aim_rid is always sent empty.
				int pid=comment.getPid();
				setShowText("正在提交数据......");
				loadingDataDialog.show();
				// Guest posting, as in CommentActivity_NEW: empty uid and avatar with a fixed
				// guest name.
				if ("0".equals(uId)) {
					if(pid==0){
						RequstComment("", "热心网友", "热心网友", "", news.getNid() + "", content,comment.getId()+"","",comment.getUid()+"",comment.getUserName(),comment.getAim_nickName(),comment.getContent());
					}else{
						RequstComment("", "热心网友", "热心网友", "", news.getNid() + "", content,pid+"","",comment.getUid()+"",comment.getUserName(),comment.getAim_nickName(),comment.getAim_content());
					}
				} else {
					String uName = spt.readDianXinSharedPreferences("uName");
					String uNick = spt.readDianXinSharedPreferences("uNick");
					String uAvatar = spt.readDianXinSharedPreferences("uAvatar");
					if(pid==0){
						RequstComment(uId, uName, uNick, uAvatar, news.getNid() + "", content,comment.getId()+"","",comment.getUid()+"",comment.getUserName(),comment.getAim_nickName(),comment.getContent());
					}else{
						RequstComment(uId, uName, uNick, uAvatar, news.getNid() + "", content,pid+"","",comment.getUid()+"",comment.getUserName(),comment.getAim_nickName(),comment.getAim_content());
					}
					
				}	
			}
			break;
		// Clearing the text makes the watcher reset the counter to 140.
		case R.id .number_control:
			edit.setText("");
			break;
		}
		// Every click, including the publish and clear buttons, is also passed to
		// ParentTitleActivity's own onClick.
		super.onClick(v);
	}
	/**
	 * Network call on a new thread. Code 1 means failure and its msg is shown; any other code is
	 * parsed by ParserTools into the reply Comment. A null or empty response, or any exception,
	 * sends what 1 with a network-error text.
	 */
	void RequstComment(final String uid, final String username,
			final String nickname, final String userpic, final String nid,
			final String content,final String pid,final String aim_rid,final String aim_uid,final String aim_username,final String aim_nickname,final String aim_content) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String resultJson = requestComment(uid, username, nickname,userpic, nid, content, pid,aim_rid,aim_uid,aim_username,aim_nickname,aim_content);
					if(resultJson!=null&&!"".equals(resultJson)){
						Message message=new Message();
						JSONObject json = new JSONObject(resultJson);
						int code = json.optInt("code");
						String msg = json.optString("msg");
						if (1 == code) {
							message.what=1;
							message.obj=msg;
							handler.sendMessage(message);
						} else {
							// ParserTools turns the response into a map, and the new reply is
							// taken from it under the comment key.
							Map<String, Object> result = ParserTools.commentRequestParser(resultJson);
							Comment reply = (Comment) result.get("comment");
							message.what=0;
							message.obj=reply;
							handler.sendMessage(message);
						}
					}else{
						// obtainMessage(1, text) sets what and obj in one step, matching what case
						// 1 reads.
						handler.sendMessage(handler.obtainMessage(1, "网络有误"));
					}
				} catch (JSONException e) {
					// Malformed JSON ends the same way as a network failure, with a log warning
					// added.
					Log.w("CommentEditActivity","评论解析错误，请检查JSON格式是否正确！");
					handler.sendMessage(handler.obtainMessage(1, "网络有误"));
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(1, "网络有误"));
				}
			}
		}).start();
	}
	/**
	 * Blocking post of the reply's twelve form fields (the author's, the news id and the target's)
	 * to the URL stored under HUIFUSUBMIT in configure.properties; returns the raw response text.
	 */
	String requestComment(String uid, String username, String nickname,
			String userpic, String nid, String content,String pid, 
			String aim_rid,String aim_uid,String aim_username,String aim_nickname,String aim_content) throws Exception {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("uid", uid));
		nameValuePairs.add(new BasicNameValuePair("username", username));
		nameValuePairs.add(new BasicNameValuePair("nickname", nickname));
		nameValuePairs.add(new BasicNameValuePair("userpic", userpic));
		nameValuePairs.add(new BasicNameValuePair("nid", nid));
		nameValuePairs.add(new BasicNameValuePair("content", content));
		nameValuePairs.add(new BasicNameValuePair("pid", pid));
		nameValuePairs.add(new BasicNameValuePair("aim_rid", aim_rid));
		nameValuePairs.add(new BasicNameValuePair("aim_uid", aim_uid));
		nameValuePairs.add(new BasicNameValuePair("aim_username", aim_username));
		nameValuePairs.add(new BasicNameValuePair("aim_nickname", aim_nickname));
		nameValuePairs.add(new BasicNameValuePair("aim_content", aim_content));
		String commentRequestUrl = ReadAssets.readAssets(
				CommentAnswerActivity.this, "configure.properties", "HUIFUSUBMIT");
		return PostNetRequest.requestByHttpPost(commentRequestUrl,
				nameValuePairs);
	}
	/**
	 * Keeps the reply at no more than textTotal characters and shows how many remain on the given
	 * button.
	 */
	class TextWatcherListener implements TextWatcher {
		Button controlView;
		int textTotal = 140;
		int selectionStart;
		int selectionEnd;
		public TextWatcherListener(Button controlView) {
			super();
			this.controlView = controlView;
		}

		public void afterTextChanged(Editable s) {
			// Example: pasting up to 150 characters first shows -10. The text is then cut to its
			// first 140, and that setText runs this method again, which shows 0 and, at exactly
			// 140, does not cut again.
			int num= textTotal - s.length();
			controlView.setText(String.valueOf(num));
			// The cursor position is saved before the cut so it can be restored after setText.
			selectionStart = edit.getSelectionStart();
			selectionEnd = edit.getSelectionEnd();
			if (textTotal < s.length()) {
				String content=s.toString().subSequence(0, textTotal).toString();
				edit.setText(content);
				edit.setSelection(selectionStart);
			}
		}
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
	}
	/**
	 * On each touch-down, hides the soft keyboard when an EditText has focus and the touch lands
	 * outside it; the event is still dispatched normally afterwards.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // When the comment_send view has focus, this only prints a debug line and keeps the
            // keyboard open.
            if(v!=null&&v.getId()==R.id.comment_send){
            	System.out.println("sssssssss");
            }else if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
	}
	/**
	 * Compares the touch's getX/getY with the focused EditText's bounds in window coordinates. The
	 * bounds are exclusive, so a touch exactly on an edge counts as outside; a null or
	 * non-EditText view gives false.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] location = { 0, 0 };
            v.getLocationInWindow(location);
            int left = location[0],
                top = location[1],
                bottom = top + v.getHeight(),
                right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
	private void hideSoftInput(IBinder token) {
	    // A null token, as for a view not attached to a window, leaves the keyboard alone.
	    if (token != null) {
	        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	        im.hideSoftInputFromWindow(token,InputMethodManager.HIDE_NOT_ALWAYS);
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a mode switched elsewhere shows on return; values other than
		// "0" and "1" leave the background as it is.
		String nightMode = spt.readSharedPreferences("nightMode");
		LinearLayout bg=(LinearLayout) findViewById(R.id.bg);
		if ("0".equalsIgnoreCase(nightMode)) {
			bg.setBackgroundResource(R.color.comment_bg);
		} else if ("1".equalsIgnoreCase(nightMode)) {
			bg.setBackgroundResource(R.color.night);
		}
	}
}
