/*
 * Checks the home screen under Robolectric against the test server: the default menu codes, feed
 * paging, pull-to-refresh, opening rows, switching tabs, the offline cache, the side menu with
 * log-out and night mode, and the app-update flow. setUp resets Host and fetches the application
 * before each test. open() shows Home and waits for its first page. rows, item and footer unwrap
 * the list's HeaderViewListAdapter, so positions count data rows only. tab() finds a category tab
 * by its label.
 */
package com.hq.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.hq.custom.CustomListView;
import com.hq.news.Host;
import com.hq.news.R;
import com.hq.news.adapter.PictrueNewsAdapter;
import com.hq.news.domain.News;
import com.hq.news.domain.NewsBean;
import com.hq.news.domain.Subscription;
import com.hq.news.gerenal.Const;
import com.hq.news.net.HomeRequsetTools;
import com.hq.news.service.UpdateServicedown;
import com.hq.news.utils.SharedPreferencesTools;
import com.hq.news.utils.SharedPreferencesUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J2 news feed, J3 side menu, J4 app update, all from Home. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private Application app;

	@Before
	public void setUp() {
		Host.prepare();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void theDefaultMenuGivesTheHeadlineItsOwnCode() {
		List<Subscription> menu = new ArrayList<Subscription>();
		// With uId "0" the default menu is filled, and the entry at index 1 gets Const.NEWSHEAD as
		// its class code.
		HomeRequsetTools.getSubscribeData(app, "0", menu, null, 0);
		assertEquals(Const.NEWSHEAD, menu.get(1).getClassCode());
	}

	@Test
	public void feedLoadsMoreRefreshesOpensARowAndListsPictureSets() {
		HomeActivityNewDongGuo home = open();
		CustomListView lv = (CustomListView) home.findViewById(R.id.mListView);
		assertEquals(10, rows(lv));
		assertEquals("全国高铁新线路今日开通运营", item(lv, 0).getTitle());

		footer(lv).performClick();
		// The footer appends the second page of 10 after the first: 20 rows, row 0 still nid 1,
		// row 10 nid 92.
		Host.waitFor(() -> rows(lv) == 20);
		assertEquals(1, item(lv, 0).getNid());
		assertEquals(92, item(lv, 10).getNid());

		// pull down from the top of the list and let go
		long t = SystemClock.uptimeMillis();
		// A touch at y 10 moves down through 40 and 80 to 700 and lifts there, 50 ms apart. The
		// 690-pixel drag refreshes the feed, which prepends 3 rows: 23 in all, with old row 0 now
		// at 3.
		int[] ys = { 10, 40, 80, 700, 700 };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i < ys.length - 1 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, 100, ys[i], 0));
		}
		Host.waitFor(() -> rows(lv) == 23);
		assertEquals(1, item(lv, 3).getNid());
		assertEquals("为你推荐了3条新闻", ((TextView) shadowOf(app).getLatestPopupWindow()
				.getContentView().findViewById(R.id.poptv)).getText().toString());

		NewsBean row = item(lv, 4);
		// performItemClick counts header rows, so getHeaderViewsCount is added to reach data row
		// 4.
		lv.performItemClick(null, lv.getHeaderViewsCount() + 4, 0);
		Intent article = shadowOf(app).getNextStartedActivity();
		assertEquals(ContentActivityNew.class.getName(), article.getComponent().getClassName());
		assertEquals(row, article.getSerializableExtra("news"));

		tab(home, "图片").performClick();
		// The picture tab swaps the wrapped adapter for a PictrueNewsAdapter with 6 sets.
		Host.waitFor(() -> adapter(lv) instanceof PictrueNewsAdapter);
		PictrueNewsAdapter pictures = (PictrueNewsAdapter) adapter(lv);
		assertEquals(6, pictures.getCount());
		assertEquals("春日花海", ((News) pictures.getNewses().get(0)).getTitle());
	}

	@Test
	public void loadMoreStopsAtTheLastPageWithItsToast() throws Exception {
		HomeActivityNewDongGuo home = open();
		CustomListView lv = (CustomListView) home.findViewById(R.id.mListView);
		tab(home, "国内").performClick(); // two rows, one page: pi -1
		Host.waitFor(() -> rows(lv) == 2);

		footer(lv).performClick();
		// The end toast is raised at once; the sleep and idle then let any background work finish
		// before checking the list still has 2 rows.
		assertEquals("亲到底了，没有数据了", ShadowToast.getTextOfLatestToast());
		Thread.sleep(300);
		Host.idle(300);
		assertEquals(2, rows(lv));
	}

	@Test
	public void offlineHeadlinesComeFromTheCache() {
		NewsBean first = item((CustomListView) open().findViewById(R.id.mListView), 0);
		// nonetdata reads the cache while isfirst is false
		SharedPreferencesUtil.putBoolean(app, "isfirst", false);
		// With no active network and isfirst false, a new Home fills its feed from the cache
		// written by the online run above, so its first row matches.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		HomeActivityNewDongGuo home = (HomeActivityNewDongGuo) Host.show(new Intent(app, HomeActivityNewDongGuo.class));
		CustomListView lv = (CustomListView) home.findViewById(R.id.mListView);
		assertEquals(10, rows(lv));
		assertEquals(first.getNid(), item(lv, 0).getNid());
	}

	@Test
	public void sideMenuShowsTheUserOpensEachEntryLogsOutAndSwitchesNight() {
		SharedPreferencesTools spt = new SharedPreferencesTools(app);
		// The user is stored before Home opens so the side menu can show the nickname and load the
		// avatar.
		spt.saveDianXinSharedPreferences("uId", "1001");
		spt.saveDianXinSharedPreferences("uNick", "reader");
		spt.saveDianXinSharedPreferences("uAvatar", "http://api.example/img/u1001.png");
		HomeActivityNewDongGuo home = open();
		// menu is a static field of HomeActivityNewDongGuo, read after open() creates it.
		View menu = HomeActivityNewDongGuo.menu.getMenu();
		assertFalse(menu.isShown());
		home.findViewById(R.id.slidmenu_new_dong_guo).performClick();
		Host.idle(100);
		assertTrue(menu.isShown());
		assertEquals("reader", ((TextView) menu.findViewById(R.id.tv_loginName)).getText().toString());
		ImageView avatar = (ImageView) menu.findViewById(R.id.tx_slidingmenu);
		Host.waitFor(() -> avatar.getDrawable() != null);

		// entries[i] must start screens[i]; the two arrays are paired by index.
		int[] entries = { R.id.dongguo1, R.id.dongguo2, R.id.dongguo3, R.id.dongguo4, R.id.dongguo6, R.id.recommend };
		Class<?>[] screens = { SearchActivityNew.class, FavoritesActivity.class, SettingsActivity.class,
				FeedbackActivity.class, AboutActivity.class, RecommendAppActivity.class };
		for (int i = 0; i < entries.length; i++) {
			menu.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}

		// Confirming log-out resets the menu label and stores uId "0".
		menu.findViewById(R.id.iv_exitnew).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.login_confirm).performClick();
		assertEquals("登录", ((TextView) menu.findViewById(R.id.tv_loginName)).getText().toString());
		assertEquals("0", spt.readDianXinSharedPreferences("uId"));

		View page = home.findViewById(R.id.yejian);
		assertEquals(home.getResources().getColor(R.color.baitianist), ((ColorDrawable) page.getBackground()).getColor());
		TextView bigPicture = (TextView) home.findViewById(R.id.txt_adtitle1);
		// The night switch changes the page background from baitianist to mianyejian at once; the
		// large-picture title color changes only after idling, and nightMode is stored as "1".
		menu.findViewById(R.id.dongguo7).performClick();
		assertEquals(home.getResources().getColor(R.color.mianyejian), ((ColorDrawable) page.getBackground()).getColor());
		Host.idle(100);
		assertEquals(home.getResources().getColor(R.color.light_list_title), bigPicture.getCurrentTextColor());
		assertEquals("1", spt.readSharedPreferences("nightMode"));
	}

	@Test
	public void newerVersionDialogStartsTheDownloadAndInstall() throws Exception {
		HomeActivityNewDongGuo home = open();
		// The update entry asks for the version and shows a dialog once the reply arrives;
		// confirming it starts UpdateServicedown.
		HomeActivityNewDongGuo.menu.getMenu().findViewById(R.id.dongguo5).performClick();
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.banben) != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本1.1发布", ((TextView) dialog.findViewById(R.id.banben)).getText().toString());
		assertEquals("新增夜间模式", ((TextView) dialog.findViewById(R.id.tv1)).getText().toString());

		dialog.findViewById(R.id.login_confirm).performClick();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(UpdateServicedown.class.getName(), service.getComponent().getClassName());
		// The service is run by hand; its download then starts a view intent for the saved
		// package, whose file content is checked.
		Robolectric.buildService(UpdateServicedown.class, service).create().startCommand(0, 1);
		Intent[] install = new Intent[1];
		// A one-element array lets the lambda keep the intent it polled.
		Host.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals("stand-in package news-1.1.apk",
				new String(Files.readAllBytes(new File(install[0].getData().getPath()).toPath()), "UTF-8"));
	}

	/** Home as Splash opens it, with its first page loaded. */
	private HomeActivityNewDongGuo open() {
		HomeActivityNewDongGuo home = (HomeActivityNewDongGuo) Host.show(new Intent(app, HomeActivityNewDongGuo.class));
		CustomListView lv = (CustomListView) home.findViewById(R.id.mListView);
		Host.waitFor(() -> rows(lv) > 0);
		return home;
	}

	private static ListAdapter adapter(CustomListView lv) {
		return lv.getAdapter() == null ? null : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private static int rows(CustomListView lv) {
		return adapter(lv) == null ? 0 : adapter(lv).getCount();
	}

	private static NewsBean item(CustomListView lv, int row) {
		return (NewsBean) adapter(lv).getItem(row);
	}

	private static View footer(CustomListView lv) {
		return lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
	}

	private static View tab(HomeActivityNewDongGuo home, String name) {
		ViewGroup tabs = (ViewGroup) home.findViewById(R.id.ll_main);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(0);
			if (name.equals(tab.getText().toString())) {
				return tab;
			}
		}
		// No tab with that label fails the test and names the label.
		throw new AssertionError(name);
	}
}
