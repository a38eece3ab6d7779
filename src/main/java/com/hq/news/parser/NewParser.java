/*
 * Parses a news-list JSON reply inside the constructor, filling a recommend list and a main news
 * list. Callers then read them through the getters. The "recommend" array is parsed in its own try
 * block, so a failure there keeps the entries already built and still lets "data" be parsed. Any
 * failure in the outer block is logged and stops parsing, leaving partly filled lists.
 */
package com.hq.news.parser;

import android.util.Log;

import com.hq.news.domain.NewsBean;
import com.hq.news.domain.RecommendBean;
import com.hq.news.domain.RelatedBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewParser {
	
	private String TAG = NewParser.class.getName();
	
	/**
	 * success and msg are static, so every construction overwrites them for all instances and the
	 * static getters report the most recent parse.
	 */
	private static boolean success;
	
	private static String msg;

	private String pi;
	
	private List<NewsBean> news = new ArrayList<NewsBean>();
	
	private List<RecommendBean> commbean = new ArrayList<RecommendBean>();
	
	public NewParser(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			success = json.optBoolean("success",false);
			msg = json.optString("msg","");
			pi = json.optString("pi","");

			try {
				// A missing "recommend" array throws straight into the inner catch, leaving
				// commbean empty while parsing continues with "data".
				JSONArray arrays_comm = json.getJSONArray("recommend");
				for (int j = 0; j < arrays_comm.length(); j++) {
					RecommendBean re = new RecommendBean();
					JSONObject items = arrays_comm.getJSONObject(j);
					re.setTitle(items.optString("title",""));
					re.setUrl(items.optString("url",""));
					re.setImgurl(items.optString("imgurl",""));
					re.setApp_name(items.optString("app_name",""));
					re.setApp_version(items.optString("app_version", ""));
					re.setShow(items.optInt("show"));
					
					// Only entries whose show is 0, which optInt also returns when the key is
					// absent, carry a nested "data" news object that is parsed into a NewsBean.
					if(re.getShow()==0){
						JSONObject news = items.getJSONObject("data");
						NewsBean nb = new NewsBean();
						nb.setTitle(news.optString("title", ""));
						nb.setSource(news.optString("source", ""));
						nb.setImgUrl(news.optString("imgUrl", ""));
						nb.setNid(news.optInt("nid", 0));
						nb.setSource_url(news.optString("source_url", ""));
						nb.setUrl(news.optString("url", ""));
						nb.setEdit(news.optString("edit", ""));
						nb.setTags(news.optString("tags", ""));
						nb.setImgType(news.optInt("imgType", 0));
						nb.setComCound(news.optInt("comCound", 0));
						nb.setTime(news.optString("time", ""));
						nb.setTag(news.optInt("tag", 0));
						// refTime is the device's time of parsing, not a server value; parsing at
						// 14:05 stores "14:05" on every item.
						SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm");
						String date = sDateFormat.format(new Date());
						nb.setRefTime(date);
						nb.setContent(news.optString("content", ""));
						nb.setSource(news.optString("source", ""));
						nb.setPraised(news.optInt("parised", 0));
						nb.setStamp(news.optInt("stamp", 0));
						nb.setPics(news.optString("pics", ""));
						nb.setDomain_url(news.optString("domain_url", ""));
						nb.setIsAd(news.optInt("isAd"));
						// optInt returns 0 when isAd is missing, so an item without that key still
						// has its ad fields read.
						if(nb.getIsAd() == 0){
							nb.setAd_id(news.optInt("ad_id"));
							nb.setAd_type(news.optInt("ad_type", 0));
							nb.setAd_show(news.optInt("ad_show"));
							nb.setAd_url(news.optString("ad_url"));
							nb.setApp_name(news.optString("app_name"));
							nb.setApp_version(news.optString("app_version"));
						}
						
						nb.setHot(news.optBoolean("isHot", false));
						nb.setCmd(news.optBoolean("isRecommend", false));
						//相关资讯
						JSONArray arrays = news.getJSONArray("related");
						List<RelatedBean> reBean = new ArrayList<RelatedBean>();
						for (int s = 0; s < arrays.length(); s++) {
							RelatedBean res = new RelatedBean();
							JSONObject itemss = arrays.getJSONObject(s);
							res.setTitle(itemss.optString("title",""));
							res.setUrl(itemss.optString("url",""));
							reBean.add(res);
						}
						nb.setrList(reBean);
						re.setNewbean(nb);
					}
					// Entries with a nonzero show are added too, with no NewsBean attached.
					commbean.add(re);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A missing "data" array throws to the outer catch, so news stays empty and only the
			// log records it.
			JSONArray array = json.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				NewsBean nb = new NewsBean();
				nb.setTitle(obj.optString("title", ""));
				nb.setSource(obj.optString("source", ""));
				nb.setImgUrl(obj.optString("imgUrl", ""));
				nb.setNid(obj.optInt("nid", 0));
				nb.setSource_url(obj.optString("source_url", ""));
				nb.setUrl(obj.optString("url", ""));
				nb.setEdit(obj.optString("edit", ""));
				nb.setTags(obj.optString("tags", ""));
				nb.setImgType(obj.optInt("imgType", 0));
				nb.setComCound(obj.optInt("comCound", 0));
				nb.setTime(obj.optString("time", ""));
				 nb.setTag(obj.optInt("tag", 0));
				//刷新时间
				SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm");
				String date = sDateFormat.format(new Date());
				nb.setRefTime(date);
				
				nb.setContent(obj.optString("content", ""));
				//新闻来源
				nb.setSource(obj.optString("source", ""));
				//赞数
				nb.setPraised(obj.optInt("parised", 0));
				nb.setStamp(obj.optInt("stamp", 0));
				
				//新闻组图
				nb.setPics(obj.optString("pics", ""));
				nb.setDomain_url(obj.optString("domain_url", ""));
				
				nb.setIsAd(obj.optInt("isAd"));
				if(nb.getIsAd() == 0){
					nb.setAd_id(obj.optInt("ad_id"));
					nb.setAd_type(obj.optInt("ad_type", 0));
					nb.setAd_show(obj.optInt("ad_show"));
					nb.setAd_url(obj.optString("ad_url"));
					nb.setApp_name(obj.optString("app_name"));
					nb.setApp_version(obj.optString("app_version"));
				}
				nb.setHot(obj.optBoolean("isHot", false));
				nb.setCmd(obj.optBoolean("isRecommend", false));
				
				//相关资讯
				JSONArray arrays = obj.getJSONArray("related");
				List<RelatedBean> reBean = new ArrayList<RelatedBean>();
				for (int j = 0; j < arrays.length(); j++) {
					RelatedBean re = new RelatedBean();
					JSONObject items = arrays.getJSONObject(j);
					re.setTitle(items.optString("title",""));
					re.setUrl(items.optString("url",""));
					reBean.add(re);
				}
				
				
				nb.setrList(reBean);
				news.add(nb);
			}
			// Logs how many data items were parsed.
			Log.d(TAG, news.size()+"");
		} catch (Exception e) {
			 Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	public static boolean isSuccess() {
		return success;
	}

	public static void setSuccess(boolean success) {
		NewParser.success = success;
	}

	public static String getMsg() {
		return msg;
	}

	public static void setMsg(String msg) {
		NewParser.msg = msg;
	}

	public String getPi() {
		return pi;
	}

	public void setPi(String pi) {
		this.pi = pi;
	}

	/**
	 * Returns the live list, so changes made by the caller affect this parser's state.
	 */
	public List<NewsBean> getNews() {
		return news;
	}

	public void setNews(List<NewsBean> news) {
		this.news = news;
	}

	public List<RecommendBean> getCommbean() {
		return commbean;
	}

	public void setCommbean(List<RecommendBean> commbean) {
		this.commbean = commbean;
	}

	

}
