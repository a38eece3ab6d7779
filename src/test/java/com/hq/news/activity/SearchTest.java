/*
 * Exercises search: a hot word from Home's side menu that highlights results, subscribes the word
 * and adds a Home tab; typed searches that page until the last page; the older SearchActivity
 * closing its dialog; and a recycled HotkeyResultAdapter row. text() walks a view tree depth-first
 * for the first text, or the red-coloured span when asked. rows and foot count data rows and build
 * the single footer through the list's adapter.
 */
package com.hq.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hq.news.Host;
import com.hq.news.R;
import com.hq.news.adapter.HotkeyResultAdapter;
import com.hq.news.db.DbOperation;
import com.hq.news.domain.News;
import com.hq.news.domain.NewsBean;
import com.hq.news.domain.Subscibe;
import com.hq.news.utils.SharedPreferencesTools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J10: search from Home's side menu; typed searches page to the end. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private Application app;

	@Before
	public void setUp() {
		Host.prepare();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void hotWordSearchAddsASubscriptionTabAndOpensAResult() {
		// A controller rather than Host.show, so Home can be paused and resumed later to rebuild
		// its tabs.
		ActivityController<HomeActivityNewDongGuo> home = Robolectric.buildActivity(HomeActivityNewDongGuo.class).setup();
		home.get().findViewById(R.id.dongguo1).performClick();
		Activity search = Host.waitForStarted();
		assertTrue(search instanceof SearchActivityNew);
		LinearLayout hot = (LinearLayout) search.findViewById(R.id.shot);
		// Hot words load in the background; each entry shows the word in hot1 and a non-empty
		// hot2.
		Host.waitFor(() -> hot.getChildCount() > 0);
		assertTrue(((TextView) hot.getChildAt(0).findViewById(R.id.hot2)).getText().length() > 0);
		TextView word = (TextView) hot.getChildAt(0).findViewById(R.id.hot1);
		String kw = word.getText().toString();
		word.performClick();

		ListView list = (ListView) search.findViewById(R.id.mListView);
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		assertEquals(kw, ((TextView) search.findViewById(R.id.search_key)).getText().toString());
		NewsBean first = (NewsBean) list.getItemAtPosition(1);
		// The keyword is the red-coloured span in the first result row.
		assertEquals(kw, text(list.getAdapter().getView(1, null, list), true));

		// Subscribing hides the add bar and stores the word last in the subscription table with
		// iskey "2".
		search.findViewById(R.id.buttontianjia).performClick();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, search.findViewById(R.id.tianjia).getVisibility());
		List<Subscibe> subs = DbOperation.getMySubAll(app.getContentResolver(), "1");
		assertEquals(kw, subs.get(subs.size() - 1).getcName());
		assertEquals("2", subs.get(subs.size() - 1).getIskey());

		list.performItemClick(null, 1, 1);
		Activity article = Host.waitForStarted();
		assertTrue(article instanceof ContentActivityNew);
		assertEquals(first.getNid(), ((NewsBean) article.getIntent().getSerializableExtra("news")).getNid());

		search.findViewById(R.id.title_left_btn).performClick();
		assertTrue(search.isFinishing());
		// Pausing and resuming Home shows one more tab than getMySubAll returns, the last labelled
		// with the keyword.
		home.pause().resume();
		LinearLayout tabs = (LinearLayout) home.get().findViewById(R.id.ll_main);
		assertEquals(subs.size() + 1, tabs.getChildCount());
		assertEquals(kw, text(tabs.getChildAt(tabs.getChildCount() - 1), false));
	}

	@Test
	public void typedSearchLoadsMorePagesUntilTheLast() {
		Activity search = Host.show(new Intent(app, SearchActivityNew.class));
		ListView list = (ListView) search.findViewById(R.id.mListView);
		TextView box = (TextView) search.findViewById(R.id.search_key);
		// A word with no results raises the no-data toast.
		box.setText("没有这个词");
		search.findViewById(R.id.search_button).performClick();
		Host.waitFor(() -> "没有请求到数据".equals(ShadowToast.getTextOfLatestToast()));

		box.setText("新");
		search.findViewById(R.id.search_button).performClick();
		Host.waitFor(() -> rows(list) == 10);
		foot(list).performClick();
		((SearchActivityNew) search).textfail(2, new IOException());
		assertEquals("点击加载更多", text(foot(list), false));
		Host.waitFor(() -> rows(list) == 11);
		// With 11 rows the next tap hits the last page, raises the end toast and adds nothing.
		foot(list).performClick();
		assertEquals("亲到底了，没有数据了", ShadowToast.getTextOfLatestToast());
		assertEquals(11, rows(list));
	}

	@Test
	public void olderSearchScreenClosesItsDialogWhenARequestFails() {
		SearchActivity s = (SearchActivity) Host.show(new Intent(app, SearchActivity.class));
		Host.waitFor(() -> !s.loadingDataDialog.isShowing());
		((TextView) s.findViewById(R.id.search_key)).setText("新");
		s.findViewById(R.id.search_button).performClick();
		// The loading dialog shows while the request runs and closes once it fails.
		assertTrue(s.loadingDataDialog.isShowing());
		Host.waitFor(() -> !s.loadingDataDialog.isShowing());
	}

	@Test
	public void aRecycledFocusResultRowShowsOnlyItsOwnItem() throws Exception {
		List<News> items = new ArrayList<News>();
		// Three type-2 items: addresses, empty, addresses; each gets a title "t" plus its index.
		for (String preview : new String[] { "http://api.example/img/hk1.png", "", "http://api.example/img/hk2.png" }) {
			News n = new News();
			n.setItem(2);
			n.setTitle("t" + items.size());
			n.setPreview(preview);
			items.add(n);
		}
		HotkeyResultAdapter adapter = new HotkeyResultAdapter(app, items, null);
		View row = adapter.getView(0, null, null);
		ImageView image = (ImageView) row.findViewById(R.id.focus_image_favorites);
		TextView over = (TextView) row.findViewById(R.id.focus_text_favorites);
		// Reusing item 0's row for the empty-preview item, even after item 0's load has had time
		// to finish, must leave no image and no overlay text.
		adapter.getView(1, row, null);
		Thread.sleep(500);
		Host.idle(500);
		assertNull(image.getDrawable());
		assertEquals("", over.getText().toString());
		adapter.getView(0, row, null);
		assertEquals("t0", over.getText().toString());
		// Item 2 on the same row has no image yet, and switching back to item 1 leaves it empty
		// again.
		adapter.getView(2, row, null);
		assertNull(image.getDrawable());
		adapter.getView(0, row, null);
		adapter.getView(1, row, null);
		assertNull(image.getDrawable());
		assertEquals("", over.getText().toString());
		// With flowControl "1" the title goes into focus_no_text_favorites instead.
		new SharedPreferencesTools(app).saveSharedPreferences("flowControl", "1");
		adapter.getView(0, row, null);
		assertEquals("t0", text(row.findViewById(R.id.focus_no_text_favorites), false));
	}

	private static int rows(ListView list) {
		// Header and footer views are subtracted, so only result rows count.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View foot(ListView list) {
		// Exactly one footer is expected; it is the last adapter position.
		assertEquals(1, list.getFooterViewsCount());
		return list.getAdapter().getView(list.getCount() - 1, null, list);
	}

	/** The text of the first text view in v, or with red the red part of the first red-marked one; "" if none. */
	private static String text(View v, boolean red) {
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (!red)
				return t.toString();
			if (t instanceof Spanned)
				for (ForegroundColorSpan span : ((Spanned) t).getSpans(0, t.length(), ForegroundColorSpan.class))
					if (span.getForegroundColor() == 0xFFFF0000)
						return t.subSequence(((Spanned) t).getSpanStart(span), ((Spanned) t).getSpanEnd(span)).toString();
		}
		// Children are searched in order, and the first non-empty result wins.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String r = text(((ViewGroup) v).getChildAt(i), red);
			if (!r.isEmpty())
				return r;
		}
		return "";
	}
}
