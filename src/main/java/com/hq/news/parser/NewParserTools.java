/*
 * Parses two kinds of JSON reply into maps of loosely typed values. newsGerenalParser turns a
 * headline reply into header fields plus a list of TempLate groups, each holding its News items.
 * subscribeParser returns a nested "resultHead" map and a list of Subscription objects, each built
 * from one raw entry. Malformed JSON or a missing array raises JSONException to the caller.
 */
package com.hq.news.parser;

import com.hq.news.TempLate;
import com.hq.news.domain.News;
import com.hq.news.domain.Subscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewParserTools {
	
	
	/**解析头条新闻类型的新闻内容
	 * @param newsGerenalJson json字符串
	 * @return Map<String, Object>
	 * @throws JSONException 
	 */
	public static Map<String, Object> newsGerenalParser(String newsGerenalJson) throws JSONException{
		// Keys are fixed strings; numeric values are boxed, so callers must cast, for example
		// (Integer) result.get("code").
		Map<String, Object> result = new HashMap<String, Object>();
		//头部信息的code， msg,total,currentIndex ,max_id
		int code;
		String msg;
		int total;
		String currentIndex;
		String max_id;
		JSONObject obj0 = new JSONObject(newsGerenalJson);
		// optInt and optString fill in 0 or an empty string for missing header keys, so only the
		// "data" array is mandatory.
		code = obj0.optInt("code");
		msg = obj0.optString("msg");
		total = obj0.optInt("total");
		currentIndex = obj0.optString("currentIndex");
		max_id = obj0.optString("max_id");
		JSONArray array0 = obj0.getJSONArray("data");
		List<TempLate> tList = new ArrayList<TempLate>();
		
		//body中的新闻
		if (array0 != null) { 
			for (int i=0;i<array0.length();i++){ 
				TempLate tp = new TempLate();
				List<News> newses = new ArrayList<News>();
				JSONObject obj1 = array0.getJSONObject(i); 
				// The template number is stored unchanged on each group, which keeps its own news
				// list.
				int template = obj1.optInt("template");
				tp.setTempLate(template);
				JSONArray array1 = obj1.getJSONArray("news");
				//News类型
				for (int j=0;j<array1.length();j++){
					News news = new News();
					JSONObject obj2 = array1.getJSONObject(j); 
					int item = obj2.optInt("item");
					String title = obj2.optString("title");
					String source = obj2.optString("source");
					String time = obj2.optString("time");
					String image = obj2.optString("image");
					
					String author = obj2.optString("author");
					// optLong returns 0 when nid is absent, and that value is autoboxed into the
					// Long.
					Long nid = obj2.optLong("nid");
					String content = obj2.optString("content");
					String focus = obj2.optString("focus");
					String preview = obj2.optString("preview");
					String fullText = obj2.optString("fullText");
					int praised = obj2.optInt("praised");
					int stamp = obj2.optInt("stamp");
					// related is kept as a raw string here, not parsed into a list.
					String related = obj2.optString("related");
					int commendCount = obj2.optInt("commendCount");
					String source_url = obj2.optString("source_url");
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
					news.setSource_url(source_url);
					newses.add(news);
				}
				tp.setNewsList(newses);
				tList.add(tp);
			} 
			
		}  
		
		
		//头部返回数据
		result.put("code", code);
		result.put("msg", msg);
		result.put("total", total);
		result.put("currentIndex", currentIndex);
		result.put("max_id", max_id);
		result.put("tList", tList);
		return result;
	}
	
	/**
	 * Unlike newsGerenalParser, the code and msg fields sit in a nested map under "resultHead", so
	 * callers read them through two lookups.
	 */
	public static Map<String, Object> subscribeParser(String subscribeJosn) throws JSONException{
		 Map<String, Object> result = new HashMap<String, Object>();
		 List<Subscription> newsClasses = new ArrayList<Subscription>();
			//头部信息的code， msg
			int code;
			String msg;
		 JSONObject obj0 = new JSONObject(subscribeJosn);
		 code = obj0.optInt("code");
		 msg = obj0.optString("msg");
		 
		
		 Map<String, Object> resultHead = new HashMap<String, Object>();
		 resultHead.put("code", code);
		 resultHead.put("msg", msg);
		 result.put("resultHead", resultHead);
		 
		 // A missing "data" array throws, so no partial result is returned.
		 JSONArray array0 = obj0.getJSONArray("data");
		//body中的新闻
		 for (int i=0;i<array0.length();i++){ 
			 JSONObject obj = array0.getJSONObject(i); 
			 // Each raw entry is passed whole to the Subscription constructor, which does the
			 // field parsing.
			 newsClasses.add(new Subscription(obj));
		}
		result.put("newsClasses", newsClasses);
		return result;
	}

}
