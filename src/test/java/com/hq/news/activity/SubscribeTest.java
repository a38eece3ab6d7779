/*
 * Tests for SubscribeManagerActivity: moving channels between the my and more lists, adding
 * keyword channels, and checking that home's tab strip follows. They also cover the empty-keyword
 * checks and the adapter's default icon. Each test sets the fields my and more, and the tap and
 * add helpers read them, waiting until the lists reload to the expected sizes. Each step's sizes
 * follow from the step before, so the order matters.
 */
package com.hq.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hq.news.Host;
import com.hq.news.R;
import com.hq.news.adapter.SubscribeManagerAdapter;
import com.hq.news.db.DbOperation;
import com.hq.news.domain.Subscibe;
import com.hq.news.domain.Subscription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J11: the subscription manager from Home's add button, and the empty-keyword checks. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

	private Application app;
	private ListView my, more;

	@Before
	public void setUp() {
		Host.prepare();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void movesAddsAndDeletesAndHomesTabsFollow() {
		ActivityController<HomeActivityNewDongGuo> home = Robolectric.buildActivity(HomeActivityNewDongGuo.class).setup();
		ListView feed = (ListView) home.get().findViewById(R.id.mListView);
		// Home's feed must have loaded, with more than two rows, before the add button is used.
		Host.waitFor(() -> feed.getAdapter() != null && feed.getCount() > 2);
		home.get().findViewById(R.id.add_new_dong_guo).performClick();
		Activity manager = Host.waitForStarted();
		assertTrue(manager instanceof SubscribeManagerActivity);
		my = (ListView) manager.findViewById(R.id.mychannel);
		more = (ListView) manager.findViewById(R.id.morechannel);
		// The manager starts with 12 channels in my and none in more; the wait also needs more's
		// adapter, because more is read right after.
		Host.waitFor(() -> my.getCount() == 12 && more.getAdapter() != null);
		assertEquals("头条", name(my, 0));
		assertEquals(0, more.getCount());

		// Trace of the first two taps: tapping row 1 of my moves it to more, so the sizes go from
		// 12/0 to 11/1; tapping it in more moves it back to 12/0, again at position 1.
		tap(my, 1, 11, 1);
		assertEquals("国内", name(more, 0));
		tap(more, 0, 12, 0);
		assertEquals("国内", name(my, 1));
		// Removing row 2 gives 11/1, and the new keyword is appended as row 12.
		tap(my, 2, 11, 1);
		add(manager, "航天", 12);
		// Row 11 is the keyword just added. Tapping it removes it, and a second keyword takes its
		// place, so the first keyword must be gone from the database.
		tap(my, 11, 11, 1);
		add(manager, "高铁", 12);
		// Channels added by keyword carry iskey 2.
		assertEquals("2", ((Subscibe) my.getItemAtPosition(11)).getIskey());
		for (Subscibe s : DbOperation.getMySubAlls(app.getContentResolver(), ""))
			assertFalse(s.getcName().equals("航天"));

		// After the manager closes and home resumes, the tab labels must equal my's names in the
		// same order.
		manager.findViewById(R.id.left_btn).performClick();
		home.pause().resume();
		LinearLayout tabs = (LinearLayout) home.get().findViewById(R.id.ll_main);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < tabs.getChildCount(); i++)
			shown.add(((TextView) ((LinearLayout) tabs.getChildAt(i)).getChildAt(0)).getText().toString());
		List<String> want = new ArrayList<String>();
		for (int i = 0; i < my.getCount(); i++)
			want.add(name(my, i));
		assertEquals(want, shown);
	}

	@Test
	public void emptyKeywordsAreRefused() {
		// An empty search must show a toast and keep the loading view invisible, which shows that
		// no search started.
		Activity search = Host.show(new Intent(app, SearchActivityNew.class));
		search.findViewById(R.id.search_button).performClick();
		assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, search.findViewById(R.id.loading).getVisibility());

		Activity manager = Host.show(new Intent(app, SubscribeManagerActivity.class));
		my = (ListView) manager.findViewById(R.id.mychannel);
		// Opened directly, the manager shows one channel. An empty subkey click must show a toast
		// and write no rows to the database.
		Host.waitFor(() -> my.getCount() == 1);
		manager.findViewById(R.id.subkey).performClick();
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(DbOperation.getMySubAlls(app.getContentResolver(), "").isEmpty());
	}

	@Test
	public void aChannelWithoutAnIconShowsTheDefaultOne() {
		// One Subscription with an icon URL and one with an empty icon.
		SubscribeManagerAdapter adapter = new SubscribeManagerAdapter(app, 0, null,
				Arrays.asList(new Subscription("http://api.example/img/sub48.png", "a", "1", ""), new Subscription("", "b", "2", "")));
		ImageView first = (ImageView) adapter.getView(0, null, null).findViewById(R.id.ico);
		// The first row's icon loads asynchronously, so the test waits until it is no longer the
		// default drawable; the second row, with an empty icon, must still show the default.
		Host.waitFor(() -> shadowOf(first.getDrawable()).getCreatedFromResId() != R.drawable.subcribe_manager_key_ico);
		adapter.getView(0, null, null);
		ImageView second = (ImageView) adapter.getView(1, null, null).findViewById(R.id.ico);
		assertEquals(R.drawable.subcribe_manager_key_ico, shadowOf(second.getDrawable()).getCreatedFromResId());
	}

	private static String name(ListView list, int position) {
		return ((Subscibe) list.getItemAtPosition(position)).getcName();
	}

	/** Taps a row twice, the second time while the lists reload, and waits for them to reload to the given sizes. */
	private void tap(ListView list, int position, int mine, int others) {
		// The second click arrives while the first reload is still running; the wait then confirms
		// that only one row moved.
		list.performItemClick(null, position, position);
		list.performItemClick(null, position, position);
		Host.waitFor(() -> my.getCount() == mine && more.getCount() == others);
	}

	private void add(Activity manager, String keyword, int mine) {
		((TextView) manager.findViewById(R.id.edit_key)).setText(keyword);
		manager.findViewById(R.id.subkey).performClick();
		// A new keyword is appended last, so its name is checked at position mine minus 1.
		Host.waitFor(() -> my.getCount() == mine);
		assertEquals(keyword, name(my, mine - 1));
	}
}
