/*
 * Tests DbOperation through the app's content provider, using the Robolectric content resolver.
 * setUp inserts three rows before every test: two with isexist 1 and one with 0, one of which is a
 * keyword row with iskey 2. Each test reads the rows back with getMySubAlls or getMySubAll and
 * joins them with names, so the order is checked as well as the content.
 */
package com.hq.news.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.hq.news.domain.Subscibe;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DbOperation through the manifest's DbContentProvider (sub.db, table subscibe). */
@RunWith(RobolectricTestRunner.class)
public class DbOperationTest {

	private ContentResolver resolver;

	@Before
	public void setUp() {
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// The arguments after the name are icon, isexist, cid and iskey, as the getters in the
		// first test confirm; the second row, with isexist 0, is the only one in the more list.
		DbOperation.insertSub(resolver, "国内", "http://i/1", "1", "1", "1");
		DbOperation.insertSub(resolver, "体育", "", "0", "5", "1");
		DbOperation.insertSub(resolver, "足球", "", "1", "", "2");
	}

	/**
	 * Each name is followed by a semicolon, so three rows give 国内;体育;足球; and an empty list gives
	 * an empty string.
	 */
	private static String names(List<Subscibe> subs) {
		StringBuilder sb = new StringBuilder();
		for (Subscibe s : subs) {
			sb.append(s.getcName()).append(';');
		}
		return sb.toString();
	}

	@Test
	public void insertedRowsComeBackInConstructorOrder() {
		// Called with 2 here and with an empty string in deleteRemovesByName, getMySubAlls returns
		// every row in insertion order.
		List<Subscibe> all = DbOperation.getMySubAlls(resolver, "2");
		assertEquals("国内;体育;足球;", names(all));
		Subscibe first = all.get(0);
		assertEquals("http://i/1", first.getIcon());
		assertEquals("1", first.getIsexist());
		assertEquals("1", first.getCid());
		assertEquals("1", first.getIskey());
		assertEquals("2", all.get(2).getIskey());
	}

	@Test
	public void myAndMoreListsFollowIsexist() {
		// Filtering on isexist keeps insertion order: 1 gives the first and third rows, 0 gives
		// the second.
		assertEquals("国内;足球;", names(DbOperation.getMySubAll(resolver, "1")));
		assertEquals("体育;", names(DbOperation.getMySubAll(resolver, "0")));
	}

	@Test
	public void updateMovesARowBetweenLists() {
		ContentValues values = new ContentValues();
		values.put(DBUtil.isexist, "1");
		// Setting isexist to 1 on the row matched by cname moves it into the my list in its
		// original position, and leaves the more list empty.
		DbOperation.updateValuesToTable(resolver, values, "cname=?", new String[]{"体育"});
		assertEquals("国内;体育;足球;", names(DbOperation.getMySubAll(resolver, "1")));
		assertEquals("", names(DbOperation.getMySubAll(resolver, "0")));
	}

	@Test
	public void deleteRemovesByName() {
		DbOperation.deleteSub(resolver, "国内");
		assertEquals("体育;足球;", names(DbOperation.getMySubAlls(resolver, "")));
	}
}
