/*
 * Shows the third guide page: loads the layout shared by the guide pages and sets its image view's
 * background to the third guide drawable.
 */
package com.hq.news.frame.guide;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.hq.news.R;

public class GuideThreeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_guide_gerenal);
		ImageView iv=(ImageView)findViewById(R.id.image);
		iv.setBackgroundResource(R.drawable.guider03new);
	}

}
