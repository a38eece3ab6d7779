/*
 * Checks that the about screen opens from Home's side menu item and from settings, shows its
 * version, and closes from its title bar's left button. Also checks that a second
 * setCustomContentView call replaces the first content.
 */
package com.hq.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.hq.news.Host;
import com.hq.news.R;
import com.hq.news.frame.title.ParentTitleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J17: the about screen from Home's side menu and from settings, and back. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void opensFromTheSideMenuAndFromSettingsAndGoesBack() {
		Host.prepare();
		Application app = RuntimeEnvironment.getApplication();
		Activity home = Host.show(new Intent(app, HomeActivityNewDongGuo.class));
		Activity settings = Host.show(new Intent(app, SettingsActivity.class));
		for (Activity from : new Activity[] { home, settings }) {
			// Home and settings reach the same screen through different views: dongguo6 on Home,
			// and about in settings.
			from.findViewById(from == home ? R.id.dongguo6 : R.id.about).performClick();
			// The click only queues the intent; nextStarted builds the about activity from it.
			Activity about = Host.nextStarted();
			assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
			about.findViewById(R.id.title_left_btn).performClick();
			assertTrue(about.isFinishing());
		}
	}

	/**
	 * Sets the about layout and then the feedback layout in one onCreate.
	 */
	public static class Twice extends ParentTitleActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setCustomContentView(R.layout.frame_title, R.layout.layout_about);
			setCustomContentView(R.layout.frame_title, R.layout.layout_feedback);
		}
	}

	@Test
	public void aSecondContentViewReplacesTheFirst() {
		Activity twice = Robolectric.buildActivity(Twice.class).setup().get();
		// The feedback content being present and the about version being gone shows that the first
		// layout was removed, not stacked.
		assertNotNull(twice.findViewById(R.id.feedback_content));
		assertNull(twice.findViewById(R.id.about_version));
	}
}
