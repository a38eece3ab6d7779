/*
 * Checks which message ValidateTools gives when a password breaks several rules at once, and that
 * an empty string means it passed.
 */
package com.hq.news.utils;

import static org.junit.Assert.assertEquals;

import com.hq.news.R;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValidateToolsTest {

	@Test
	public void passwordRulesInOrder() {
		Context context = RuntimeEnvironment.getApplication();
		ValidateTools v = new ValidateTools(context);
		// Three spaces are also shorter than six, yet give psw_null, so blank input is checked
		// before length.
		assertEquals(context.getString(R.string.psw_null), v.validatePassword("   "));
		// "ab!" breaks both length and characters but gives psw_six, so length comes before the
		// alphanumeric rule.
		assertEquals(context.getString(R.string.psw_six), v.validatePassword("ab!"));
		assertEquals(context.getString(R.string.psw_alphanumeric), v.validatePassword("abc12!"));
		assertEquals("", v.validatePassword("abc123"));
		assertEquals(context.getString(R.string.psw_deffrent), v.validate2Psw("abc123", "abc124"));
		assertEquals("", v.validate2Psw("abc123", "abc123"));
	}
}
