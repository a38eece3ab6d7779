/*
 * Shows a comment-writing screen whose publish button only toasts success and logs the typed text;
 * nothing is sent anywhere.
 */
package com.hq.news.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hq.news.R;
import com.hq.news.frame.title.ParentTitleActivity;

public class CommentEditActivity extends ParentTitleActivity implements View.OnClickListener {
	private static final String TAG = "CommentEditActivity";
	private TextView edit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCustomContentView(R.layout.frame_title, R.layout.layout_commentedit);
		initView();
	}
	
	private void initView(){
		edit = (TextView) findViewById(R.id.comment_edit);
		customTitleView.setLeftButtonBackground(R.drawable.back_btn_selector);
		customTitleView.setTitleText(R.string.comment);
		customTitleView.setRightButtonBackground(R.drawable.title_right_btn_selector);
		customTitleView.setRightButtonText(R.string.send_comment);
		customTitleView.setLeftButtonVisibility(View.VISIBLE);
		customTitleView.setTitleTextVisibility(View.VISIBLE);
		customTitleView.setRightButtonVisibility(View.VISIBLE);
		customTitleView.setLeftButtonOnClickListener(this);
		customTitleView.setRightButtonOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_btn :// 提交评论
			// The text is only logged with TAG; it is not saved or returned to the caller.
			String comment = edit.getText().toString();
			Toast.makeText(CommentEditActivity.this, "评论成功！", 5000).show();
			Log.i(TAG, "comment content: "+comment);
			break;
		}
		// Every click is also passed on to ParentTitleActivity, which also gets the left button,
		// since this class handles only the right one.
		super.onClick(v);
	}
}
