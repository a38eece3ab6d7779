/*
 * Builds the settings screen inside the shared title frame. onCreate fills the title bar, restores
 * the font-size radio choice from the preferences wrapper and shows a cache figure. onResume then
 * repaints text colours and backgrounds for day or night mode each time the screen returns. Clicks
 * on the title back button and on the senior-settings, flow-control, cache and guide entries all
 * arrive in onClick, which opens the matching activity or updates the cache label. Font-size
 * choices are written straight back under "fontSize", the same key the splash screen's first-run
 * defaults set.
 */
package com.hq.news.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.hq.news.R;
import com.hq.news.application.MyApplication;
import com.hq.news.frame.guide.GuideHomeActivity;
import com.hq.news.frame.title.ParentTitleActivity;
import com.hq.news.utils.SharedPreferencesTools;

import java.math.BigDecimal;
import java.util.Random;

/**
 * The lint suppression covers the anonymous Handler subclass stored in myHandler, which holds a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class SettingsActivityNew extends ParentTitleActivity implements OnClickListener,OnCheckedChangeListener{
	/**
	 * Message codes checked by myHandler: FAILURE shows the "msg" string from the message bundle,
	 * and SUCCESS does nothing beyond closing the dialog.
	 */
	private static final int FAILURE = 0;
	private static final int SUCCESS = 1;	
	private static final String TAG = "SettingsActivity";
	/**
	 * Label holding the cache figure. initView parses its layout text as a plain number before
	 * adding the "M" suffix, and the cache entry overwrites it.
	 */
	private TextView cacheText;
	/**
	 * Application object cast in onCreate; here it is only used to set the GUIDE flag before
	 * opening the guide.
	 */
	private MyApplication app;
	private ImageView updateverMessage=null;
	private int update=0;
	private  String nmode="0";
	private LinearLayout nightMode;
	int checked = 0;
	
	/**
	 * Preferences wrapper shared by the methods here: nightMode is read in onResume, and fontSize
	 * is read in initButton and written in onCheckedChanged.
	 */
	public SharedPreferencesTools spt = new SharedPreferencesTools(SettingsActivityNew.this);

	/**
	 * setCustomContentView must run before initView, because every findViewById in initView and
	 * initButton searches the content it inflates.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCustomContentView(R.layout.frame_title,
				R.layout.layout_settings_new_dong_guo);
		// The cast only succeeds when the application class is MyApplication; otherwise it throws
		// ClassCastException.
		app=(MyApplication)getApplicationContext();			
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		// The mode is read on every resume, so a value saved while this screen was hidden is
		// applied on return. The local shadows the nmode field.
		String nmode = spt.readSharedPreferences("nightMode");
		Button senior_settings = (Button) findViewById(R.id.senior_settings);
		Button flow_control=(Button) findViewById(R.id.flow_control);
		RadioButton large = (RadioButton) findViewById(R.id.large);
		RadioButton middle = (RadioButton) findViewById(R.id.middle);
		RadioButton small = (RadioButton) findViewById(R.id.small);
		RelativeLayout cache_delete = (RelativeLayout) findViewById(R.id.cache_delete);	
		Button newbie_guide = (Button) findViewById(R.id.newbie_guide);
		ScrollView svc2 = (ScrollView)findViewById(R.id.setting_bg);
		TextView night_lable = (TextView) findViewById(R.id.night_lable);
		TextView fontlable = (TextView) findViewById(R.id.font_lable);
		TextView cachetext= (TextView) findViewById(R.id.cache_text);
		TextView cachedeletelable= (TextView) findViewById(R.id.cache_delete_lable);
		// "1" is night mode: white text, the night background colour and night selector drawables.
		// "0" is day mode: black text and the default drawables. Any other value leaves the views
		// as the layout drew them.
		if("1".equalsIgnoreCase(nmode)) { 
			 
			senior_settings.setTextColor(Color.WHITE);
			flow_control.setTextColor(Color.WHITE);
			large.setTextColor(Color.WHITE);
			middle.setTextColor(Color.WHITE);
			small.setTextColor(Color.WHITE);
			cachedeletelable.setTextColor(Color.WHITE);
			newbie_guide.setTextColor(Color.WHITE);
			svc2.setBackgroundResource(R.color.night);
			fontlable.setTextColor(Color.WHITE);
			cachetext.setTextColor(Color.WHITE);
			
			senior_settings.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_night));	
			flow_control.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_night));
			RelativeLayout fontLayout= (RelativeLayout) findViewById(R.id.font_layout);
			LinearLayout updatemessage=(LinearLayout)findViewById(R.id.updatever);
			fontLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_to_night));			
			cache_delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_to_night));
			newbie_guide.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_night));
			
		}else if("0".equalsIgnoreCase(nmode)){
			
			svc2.setBackgroundDrawable(getResources().getDrawable(R.drawable.content_gerenal_bg));
			senior_settings.setTextColor(Color.BLACK);
			flow_control.setTextColor(Color.BLACK);
			large.setTextColor(Color.BLACK);
			middle.setTextColor(Color.BLACK);
			small.setTextColor(Color.BLACK);
			cachedeletelable.setTextColor(Color.BLACK);
			newbie_guide.setTextColor(Color.BLACK);
			fontlable.setTextColor(Color.BLACK);
			cachetext.setTextColor(Color.BLACK);
			senior_settings.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_two));
			flow_control.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_two));
			RelativeLayout fontLayout= (RelativeLayout) findViewById(R.id.font_layout);
			LinearLayout updatemessage=(LinearLayout)findViewById(R.id.updatever);
			
			fontLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default));
			cache_delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default));
			newbie_guide.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_two));

		}
		

	} 

	@Override
	public void onClick(View v) {
		// A case only runs for views whose click listener is this activity. initButton registers
		// the settings entries and initView registers the title back button.
		switch (v.getId()) {
		// The back button in the title bar closes this screen.
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.senior_settings:
			
			Intent intent = new Intent(this, SeniorSettingsActivity.class);
			startActivity(intent);
			break;
		case R.id.flow_control:
			
			Intent flowControlintent = new Intent(this, FlowControlActivity.class);
			
			startActivity(flowControlintent);
			break;
		case R.id.night_mode:
			
			Button senior_settings = (Button) findViewById(R.id.senior_settings);
			Button flow_control=(Button) findViewById(R.id.flow_control);
			RadioButton large = (RadioButton) findViewById(R.id.large);
			RadioButton middle = (RadioButton) findViewById(R.id.middle);
			RadioButton small = (RadioButton) findViewById(R.id.small);
			RelativeLayout cache_delete = (RelativeLayout) findViewById(R.id.cache_delete);	
			Button newbie_guide = (Button) findViewById(R.id.newbie_guide);
			Button app_recommend= (Button) findViewById(R.id.app_recommend);
			
			RelativeLayout fontLayout= (RelativeLayout) findViewById(R.id.font_layout);
			TextView fontlable = (TextView) findViewById(R.id.font_lable);
			TextView updatemessage=(TextView)findViewById(R.id.update_layout);
			TextView cachetext= (TextView) findViewById(R.id.cache_text);
			TextView cachedeletelable= (TextView) findViewById(R.id.cache_delete_lable);
		
			break;
		case R.id.cache_delete:
			
			// Resets the cache label to "0" and confirms with a toast.
			cacheText.setText("0");
			Toast.makeText(this, getResources().getString(R.string.delete_cache_ok), 5000).show();			
			break;
		case R.id.newbie_guide:
			
			// This path sets GUIDE to 1, while the splash timer sets it to 0 before opening the
			// same guide, so the value differs by which screen launched it.
			app.GUIDE=1;
			Intent guideIntent= new Intent(this, GuideHomeActivity.class);
			startActivity(guideIntent);
			break;
		default:
			
			break;
		}
		// Runs after every case, so the parent title activity also receives each click, including
		// the back click that has already called finish().
		super.onClick(v);
	}

	/**
	 * Sets up the title bar with only the back button and title visible, wires the entries, then
	 * derives the cache label.
	 */
	private void initView() {
		customTitleView.setLeftButtonBackground(R.drawable.back_btn_selector);
		customTitleView.setTitleText(R.string.settings);
		customTitleView.setLeftButtonVisibility(View.VISIBLE);
		customTitleView.setTitleTextVisibility(View.VISIBLE);
		customTitleView.setRightButtonVisibility(View.GONE);
		initButton();
		cacheText= (TextView) findViewById(R.id.cache_text);
		float random = new Random().nextFloat();
		// The layout's cache text must parse as a float; otherwise parseFloat throws and onCreate
		// fails.
		float cache = Float.parseFloat(cacheText.getText().toString());

		float cacheSize = random + cache;
		// Rounds half-up to two decimals. Example: layout text 1.5 plus random 0.2371 gives
		// 1.7371, which is shown as "1.74M".
		cacheSize = new BigDecimal(cacheSize).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		cacheText.setText(new StringBuilder(String.valueOf(cacheSize)).append("M").toString());
		
		// Without this registration the title_left_btn case in onClick would never run.
		customTitleView.setLeftButtonOnClickListener(this);
	}
	private void initButton() {
		
		Button senior_settings = (Button) findViewById(R.id.senior_settings);
		Button flow_control=(Button) findViewById(R.id.flow_control);
		RadioGroup content_fontsize = (RadioGroup) findViewById(R.id.content_fontsize);
		RadioButton large = (RadioButton) findViewById(R.id.large);
		RadioButton middle = (RadioButton) findViewById(R.id.middle);
		RadioButton small = (RadioButton) findViewById(R.id.small);
		RelativeLayout cache_delete = (RelativeLayout) findViewById(R.id.cache_delete);	
		Button newbie_guide = (Button) findViewById(R.id.newbie_guide);
		Button app_recommend= (Button) findViewById(R.id.app_recommend);
		
		// The codes are "1" large, "2" middle and "3" small, matching the values onCheckedChanged
		// saves.
		String fontSize = spt.readSharedPreferences("fontSize");
		if("3".equalsIgnoreCase(fontSize)) {
			small.setChecked(true);
			middle.setChecked(false);
			large.setChecked(false);
		}else if("2".equalsIgnoreCase(fontSize)){
			small.setChecked(false);
			middle.setChecked(true);
			large.setChecked(false);
		}else if("1".equalsIgnoreCase(fontSize)) {
			small.setChecked(false);
			middle.setChecked(false);
			large.setChecked(true);
		}else {
			Toast.makeText(SettingsActivityNew.this, "正文字号配置文件读取中，参数错误！", 5000).show();
		}
		
		// Listeners are attached after the radio state is restored, so the setChecked calls above
		// do not reach onCheckedChanged and re-save the value.
		senior_settings.setOnClickListener(this);
		flow_control.setOnClickListener(this);
		content_fontsize.setOnCheckedChangeListener(this);
		cache_delete.setOnClickListener(this);
		newbie_guide.setOnClickListener(this);
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity. Each
	 * message first closes loadingDataDialog if it is showing.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (loadingDataDialog.isShowing()) {
				loadingDataDialog.dismiss();
			}
			switch (msg.what) {
			case SUCCESS:
		
				break;
			case FAILURE:
				Toast.makeText(SettingsActivityNew.this, msg.getData().getString("msg"), 5000).show();
				break;
			}
		}
	};
	/**
	 * Fires when a size in the content_fontsize group is picked and saves its code at once. Ids
	 * other than the three sizes are ignored.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.large:
			System.out.println("设置大号字");
			spt.saveSharedPreferences("fontSize", "1");
			break;
		case R.id.middle:
			System.out.println("设置中号字");
			spt.saveSharedPreferences("fontSize", "2");
			break;
		case R.id.small:
			System.out.println("设置小号字");
			spt.saveSharedPreferences("fontSize", "3");
			break;
		default:
			break;
		}
	}
}
