/*
 * Unit tests for the JSON parsers on hand-built replies. NewParser reads news pages with related
 * links, ads and recommendations; ParserTools reads template groups and comments; SubParse reads
 * channel lists; AppUpdateParser reads update info. Each test builds a reply string, parses it and
 * checks the mapped fields, including missing fields, a false success flag and input that is not
 * JSON. NewParser.isSuccess is static and is read right after the parse it checks.
 */
package com.hq.news.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.hq.news.domain.AppUpdate;
import com.hq.news.domain.Comment;
import com.hq.news.domain.News;
import com.hq.news.domain.NewsBean;
import com.hq.news.domain.RecommendBean;
import com.hq.news.domain.Subscibe;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsers on replies shaped as the server sends them (shared/survey/search.md 2.2, 2.6). */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	/**
	 * Builds one news item with fixed values in every field except title, nid, isAd and related.
	 * Passing null leaves out the related key entirely, which the stop test relies on.
	 */
	private static String item(String title, int nid, int isAd, String related) {
		return "{\"title\":\"" + title + "\",\"source\":\"s\",\"time\":\"t\",\"imgType\":2,\"imgUrl\":\"http://i/1.png\","
				+ "\"pics\":\"\",\"isHot\":true,\"nid\":" + nid + ",\"url\":\"u\",\"parised\":7,\"stamp\":3,\"comCound\":4,"
				+ "\"isAd\":" + isAd + ",\"ad_id\":9,\"ad_type\":1,\"ad_show\":1,\"ad_url\":\"http://ad\",\"app_name\":\"App\",\"app_version\":\"2\""
				+ (related == null ? "" : ",\"related\":" + related) + "}";
	}

	@Test
	public void newParserReadsPageNewsRelatedAdsAndRecommend() {
		// There are two data items: plain has isAd 1 and one related link, and ad has isAd 0. The
		// recommend array holds one entry with an inner news item and one with no data.
		String json = "{\"success\":true,\"msg\":\"\",\"pi\":2,"
				+ "\"recommend\":[{\"title\":\"r\",\"url\":\"ru\",\"imgurl\":\"ri\",\"show\":0,\"data\":"
				+ item("inner", 5, 1, "[]") + "},{\"title\":\"r2\",\"show\":1}],"
				+ "\"data\":[" + item("plain", 11, 1, "[{\"title\":\"rel\",\"url\":\"http://rel\"}]") + ","
				+ item("ad", 12, 0, "[]") + "]}";
		NewParser p = new NewParser(json);
		assertTrue(NewParser.isSuccess());
		assertEquals("2", p.getPi());

		List<NewsBean> news = p.getNews();
		assertEquals(2, news.size());
		NewsBean plain = news.get(0);
		assertEquals("plain", plain.getTitle());
		assertEquals(11, plain.getNid());
		assertEquals(7, plain.getPraised());
		assertEquals(2, plain.getImgType());
		assertTrue(plain.isHot());
		assertEquals(1, plain.getrList().size());
		assertEquals("rel", plain.getrList().get(0).getTitle());
		assertEquals("http://rel", plain.getrList().get(0).getUrl());
		// ad fields are read only for isAd == 0
		assertEquals(0, plain.getAd_id());
		assertNull(plain.getAd_url());
		// With isAd 0 the ad fields are filled from the shared values, so ad_id is 9 and ad_url is
		// set.
		NewsBean ad = news.get(1);
		assertEquals(0, ad.getIsAd());
		assertEquals(9, ad.getAd_id());
		assertEquals("http://ad", ad.getAd_url());
		assertEquals("App", ad.getApp_name());

		List<RecommendBean> rec = p.getCommbean();
		assertEquals(2, rec.size());
		assertEquals("ri", rec.get(0).getImgurl());
		assertEquals("inner", rec.get(0).getNewbean().getTitle());
		// A recommend entry with no data key gives a null news bean instead of an error.
		assertNull(rec.get(1).getNewbean());
	}

	@Test
	public void newParserStopsAtAnItemWithoutRelated() {
		// Item b has no related key, and parsing stops there, so c is lost too and only a comes
		// back; pi -1 is still read, as the string -1.
		String json = "{\"success\":true,\"pi\":-1,\"data\":[" + item("a", 1, 1, "[]") + ","
				+ item("b", 2, 1, null) + "," + item("c", 3, 1, "[]") + "]}";
		NewParser p = new NewParser(json);
		assertEquals("-1", p.getPi());
		assertEquals(1, p.getNews().size());
		assertEquals("a", p.getNews().get(0).getTitle());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void parserToolsGroupsNewsByTemplate() throws Exception {
		// The nid 9876543210 is above the int range, so the test checks that nid is kept as a
		// long.
		String json = "{\"code\":0,\"msg\":\"ok\",\"total\":3,\"currentIndex\":\"1\",\"max_id\":20,\"data\":["
				+ "{\"template\":1,\"news\":[{\"item\":2,\"title\":\"t1\",\"nid\":9876543210,\"preview\":\"http://p\"},"
				+ "{\"item\":1,\"title\":\"t2\",\"nid\":2}]},"
				+ "{\"template\":3,\"news\":[{\"item\":3,\"title\":\"t3\",\"nid\":3,\"url\":\"http://u3\"}]}]}";
		Map<String, Object> r = ParserTools.newsGerenalParser(json);
		// max_id is a number in the reply but comes back as the string 20, while template below
		// stays an Integer.
		assertEquals("20", r.get("max_id"));
		List<Map<String, Object>> groups = (List<Map<String, Object>>) r.get("newsTemplates");
		assertEquals(2, groups.size());
		assertEquals(1, groups.get(0).get("template"));
		assertEquals(3, groups.get(1).get("template"));
		List<News> first = (List<News>) groups.get(0).get("newses");
		assertEquals(2, first.size());
		assertEquals(2, first.get(0).getItem());
		assertEquals(9876543210L, first.get(0).getNid());
		assertEquals("http://p", first.get(0).getPreview());
		assertEquals("t2", first.get(1).getTitle());
		List<News> second = (List<News>) groups.get(1).get("newses");
		assertEquals("http://u3", second.get(0).getUrl());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void parserToolsReadsCommentList() throws Exception {
		// The second comment has only id and content, and it still parses into a Comment.
		String json = "{\"code\":0,\"pi\":3,\"msg\":\"\",\"total\":2,\"data\":["
				+ "{\"id\":41,\"userIcon\":\"http://icon\",\"userName\":\"u\",\"nickName\":\"n\",\"uid\":5,\"time\":\"t\","
				+ "\"content\":\"hello\",\"praised\":6,\"stamp\":2,\"pid\":40,\"aim_userName\":\"au\",\"aim_nickName\":\"an\",\"aim_content\":\"ac\"},"
				+ "{\"id\":42,\"content\":\"second\"}]}";
		Map<String, Object> r = ParserTools.commentParser(json);
		assertEquals("3", r.get("pi"));
		List<Comment> comments = (List<Comment>) r.get("comments");
		assertEquals(2, comments.size());
		Comment c = comments.get(0);
		assertEquals(41, c.getId());
		assertEquals(5, c.getUid());
		assertEquals(6, c.getPraised());
		assertEquals(2, c.getStamp());
		assertEquals(40, c.getPid());
		assertEquals("hello", c.getContent());
		assertEquals("an", c.getAim_nickName());
		assertEquals("ac", c.getAim_content());
		assertFalse(c.isPraised());
		assertEquals("second", comments.get(1).getContent());
		// A reply without pi gives the string 0.
		assertEquals("0", ParserTools.commentParser("{\"data\":[]}").get("pi"));
		// A reply with code 2 and no data makes commentRequestParser throw JSONException instead
		// of returning.
		assertThrows(JSONException.class, () -> ParserTools.commentRequestParser("{\"code\":2,\"msg\":\"x\"}"));
	}

	@Test
	public void subParseKeepsOrderAndMarksSubscribed() throws Exception {
		// Channels come back in reply order, each with isexist 1 and iskey 1, values the reply
		// does not contain.
		List<Subscibe> subs = SubParse.getSubLists("{\"success\":true,\"data\":["
				+ "{\"cName\":\"国内\",\"icon\":\"http://i/1\",\"cid\":\"1\"},{\"cName\":\"体育\",\"icon\":\"\",\"cid\":\"5\"}]}");
		assertEquals(2, subs.size());
		Subscibe s = subs.get(0);
		assertEquals("国内", s.getcName());
		assertEquals("http://i/1", s.getIcon());
		assertEquals("1", s.getIsexist());
		assertEquals("1", s.getCid());
		assertEquals("1", s.getIskey());
		assertEquals("5", subs.get(1).getCid());
		// A false success flag gives an empty list even when data is present.
		assertTrue(SubParse.getSubLists("{\"success\":false,\"data\":[{\"cName\":\"x\"}]}").isEmpty());
	}

	@Test
	public void appUpdateParser() {
		AppUpdate u = AppUpdateParser.getAppUpdateInfo("{\"success\":true,\"isupdate\":true,"
				+ "\"data\":{\"updateContent\":\"fixes\",\"download\":\"http://d/app.apk\",\"appVer\":\"1.2\"}}");
		assertTrue(u.isIsupdate());
		assertEquals("fixes", u.getContent());
		assertEquals("http://d/app.apk", u.getUrl());
		assertEquals("1.2", u.getAppVer());

		// With success false, the result has isupdate false and no url, even though the reply says
		// isupdate true.
		AppUpdate none = AppUpdateParser.getAppUpdateInfo("{\"success\":false,\"isupdate\":true}");
		assertFalse(none.isIsupdate());
		assertNull(none.getUrl());

		// Input that is not JSON makes the parser return null instead of throwing.
		assertNull(AppUpdateParser.getAppUpdateInfo("not json"));
	}
}
