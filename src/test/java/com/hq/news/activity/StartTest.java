/*
 * One sequence that launches the app twice. The first launch goes from splash to guide to home,
 * and meanwhile stores the default font size and the subscriptions; the second launch goes
 * straight home. The test ends by counting shortcut broadcasts and by checking that pressing back
 * on the splash cancels its delayed start.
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
import android.support.v4.view.ViewPager;

import com.hq.news.Host;
import com.hq.news.R;
import com.hq.news.db.DbOperation;
import com.hq.news.domain.Subscibe;
import com.hq.news.frame.guide.GuideHomeActivity;
import com.hq.news.utils.SharedPreferencesTools;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J1: the start from the launcher, first run and later run. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Application app;
	private Intent launch;

	@Before
	public void setUp() {
		Host.prepare();
		app = RuntimeEnvironment.getApplication();
		// Taken from the package manager, so the test starts whichever activity the manifest marks
		// as the launcher.
		launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	@Test
	public void firstRunGoesThroughTheGuideToHomeAndLaterRunsStraightHome() throws InterruptedException {
		assertTrue(Host.show(launch) instanceof SplashActivity);
		Activity guide = Host.waitForStarted();
		assertTrue(guide instanceof GuideHomeActivity);
		assertEquals("2", new SharedPreferencesTools(app).readSharedPreferences("fontSize"));
		// The subscriptions are written asynchronously, so the test waits for rows with isexist 1
		// before it checks the first row's name.
		Host.waitFor(() -> !DbOperation.getMySubAll(app.getContentResolver(), "1").isEmpty());
		List<Subscibe> subs = DbOperation.getMySubAll(app.getContentResolver(), "1");
		assertEquals("国内", subs.get(0).getcName());

		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_contains);
		// The guide has four pages; the button on the last one, activity04, leads on to home.
		assertEquals(4, pager.getAdapter().getCount());
		((GuideHomeActivity) guide).getLocalActivityManager().getActivity("activity04")
				.findViewById(R.id.guide_goto).performClick();
		assertTrue(Host.waitForStarted() instanceof HomeActivityNewDongGuo);

		// On the second launch home must be the only screen started, with nothing after it.
		Host.show(launch);
		assertTrue(Host.waitForStarted() instanceof HomeActivityNewDongGuo);
		assertFalse(Host.nextStarted() != null);
		// The test counts install-shortcut broadcasts over both launches; a count of exactly 1
		// means only the first run sends one.
		int shortcuts = 0;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			shortcuts += "com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction()) ? 1 : 0;
		}
		assertEquals(1, shortcuts);

		// After back and destroy, the test waits 2.5 seconds and runs 100 idle rounds, after which
		// no screen may have started from the splash.
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		Thread.sleep(2500);
		Host.idle(100);
		assertNull(Host.nextStarted());
	}
}
