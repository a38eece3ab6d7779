/*
 * Serializable recommendation entry holding a title, a link, an image address, an app name and
 * version, a show value and an optional nested NewsBean.
 */
package com.hq.news.domain;

import java.io.Serializable;

/**
 * 推荐条目，show 为 0 时带一条新闻
 */
public class RecommendBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String url;
	private String imgurl;
	private String app_name;
	private String app_version;
	/**
	 * Plain int that defaults to 0 when never set; nothing here checks its range.
	 */
	private int show;
	/**
	 * Null until setNewbean is called.
	 */
	private NewsBean newbean;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}
	public int getShow() {
		return show;
	}
	public void setShow(int show) {
		this.show = show;
	}
	public NewsBean getNewbean() {
		return newbean;
	}
	public void setNewbean(NewsBean newbean) {
		this.newbean = newbean;
	}
}
