/*
 * Shows the about screen inside the shared title frame with only the back button and the title
 * visible, and fills the version text from this package's own PackageInfo.
 */
package com.hq.news.activity;

import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hq.news.R;
import com.hq.news.frame.title.ParentTitleActivity;

/**
 * 关于：应用名和版本号
 */
public class AboutActivity extends ParentTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCustomContentView(R.layout.frame_title, R.layout.layout_about);
		customTitleView.setLeftButtonBackground(R.drawable.back_btn_selector);
		customTitleView.setTitleText("关于");
		customTitleView.setLeftButtonVisibility(View.VISIBLE);
		customTitleView.setTitleTextVisibility(View.VISIBLE);
		customTitleView.setRightButtonVisibility(View.GONE);
		customTitleView.setLeftButtonOnClickListener(this);
		// If the lookup of the app's own package fails, the stack trace is printed and the version
		// view keeps the text from the layout.
		try {
			((TextView) findViewById(R.id.about_version)).setText("版本 "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
