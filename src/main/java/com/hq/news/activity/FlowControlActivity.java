/*
 * Lets the user pick one of three flow modes and toggle image compression, storing them as the
 * "flowControl" ("0", "1" or "2") and "compressImage" ("0" or "1") preferences. initView checks
 * the box that matches the stored mode and draws the compression toggle before attaching the
 * listeners, so restoring the screen writes nothing back. When a mode box is checked it unchecks
 * the other two and saves its own code, so the three act as a single choice. onResume repaints the
 * rows for the night mode setting.
 */
package com.hq.news.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hq.news.R;
import com.hq.news.frame.title.ParentTitleActivity;
import com.hq.news.utils.SharedPreferencesTools;

public class FlowControlActivity extends ParentTitleActivity implements
		View.OnClickListener {
	public SharedPreferencesTools spt = new SharedPreferencesTools(this);
	private CheckBox imageMode;
	private CheckBox textMode;
	private CheckBox smartMode;
	private LinearLayout compressImage;
	/**
	 * Mirrors the compressImage preference, 0 for off and 1 for on; onClick flips it and the
	 * preference together.
	 */
	private int checked = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCustomContentView(R.layout.frame_title, R.layout.layout_flow_control);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		String nmode = spt.readSharedPreferences("nightMode");
		LinearLayout svc = (LinearLayout) findViewById(R.id.setting_bg);
		TextView compress_2g3g_lable = (TextView) findViewById(R.id.compress_2g3g_lable);
		RelativeLayout compress_2g3g_layout = (RelativeLayout) findViewById(R.id.compress_2g3g_layout);
		RelativeLayout image_mode_layout = (RelativeLayout) findViewById(R.id.image_mode_layout);
		RelativeLayout text_mode_layout = (RelativeLayout) findViewById(R.id.text_mode_layout);
		RelativeLayout smart_mode_layout = (RelativeLayout) findViewById(R.id.smart_mode_layout);
		TextView img_text = (TextView) findViewById(R.id.img_text);
		TextView text_text = (TextView) findViewById(R.id.text_text);
		TextView smart_text = (TextView) findViewById(R.id.smart_text);
		// Day mode sets every row background and label colour. Night mode sets the same views to
		// the night drawables and white text. Any other value changes nothing.
		if ("0".equalsIgnoreCase(nmode)) {
			image_mode_layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selete_top_default));
			text_mode_layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selete_top_default));
			smart_mode_layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selete_top_default));
			compress_2g3g_layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selete_top_default));
			img_text.setTextColor(android.graphics.Color.BLACK);
			text_text.setTextColor(android.graphics.Color.BLACK);
			smart_text.setTextColor(android.graphics.Color.BLACK);
			compress_2g3g_lable.setTextColor(android.graphics.Color.BLACK);
			svc.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.content_gerenal_bg));
		} else if ("1".equalsIgnoreCase(nmode)) {
			svc.setBackgroundResource(R.color.night);
			compress_2g3g_layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.select_to_night));
			image_mode_layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.select_to_night));
			text_mode_layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.select_to_night));
			smart_mode_layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.select_to_night));
			img_text.setTextColor(android.graphics.Color.WHITE);
			text_text.setTextColor(android.graphics.Color.WHITE);
			smart_text.setTextColor(android.graphics.Color.WHITE);
			compress_2g3g_lable.setTextColor(android.graphics.Color.WHITE);
		}
	}

	private void initView() {
		String flowControlSharedPreferences = spt
				.readSharedPreferences("flowControl");
		String compressImageSharedPreferences = spt
				.readSharedPreferences("compressImage");
		imageMode = (CheckBox) findViewById(R.id.image_mode);
		textMode = (CheckBox) findViewById(R.id.text_mode);
		smartMode = (CheckBox) findViewById(R.id.smart_mode);
		compressImage = (LinearLayout) findViewById(R.id.compress_image);
		// Checking a box here runs no listener yet, because the listeners are attached further
		// down.
		if ("0".equalsIgnoreCase(flowControlSharedPreferences)) {
			imageMode.setChecked(true);
		} else if ("1".equalsIgnoreCase(flowControlSharedPreferences)) {
			textMode.setChecked(true);
		} else if ("2".equalsIgnoreCase(flowControlSharedPreferences)) {
			smartMode.setChecked(true);
		} else {
			// A missing or unknown stored mode leaves all three boxes unchecked.
			Toast.makeText(FlowControlActivity.this, "配置文件读取中，参数错误！", Toast.LENGTH_LONG)
					.show();
		}
		if ("0".equalsIgnoreCase(compressImageSharedPreferences)) {
			compressImage.setBackgroundResource(R.drawable.check_off);
			checked = 0;
		} else if ("1".equalsIgnoreCase(compressImageSharedPreferences)) {
			compressImage.setBackgroundResource(R.drawable.check_on);
			checked = 1;
		} else {
			Toast.makeText(FlowControlActivity.this, "图片配置文件读取中，参数错误！", Toast.LENGTH_LONG)
					.show();
		}
		customTitleView.setLeftButtonBackground(R.drawable.back_btn_selector);
		customTitleView.setTitleText(R.string.flow_control);
		customTitleView.setLeftButtonVisibility(View.VISIBLE);
		customTitleView.setTitleTextVisibility(View.VISIBLE);
		customTitleView.setRightButtonVisibility(View.GONE);
		customTitleView.setLeftButtonOnClickListener(this);
		compressImage.setOnClickListener(this);
		imageMode
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// The unchecking calls made by the other listeners arrive with false and
						// are ignored, so only the box the user checked saves its value. A box the
						// user unchecks directly saves nothing, and the stored mode stays the last
						// one checked.
						if (isChecked) {
							textMode.setChecked(false);
							smartMode.setChecked(false);
							spt.saveSharedPreferences("flowControl", "0");
						}
					}
				});
		textMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					imageMode.setChecked(false);
					smartMode.setChecked(false);
					spt.saveSharedPreferences("flowControl", "1");
				}
			}
		});
		smartMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					imageMode.setChecked(false);
					textMode.setChecked(false);
					spt.saveSharedPreferences("flowControl", "2");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.compress_image:
			// Example: with checked at 1 the toggle shows check_on; a click draws check_off, sets
			// checked to 0 and stores "0".
			switch (checked) {
			case 0:
				compressImage.setBackgroundResource(R.drawable.check_on);
				checked = 1;
				spt.saveSharedPreferences("compressImage", "1");
				break;
			case 1:
				compressImage.setBackgroundResource(R.drawable.check_off);
				checked = 0;
				spt.saveSharedPreferences("compressImage", "0");
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		super.onClick(v);
	}
}
