/*
 * A settings screen with four checkboxes, each tied to a string preference holding "0" or "1":
 * closeArticle, leftRightBrowse, allScreenBrowse and mainPush. onCreate sets the content and calls
 * initView, which restores each box from its stored value before attaching the change listener.
 * onCheckedChanged then writes every toggle straight back under the same key. onResume repaints
 * the page background, the four row backgrounds and their labels from the nightMode preference.
 * All preference reads and writes go through the inherited spt object, and the title bar through
 * the inherited customTitleView.
 */
package com.hq.news.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hq.news.R;
import com.hq.news.frame.title.ParentTitleActivity;

/**
 * Acts as its own click listener for the title bar and its own check listener for all four boxes.
 */
public class SeniorSettingsActivity extends ParentTitleActivity implements
		OnClickListener, OnCheckedChangeListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView runs only after the content is set, so its findViewById lookups can resolve the
		// checkboxes.
		setCustomContentView(R.layout.frame_title,
				R.layout.layout_senior_settings);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is read on every resume rather than once, so a nightMode change made on another
		// screen takes effect when the user comes back here.
		String nmode = spt.readSharedPreferences("nightMode");
		LinearLayout svc = (LinearLayout) findViewById(R.id.setting_bg);
		RelativeLayout double_click_layout = (RelativeLayout) findViewById(R.id.double_click_layout);
		RelativeLayout left_right_layout = (RelativeLayout) findViewById(R.id.left_right_layout);
		RelativeLayout body_screen_layout = (RelativeLayout) findViewById(R.id.body_screen_layout);
		RelativeLayout news_push_layout = (RelativeLayout) findViewById(R.id.news_push_layout);
		TextView news_push_lable = (TextView) findViewById(R.id.news_push_lable);
		TextView body_screen_lable = (TextView) findViewById(R.id.body_screen_lable);
		TextView left_right_lable = (TextView) findViewById(R.id.left_right_lable);
		TextView double_click_lable = (TextView) findViewById(R.id.double_click_lable);
		
		// "0" selects the day palette and "1" the night palette. Any other value, including null,
		// matches neither branch, so the views keep whatever the layout gives them.
		if("0".equalsIgnoreCase(nmode)){
		svc.setBackgroundDrawable(getResources().getDrawable(R.drawable.content_gerenal_bg));
		double_click_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default));
		left_right_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default));
		body_screen_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default));
		news_push_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default));
		news_push_lable.setTextColor(Color.BLACK);
		body_screen_lable.setTextColor(Color.BLACK);
		left_right_lable.setTextColor(Color.BLACK);
		double_click_lable.setTextColor(Color.BLACK);
		}else if("1".equalsIgnoreCase(nmode)){
			// The night branch uses the night colour resource for the page and white label text,
			// mirroring the day branch's black text.
			svc.setBackgroundResource(R.color.night);
			double_click_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_to_night));
			left_right_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_to_night));
			body_screen_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_to_night));
			news_push_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_to_night));
			
			svc.setBackgroundResource(R.color.night);
			news_push_lable.setTextColor(Color.WHITE);
			body_screen_lable.setTextColor(Color.WHITE);
			left_right_lable.setTextColor(Color.WHITE);
			double_click_lable.setTextColor(Color.WHITE);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the title's left button is handled here, and it closes the screen. Every click,
		// handled or not, is then passed on to the parent's onClick.
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	private void initView() {
		CheckBox doubleClickColse = (CheckBox) findViewById(R.id.double_click_colse);
		CheckBox leftRightBrowse = (CheckBox) findViewById(R.id.left_right_browse);
		CheckBox bodyScreenBrowse = (CheckBox) findViewById(R.id.body_screen_browse);
		CheckBox newsPush = (CheckBox) findViewById(R.id.news_push);
		String closeArticleSharedPreferences = spt
				.readSharedPreferences("closeArticle");
		String leftRightBrowseSharedPreferences = spt
				.readSharedPreferences("leftRightBrowse");
		String allScreenBrowseSharedPreferences = spt
				.readSharedPreferences("allScreenBrowse");
		String mainPushSharedPreferences = spt
				.readSharedPreferences("mainPush");
		// Each of the four preferences is mapped the same way: "0" unchecks, "1" checks, and any
		// other value leaves the box in its layout state and shows a long toast.
		if ("0".equalsIgnoreCase(closeArticleSharedPreferences)) {
			doubleClickColse.setChecked(false);
		} else if ("1".equalsIgnoreCase(closeArticleSharedPreferences)) {
			doubleClickColse.setChecked(true);
		} else {
			Toast.makeText(this, "双击关闭文章配置文件读取中，参数错误！",
					Toast.LENGTH_LONG).show();
		}
		if ("0".equalsIgnoreCase(leftRightBrowseSharedPreferences)) {
			leftRightBrowse.setChecked(false);
		} else if ("1".equalsIgnoreCase(leftRightBrowseSharedPreferences)) {
			leftRightBrowse.setChecked(true);
		} else {
			Toast.makeText(this, "左右滑动浏览文章配置文件读取中，参数错误！",
					Toast.LENGTH_LONG).show();
		}
		if ("0".equalsIgnoreCase(allScreenBrowseSharedPreferences)) {
			bodyScreenBrowse.setChecked(false);
		} else if ("1".equalsIgnoreCase(allScreenBrowseSharedPreferences)) {
			bodyScreenBrowse.setChecked(true);
		} else {
			Toast.makeText(this, "文章全屏浏览配置文件读取中，参数错误！",
					Toast.LENGTH_LONG).show();
		}
		if ("0".equalsIgnoreCase(mainPushSharedPreferences)) {
			newsPush.setChecked(false);
		} else if ("1".equalsIgnoreCase(mainPushSharedPreferences)) {
			newsPush.setChecked(true);
		} else {
			Toast.makeText(this, "要闻推送配置文件读取中，参数错误！",
					Toast.LENGTH_LONG).show();
		}
		// The title shows a back button and the settings title, with the right button hidden.
		customTitleView.setLeftButtonBackground(R.drawable.back_btn_selector);
		customTitleView.setTitleText(R.string.senior_settings);

		customTitleView.setLeftButtonVisibility(View.VISIBLE);
		customTitleView.setTitleTextVisibility(View.VISIBLE);
		customTitleView.setRightButtonVisibility(View.GONE);
		customTitleView.setLeftButtonOnClickListener(this);
		// Listeners are attached only after the restore above, so those setChecked calls do not
		// fire onCheckedChanged and write back the values just read.
		doubleClickColse.setOnCheckedChangeListener(this);
		leftRightBrowse.setOnCheckedChangeListener(this);
		bodyScreenBrowse.setOnCheckedChangeListener(this);
		newsPush.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Each box writes "1" when checked and "0" otherwise, under the key initView reads it
		// from. For example, unchecking news_push stores mainPush as "0". Ids not listed here are
		// ignored.
		switch (buttonView.getId()) {
		case R.id.double_click_colse:
			if (isChecked) {
				spt.saveSharedPreferences("closeArticle", "1");
			} else {
				spt.saveSharedPreferences("closeArticle", "0");
			}
			break;
		case R.id.left_right_browse:
			if (isChecked) {
				spt.saveSharedPreferences("leftRightBrowse", "1");
			} else {
				spt.saveSharedPreferences("leftRightBrowse", "0");
			}
			break;
		case R.id.body_screen_browse:
			if (isChecked) {
				spt.saveSharedPreferences("allScreenBrowse", "1");
			} else {
				spt.saveSharedPreferences("allScreenBrowse", "0");
			}
			break;
		case R.id.news_push:
			
			if (isChecked) {
				spt.saveSharedPreferences("mainPush", "1");
				
			} else {
				spt.saveSharedPreferences("mainPush", "0");
			}
			break;
		default:
			break;
		}

	}
}
