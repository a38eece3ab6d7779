/*
 * Serializable title-and-link pair for a related-reading entry, small enough to pass in an Intent.
 */
package com.hq.news.domain;

import java.io.Serializable;

/**
 * 相关阅读
 */
public class RelatedBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String url;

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
}
