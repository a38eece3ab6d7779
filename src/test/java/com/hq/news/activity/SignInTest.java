/*
 * Tests for signing in through a third party: the register screen's sina and qq buttons, the
 * account screen's bind and unbind buttons, and NewCallBack.requestUserBand on its own. Results
 * are read from the dianxin preferences through SharedPreferencesTools and from User rows in
 * dianxin_db, where tag 1 and tag 2 tell the two platforms apart. The main test is one long
 * sequence, and each step depends on which accounts the earlier steps left bound, so the steps
 * must keep their order.
 */
package com.hq.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.hq.news.Host;
import com.hq.news.R;
import com.hq.news.application.MyApplication;
import com.hq.news.domain.User;
import com.hq.news.newcallback.NewCallBack;
import com.hq.news.utils.SharedPreferencesTools;

import net.tsz.afinal.FinalDb;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J15: signing in with QQ or Sina from the register screen, binding and unbinding on the account screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferencesTools spt = new SharedPreferencesTools(app);

	@Test
	public void sinaAndQqFromRegisterThenUnbindAndBindOnTheAccountScreen() {
		Host.prepare();
		FinalDb db = FinalDb.create(app, "dianxin_db", true);
		Activity reg = Host.show(new Intent(app, RigsterActivity.class));
		reg.findViewById(R.id.sina).performClick();
		// The sina sign-in completes asynchronously, so the test waits until tCode reads sina
		// before it checks the nick and the user row.
		Host.waitFor(() -> "sina".equals(spt.readDianXinSharedPreferences("tCode")));
		assertEquals("SinaStandIn", spt.readDianXinSharedPreferences("uNick"));
		assertEquals(1, db.findAllByWhere(User.class, "tag='1'").size());
		reg.findViewById(R.id.qq).performClick();
		signInWithTencent(reg);
		// After the second sign-in, the register screen finishes itself.
		assertTrue(reg.isFinishing());
		assertEquals(1, db.findAllByWhere(User.class, "tag='2'").size());

		Activity account = openAccount();
		// The main nick stays the one from the first sign-in; the later qq sign-in adds its own
		// row and qq nick but does not replace it.
		assertEquals("SinaStandIn", text(account, R.id.userNick));
		assertEquals("SinaStandIn", text(account, R.id.userNick_sina));
		assertEquals("QQStandIn", text(account, R.id.usernick_qq));
		account.findViewById(R.id.binding_qq).performClick();
		// Unbinding qq deletes its row at once, with no wait, and the sina nick stays the current
		// uNick.
		assertEquals(0, db.findAllByWhere(User.class, "tag='2'").size());
		assertEquals("SinaStandIn", spt.readDianXinSharedPreferences("uNick"));
		account.findViewById(R.id.binding_sina).performClick();
		// Unbinding the last bound account completes asynchronously. Once its row is gone, uId is
		// 0 and the login field shows the signed-out label.
		Host.waitFor(() -> db.findAllByWhere(User.class, "tag='1'").isEmpty());
		assertEquals("0", spt.readDianXinSharedPreferences("uId"));
		assertEquals("登录", text(account, R.id.login));

		account.findViewById(R.id.binding_qq).performClick();
		signInWithTencent(account);
		assertEquals("QQStandIn", text(account, R.id.usernick_qq));
		account.findViewById(R.id.binding_sina).performClick();
		// Binding sina while signed out gets ten idle rounds instead of a wait on a condition.
		// Afterwards the sina nick shows but uId stays 0, so binding alone does not sign the user
		// in.
		Host.idle(10);
		assertEquals("SinaStandIn", text(account, R.id.userNick_sina));
		assertEquals("0", spt.readDianXinSharedPreferences("uId"));

		// A new qq sign-in from the register screen takes over tCode and uNick from the sina
		// account.
		Host.show(new Intent(app, RigsterActivity.class)).findViewById(R.id.qq).performClick();
		Host.waitFor(() -> "qq".equals(spt.readDianXinSharedPreferences("tCode")));
		assertEquals("QQStandIn", spt.readDianXinSharedPreferences("uNick"));
	}

	@Test
	public void aBindKeepsANickWithSpacesAndAnAvatarUrl() throws Exception {
		Host.prepare();
		// The nick, which contains a space and a slash, and the avatar URL must come back
		// unchanged in the reply's uInfo object.
		String reply = new NewCallBack(app, (MyApplication) app, null).requestUserBand(app, "li", "Li Lei/李",
				"http://api.example/img/li.png", "77", "qq", "", "tok", "", "60");
		JSONObject u = new JSONObject(reply).getJSONObject("uInfo");
		assertEquals("Li Lei/李", u.getString("uNick"));
		assertEquals("http://api.example/img/li.png", u.getString("uAvatar"));
	}

	@Test
	public void aQqSignInWhoseUserInfoFailsClosesWithNoResult() {
		Host.prepare();
		Host.show(new Intent(app, RigsterActivity.class)).findViewById(R.id.qq).performClick();
		Activity tencent = Host.waitForStarted();
		// Result code 2 delivered to the login screen is the case where fetching user info fails;
		// the login screen must then finish with RESULT_CANCELED instead of returning a sign-in.
		shadowOf(tencent).receiveResult(Host.waitForStarted().getIntent(), 2, new Intent());
		Host.waitFor(tencent::isFinishing);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(tencent).getResultCode());
	}

	/** TencentLoginActivity, started for a result by the screen, signs in through the Tencent stand-in and returns. */
	private static void signInWithTencent(Activity screen) {
		// The first started screen is the login screen and the second is the screen it starts.
		// Results go back inner-first, so the login screen has finished before the calling screen
		// receives its result.
		Activity tencent = Host.waitForStarted();
		Host.returnResult(Host.waitForStarted(), tencent);
		Host.returnResult(tencent, screen);
	}

	private Activity openAccount() {
		Host.show(new Intent(app, SettingsActivity.class)).findViewById(R.id.account_settings).performClick();
		return Host.waitForStarted();
	}

	/**
	 * ShareTest imports this statically, so it must stay static and package-visible.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
