package com.hq.news.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.hq.news.R;

/**
 * Extends plain Activity with its own layout rather than ParentTitleActivity.
 */
public class FavoritesActivity extends Activity {
	Button title_left_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_favorites);
		initview();
		// initview must run first, because setInstening uses title_left_btn.
		setInstening();
	}
	private void setInstening() {
		title_left_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FavoritesActivity.this.finish();
			}
		});
	}
	private void initview() {
		title_left_btn = (Button) findViewById(R.id.title_left_btn);
	}
}
