/*
 * Robolectric tests that drive SettingsActivity and its child screens by clicks, then read the
 * results back from SharedPreferencesTools, SharedPreferencesUtil, toasts and the intents the
 * screens start. setUp calls Host.prepare first and gives each test a fresh Application and
 * preference reader, so every check reads the same store the screens write. The settings and opens
 * helpers keep the click-then-inspect steps short. Within a test, later assertions depend on the
 * state earlier clicks left, so the steps must stay in order.
 */
package com.hq.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.hq.news.Host;
import com.hq.news.R;
import com.hq.news.frame.guide.GuideHomeActivity;
import com.hq.news.utils.SharedPreferencesTools;
import com.hq.news.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J12: the settings screen, its senior and flow-control screens, and the settings they keep. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private Application app;
	private SharedPreferencesTools spt;

	@Before
	public void setUp() {
		Host.prepare();
		app = RuntimeEnvironment.getApplication();
		spt = new SharedPreferencesTools(app);
	}

	/**
	 * Shows a new SettingsActivity on each call, so a second call reads the stored settings from
	 * scratch; the font-size check relies on this to prove the choice was stored and not only held
	 * in the view.
	 */
	private SettingsActivity settings() {
		return (SettingsActivity) Host.show(new Intent(app, SettingsActivity.class));
	}

	/**
	 * getNextStartedActivity consumes the intent it returns, so consecutive calls each see only
	 * the screen their own click started.
	 */
	private static void opens(Activity from, int button, Class<?> screen) {
		from.findViewById(button).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
	}

	@Test
	public void clearsTheCacheChecksTheVersionRunsTheGuideAndOpensItsScreens() {
		SettingsActivity s = settings();
		TextView cache = (TextView) s.findViewById(R.id.cache_text);
		// Before the clear, the cache size must read as one digit, a dot, at least one more digit
		// and M, such as 0.25M; after the delete click it reads just 0.
		assertTrue(cache.getText().toString().matches("\\d\\.\\d+M"));
		s.findViewById(R.id.cache_delete).performClick();
		assertEquals("0", cache.getText().toString());
		assertEquals(s.getString(R.string.delete_cache_ok), ShadowToast.getTextOfLatestToast());

		// The update check shows loadingDataDialog at once, and the toast comes only after the
		// reply is handled, so the test waits for the dialog to close before reading the toast.
		s.findViewById(R.id.updatever).performClick();
		assertTrue(s.loadingDataDialog.isShowing());
		Host.waitFor(() -> !s.loadingDataDialog.isShowing());
		assertEquals("发现新版本1.1\n新增夜间模式;优化图片加载速度;修复已知问题", ShadowToast.getTextOfLatestToast());
		assertTrue(s.findViewById(R.id.updatever_message).isShown());

		// Leaving the guide from its last page, activity04, must finish that page and start
		// nothing, because the guide was opened from settings.
		s.findViewById(R.id.newbie_guide).performClick();
		GuideHomeActivity guide = (GuideHomeActivity) Host.nextStarted();
		Activity last = guide.getLocalActivityManager().getActivity("activity04");
		last.findViewById(R.id.guide_goto).performClick();
		assertTrue(last.isFinishing());
		assertNull(Host.nextStarted());

		// All six checks use the same screen s; their order does not matter because each click
		// starts one intent and opens consumes it.
		opens(s, R.id.account_settings, AccountSettingsActivity.class);
		opens(s, R.id.senior_settings, SeniorSettingsActivity.class);
		opens(s, R.id.flow_control, FlowControlActivity.class);
		opens(s, R.id.feedback, FeedbackActivity.class);
		opens(s, R.id.app_recommend, RecommendAppActivity.class);
		opens(s, R.id.about, AboutActivity.class);
	}

	@Test
	public void versionCheckWithNoReplyABadOneOrNoDataClosesTheDialog() {
		SettingsActivity s = settings();
		// Each pair is a path for getVersionData and the toast expected for it: a path with no
		// reply, one whose reply is not version data, and one whose reply carries its own message.
		// In every case the loading dialog must close.
		String[][] replies = { { "none", "网络有误" }, { "index1.php/Article/fdetail/id/1", "网络有误" },
				{ "Mobilehq/index.php/Feedback/add", "反馈内容不能为空" } };
		for (String[] r : replies) {
			s.getVersionData("http://open.news.example/" + r[0], "1.0");
			Host.waitFor(() -> !s.loadingDataDialog.isShowing());
			assertEquals(r[1], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void fontSizeSeniorOptionsAndFlowControlAreReadBack() {
		// Clicking small stores fontSize 3; the second settings() call checks that a newly shown
		// screen reads that stored value back into the radio button.
		settings().findViewById(R.id.small).performClick();
		assertEquals("3", spt.readSharedPreferences("fontSize"));
		assertTrue(((CompoundButton) settings().findViewById(R.id.small)).isChecked());

		int[] options = { R.id.double_click_colse, R.id.left_right_browse, R.id.body_screen_browse, R.id.news_push };
		Activity senior = Host.show(new Intent(app, SeniorSettingsActivity.class));
		for (int id : options) {
			senior.findViewById(id).performClick();
		}
		// The keys match the options array by position: double_click_colse to closeArticle,
		// left_right_browse to leftRightBrowse, body_screen_browse to allScreenBrowse and
		// news_push to mainPush; one click each sets them to 1.
		for (String key : new String[] { "closeArticle", "leftRightBrowse", "allScreenBrowse", "mainPush" }) {
			assertEquals(key, "1", spt.readSharedPreferences(key));
		}
		senior = Host.show(new Intent(app, SeniorSettingsActivity.class));
		for (int id : options) {
			assertTrue(((CheckBox) senior.findViewById(id)).isChecked());
		}

		Activity flow = Host.show(new Intent(app, FlowControlActivity.class));
		// text_mode is clicked and then smart_mode, and the later choice wins: flowControl becomes
		// 2 and text_mode is unchecked. This holds both on the live screen and after reopening it,
		// so the three boxes act as one exclusive choice.
		flow.findViewById(R.id.text_mode).performClick();
		flow.findViewById(R.id.smart_mode).performClick();
		assertEquals("2", spt.readSharedPreferences("flowControl"));
		assertFalse(((CheckBox) flow.findViewById(R.id.text_mode)).isChecked());
		flow = Host.show(new Intent(app, FlowControlActivity.class));
		assertFalse(((CheckBox) flow.findViewById(R.id.image_mode)).isChecked());
		assertFalse(((CheckBox) flow.findViewById(R.id.text_mode)).isChecked());
		assertTrue(((CheckBox) flow.findViewById(R.id.smart_mode)).isChecked());
	}

	@Test
	public void nightSwitchSetsHomesKeysAndHomeFollows() {
		// Home is built before the switch, so that pausing and resuming it later shows whether it
		// picks up the night setting on resume.
		ActivityController<HomeActivityNewDongGuo> home = Robolectric
				.buildActivity(HomeActivityNewDongGuo.class, new Intent(app, HomeActivityNewDongGuo.class)).setup();
		SettingsActivity s = settings();
		// One click writes three values: nightMode 1 through SharedPreferencesTools, and keys and
		// keysyejian true through SharedPreferencesUtil.
		s.findViewById(R.id.night_mode).performClick();
		assertEquals("1", spt.readSharedPreferences("nightMode"));
		assertTrue(SharedPreferencesUtil.getBoolean(app, "keys", false));
		assertTrue(SharedPreferencesUtil.getBoolean(app, "keysyejian", false));
		home.pause().resume();
		assertEquals(app.getResources().getColor(R.color.mianyejian),
				((ColorDrawable) home.get().findViewById(R.id.yejian).getBackground()).getColor());

		s.findViewById(R.id.night_mode).performClick();
		assertEquals("0", spt.readSharedPreferences("nightMode"));
		// The defaults passed are the opposite of the expected values (true here, false above), so
		// a missing key fails the assertion instead of passing on the default.
		assertFalse(SharedPreferencesUtil.getBoolean(app, "keys", true));
		assertFalse(SharedPreferencesUtil.getBoolean(app, "keysyejian", true));
		home.pause().resume();
		assertEquals(app.getResources().getColor(R.color.baitianist),
				((ColorDrawable) home.get().findViewById(R.id.yejian).getBackground()).getColor());
	}
}
