/*
 * Holds one entry of a news list as a serializable bean: article text and metadata, image and tag
 * fields, ad fields, and two nested lists of related and recommended items. Every value is set and
 * read through plain accessors with no checks or derived values, so whatever a caller stores is
 * returned unchanged. Ad fields sit beside article fields in the same bean.
 */
package com.hq.news.domain;

import java.io.Serializable;
import java.util.List;

public class NewsBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized beans compatible when fields are added.
	 */
	private static final long serialVersionUID = 158700084408136789L;
	/**
	 * These package-private fields, like refTime further down, can also be read or assigned
	 * directly by other classes in com.hq.news.domain, bypassing the accessors.
	 */
	String app_name;
	String app_version;
	/**
	 * Defaults to the hex colour black, so a title colour is present even if nothing ever sets
	 * one.
	 */
	String titlecolor = "#000000";
	private String title;
	private int tag;
	/**
	 * Java allows this getter above the field's declaration; ad_type is declared with the other ad
	 * fields further down.
	 */
	public int getAd_type() {
		return ad_type;
	}
	private String source;
	private String time;
	private int nid;
	private String content;
	private int stamp;
	private int comCound;
	private int imgType;
	private String imgUrl;
	private String pics;
	private String tags;
	private String edit;

	public String getEdit() {
		return edit;
	}

	public void setEdit(String edit) {
		this.edit = edit;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	private int praised;
	/**
	 * With getter isCmd and setter setCmd, bean-style tools see this as a property named cmd;
	 * isHot below follows the same pattern.
	 */
	private boolean isCmd;

	public boolean isCmd() {
		return isCmd;
	}



	public void setCmd(boolean isCmd) {
		this.isCmd = isCmd;
	}



	public void setAd_type(int ad_type) {
		this.ad_type = ad_type;
	}



	private boolean isHot;
	private List<RelatedBean> rList;
	String refTime;
	/**
	 * The explicit null matches the default; getcList returns null until setcList is called, so
	 * callers must check before iterating, as they must for rList.
	 */
	private List<RecommendBean> cList = null;

	/**
	 * isAd, ad_show and ad_type are ints whose values are stored and returned as given, with no
	 * range check here.
	 */
	private int isAd;
	private int ad_id;
	private int ad_show;
	private String ad_url;
	private String domain_url;
	private int ad_type;
	private String source_url;
	private String url;

	public String getSource_url() {
		return source_url;
	}

	public void setSource_url(String source_url) {
		this.source_url = source_url;
	}

	public String getUrl() {
		return url;
	}
	
	public List<RelatedBean> getrList() {
		return rList;
	}

	public void setrList(List<RelatedBean> rList) {
		this.rList = rList;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<RecommendBean> getcList() {
		return cList;
	}

	public void setcList(List<RecommendBean> cList) {
		this.cList = cList;
	}

	public String getTitlecolor() {
		return titlecolor;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setTitlecolor(String titlecolor) {
		this.titlecolor = titlecolor;
	}

	public String getRefTime() {
		return refTime;
	}

	public void setRefTime(String refTime) {
		this.refTime = refTime;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public int getIsAd() {
		return isAd;
	}

	public void setIsAd(int isAd) {
		this.isAd = isAd;
	}

	public int getAd_id() {
		return ad_id;
	}

	public void setAd_id(int ad_id) {
		this.ad_id = ad_id;
	}

	public int getAd_show() {
		return ad_show;
	}

	public void setAd_show(int ad_show) {
		this.ad_show = ad_show;
	}

	public String getAd_url() {
		return ad_url;
	}

	public void setAd_url(String ad_url) {
		this.ad_url = ad_url;
	}

	public String getDomain_url() {
		return domain_url;
	}

	public void setDomain_url(String domain_url) {
		this.domain_url = domain_url;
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

	public int getNid() {
		return nid;
	}

	public void setNid(int nid) {
		this.nid = nid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getPraised() {
		return praised;
	}

	public void setPraised(int praised) {
		this.praised = praised;
	}

	public int getStamp() {
		return stamp;
	}

	public void setStamp(int stamp) {
		this.stamp = stamp;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public boolean isHot() {
		return isHot;
	}

	public void setHot(boolean isHot) {
		this.isHot = isHot;
	}

	public int getComCound() {
		return comCound;
	}

	public void setComCound(int comCound) {
		this.comCound = comCound;
	}

	public int getImgType() {
		return imgType;
	}

	public void setImgType(int imgType) {
		this.imgType = imgType;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	/**
	 * A static accessor returning the class's serialVersionUID constant; it reads no instance
	 * state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
