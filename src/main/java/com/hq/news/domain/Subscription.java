/*
 * Subscription channel that can be built empty, from four strings or from a JSONObject; the
 * no-argument constructor leaves every field at its default.
 */
package com.hq.news.domain;

import org.json.JSONObject;

/**
 * 订阅栏目，也是 FinalDb 实体（表 dianxin_db 中按类名建表，id 为主键）
 */
public class Subscription {
	private int id;
	private String icon;
	private String className;
	private String classCode;
	private String templateCode;
	private int type;

	public Subscription() {
	}
	public Subscription(String icon, String className, String classCode, String templateCode) {
		this.icon = icon;
		this.className = className;
		this.classCode = classCode;
		this.templateCode = templateCode;
	}
	/**
	 * optString returns an empty string for a missing key, so an instance built from JSON never
	 * has null text fields, while id and type stay 0.
	 */
	public Subscription(JSONObject obj) {
		this(obj.optString("icon"), obj.optString("className"),
				obj.optString("classCode"), obj.optString("templateCode"));
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getIcon() {
		return icon;
	}
	public String getClassName() {
		return className;
	}
	public String getClassCode() {
		return classCode;
	}
	public void setType(int type) {
		this.type = type;
	}
}
