/*
 * Drives the article screen opened from Home's news list. It covers the header fields, praise and
 * stamp, the font, night and no-image menu, and the original link. It also covers swiping between
 * neighbouring items, related news, and the comment list with paging, per-comment praise, writing,
 * replying, and the login and empty-text checks. setUp reaches the feed as a later run would, and
 * every article is opened by clicking a feed row. Results are read from views, toasts, the
 * WebView's last URL and started intents.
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hq.news.Host;
import com.hq.news.R;
import com.hq.news.adapter.CommentAdapternew;
import com.hq.news.domain.Comment;
import com.hq.news.domain.NewsBean;
import com.hq.news.utils.SharedPreferencesTools;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J5 reading an article and J6 its comments, from a news row on Home. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

	private Application app;
	private SharedPreferencesTools spt;
	private ListView feed;

	@Before
	public void setUp() {
		Host.prepare();
		app = RuntimeEnvironment.getApplication();
		spt = new SharedPreferencesTools(app);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Host.show(launch);
		// The first launch's started activity is only drained. Launching again as a later run
		// starts the screen that holds mListView.
		Host.waitForStarted();
		Host.show(launch);
		feed = (ListView) Host.waitForStarted().findViewById(R.id.mListView);
		// More than 4 items are needed because the tests open rows 0 to 3 and swipe to their
		// neighbours.
		Host.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 4);
	}

	@Test
	public void readsAnArticleFromAHomeRow() {
		ContentActivityNew content = open(1);
		NewsBean news = item(1);
		assertEquals(news.getTitle(), text(content, R.id.title));
		assertEquals("环球网", text(content, R.id.source));
		assertTrue(text(content, R.id.time).endsWith("责任编辑:李华"));
		// The detail URL carries nid, font size, theme and image quality. The opening defaults are
		// size 2, theme 0 and quality 0, and row 1's nid is 2.
		assertEquals(url(2, "2/theme/0/img_quality/0"), loaded(content));

		int praised = news.getPraised(), stamped = news.getStamp();
		content.findViewById(R.id.content_good_comment).performClick();
		Host.waitFor(() -> "赞+1".equals(ShadowToast.getTextOfLatestToast()));
		// Praise adds one to the count shown on the button itself.
		assertEquals(praised + 1 + "", text(content, R.id.content_good_comment));
		content.findViewById(R.id.content_stamp_comment).performClick();
		Host.waitFor(() -> "踩+1".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(stamped + 1 + "", text(content, R.id.content_stamp_comment));

		content.findViewById(R.id.btn_moremenu).performClick();
		// Each menu choice reloads the page: txt_3 sets font size 1, night sets theme 1, and
		// no-image sets quality 1, each keeping the earlier choices.
		content.findViewById(R.id.txt_3).performClick();
		assertEquals(url(2, "1/theme/0/img_quality/0"), loaded(content));
		content.findViewById(R.id.btn_moremenu).performClick();
		content.findViewById(R.id.btn_night).performClick();
		assertEquals(url(2, "1/theme/1/img_quality/0"), loaded(content));
		content.findViewById(R.id.btn_moremenu).performClick();
		content.findViewById(R.id.btn_noimg).performClick();
		assertEquals(url(2, "1/theme/1/img_quality/1"), loaded(content));

		content.findViewById(R.id.read_the_original).performClick();
		assertEquals(news.getSource_url(), shadowOf(app).getNextStartedActivity().getDataString());

		// Swiping follows the leftRightBrowse preference: with "0", a swipe leaves the article as
		// it is.
		spt.saveSharedPreferences("leftRightBrowse", "0");
		fling(content, -1);
		assertEquals(news.getTitle(), text(content, R.id.title));
		spt.saveSharedPreferences("leftRightBrowse", "1");
		// With "1", a left swipe moves to the next feed row and reloads it with the settings
		// chosen above. Two right swipes then step back 2 → 1 → 0.
		fling(content, -1);
		assertEquals(item(2).getTitle(), text(content, R.id.title));
		assertEquals(url(item(2).getNid(), "1/theme/1/img_quality/1"), loaded(content));
		fling(content, 1);
		fling(content, 1);
		assertEquals(item(0).getTitle(), text(content, R.id.title));

		String related = text(content, R.id.remmend_news1);
		// A related item replaces this article: content finishes and the new screen shows that
		// title.
		content.findViewById(R.id.remmend_news1).performClick();
		Activity next = Host.waitForStarted();
		assertTrue(content.isFinishing());
		assertEquals(related, text(next, R.id.title));
		next.findViewById(R.id.btn_back).performClick();
		assertTrue(next.isFinishing());
	}

	@Test
	public void aSecondPraiseOrStampOnlyToasts() {
		// Drops the fourth and fifth related entries from the bean before the article opens, so
		// remmend_news3 must still show entry 2.
		item(3).getrList().subList(3, 5).clear();
		ContentActivityNew content = open(3);
		assertEquals(item(3).getrList().get(2).getTitle(), text(content, R.id.remmend_news3));
		content.findViewById(R.id.content_good_comment).performClick();
		Host.waitFor(() -> "赞+1".equals(ShadowToast.getTextOfLatestToast()));
		String count = text(content, R.id.content_good_comment);
		// A second praise is refused locally with 已赞过, and the count stays the same.
		content.findViewById(R.id.content_good_comment).performClick();
		Host.idle(500);
		assertEquals("已赞过", ShadowToast.getTextOfLatestToast());
		assertEquals(count, text(content, R.id.content_good_comment));

		content.findViewById(R.id.content_stamp_comment).performClick();
		Host.waitFor(() -> "踩+1".equals(ShadowToast.getTextOfLatestToast()));
		content.findViewById(R.id.content_stamp_comment).performClick();
		Host.idle(500);
		assertEquals("已踩过", ShadowToast.getTextOfLatestToast());

		// Comment rows follow the same rule, with the message shown in the row's pmt view instead
		// of a toast.
		ListView list = comments(open(0));
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.good).performClick();
		Host.waitFor(() -> "赞+1".equals(text(row, R.id.pmt)));
		// A fresh getView reads the count from the adapter's data, not from the tapped row.
		String praised = text(list.getAdapter().getView(0, null, list), R.id.good);
		Host.idle(2500);
		row.findViewById(R.id.good).performClick();
		Host.idle(500);
		assertEquals("已赞过", text(row, R.id.pmt));
		assertEquals(praised, text(list.getAdapter().getView(0, null, list), R.id.good));
	}

	@Test
	public void commentsPageThenCommentAndReplyReloadTheList() {
		logIn();
		ContentActivityNew content = open(0);
		ListView list = comments(content);
		// The header count holds the total. The first page shows 15 rows, so a total over 15
		// requires paging.
		int total = Integer.parseInt(text(content, R.id.commentmsg_count));
		assertTrue(total > 15);
		assertEquals(15, rows(list));
		content.findViewById(R.id.btn_more).performClick();
		Host.waitFor(() -> rows(list) > 15);
		// After btn_more loads the rest, all rows are present and the load-more footer is removed.
		assertEquals(total, rows(list));
		assertEquals(0, list.getFooterViewsCount());

		View row = list.getAdapter().getView(0, null, list);
		// The button text is the label character followed by the number, so substring(1) parses
		// it; for example, 赞12 gives 12.
		int praised = Integer.parseInt(text(row, R.id.good).substring(1));
		row.findViewById(R.id.good).performClick();
		Host.waitFor(() -> "赞+1".equals(text(row, R.id.pmt)));
		assertEquals("赞" + (praised + 1), text(list.getAdapter().getView(0, null, list), R.id.good));
		int stamped = Integer.parseInt(text(row, R.id.stamp).substring(1));
		row.findViewById(R.id.stamp).performClick();
		Host.waitFor(() -> "踩+1".equals(text(row, R.id.pmt)));
		assertEquals("踩" + (stamped + 1), text(list.getAdapter().getView(0, null, list), R.id.stamp));

		content.findViewById(R.id.comment).performClick();
		Activity write = Host.waitForStarted();
		((EditText) write.findViewById(R.id.comment_edit)).setText("坐过一次，很平稳。");
		// The counter shows characters left: 9 typed out of 140 leaves 131.
		assertEquals("131", text(write, R.id.txt_count));
		write.findViewById(R.id.title_right_btn).performClick();
		// returnResult waits for the write screen to finish, then feeds its result to the article,
		// which reloads the comments.
		Host.returnResult(write, content);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		Host.waitFor(() -> (total + 1 + "").equals(text(content, R.id.commentmsg_count)));
		View mine = list.getAdapter().getView(0, null, list);
		assertEquals("reader", text(mine, R.id.user_name));
		assertEquals("坐过一次，很平稳。", text(mine, R.id.comment_content));
		// Reloaded to the first page with total + 1 comments, the list has its footer back.
		assertEquals(1, list.getFooterViewsCount());

		mine.findViewById(R.id.comment).performClick();
		Activity reply = Host.waitForStarted();
		((EditText) reply.findViewById(R.id.comment_edit)).setText("同感");
		reply.findViewById(R.id.title_right_btn).performClick();
		Host.returnResult(reply, content);
		Host.waitFor(() -> (total + 2 + "").equals(text(content, R.id.commentmsg_count)));
		// A reply's text is the reply, then //, the parent author's account name, a colon and the
		// parent text.
		assertEquals("同感//reader@news.example:坐过一次，很平稳。",
				text(list.getAdapter().getView(0, null, list), R.id.comment_content));
	}

	@Test
	public void commentBoxAsksToLogInAndEmptyTextOnlyToasts() {
		ContentActivityNew content = open(0);
		ListView list = comments(content);
		// Row 0 shows a real nickname rather than the anonymous label.
		assertFalse("热心网友".equals(text(list.getAdapter().getView(0, null, list), R.id.user_name)));
		content.findViewById(R.id.comment).performClick();
		// Without uId set, the comment button only toasts and starts nothing.
		assertEquals("登录之后才能评论", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		Comment byReader = new Comment();
		byReader.setUid(1001);
		byReader.setNickName("reader");
		// An adapter over a single comment with uid 1001 and nickname reader shows that nickname
		// as the user name.
		assertEquals("reader", text(new CommentAdapternew(content, Collections.singletonList(byReader), null, content)
				.getView(0, null, list), R.id.user_name));

		// From here on, the user counts as logged in through the saved preferences alone.
		logIn();
		content.findViewById(R.id.comment).performClick();
		Activity write = Host.waitForStarted();
		write.findViewById(R.id.title_right_btn).performClick();
		assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());
		// Empty text is caught locally: a toast appears and the screen stays open.
		assertFalse(write.isFinishing());

		list.getAdapter().getView(0, null, list).findViewById(R.id.comment).performClick();
		Activity reply = Host.waitForStarted();
		reply.findViewById(R.id.title_right_btn).performClick();
		assertEquals("请输入回复内容!", ShadowToast.getTextOfLatestToast());
		assertFalse(reply.isFinishing());
		((EditText) reply.findViewById(R.id.comment_edit)).setText(" ");
		reply.findViewById(R.id.title_right_btn).performClick();
		// A single space passes the local check and is refused by the server; the loading dialog
		// is hidden after the response.
		Host.waitFor(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(((CommentAnswerActivity) reply).loadingDataDialog.isShowing());

		// Opened directly with no extras, the edit screen's send still toasts success.
		Activity edit = Host.show(new Intent(app, CommentEditActivity.class));
		edit.findViewById(R.id.title_right_btn).performClick();
		assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
	}

	private void logIn() {
		// Writes the same preference keys that a real login saves, so no login screen is needed.
		spt.saveDianXinSharedPreferences("uId", "1001");
		spt.saveDianXinSharedPreferences("uName", "reader@news.example");
		spt.saveDianXinSharedPreferences("uNick", "reader");
		spt.saveDianXinSharedPreferences("uAvatar", "http://api.example/img/u1001.png");
	}

	private NewsBean item(int row) {
		// Feed positions count header views, so row 0 is the first news item after them.
		return (NewsBean) feed.getItemAtPosition(feed.getHeaderViewsCount() + row);
	}

	/** Taps the news row and shows the article it starts. */
	private ContentActivityNew open(int row) {
		// A null view and id 0 are enough here; the list's click listener receives the
		// header-adjusted position.
		feed.performItemClick(null, feed.getHeaderViewsCount() + row, 0);
		return (ContentActivityNew) Host.waitForStarted();
	}

	/** The article's comment list, once its first page is in. */
	private static ListView comments(Activity content) {
		ListView list = (ListView) content.findViewById(R.id.listView);
		Host.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	private static int rows(ListView list) {
		// The adapter count includes footer views, so they are subtracted to count only comments.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private static String url(int nid, String rest) {
		// Builds the expected detail URL from the nid plus the size, theme and quality path
		// segments.
		return "http://news-api.example/index1.php/Article/fdetail/id/" + nid + "/font_size/" + rest;
	}

	private static String loaded(Activity content) {
		// Robolectric's WebView shadow records the last URL loaded, which identifies the page
		// shown.
		return shadowOf((WebView) content.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A quick horizontal swipe over the title: dir -1 to the left, 1 to the right. */
	private static void fling(Activity a, int dir) {
		long t = SystemClock.uptimeMillis();
		// With dir −1 the touch goes down at x 280 and up at x 40, covering 240 px in 40 ms; dir 1
		// mirrors it.
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160 - dir * 120, 20, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 160, 20, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 160 + dir * 120, 20, 0));
		// Idles briefly so that any article reload posted by the swipe runs.
		Host.idle(10);
	}
}
