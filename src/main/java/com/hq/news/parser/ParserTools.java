/*
 * Turns JSON response strings into plain result maps for the news client. Each public method
 * parses one response shape and copies envelope fields such as code and msg into a new HashMap. It
 * then converts the entries of the data array or object into domain beans (News, NewsBean,
 * RelatedBean, Comment, App) or into nested maps. The methods share no state, can be called in any
 * order, and each returns a fresh map. Missing scalar fields fall back through the opt* readers to
 * 0, false or an empty string, while a missing or mistyped data container makes get* throw
 * JSONException to the caller.
 */
package com.hq.news.parser;

import com.hq.news.domain.App;
import com.hq.news.domain.Comment;
import com.hq.news.domain.News;
import com.hq.news.domain.NewsBean;
import com.hq.news.domain.RelatedBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserTools {

	// 初始解析订阅总类
	public static Map<String, Object> subscribeParser(String subscribeJosn)
			throws JSONException {
		// Result layout: code and msg go into a nested resultHead map, unlike the other parsers
		// here which put them at the top level; the class list goes under newsClasses.
		Map<String, Object> result = new HashMap<String, Object>();
		List<Map<String, Object>> newsClasses = new ArrayList<Map<String, Object>>();
		JSONObject obj0 = new JSONObject(subscribeJosn);
		int code = obj0.optInt("code");
		String msg = obj0.optString("msg");
		Map<String, Object> resultHead = new HashMap<String, Object>();
		resultHead.put("code", code);
		resultHead.put("msg", msg);
		result.put("resultHead", resultHead);

		// Throws JSONException if data is missing or not an array; an empty array yields an empty
		// newsClasses list.
		JSONArray array0 = obj0.getJSONArray("data");
		for (int i = 0; i < array0.length(); i++) {
			Map<String, Object> newsClass = new HashMap<String, Object>();

			JSONObject obj = array0.getJSONObject(i);
			// Class
			String icon = obj.optString("icon");
			String className = obj.optString("className");
			String classCode = obj.optString("classCode");
			String templateCode = obj.optString("templateCode");

			// Each class becomes a map with four string keys, and absent fields are stored as
			// empty strings rather than null.
			newsClass.put("icon", icon);
			newsClass.put("className", className);
			newsClass.put("classCode", classCode);
			newsClass.put("templateCode", templateCode);

			newsClasses.add(newsClass);
		}
		result.put("newsClasses", newsClasses);
		return result;
	}

	// 点击栏目按钮-普通新闻,参数：新闻的json格式数据 返回：一个Map对象，里面有成功标记，型号，总数，一个News对象的集合,

	public static Map<String, Object> newsGerenalParser(String newsGerenalJson)
			throws JSONException {
		// Builds a two-level result: newsTemplates holds one map per data entry, with that entry's
		// template number and the News list parsed from its news array.
		Map<String, Object> result = new HashMap<String, Object>();

		List<Map<String, Object>> newsTemplates = new ArrayList<Map<String, Object>>();

		JSONObject obj0 = new JSONObject(newsGerenalJson);
		int code = obj0.optInt("code");
		String msg = obj0.optString("msg");
		int total = obj0.optInt("total");
		// currentIndex and max_id are kept as strings, so a numeric 20 in the JSON comes back as
		// "20", while total stays an int.
		String currentIndex = obj0.optString("currentIndex");
		String max_id = obj0.optString("max_id");

		JSONArray array0 = obj0.getJSONArray("data");
		for (int i = 0; i < array0.length(); i++) {
			Map<String, Object> newsTemplate = new HashMap<String, Object>();

			List<News> newses = new ArrayList<News>();
			JSONObject obj1 = array0.getJSONObject(i);
			// A missing template becomes 0; a data entry without a news array throws JSONException
			// and abandons the whole parse.
			int template = obj1.optInt("template");
			// array1是 news的数据
			JSONArray array1 = obj1.getJSONArray("news");
			for (int j = 0; j < array1.length(); j++) {
				News news = new News();
				JSONObject obj2 = array1.getJSONObject(j);
				int item = obj2.optInt("item");
				String title = obj2.optString("title");
				String source = obj2.optString("source");
				String time = obj2.optString("time");
				String image = obj2.optString("image");
				String author = obj2.optString("author");
				// nid is boxed from optLong, so a missing id becomes 0L, never null.
				Long nid = obj2.optLong("nid");
				String content = obj2.optString("content");
				String focus = obj2.optString("focus");
				String preview = obj2.optString("preview");
				String fullText = obj2.optString("fullText");
				int praised = obj2.optInt("praised");
				int stamp = obj2.optInt("stamp");
				// related is kept as a raw string here, whereas aloneNewsParserNews parses related
				// as an array of RelatedBean.
				String related = obj2.optString("related");
				int commendCount = obj2.optInt("commendCount");
				String url = obj2.optString("url");

				news.setItem(item);
				news.setTitle(title);
				news.setSource(source);
				news.setTime(time);
				news.setImage(image);
				news.setAuthor(author);
				news.setNid(nid);
				news.setContent(content);
				news.setFocus(focus);
				news.setPreview(preview);
				news.setFullText(fullText);
				news.setPraised(praised);
				news.setStamp(stamp);
				news.setRelated(related);
				news.setCommendCount(commendCount);
				news.setUrl(url);

				newses.add(news);
			}
			newsTemplate.put("template", template);
			newsTemplate.put("newses", newses);
			newsTemplates.add(newsTemplate);
		}
		result.put("code", code);
		result.put("msg", msg);
		result.put("total", total);
		result.put("currentIndex", currentIndex);
		result.put("max_id", max_id);
		result.put("newsTemplates", newsTemplates);
		return result;
	}

	// 解析单个新闻的方法（data 中直接是新闻内容）
	public static Map<String, Object> aloneNewsParserNews(String aloneNewsJson)
			throws JSONException {
		// Handles the shape where data holds the article fields directly and related is a JSON
		// array; the article is returned as a NewsBean under news, alongside msg, and code is not
		// read.
		Map<String, Object> result = new HashMap<String, Object>();

		JSONObject obj0 = new JSONObject(aloneNewsJson);
		// 获取网址请求失败与否的标记
		String msg = obj0.optString("msg");
		// 关键的数据是在jsonObject里面的
		JSONObject obj1 = obj0.getJSONObject("data");
		String title = obj1.optString("title");
		String content = obj1.optString("content");
		// nid is read with optInt here, so it is an int, while the News-based parsers read it as a
		// long.
		int nid = obj1.optInt("nid");
		String url = obj1.optString("url");
		String time = obj1.optString("time");
		String source = obj1.optString("source");
		int praised = obj1.optInt("praised");
		String source_url = obj1.optString("source_url");
		int stamp = obj1.optInt("stamp");
		int comCound = obj1.optInt("comCound");
		int isad = obj1.optInt("isAd");
		int ad_id = obj1.optInt("ad_id");
		int ad_show = obj1.optInt("ad_show");
		String ad_url = obj1.optString("ad_url");
		// 关键是这个相关阅读里面的内容,不是相关阅读的数据的条数的。。。
		JSONArray arrays = obj1.getJSONArray("related");
		// Prints the related array to standard output on every call.
		System.out.println("点击相关阅读返回：" + arrays);
		// 相关阅读的集合
		List<RelatedBean> reBean = new ArrayList<RelatedBean>();
		for (int j = 0; j < arrays.length(); j++) {
			// 相关阅读的对象
			RelatedBean re = new RelatedBean();
			JSONObject items = arrays.getJSONObject(j);
			// 有些条目可能没有这些属性，缺省为空字符串
			re.setTitle(items.optString("title", ""));
			re.setUrl(items.optString("url", ""));
			reBean.add(re);
		}
		// 新闻的实体类
		NewsBean news = new NewsBean();
		news.setTitle(title);
		news.setTags(obj1.optString("tags", ""));
		news.setEdit(obj1.optString("edit", ""));
		news.setSource(source);
		news.setNid(nid);
		news.setTime(time);
		news.setUrl(url);

		news.setIsAd(isad);
		news.setAd_id(ad_id);
		news.setAd_show(ad_show);
		news.setAd_url(ad_url);

		news.setComCound(comCound);
		news.setContent(content);
		news.setPraised(praised);
		news.setStamp(stamp);
		news.setSource_url(source_url);
		// The RelatedBean list built above is attached here; an empty related array gives an empty
		// list, while a missing one has already thrown at getJSONArray.
		news.setrList(reBean);
		result.put("msg", msg);
		result.put("news", news);
		return result;
	}

	// 解析单个新闻的方法（data.news 结构）
	public static Map<String, Object> aloneNewsParser(String aloneNewsJson)
			throws JSONException {
		// Handles the shape where the article sits one level deeper at data.news; if either object
		// is missing, JSONException is thrown.
		Map<String, Object> result = new HashMap<String, Object>();

		JSONObject obj0 = new JSONObject(aloneNewsJson);
		int code = obj0.optInt("code");
		String msg = obj0.optString("msg");
		JSONObject obj1 = obj0.getJSONObject("data");

		JSONObject obj2 = obj1.getJSONObject("news");
		String title = obj2.optString("title");
		String source = obj2.optString("source");
		String time = obj2.optString("time");
		String image = obj2.optString("image");
		String author = obj2.optString("author");
		Long nid = obj2.optLong("nid");
		String content = obj2.optString("content");
		String focus = obj2.optString("focus");
		String preview = obj2.optString("preview");
		String fullText = obj2.optString("fullText");
		int praised = obj2.optInt("praised");
		int stamp = obj2.optInt("stamp");
		String related = obj2.optString("related");
		int commendCount = obj2.optInt("commendCount");

		// Fills the same News fields as newsGerenalParser except item and url, which are not set
		// here.
		News news = new News();

		news.setTitle(title);
		news.setSource(source);
		news.setTime(time);
		news.setImage(image);
		news.setAuthor(author);
		news.setNid(nid);
		news.setContent(content);
		news.setFocus(focus);
		news.setPreview(preview);
		news.setFullText(fullText);
		news.setPraised(praised);
		news.setStamp(stamp);
		news.setRelated(related);
		news.setCommendCount(commendCount);

		result.put("code", code);
		result.put("msg", msg);
		result.put("news", news);
		return result;
	}

	// 评论的解析方法
	public static Map<String, Object> commentParser(String commentJson)
			throws JSONException {
		// Parses a page of comments from the data array into Comment beans, keeping the paging
		// fields total and currentIndex beside code and msg.
		Map<String, Object> result = new HashMap<String, Object>();

		List<Comment> comments = new ArrayList<Comment>();
		JSONObject obj0 = new JSONObject(commentJson);
		int code = obj0.optInt("code");
		// 判断是否通过的标记
		String pi = String.valueOf(obj0.optInt("pi"));
		String msg = obj0.optString("msg");
		int total = obj0.optInt("total");
		String currentIndex = obj0.optString("currentIndex");
		// data里面不知道到底有多少个
		JSONArray arr0 = obj0.getJSONArray("data");
		for (int i = 0; i < arr0.length(); i++) {
			// Each element is cast to JSONObject, so a non-object entry in data fails with
			// ClassCastException rather than JSONException.
			Comment comment = new Comment();
			// 每一个评论的内容
			JSONObject obj1 = (JSONObject) arr0.get(i);
			int id = obj1.optInt("id");
			String userIcon = obj1.optString("userIcon");
			String userName = obj1.optString("userName");
			String nickName = obj1.optString("nickName");
			int uid = obj1.optInt("uid");
			String time = obj1.optString("time");
			String content = obj1.optString("content");
			int praised = obj1.optInt("praised");
			int stamp = obj1.optInt("stamp");
			// pid and the aim_* fields default to 0 and empty strings when a comment carries none.
			int pid = obj1.optInt("pid");
			// 添加的被回复的人的名字
			String aim_userName = obj1.optString("aim_userName");
			// 添加的被回复的人的昵称
			String aim_nickName = obj1.optString("aim_nickName");
			// 添加的被回复的人的内容
			String aim_content = obj1.optString("aim_content");

			comment.setId(id);
			comment.setUserIcon(userIcon);
			comment.setUserName(userName);
			comment.setNickName(nickName);
			comment.setUid(uid);
			comment.setTime(time);
			comment.setContent(content);
			comment.setPraised(praised);
			comment.setStamp(stamp);
			comment.setPid(pid);
			comment.setAim_userName(aim_userName);
			comment.setAim_nickName(aim_nickName);
			comment.setAim_content(aim_content);

			comments.add(comment);
		}
		result.put("pi", pi);
		result.put("code", code);
		result.put("msg", msg);
		result.put("total", total);
		result.put("currentIndex", currentIndex);
		result.put("comments", comments);
		return result;
	}

	// 单独给评论用的这个解析方法
	public static Map<String, Object> commentRequestParser(String commentJson)
			throws JSONException {
		// Parses the single Comment in the data object, using the same field mapping as
		// commentParser, and returns it under comment with code and msg.
		Map<String, Object> result = new HashMap<String, Object>();
		JSONObject obj0 = new JSONObject(commentJson);
		int code = obj0.optInt("code");
		String msg = obj0.optString("msg");
		// getJSONObject throws JSONException when "data" is missing or not an object.
		JSONObject obj = obj0.getJSONObject("data");

		Comment comment = new Comment();
		int id = obj.optInt("id");
		String userIcon = obj.optString("userIcon");
		String userName = obj.optString("userName");
		String nickName = obj.optString("nickName");
		int uid = obj.optInt("uid");
		String time = obj.optString("time");
		String content = obj.optString("content");
		int praised = obj.optInt("praised");
		int stamp = obj.optInt("stamp");
		int pid = obj.optInt("pid");
		// 添加的被回复的人的名字
		String aim_userName = obj.optString("aim_userName");
		// 添加的被回复的人的昵称
		String aim_nickName = obj.optString("aim_nickName");
		// 添加的被回复的人的内容
		String aim_content = obj.optString("aim_content");
		comment.setId(id);
		comment.setUserIcon(userIcon);
		comment.setUserName(userName);
		comment.setNickName(nickName);
		comment.setUid(uid);
		comment.setTime(time);
		comment.setContent(content);
		comment.setPraised(praised);
		comment.setStamp(stamp);
		comment.setPid(pid);
		comment.setAim_userName(aim_userName);
		comment.setAim_nickName(aim_nickName);
		comment.setAim_content(aim_content);

		result.put("code", code);
		result.put("msg", msg);
		result.put("comment", comment);

		return result;
	}

	// 点赞-踩的解析方法
	public Map<String, Object> praisedStampParser(String praisedStampJson)
			throws JSONException {
		// Unlike the other parsers this method is not static, so callers need a ParserTools
		// instance.
		Map<String, Object> result = new HashMap<String, Object>();
		JSONObject obj0 = new JSONObject(praisedStampJson);
		int code = obj0.optInt("code");
		String msg = obj0.optString("msg");
		JSONArray array = obj0.getJSONArray("data");
		// Only the first data element is read; an empty array makes get(0) throw JSONException,
		// and a non-object element fails the cast.
		JSONObject obj = (JSONObject) array.get(0);
		int count = obj.optInt("count");
		result.put("code", code);
		result.put("msg", msg);
		result.put("count", count);
		return result;
	}

	// 点击App引用-解析方法
	public static Map<String, Object> appParser(String appJson)
			throws JSONException {
		// Converts each data entry into an App bean and returns the list under apps with code, msg
		// and max_id, where max_id is a string as in newsGerenalParser.
		Map<String, Object> result = new HashMap<String, Object>();
		List<App> apps = new ArrayList<App>();
		// 这个data是整个json
		JSONObject obj0 = new JSONObject(appJson);
		int code = obj0.optInt("code");
		String msg = obj0.optString("msg");
		String max_id = obj0.optString("max_id");
		// 这个数组是总的json里面的data。。
		JSONArray arr = obj0.getJSONArray("data");
		for (int i = 0; i < arr.length(); i++) {
			// 这是每一个App
			App app = new App();
			JSONObject obj1 = (JSONObject) arr.get(i);
			String appName = obj1.optString("appName");
			String appLogo = obj1.optString("appLogo");
			String description = obj1.optString("description");
			String appAdress = obj1.optString("appAdress");
			// userCount defaults to 0 when it is absent or not numeric.
			int userCount = obj1.optInt("userCount");

			app.setAppName(appName);
			app.setAppLogo(appLogo);
			app.setDescription(description);
			app.setAppAdress(appAdress);
			app.setUserCount(userCount);

			apps.add(app);
		}

		result.put("code", code);
		result.put("msg", msg);
		result.put("max_id", max_id);
		result.put("apps", apps);
		return result;
	}

	// 解析获取信息的接口
	public static Map<String, Object> gerenalMsgParser(String msgJson)
			throws JSONException {
		Map<String, Object> result = new HashMap<String, Object>();
		JSONObject obj0 = new JSONObject(msgJson);
		// This response shape carries a boolean success instead of a numeric code; a missing value
		// reads as false and is stored under success.
		boolean code = obj0.optBoolean("success", false);
		String msg = obj0.optString("msg");
		result.put("success", code);
		result.put("msg", msg);
		return result;
	}

}
