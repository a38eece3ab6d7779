/*
 * Covers logging in from Home, the account screen's log out, and registering. Also covers the
 * login screen's input checks and a server error, against the local news server. Both tests read
 * results through SharedPreferencesTools, where the app keeps the logged-in user under uId, uName,
 * uNick and uAvatar.
 */
package com.hq.news.activity;

import static com.hq.news.activity.SignInTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.hq.news.Host;
import com.hq.news.R;
import com.hq.news.utils.SharedPreferencesTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J14: log in, the account screen, log out, register. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private Application app;
	private SharedPreferencesTools spt;

	@Before
	public void setUp() {
		Host.prepare();
		app = RuntimeEnvironment.getApplication();
		spt = new SharedPreferencesTools(app);
	}

	@Test
	public void logInFromHomeLogOutClearsTheAccountThenRegister() {
		ActivityController<HomeActivityNewDongGuo> home = Robolectric.buildActivity(HomeActivityNewDongGuo.class).setup();
		home.get().findViewById(R.id.iv_home).performClick();
		Activity login = Host.waitForStarted();
		((CheckBox) login.findViewById(R.id.remenber_password)).setChecked(true);
		logIn(login, "reader@news.example", "reader123");
		Host.waitFor(login::isFinishing);
		assertEquals("读者", spt.readDianXinSharedPreferences("uNick"));
		assertTrue(spt.readDianXinSharedPreferences("uAvatar").startsWith("http"));
		// Pausing and resuming Home makes it show the saved nickname.
		home.pause().resume();
		assertEquals("读者", text(home.get(), R.id.tv_loginName));

		Host.show(new Intent(app, SettingsActivity.class)).findViewById(R.id.account_settings).performClick();
		Activity account = Host.waitForStarted();
		assertEquals("读者", text(account, R.id.userNick));
		account.findViewById(R.id.login).performClick();
		// Confirming the dialog logs out: uId reads "0" again, the nickname empties and the button
		// reads 登录.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(10);
		assertEquals("0", spt.readDianXinSharedPreferences("uId"));
		assertEquals("", spt.readDianXinSharedPreferences("uNick"));
		assertEquals("登录", text(account, R.id.login));

		account.findViewById(R.id.login).performClick();
		login = Host.waitForStarted();
		assertEquals("reader@news.example", text(login, R.id.username));
		assertEquals("reader123", text(login, R.id.password));
		login.findViewById(R.id.title_right_btn).performClick();
		Activity reg = Host.waitForStarted();
		// nanoTime gives a new address on each run, so a registration made earlier on the same
		// JVM-wide server cannot clash.
		String email = "r" + System.nanoTime() + "@163.com";
		((EditText) reg.findViewById(R.id.username)).setText(email);
		((EditText) reg.findViewById(R.id.password)).setText("abc123");
		((EditText) reg.findViewById(R.id.topassword)).setText("abc123");
		reg.findViewById(R.id.rigster).performClick();
		// Registering opens a done screen that shows the address, which is also saved as uName.
		Activity done = Host.waitForStarted();
		assertEquals(email, spt.readDianXinSharedPreferences("uName"));
		assertEquals(email, text(done, R.id.txt_useremail));
		done.findViewById(R.id.btn_openemail).performClick();
		// The open-mail button starts an intent whose data is the webmail page for the registered
		// address's domain.
		assertEquals("http://mail.163.com", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void loginChecksStopBadInputAndAFailedLoginShowsTheServersMessage() {
		LoginActivity login = (LoginActivity) Host.show(new Intent(app, LoginActivity.class));
		String err = app.getString(R.string.input_info_err);
		// A blank name, a 5-character password and a password containing '!' must each be refused
		// locally.
		String[][] bad = { { " ", "reader123" }, { "reader@news.example", "abc12" }, { "reader@news.example", "abc12!" } };
		for (String[] in : bad) {
			ShadowToast.reset();
			logIn(login, in[0], in[1]);
			assertEquals(err, ShadowToast.getTextOfLatestToast());
			// The loading dialog never showing means no request was sent.
			assertFalse(login.loadingDataDialog.isShowing());
		}
		logIn(login, "reader@news.example", "reader124");
		// A wrong password reaches the server, whose message is toasted; uId still reads "0" and
		// the screen stays open.
		Host.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", spt.readDianXinSharedPreferences("uId"));
		assertFalse(login.isFinishing());
	}

	/**
	 * Fills in the name and password and taps login; the remember checkbox is left as it is.
	 */
	private static void logIn(Activity login, String name, String password) {
		((EditText) login.findViewById(R.id.username)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
	}
}
