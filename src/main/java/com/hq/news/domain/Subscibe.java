/*
 * Immutable row value whose five fields are all Strings set once in the constructor and read
 * through getters, so even isexist and iskey hold text rather than booleans.
 */
package com.hq.news.domain;

/**
 * 订阅表 subscibe 的一行（见 DbHelper）
 */
public class Subscibe {
	private String cName;
	private String icon;
	private String isexist;
	private String cid;
	private String iskey;

	public Subscibe(String cName, String icon, String isexist, String cid, String iskey) {
		this.cName = cName;
		this.icon = icon;
		this.isexist = isexist;
		this.cid = cid;
		this.iskey = iskey;
	}
	public String getcName() {
		return cName;
	}
	public String getIcon() {
		return icon;
	}
	public String getIsexist() {
		return isexist;
	}
	public String getCid() {
		return cid;
	}
	public String getIskey() {
		return iskey;
	}
}
