/*
 * Serializable news record, so it can be passed between screens in an Intent; its fields are plain
 * Strings and ints copied in by callers, apart from nid, which is a long.
 */
package com.hq.news.domain;

import java.io.Serializable;

/**
 * 模板新闻（收藏、图片新闻等），nid 为 long
 */
public class News implements Serializable {
	private static final long serialVersionUID = 1L;
	private int item;
	private String title;
	private String source;
	private String time;
	private String image;
	private String author;
	/**
	 * A primitive long, so it reads back as 0 until it has been set.
	 */
	private long nid;
	private String content;
	private String focus;
	private String preview;
	private String fullText;
	/**
	 * Int counts, with the same names as the counts in Comment.
	 */
	private int praised;
	private int stamp;
	private String related;
	private int commendCount;
	private String url;
	private String source_url;

	public int getItem() {
		return item;
	}
	public void setItem(int item) {
		this.item = item;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public long getNid() {
		return nid;
	}
	/**
	 * Takes a boxed Long that is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	public void setNid(Long nid) {
		this.nid = nid;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setFocus(String focus) {
		this.focus = focus;
	}
	public String getPreview() {
		return preview;
	}
	public void setPreview(String preview) {
		this.preview = preview;
	}
	public void setFullText(String fullText) {
		this.fullText = fullText;
	}
	public void setPraised(int praised) {
		this.praised = praised;
	}
	public void setStamp(int stamp) {
		this.stamp = stamp;
	}
	public void setRelated(String related) {
		this.related = related;
	}
	public void setCommendCount(int commendCount) {
		this.commendCount = commendCount;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setSource_url(String source_url) {
		this.source_url = source_url;
	}
}
