/*
 * Drives the favourites and picture-set screens end to end under Robolectric, starting from the
 * home feed and using the test server both through the app and directly over HTTP. logIn registers
 * a fresh account and writes its uId into the app's preferences, so favourites added with server()
 * belong to the user the app sees. The helpers find feed rows, load-more footers and the tab
 * activities that FavoritesActivity hosts in its LocalActivityManager. toast() polls ShadowToast
 * until the expected text appears, so the assertions wait on background requests instead of
 * sleeping.
 */
package com.hq.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.hq.custom.CustomListView;
import com.hq.news.ForwordContentActivity;
import com.hq.news.Host;
import com.hq.news.R;
import com.hq.news.adapter.FavoriteAdapter;
import com.hq.news.adapter.PictrueNewsContentAdapter;
import com.hq.news.application.MyApplication;
import com.hq.news.domain.News;
import com.hq.news.domain.NewsBean;
import com.hq.news.utils.SharedPreferencesTools;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J7 favourites and J8 picture sets, from Home against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	/**
	 * Collect endpoints for picture favourites (PICS) and article favourites (ARTICLES); server()
	 * prepends the host, and favourites() picks how to parse the reply by comparing the path with
	 * PICS.
	 */
	private static final String PICS = "index1.php/User/collect", ARTICLES = "Mobilehq/index.php/User/collect";
	private Application app;

	@Before
	public void setUp() {
		// Runs before every test so each starts from what Host.prepare sets up; app is the
		// Robolectric application used for intents, shadows and preferences.
		Host.prepare();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void favouritesAddedFromTheArticleAreListedPageByPageAndOpen() throws Exception {
		// Seeds ten article favourites (nids 2 to 11, ispic=1) and seven picture favourites (nids
		// 101 to 107, ispic=2) before Home opens; with the article collected below, the article
		// tab expects 11 rows and the picture tab 7.
		String uId = logIn();
		for (int nid = 2; nid <= 11; nid++)
			server(ARTICLES + "/action/add", "uid=" + uId + "&ispic=1&nid=" + nid);
		for (int nid = 101; nid <= 107; nid++)
			server(ARTICLES + "/action/add", "uid=" + uId + "&ispic=2&nid=" + nid);
		Activity home = home();
		Activity content = openArticle(home);
		content.findViewById(R.id.collect).performClick();
		toast("收藏成功");

		home.findViewById(R.id.dongguo2).performClick();
		FavoritesActivity fav = (FavoritesActivity) Host.waitForStarted();
		CustomListView putong = list(fav, "putong");
		// The article tab shows 10 rows per page, so 11 favourites need one load-more; a second
		// footer tap finds nothing left and raises the end-of-list toast.
		Host.waitFor(() -> rows(putong) == 10);
		more(putong);
		Host.waitFor(() -> rows(putong) == 11);
		// Clearing the recorded toasts means toast() below can only match a toast raised by the
		// second footer tap.
		ShadowToast.reset();
		more(putong);
		toast("亲到底了，没有数据了");

		fav.findViewById(R.id.fav_tab_pic).performClick();
		CustomListView pics = list(fav, "picnews");
		// The picture tab pages six at a time: 6 rows first, then 7 after one load-more.
		Host.waitFor(() -> rows(pics) == 6);
		more(pics);
		Host.waitFor(() -> rows(pics) == 7);
		// Once all seven picture favourites are listed, the application's getPicnids holds one
		// entry per picture favourite.
		assertEquals(7, ((MyApplication) app).getPicnids().size());

		// Position 1 skips the list's header row; favourites are newest first, so it is the
		// article collected through the UI, and the started screen carries the same nid.
		putong.performItemClick(null, 1, 0);
		assertEquals(nid(content), nid(Host.waitForStarted()));
		// Row 6 is the oldest picture favourite, nid 101, so its button opens a screen whose News
		// extra has nid 101.
		row(pics, 6).findViewById(R.id.focus_one_btn).performClick();
		assertEquals(101, ((News) Host.waitForStarted().getIntent().getSerializableExtra("news")).getNid());
	}

	@Test
	public void pictureSetShowsItsPagesSavesSharesAndOpensFullScreen() throws Exception {
		PictrueNewsContentActivity set = openPictureSet(home());
		TextView count = (TextView) set.findViewById(R.id.count), caption = (TextView) set.findViewById(R.id.content);
		ViewPager pager = (ViewPager) set.findViewById(R.id.img_contains);
		assertEquals("春日花海", ((TextView) set.findViewById(R.id.title)).getText().toString());
		// The counter reads "current page/total": "1/3" on the first of the set's three pages.
		assertEquals("1/3", count.getText().toString());
		assertEquals(3, pager.getAdapter().getCount());

		pager.setCurrentItem(1);
		// The caption changes after the page switch, so the test polls for it before checking that
		// the counter reads "2/3".
		Host.waitFor(() -> caption.getText().toString().trim().equals("游客在花海中拍照留念。"));
		assertEquals("2/3", count.getText().toString());
		// Tapping the page image starts the full-screen viewer with index 1 and all three image
		// addresses; shown, its pager opens at that same index.
		pager.getChildAt(1).performClick();
		Intent full = shadowOf(app).getNextStartedActivity();
		assertEquals(1, full.getIntExtra("index", 0));
		assertEquals(3, full.getStringArrayListExtra("mList").size());
		assertEquals(1, ((ViewPager) Host.show(full).findViewById(R.id.space_pager)).getCurrentItem());

		pager.setCurrentItem(2);
		// Reaching the last page raises the last-picture toast.
		toast("已是最后一张图片了");
		Host.waitFor(() -> caption.getText().toString().trim().equals("傍晚的花海别有一番景致。"));
		assertEquals("3/3", count.getText().toString());
		// Saving writes the current page to /mnt/sdcard/dianxin/p101_3.png, as the toast reports;
		// the test checks the file is non-empty, then deletes it and its directory so later runs
		// start without them.
		set.findViewById(R.id.pic_down).performClick();
		toast("图片保存在:/mnt/sdcard/dianxin/p101_3.png");
		File saved = new File("/mnt/sdcard/dianxin/p101_3.png");
		assertTrue(saved.length() > 0);
		saved.delete();
		saved.getParentFile().delete();

		set.findViewById(R.id.pic_transmit).performClick();
		// Sharing opens a dialog; its sina button starts ForwordContentActivity with lx "1".
		ShadowDialog.getLatestDialog().findViewById(R.id.sina_btn).performClick();
		Intent share = shadowOf(app).getNextStartedActivity();
		assertEquals(ForwordContentActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("1", share.getStringExtra("lx"));

		// The same set reopened with push "1" must stay open when volume-up is pressed.
		Activity pushed = Host.show(new Intent(set.getIntent()).putExtra("push", "1"));
		pushed.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(pushed.isFinishing());
	}

	@Test
	public void aThumbnailShowsOnceLoadedAndAPictureWithoutAnAddressShowsTheDefault() {
		News thumb = new News();
		thumb.setItem(3);
		thumb.setPreview("http://api.example/img/fav16.png");
		// An item of type 3 with a preview address: its image loads in the background, and the
		// test waits until both the image and its parent become visible.
		View image = new FavoriteAdapter(app, Collections.singletonList(thumb), null).getView(0, null, null)
				.findViewById(R.id.image_image_favorites);
		Host.waitFor(() -> image.getVisibility() == View.VISIBLE && ((View) image.getParent()).getVisibility() == View.VISIBLE);

		// One page with an address and one with an empty string; the empty one gets the
		// image_default_bg drawable.
		PictrueNewsContentAdapter pictures = new PictrueNewsContentAdapter(app, Arrays.asList(thumb.getPreview(), ""));
		pictures.getView(0, null, null);
		ImageView blank = (ImageView) pictures.getView(1, null, null);
		assertEquals(R.drawable.image_default_bg, shadowOf(blank.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void loggedOutUserIsAskedToLogIn() throws Exception {
		// No logIn here, so no user is stored, and both the article's collect button and the
		// picture star answer with the log-in toast.
		Activity home = home();
		openArticle(home).findViewById(R.id.collect).performClick();
		toast("请先登录点心账号！");
		ShadowToast.reset();
		openPictureSet(home).findViewById(R.id.pic_star).performClick();
		toast("请先登录点心账号！");

		// Both favourites tabs show the nologin panel; the brief idle lets the picture tab's
		// activity come up after the tab click.
		home.findViewById(R.id.dongguo2).performClick();
		FavoritesActivity fav = (FavoritesActivity) Host.waitForStarted();
		Activity putong = fav.getLocalActivityManager().getActivity("putong");
		assertEquals(View.VISIBLE, putong.findViewById(R.id.nologin).getVisibility());
		fav.findViewById(R.id.fav_tab_pic).performClick();
		Host.idle(100);
		Activity pics = fav.getLocalActivityManager().getActivity("picnews");
		assertEquals(View.VISIBLE, pics.findViewById(R.id.nologin).getVisibility());
		// The log-in button on that panel starts AccountSettingsActivity.
		pics.findViewById(R.id.loginacction).performClick();
		assertTrue(Host.nextStarted() instanceof AccountSettingsActivity);
	}

	@Test
	public void collectAndStarToggleBetweenAddAndRemove() throws Exception {
		String uId = logIn();
		Activity home = home();
		Activity content = openArticle(home);
		View collect = content.findViewById(R.id.collect);
		// The first tap adds the article and the server then lists only its nid; the second
		// removes it and the list is empty.
		collect.performClick();
		toast("收藏成功");
		assertEquals("[" + nid(content) + "]", favourites(ARTICLES, uId));
		collect.performClick();
		toast("已取消收藏");
		assertEquals("[]", favourites(ARTICLES, uId));

		View star = openPictureSet(home).findViewById(R.id.pic_star);
		// The picture star toggles the same way, and its background switches between collect_push
		// and pic_star_checkbox_selector.
		star.performClick();
		toast("收藏成功");
		assertEquals(R.drawable.collect_push, shadowOf(star.getBackground()).getCreatedFromResId());
		assertEquals("[101]", favourites(PICS, uId));
		star.performClick();
		toast("已取消收藏");
		assertEquals(R.drawable.pic_star_checkbox_selector, shadowOf(star.getBackground()).getCreatedFromResId());
		assertEquals("[]", favourites(PICS, uId));
		// With uId set to 999999, the star tap ends in the error toast and the star is still
		// clickable afterwards.
		new SharedPreferencesTools(app).saveDianXinSharedPreferences("uId", "999999");
		star.performClick();
		toast("收藏出错");
		assertTrue(star.isClickable());
	}

	/** A fresh account on the stand-in, logged in as the login screen leaves it. */
	private String logIn() throws Exception {
		// nanoTime makes each user name unique, so every test gets its own account with no
		// favourites; the uId is read from the register reply's uInfo object.
		String name = "fav" + System.nanoTime() + "@news.example";
		String uId = new JSONObject(server("Mobilehq/index.php/User/register", "username=" + name + "&password=reader123"))
				.getJSONObject("uInfo").getString("uId");
		new SharedPreferencesTools(app).saveDianXinSharedPreferences("uId", uId);
		return uId;
	}

	private static String server(String path, String form) throws Exception {
		// Sends form as a url-encoded UTF-8 POST (setDoOutput) to the server root plus path and
		// returns the reply body decoded as UTF-8.
		HttpURLConnection c = (HttpURLConnection) new URL("http://open.news.example/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The nids of the user's favourites on the server, newest first. */
	private static String favourites(String path, String uId) throws Exception {
		JSONObject r = new JSONObject(server(path, "uid=" + uId));
		// The PICS reply nests its rows under data[0].news, while the ARTICLES reply puts them
		// straight in data; either way the nids come out as "[101]", "[1, 2]" or "[]" when empty.
		JSONArray rows = path.equals(PICS) ? r.getJSONArray("data").getJSONObject(0).getJSONArray("news") : r.getJSONArray("data");
		StringBuilder s = new StringBuilder("[");
		for (int i = 0; i < rows.length(); i++)
			s.append(i > 0 ? ", " : "").append(rows.getJSONObject(i).getInt("nid"));
		return s.append("]").toString();
	}

	private Activity home() {
		Activity home = Host.show(new Intent(app, HomeActivityNewDongGuo.class));
		CustomListView feed = (CustomListView) home.findViewById(R.id.mListView);
		// Home is ready once the feed holds more than five data rows.
		Host.waitFor(() -> rows(feed) > 5);
		return home;
	}

	/** Taps the feed's first article row. */
	private static Activity openArticle(Activity home) {
		CustomListView feed = (CustomListView) home.findViewById(R.id.mListView);
		// The feed can hold items that are not NewsBean, so the scan stops at the first NewsBean
		// and taps that position.
		int at = 0;
		while (!(feed.getItemAtPosition(at) instanceof NewsBean))
			at++;
		feed.performItemClick(null, at, 0);
		return Host.waitForStarted();
	}

	private static int nid(Activity content) {
		return ((NewsBean) content.getIntent().getSerializableExtra("news")).getNid();
	}

	private static PictrueNewsContentActivity openPictureSet(Activity home) {
		// Clicks every tab labelled "图片"; the loop does not stop at the first match.
		ViewGroup tabs = (ViewGroup) home.findViewById(R.id.ll_main);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(0);
			if (tab.getText().toString().equals("图片"))
				tab.performClick();
		}
		CustomListView feed = (CustomListView) home.findViewById(R.id.mListView);
		// An Integer at feed position 1 is taken as the sign that the picture list has replaced
		// the article feed.
		Host.waitFor(() -> feed.getItemAtPosition(1) instanceof Integer);
		row(feed, 0).findViewById(R.id.focus_one_btn).performClick();
		return (PictrueNewsContentActivity) Host.waitForStarted();
	}

	private static CustomListView list(FavoritesActivity fav, String tab) {
		// FavoritesActivity hosts each tab as its own activity, keyed "putong" for articles and
		// "picnews" for pictures.
		return (CustomListView) fav.getLocalActivityManager().getActivity(tab).findViewById(R.id.mListView);
	}

	private static int rows(CustomListView list) {
		ListAdapter a = list.getAdapter();
		// Counts data rows only by unwrapping the HeaderViewListAdapter, so the header and footer
		// are excluded; a list with no adapter yet counts as 0.
		return a == null ? 0 : ((HeaderViewListAdapter) a).getWrappedAdapter().getCount();
	}

	private static View row(CustomListView list, int i) {
		// Builds a fresh view for data item i from the wrapped adapter, so i has no header offset.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
	}

	/** Taps the load-more footer. */
	private static void more(CustomListView list) {
		// The last position of the wrapping adapter is the load-more footer; its view is built and
		// clicked.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	private static void toast(String text) {
		Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
