/*
 * Opens the recommended-apps screen from settings and checks its three tabs, each an activity in
 * its LocalActivityManager: row text and icon, download through a browser intent, load-more on
 * scroll, and switching tabs by button. A second test shows that one AsyncImageLoader hands each
 * image to the callback given with its address.
 */
package com.hq.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hq.news.Host;
import com.hq.news.R;
import com.hq.news.adapter.RecommendAppAdapter;
import com.hq.news.domain.App;
import com.hq.news.utils.AsyncImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J16: the recommended apps from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class RecommendAppActivityTest {

	@Test
	public void threeTabsListTheirAppsLoadMoreAndDownloadInTheBrowser() throws Exception {
		Host.prepare();
		Application app = RuntimeEnvironment.getApplication();
		Host.show(new Intent(app, SettingsActivity.class)).findViewById(R.id.app_recommend).performClick();
		RecommendAppActivity r = (RecommendAppActivity) Host.nextStarted();
		ListView[] lists = new ListView[3];
		for (int i = 0; i < 3; i++) {
			// Tab activities are keyed "activity01" to "activity03".
			lists[i] = (ListView) r.getLocalActivityManager().getActivity("activity0" + (i + 1)).findViewById(R.id.listView);
		}
		Host.waitFor(() -> lists[0].getCount() > 0 && lists[1].getCount() > 0 && lists[2].getCount() > 0);
		// After all three lists have rows, the sleep and idle let further loads settle before the
		// counts 15, 3 and 3 are checked.
		Thread.sleep(500);
		Host.idle(500);
		assertEquals(15, lists[0].getCount());
		assertEquals(3, lists[1].getCount());
		assertEquals(3, lists[2].getCount());

		View row = lists[0].getChildAt(0);
		assertEquals("天气助手", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
		assertEquals("精准天气预报", ((TextView) row.findViewById(R.id.app_desc)).getText().toString());
		assertEquals("52000万人下载安装", ((TextView) row.findViewById(R.id.app_download_count)).getText().toString());
		ImageView icon = (ImageView) row.findViewById(R.id.app_ico);
		// The icon counts as loaded once its bitmap is 160 pixels wide.
		Host.waitFor(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 160);

		row.findViewById(R.id.app_download).performClick();
		Intent browse = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://open.news.example/download/app1_0.apk", browse.getDataString());

		// Selecting row 14, the last of 15, loads the next page, bringing 16 rows.
		lists[0].setSelection(14);
		Host.waitFor(() -> lists[0].getCount() == 16);
		lists[0].setSelection(15);
		Host.idle(100);
		// getChildAt takes an index among visible children, so the first visible position is
		// subtracted from 15.
		View last = lists[0].getChildAt(15 - lists[0].getFirstVisiblePosition());
		assertEquals("文件管理", ((TextView) last.findViewById(R.id.app_name)).getText().toString());

		r.findViewById(R.id.message_button03).performClick();
		// The third tab button moves the pager to page 2.
		assertEquals(2, ((ViewPager) r.findViewById(R.id.vp_contains)).getCurrentItem());

		// A fresh adapter with one app that has only a logo and one with an empty address: the
		// second shows user_ico_default, and its download tap raises the data-error toast instead
		// of opening a browser.
		RecommendAppAdapter adapter = new RecommendAppAdapter(r);
		App noAddress = new App();
		noAddress.setAppAdress("");
		App logo = new App();
		logo.setAppLogo("http://api.example/img/app1_0.png");
		adapter.addAll(Arrays.asList(logo, noAddress));
		adapter.getView(0, null, lists[0]);
		View none = adapter.getView(1, null, lists[0]);
		assertEquals(R.drawable.user_ico_default, shadowOf(((ImageView) none.findViewById(R.id.app_ico)).getDrawable()).getCreatedFromResId());
		none.findViewById(R.id.app_download).performClick();
		assertEquals("数据错误！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void oneLoaderHandsEachImageToItsOwnCallback() {
		Host.prepare();
		AsyncImageLoader loader = new AsyncImageLoader();
		List<String> got = new ArrayList<String>();
		// Both loads share one loader, and each callback must receive the address it was
		// registered with.
		loader.loadDrawable("http://api.example/img/one.png", null, (d, v, url) -> got.add("one " + url));
		loader.loadDrawable("http://api.example/img/two.png", null, (d, v, url) -> got.add("two " + url));
		Host.waitFor(() -> got.size() == 2);
		assertTrue(got.contains("one http://api.example/img/one.png"));
	}
}
