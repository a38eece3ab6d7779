/*
 * Ad record built on NewsBean that also keeps the id of a download started for it.
 */
package com.hq.news.domain;

/**
 * 广告：沿用 NewsBean 的广告字段（ad_id、ad_show、ad_url、app_name、app_version、imgUrl），
 * 另记下载任务 id
 */
public class Advertising extends NewsBean {
	private static final long serialVersionUID = 1L;
	private long downloadId;

	/**
	 * Lets an img_url value fill the inherited image address field.
	 */
	public void setImg_url(String img_url) {
		setImgUrl(img_url);
	}
	public long getDownloadId() {
		return downloadId;
	}
	public void setDownloadId(long downloadId) {
		this.downloadId = downloadId;
	}
}
