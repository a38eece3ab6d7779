/*
 * Opens feedback from the settings screen and checks the counter of characters left out of 140,
 * the 140-character cap, sending with both fields cleared afterwards, and the toast when a request
 * fails.
 */
package com.hq.news.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.hq.news.Host;
import com.hq.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J13: feedback from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	@Test
	public void countsDownCutsAt140AndSendsThenClears() {
		Host.prepare();
		Application app = RuntimeEnvironment.getApplication();
		Host.show(new Intent(app, SettingsActivity.class)).findViewById(R.id.feedback).performClick();
		FeedbackActivity f = (FeedbackActivity) Host.nextStarted();
		EditText content = (EditText) f.findViewById(R.id.feedback_content);
		EditText contact = (EditText) f.findViewById(R.id.contact_method);
		TextView counter = (TextView) f.findViewById(R.id.number_control);

		// 140 characters leave 0; appending a 141st is refused, so the length stays 140. Tapping
		// the counter sets it back to 140.
		content.setText(new String(new char[140]).replace('\0', '字'));
		assertEquals("0", counter.getText().toString());
		content.setSelection(140);
		content.getText().append("多");
		assertEquals(140, content.length());
		counter.performClick();
		assertEquals("140", counter.getText().toString());

		content.setText("希望增加离线阅读");
		// An 8-character text leaves 140 − 8 = 132.
		assertEquals("132", counter.getText().toString());
		contact.setText("reader@news.example");
		f.findViewById(R.id.feedback_button).performClick();
		Host.waitFor(() -> content.length() == 0);
		assertEquals("", contact.getText().toString());
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());

		// A request to an unknown path on the test server raises the network-error toast once the
		// loading dialog has closed.
		f.getFeedbackData("http://open.news.example/none", "", null, null, "希望增加离线阅读");
		Host.waitFor(() -> !f.loadingDataDialog.isShowing());
		assertEquals("网络有误", ShadowToast.getTextOfLatestToast());
	}
}
