/*
 * Shows the last guide page, whose go-to area closes the guide; on the first run (app.GUIDE 0) it
 * also opens the home activity first.
 */
package com.hq.news.frame.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.hq.news.R;
import com.hq.news.activity.HomeActivityNewDongGuo;
import com.hq.news.application.MyApplication;

public class GuideFourActivity extends Activity implements View.OnClickListener{
	private MyApplication app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_guide_goto);
		app=(MyApplication)getApplicationContext();
		LinearLayout go_to=(LinearLayout)findViewById(R.id.guide_goto);
		go_to.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
      switch (v.getId()) {
		case R.id.guide_goto:
			if(app.GUIDE==0){
			Intent intent=new Intent(this,HomeActivityNewDongGuo.class); 
			startActivity(intent);
			}
			// Runs for every GUIDE value; embedded in the guide host, Activity.finish passes to
			// the host through finishFromChild, which by default closes the host too.
			finish();
			break;

		default:
			break;
		}		
	}

}
