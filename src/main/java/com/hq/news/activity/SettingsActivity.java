/*
 * Shows the settings screen and applies the user's choices. It stores night mode and body font
 * size through SharedPreferencesTools, switches every row between a dark and a light look, opens
 * the sub-screens and asks a server whether a newer version exists. onCreate builds the title bar
 * and then initButton, which loads the stored night-mode and font-size values into the toggle
 * state and the radio buttons before any listener is registered. onResume repaints the rows from
 * the stored night-mode value every time the activity resumes, first display included. A version
 * check posts its request on a worker thread and passes the parsed reply to myHandler, which
 * closes the dialog and updates the toast and the update icon.
 */
package com.hq.news.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.hq.news.R;
import com.hq.news.application.MyApplication;
import com.hq.news.frame.guide.GuideHomeActivity;
import com.hq.news.frame.title.ParentTitleActivity;
import com.hq.news.net.PostNetRequest;
import com.hq.news.utils.ReadAssets;
import com.hq.news.utils.SharedPreferencesTools;
import com.hq.news.utils.SharedPreferencesUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 设置activity
 **/
@SuppressLint("HandlerLeak")
public class SettingsActivity extends ParentTitleActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private static final String TAG = "SettingsActivity";
	/**
	 * Icon beside the version-update row. It is looked up in initButton and changed only through
	 * setUpdateMessage, so it has to be assigned before that method is first called.
	 */
	private ImageView updateverMessage = null;
	// 判断版本更新的全局变量
	private int update = 0;
	
	// 版本更新消息的类型
	private static final int FAILURE = 0;
	/**
	 * Sent when the server code is not 1. handleMessage shows msg with the update content and
	 * the update icon.
	 */
	private static final int SUCCESS = 1;
	
	// 整个程序唯一的application
	private MyApplication app;
	// 单击 "夜间模式" 子布局，判断是设置按钮是否被选择
	private LinearLayout nightMode;
	/**
	 * Set from the stored night-mode value only when the toggle turns night mode on. onResume
	 * reads into a local variable of the same name and leaves this field alone.
	 */
	private String nmode = "0";

	/**
	 * State of the night-mode toggle, 0 for off and 1 for on. initButton copies it from the
	 * "nightMode" preference, and each tap flips it and rewrites that preference. If the stored
	 * value is neither "0" nor "1", it keeps its default of 0, so the first tap turns night mode
	 * on.
	 */
	int checked = 0;

	// 读取SharedPreferences中的属性，返回 String类型
	public SharedPreferencesTools spt = new SharedPreferencesTools(this);
	// 声明缓存空间的属性 TextView类型
	private TextView cacheText;
	
	/**
	 * 初始化获取版本更新提示的handler
	 */
	private Handler myHandler = new Handler() {
		// Runs on the main thread, so it may touch the dialog and show toasts. The loading dialog
		// opened in getVersionData is closed for every message type, and each type also shows
		// the server's msg, or "网络有误" for a FAILURE when no reply could be read.
		public void handleMessage(Message msg) {
			if (loadingDataDialog.isShowing()) {
				loadingDataDialog.dismiss();
			}
			switch (msg.what) {
			case FAILURE:
				// The default applies only when the "msg" key is absent, as in messages sent with
				// sendEmptyMessage, whose getData is an empty bundle. A reply carrying an empty
				// msg still produces an empty toast.
				String message = msg.getData().getString("msg", "网络有误");
				Toast.makeText(SettingsActivity.this, message, 5000).show();
				break;
			case SUCCESS:
				// The field is set as well as the icon. Nothing in this class sets it back to 0,
				// so it stays at 1 for the rest of this activity instance.
				update = 1;
				setUpdateMessage(update);
				// Puts the server msg and the update text on two lines. If the reply had no data
				// object, optString stored an empty updateContent, so the second line is blank.
				message = msg.getData().getString("msg") + "\n" + msg.getData().getString("updateContent");
				Toast.makeText(SettingsActivity.this, message, 5000).show();
				break;

			default:
				break;

			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView looks up views in the layout installed here, so this call has to come before
		// it.
		setCustomContentView(R.layout.frame_title, R.layout.layout_settings);

		// The application object is used later only to set its GUIDE flag before the guide screen
		// opens.
		app = (MyApplication) getApplicationContext();// 读取整个程序唯一的application
		initView();// 初始化界面
	}

	/**
	 * 恢复Activity时启动
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Reads the stored night-mode flag into a local variable. "1" paints the dark look and "0"
		// the light one. Any other value leaves the views styled as they already are.
		String nmode = spt.readSharedPreferences("nightMode");

		Button accoutSettings = (Button) findViewById(R.id.account_settings);
		Button seniorSettings = (Button) findViewById(R.id.senior_settings);
		Button flowControl = (Button) findViewById(R.id.flow_control);
		RadioButton large = (RadioButton) findViewById(R.id.large);
		RadioButton middle = (RadioButton) findViewById(R.id.middle);
		RadioButton small = (RadioButton) findViewById(R.id.small);
		RelativeLayout cacheDelete = (RelativeLayout) findViewById(R.id.cache_delete);
		Button feedback = (Button) findViewById(R.id.feedback);
		Button newbieGuide = (Button) findViewById(R.id.newbie_guide);
		Button appRecommend = (Button) findViewById(R.id.app_recommend);
		Button about = (Button) findViewById(R.id.about);
		ScrollView svc = (ScrollView) findViewById(R.id.setting_bg);
		TextView night_lable = (TextView) findViewById(R.id.night_lable);
		TextView font_lable = (TextView) findViewById(R.id.font_lable);
		TextView update_layout = (TextView) findViewById(R.id.update_layout);
		TextView cache_text = (TextView) findViewById(R.id.cache_text);
		TextView cache_delete_lable = (TextView) findViewById(R.id.cache_delete_lable);
		// The constant string is the receiver, so a null preference value fails both tests instead
		// of throwing.
		if ("1".equalsIgnoreCase(nmode)) {
			accoutSettings.setTextColor(Color.WHITE);
			seniorSettings.setTextColor(Color.WHITE);
			flowControl.setTextColor(Color.WHITE);
			large.setTextColor(Color.WHITE);
			middle.setTextColor(Color.WHITE);
			small.setTextColor(Color.WHITE);
			cache_delete_lable.setTextColor(Color.WHITE);
			feedback.setTextColor(Color.WHITE);
			newbieGuide.setTextColor(Color.WHITE);
			appRecommend.setTextColor(Color.WHITE);
			about.setTextColor(Color.WHITE);

			svc.setBackgroundResource(R.color.night);
			night_lable.setTextColor(Color.WHITE);
			font_lable.setTextColor(Color.WHITE);
			update_layout.setTextColor(Color.WHITE);
			cache_text.setTextColor(Color.WHITE);

			accoutSettings.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_night));
			seniorSettings.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_night));
			flowControl.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_night));
			// These three containers take the select_to_night drawable, while the buttons take
			// selete_top_default_night. The light branch pairs selete_top_default with
			// selete_top_default_two in the same way, and the toggle in onClick repeats both sets,
			// so a change to either look must be made in both places.
			FrameLayout mode_layout = (FrameLayout) findViewById(R.id.mode_layout);
			RelativeLayout font_layout = (RelativeLayout) findViewById(R.id.font_layout);
			LinearLayout updatever = (LinearLayout) findViewById(R.id.updatever);
			mode_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_to_night));
			font_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_to_night));
			updatever.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_to_night));
			cacheDelete.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_to_night));
			feedback.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_night));
			newbieGuide.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_night));
			appRecommend.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_night));
			about.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_night));

		} else if ("0".equalsIgnoreCase(nmode)) {
			// Light look, set view for view as in the dark branch. The same list is styled again
			// in the night-mode case of onClick.
			svc.setBackgroundDrawable(getResources().getDrawable(R.drawable.content_gerenal_bg));
			accoutSettings.setTextColor(Color.BLACK);
			seniorSettings.setTextColor(Color.BLACK);
			flowControl.setTextColor(Color.BLACK);
			large.setTextColor(Color.BLACK);
			middle.setTextColor(Color.BLACK);
			small.setTextColor(Color.BLACK);
			cache_delete_lable.setTextColor(Color.BLACK);
			feedback.setTextColor(Color.BLACK);
			newbieGuide.setTextColor(Color.BLACK);
			appRecommend.setTextColor(Color.BLACK);
			about.setTextColor(Color.BLACK);
			night_lable.setTextColor(Color.BLACK);
			font_lable.setTextColor(Color.BLACK);
			update_layout.setTextColor(Color.BLACK);
			cache_text.setTextColor(Color.BLACK);

			accoutSettings.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_two));
			seniorSettings.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_two));
			flowControl.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_two));
			FrameLayout mode_layout = (FrameLayout) findViewById(R.id.mode_layout);
			RelativeLayout font_layout = (RelativeLayout) findViewById(R.id.font_layout);
			LinearLayout updatever = (LinearLayout) findViewById(R.id.updatever);
			mode_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default));
			font_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default));
			updatever.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default));
			cacheDelete.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default));
			feedback.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_two));
			newbieGuide.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_two));
			appRecommend.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_two));
			about.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_two));
		}
	}

	/** 按钮单击方法 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// 左键
		case R.id.title_left_btn:
			// The back button in the title closes the screen. The super.onClick call at the end
			// still runs afterwards.
			finish();
			break;
		// 账号设置
		case R.id.account_settings:
			intent = new Intent(this, AccountSettingsActivity.class);
			startActivity(intent);
			break;
		// 高级设置
		case R.id.senior_settings:
			intent = new Intent(this, SeniorSettingsActivity.class);
			startActivity(intent);
			break;
		// 流量控制
		case R.id.flow_control:
			intent = new Intent(this, FlowControlActivity.class);
			startActivity(intent);
			break;
		// 夜间模式
		case R.id.night_mode:
			// Views are looked up again on every tap. The ids must match those used in onResume so
			// that both paths style the same views.
			Button accoutSettings = (Button) findViewById(R.id.account_settings);
			Button seniorSettings = (Button) findViewById(R.id.senior_settings);
			Button flowControl = (Button) findViewById(R.id.flow_control);
			RadioButton large = (RadioButton) findViewById(R.id.large);
			RadioButton middle = (RadioButton) findViewById(R.id.middle);
			RadioButton small = (RadioButton) findViewById(R.id.small);
			RelativeLayout cacheDelete = (RelativeLayout) findViewById(R.id.cache_delete);
			Button feedback = (Button) findViewById(R.id.feedback);
			Button newbieGuide = (Button) findViewById(R.id.newbie_guide);
			Button appRecommend = (Button) findViewById(R.id.app_recommend);
			Button about = (Button) findViewById(R.id.about);
			FrameLayout mode_layout = (FrameLayout) findViewById(R.id.mode_layout);
			RelativeLayout font_layout = (RelativeLayout) findViewById(R.id.font_layout);
			LinearLayout updatever = (LinearLayout) findViewById(R.id.updatever);
			TextView night_lable = (TextView) findViewById(R.id.night_lable);
			TextView font_lable = (TextView) findViewById(R.id.font_lable);
			TextView update_layout = (TextView) findViewById(R.id.update_layout);
			TextView cache_text = (TextView) findViewById(R.id.cache_text);
			TextView cache_delete_lable = (TextView) findViewById(R.id.cache_delete_lable);
			// The branch follows the remembered toggle state, not the preference, so checked must
			// agree with "nightMode". initButton sets it from that preference when the screen is
			// created.
			switch (checked) {
			case 0:
				nightMode.setBackgroundResource(R.drawable.check_on);
				checked = 1;
				// Besides the "nightMode" string that onResume and initButton read, the boolean
				// preferences "keys" and "keysyejian" are written with the same on or off state,
				// so all three flags agree after each tap.
				SharedPreferencesUtil.putBoolean(getApplicationContext(), "keys", true);
				SharedPreferencesUtil.putBoolean(getApplicationContext(), "keysyejian", true);
				spt.saveSharedPreferences("nightMode", "1");

				// Reads back the value just saved into the nmode field.
				nmode = spt.readSharedPreferences("nightMode");
				ScrollView svc = (ScrollView) findViewById(R.id.setting_bg);
				svc.setBackgroundResource(R.color.night);
				accoutSettings.setTextColor(Color.WHITE);
				seniorSettings.setTextColor(Color.WHITE);
				flowControl.setTextColor(Color.WHITE);
				large.setTextColor(Color.WHITE);
				middle.setTextColor(Color.WHITE);
				small.setTextColor(Color.WHITE);
				cache_delete_lable.setTextColor(Color.WHITE);
				feedback.setTextColor(Color.WHITE);
				newbieGuide.setTextColor(Color.WHITE);
				appRecommend.setTextColor(Color.WHITE);
				about.setTextColor(Color.WHITE);
				night_lable.setTextColor(Color.WHITE);
				font_lable.setTextColor(Color.WHITE);
				update_layout.setTextColor(Color.WHITE);
				cache_text.setTextColor(Color.WHITE);
				accoutSettings.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_night));
				seniorSettings.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_night));
				flowControl.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_night));
				mode_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_to_night));
				font_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_to_night));
				updatever.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_to_night));
				cacheDelete.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_to_night));
				feedback.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_night));
				newbieGuide.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_night));
				appRecommend.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_night));
				about.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_night));
				break;
			case 1:
				// Turning night mode off writes "0" and false to the same three preferences and
				// restores the light look. Unlike the on branch, it leaves the nmode field
				// unchanged.
				nightMode.setBackgroundResource(R.drawable.check_off);
				checked = 0;
				SharedPreferencesUtil.putBoolean(getApplicationContext(), "keys", false);
				SharedPreferencesUtil.putBoolean(getApplicationContext(), "keysyejian", false);
				spt.saveSharedPreferences("nightMode", "0");

				ScrollView svc2 = (ScrollView) findViewById(R.id.setting_bg);
				svc2.setBackgroundDrawable(getResources().getDrawable(R.drawable.content_gerenal_bg));
				accoutSettings.setTextColor(Color.BLACK);
				seniorSettings.setTextColor(Color.BLACK);
				flowControl.setTextColor(Color.BLACK);
				large.setTextColor(Color.BLACK);
				middle.setTextColor(Color.BLACK);
				small.setTextColor(Color.BLACK);
				cache_delete_lable.setTextColor(Color.BLACK);
				feedback.setTextColor(Color.BLACK);
				newbieGuide.setTextColor(Color.BLACK);
				appRecommend.setTextColor(Color.BLACK);
				about.setTextColor(Color.BLACK);
				night_lable.setTextColor(Color.BLACK);
				font_lable.setTextColor(Color.BLACK);
				update_layout.setTextColor(Color.BLACK);
				cache_text.setTextColor(Color.BLACK);
				accoutSettings.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_two));
				seniorSettings.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_two));
				flowControl.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_two));
				mode_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default));
				font_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default));
				updatever.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default));
				cacheDelete.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default));
				feedback.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_two));
				newbieGuide.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_two));
				appRecommend.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_two));
				about.setBackgroundDrawable(getResources().getDrawable(R.drawable.selete_top_default_two));
				break;
			}
			break;
			// 清除缓存
		case R.id.cache_delete:
			// 这里只是假设清除缓存的方法一
			cacheText.setText("0");
			Toast.makeText(this, getResources().getString(R.string.delete_cache_ok), 5000).show();
			break;

		// 意见反馈
		case R.id.feedback:
			intent = new Intent(this, FeedbackActivity.class);
			startActivity(intent);
			break;

		// 新手引导
		case R.id.newbie_guide:

			// The GUIDE flag on the shared application object is set to 1 before the guide screen
			// starts, so it is already in place when that activity is created.
			app.GUIDE = 1;
			intent = new Intent(this, GuideHomeActivity.class);
			startActivity(intent);
			break;
		// 应用推荐
		case R.id.app_recommend:
			intent = new Intent(this, RecommendAppActivity.class);
			startActivity(intent); 
			
			break;
		// 版本更新
		case R.id.updatever:
			PackageManager manager = SettingsActivity.this.getPackageManager();// 获取当前包管理器对象
			PackageInfo info = null;
			// The server address comes from the VERSIONUPDATE key of configure.properties in the
			// assets. The version sent is the installed package's versionName.
			String uri = ReadAssets.readAssets(this, "configure.properties", "VERSIONUPDATE");

			try {
				
				// Flag 0 asks for no extra package details; only versionName is used below.
				info = manager.getPackageInfo(SettingsActivity.this.getPackageName(), 0);// 读取当前存在应用程序包的基本信息
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			getVersionData(uri, info.versionName);// 读取当前版本号
			break;

		// 关于版本
		case R.id.about:
			intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		// Runs after every branch, so the parent class also sees each click, including the back
		// button after finish().
		super.onClick(v);
	}

	/** 初始化界面 */
	private void initView() {
		// The title bar shows only the back button and the settings title; the right button is
		// hidden.
		customTitleView.setLeftButtonBackground(R.drawable.back_btn_selector);
		customTitleView.setTitleText(R.string.settings);
		customTitleView.setLeftButtonVisibility(View.VISIBLE);
		customTitleView.setTitleTextVisibility(View.VISIBLE);
		customTitleView.setRightButtonVisibility(View.GONE);

		initButton();

		cacheText = (TextView) findViewById(R.id.cache_text);

		float random = new Random().nextFloat();
		// The label's layout text must parse as a float, or parseFloat throws and the screen fails
		// to open. A random value in [0, 1) is added to it.
		float cacheTemp = Float.parseFloat(cacheText.getText().toString()) + random;

		// Rounds to two decimals, half up. For example, the text "3" plus 0.4567 gives 3.4567,
		// shown as "3.46M". Because the label then ends in "M", this parsing only works on the
		// layout's original text.
		float cacheFloat = new BigDecimal(cacheTemp).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		cacheText.setText(String.valueOf(cacheFloat) + "M");
		// 注册左上角的按钮单击监听器
		customTitleView.setLeftButtonOnClickListener(this);
	}

	/** 初始化按钮 */
	private void initButton() {
		Button accoutSettings = (Button) findViewById(R.id.account_settings);
		Button seniorSettings = (Button) findViewById(R.id.senior_settings);
		Button flowControl = (Button) findViewById(R.id.flow_control);
		// Kept in a field because onClick changes its background on each toggle.
		nightMode = (LinearLayout) findViewById(R.id.night_mode);
		RadioGroup contentFontsize = (RadioGroup) findViewById(R.id.content_fontsize);
		RadioButton large = (RadioButton) findViewById(R.id.large);
		RadioButton middle = (RadioButton) findViewById(R.id.middle);
		RadioButton small = (RadioButton) findViewById(R.id.small);
		RelativeLayout cacheDelete = (RelativeLayout) findViewById(R.id.cache_delete);
		Button feedback = (Button) findViewById(R.id.feedback);
		Button newbieGuide = (Button) findViewById(R.id.newbie_guide);
		Button appRecommend = (Button) findViewById(R.id.app_recommend);
		LinearLayout updatever = (LinearLayout) findViewById(R.id.updatever);
		Button about = (Button) findViewById(R.id.about);
		updateverMessage = (ImageView) findViewById(R.id.updatever_message);

		// updateverMessage was assigned just above. With update still 0 here, the icon starts
		// hidden.
		setUpdateMessage(update);
		// Both values are compared with equalsIgnoreCase on constant strings, so a missing or
		// unexpected value reaches the else branches and shows a toast instead of throwing.
		String nightModeSharedPreferences = spt.readSharedPreferences("nightMode");
		String fontSizeSharedPreferences = spt.readSharedPreferences("fontSize");
		if ("0".equalsIgnoreCase(nightModeSharedPreferences)) {
			nightMode.setBackgroundResource(R.drawable.check_off);
			checked = 0;
		} else if ("1".equalsIgnoreCase(nightModeSharedPreferences)) {
			nightMode.setBackgroundResource(R.drawable.check_on);
			checked = 1;
		} else {
			Toast.makeText(this, "夜间模式配置文件读取中，参数错误！", 5000).show();
		}
		// Font sizes are stored as "1" for large, "2" for middle and "3" for small, the same codes
		// onCheckedChanged writes.
		if ("3".equalsIgnoreCase(fontSizeSharedPreferences)) {
			small.setChecked(true);
			middle.setChecked(false);
			large.setChecked(false);
		} else if ("2".equalsIgnoreCase(fontSizeSharedPreferences)) {
			small.setChecked(false);
			middle.setChecked(true);
			large.setChecked(false);
		} else if ("1".equalsIgnoreCase(fontSizeSharedPreferences)) {
			small.setChecked(false);
			middle.setChecked(false);
			large.setChecked(true);
		} else {
			Toast.makeText(this, "正文字号配置文件读取中，参数错误！", 5000).show();
		}

		// Listeners are registered only after the toggle and the radio buttons have been set from
		// preferences. That way the setChecked calls above do not trigger onCheckedChanged and
		// write the values back.
		accoutSettings.setOnClickListener(this);
		seniorSettings.setOnClickListener(this);
		flowControl.setOnClickListener(this);
		nightMode.setOnClickListener(this);
		contentFontsize.setOnCheckedChangeListener(this);
		cacheDelete.setOnClickListener(this);
		feedback.setOnClickListener(this);
		newbieGuide.setOnClickListener(this);
		appRecommend.setOnClickListener(this);
		updatever.setOnClickListener(this);
		about.setOnClickListener(this);
	}

	/**
	 * 版本更新的图标显示方法
	 * @param update
	 */
	
	public void setUpdateMessage(int update) {
		// Any value other than 1, including the initial 0, hides the icon.
		if (1 == update) {
			updateverMessage.setVisibility(View.VISIBLE);
		} else {
			updateverMessage.setVisibility(View.GONE);
		}
	}

	/**
	 * 向数据接口请求数据
	 * 
	 * @param uri
	 *            请求地址
	 * @param version
	 *            当前版本号
	 * @return 返回的数据
	 * @throws Exception
	 *             发生的异常
	 */

	String requestVersionData(String uri, String version) throws Exception {
		// The form fields posted are the current version name and a fixed platform value of "1".
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", version));
		nameValuePairs.add(new BasicNameValuePair("platform","1"));
		// The request blocks until the reply arrives; getVersionData calls it from a worker
		// thread.
		return PostNetRequest.requestByHttpPost(uri, nameValuePairs);
	}

	/**
	 * 获取版本更新的数据
	 * 
	 * @param uri
	 *            地址
	 * @param version
	 *            当前版本号
	 */

	void getVersionData(final String uri, final String version) {
		// The dialog is shown on the calling thread. Every path through the worker below ends in a
		// message to myHandler, and that message is what closes the dialog.
		loadingDataDialog.show();// 开启正在获取数据的动画
		new Thread(new Runnable() {
			public void run() {
				try {
					// 向数据接口请求数据
					String resultJson = requestVersionData(uri, version);
					if (null != resultJson || "".equals(resultJson)) {
						Log.i(TAG, "resultJson: "+resultJson);

						// A body that is not valid JSON makes this constructor throw. The catch
						// below turns that into an empty FAILURE message.
						JSONObject json = new JSONObject(resultJson);
						// 获取返回的状态码
						int code = json.optInt("code");
						// 获取返回的提示信息
						String msg = json.optString("msg");
						// A reply without a data object (such as a bare failure) reads as an empty one.
						JSONObject data = json.optJSONObject("data");
						if (data == null)
							data = new JSONObject();
						// 获取返回的更新内容
						String updateContent = data.optString("updateContent");
						// 获取返回的下载地址
						String download = data.optString("download");

						Bundle bundle = new Bundle();// 创建Bundle对象，准备向Handler发送的数据
						Message message = new Message();// 创建Message对象，准备传给Handler

						bundle.putString("msg", msg);// 将msg声明的数据存入Bundle对象中，键值为"msg"
						message.setData(bundle);

						// A code of 1 is handled as FAILURE and shows only msg. Any other code is
						// handled as SUCCESS and also carries updateContent and download,
						// including 0 when the key is missing, which is optInt's default.
						if (code == 1) {
							// 将消息发布到消息队列
							message.what = FAILURE;

							myHandler.sendMessage(message);

						} else {
							// 将消息发布到消息队列
							message.what = SUCCESS;
							// Added to the same bundle that already holds msg, so a SUCCESS
							// message carries all three keys.
							bundle.putString("updateContent", updateContent);
							bundle.putString("download", download);
							message.setData(bundle);
							myHandler.sendMessage(message);

						}
					} else {
						// Reached when the reply is null. The empty message makes the handler fall
						// back to its default text.
						myHandler.sendEmptyMessage(FAILURE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure in the request or the parsing ends here, so the handler still
					// closes the dialog.
					myHandler.sendEmptyMessage(FAILURE);
				}
			}
		}).start();

	}

	/**
	 * 选择正文字号的方法
	 */

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each change is saved at once, using the codes initButton reads back. Ids other than the
		// three buttons leave the preference untouched.
		switch (checkedId) {
		case R.id.large:
			spt.saveSharedPreferences("fontSize", "1");
			break;
		case R.id.middle:
			spt.saveSharedPreferences("fontSize", "2");
			break;
		case R.id.small:
			spt.saveSharedPreferences("fontSize", "3");
			break;
		default:
			break;
		}
	}
}
