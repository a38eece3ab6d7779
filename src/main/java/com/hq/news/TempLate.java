/*
 * Pairs a template number with the News items grouped under it, as plain fields set by callers.
 */
package com.hq.news;

import com.hq.news.domain.News;

import java.util.List;

/**
 * 一个模板分组：模板号及其新闻
 */
public class TempLate {
	private int tempLate;
	private List<News> newsList;

	public void setTempLate(int tempLate) {
		this.tempLate = tempLate;
	}
	public List<News> getNewsList() {
		return newsList;
	}
	public void setNewsList(List<News> newsList) {
		this.newsList = newsList;
	}
}
