/*
 * Base Activity that builds a SharedPreferencesTools on itself when the object is constructed,
 * then in onCreate stores the application instance and itself as the context.
 */
package com.hq.news.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.hq.news.application.MyApplication;
import com.hq.news.utils.SharedPreferencesTools;

public class BaseScActivity extends Activity {
	MyApplication application;
	Context context;
	public SharedPreferencesTools spt = new SharedPreferencesTools(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = MyApplication.getInstance();
		context = this;
	}
}
