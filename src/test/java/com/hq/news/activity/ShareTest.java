/*
 * An end-to-end sharing test. It fetches an article and a picture set through PostNetRequest and
 * the parsers, opens each on its content screen, picks a platform from the share dialog, and
 * checks the prefilled text, the 140-character counter and the success toast. The share and send
 * helpers keep the order every share needs: open the dialog, pick a platform, then send and wait
 * for the share screen to finish. The FinalDb handle shows that signing in left one user row with
 * that platform's tag.
 */
package com.hq.news.activity;

import static com.hq.news.activity.SignInTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.hq.news.Host;
import com.hq.news.R;
import com.hq.news.domain.News;
import com.hq.news.domain.NewsBean;
import com.hq.news.domain.User;
import com.hq.news.net.PostNetRequest;
import com.hq.news.parser.ParserTools;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J9: sharing an article by Sina and a picture set by Tencent and WeChat, signing in first where needed. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private static final String SERVER = "http://open.news.example";

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	@SuppressWarnings("unchecked")
	public void shareAnArticleAndAPictureSet() throws Exception {
		Host.prepare();
		// Opens dianxin_db, where sign-in writes User rows; tag 1 and tag 2 count the users for
		// the sina and tencent buttons.
		FinalDb db = FinalDb.create(app, "dianxin_db", true);
		NewsBean article = (NewsBean) ParserTools.aloneNewsParserNews(
				PostNetRequest.getRequest(SERVER + "/Mobilehq/index.php/article/detail/id/1", null)).get("news");
		Activity share = share(Host.show(new Intent(app, ContentActivityNew.class).putExtra("news", article)),
				R.id.transmit, R.id.sina_btn);
		assertEquals("新浪微博", text(share, R.id.title));
		assertEquals(1, db.findAllByWhere(User.class, "tag='1'").size());
		String text = "//分享点心新闻:" + article.getTitle() + article.getUrl();
		assertEquals(text, text(share, R.id.content));
		// The counter shows how many of 140 characters are left; for a 50-character prefilled text
		// it reads 90.
		assertEquals("" + (140 - text.length()), text(share, R.id.number_control));
		((EditText) share.findViewById(R.id.content)).append(text + text);
		// Appending the text twice more goes past the limit, so the field must cap its content at
		// exactly 140 characters and the counter must read 0.
		assertEquals(140, text(share, R.id.content).length());
		assertEquals("0", text(share, R.id.number_control));
		send(share);

		List<Map<String, Object>> sets = (List<Map<String, Object>>) ParserTools.newsGerenalParser(
				PostNetRequest.getRequest(SERVER + "/index1.php/Article/imagelist", null)).get("newsTemplates");
		News set = ((List<News>) sets.get(0).get("newses")).get(0);
		Activity pictures = Host.show(new Intent(app, PictrueNewsContentActivity.class).putExtra("news", set));
		share = share(pictures, R.id.pic_transmit, R.id.tencent_btn);
		// The tencent button starts a login screen, which starts another screen for a result.
		// Results are returned inner-first so sign-in completes before the share screen fills in
		// its text.
		Activity tencent = Host.waitForStarted();
		Host.returnResult(Host.waitForStarted(), tencent);
		Host.returnResult(tencent, share);
		assertEquals(1, db.findAllByWhere(User.class, "tag='2'").size());
		assertEquals("//分享点心新闻:" + set.getTitle() + set.getUrl(), text(share, R.id.content));
		send(share);
		// The weixin button needs no sign-in step here: its share screen starts and sends at once.
		send(share(pictures, R.id.pic_transmit, R.id.weixin_btn));
	}

	private static Activity share(Activity screen, int button, int platform) {
		screen.findViewById(button).performClick();
		// The platform buttons sit in the share dialog, not on the screen, so the click goes
		// through the latest shown dialog.
		ShadowDialog.getLatestDialog().findViewById(platform).performClick();
		return Host.waitForStarted();
	}

	private static void send(Activity share) {
		// The reset ensures that the toast read after finishing comes from this send and not from
		// an earlier share.
		ShadowToast.reset();
		share.findViewById(R.id.enter_btn).performClick();
		Host.waitFor(share::isFinishing);
		assertEquals("转发成功!", ShadowToast.getTextOfLatestToast());
	}
}
