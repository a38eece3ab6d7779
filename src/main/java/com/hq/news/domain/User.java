/*
 * Logged-in user record holding an int local id, a String uid, names, an avatar address, an id
 * string and a tag.
 */
package com.hq.news.domain;

/**
 * 本地登录用户，FinalDb 实体；tag 为 "1" 新浪、"2" 腾讯
 */
public class User {
	private int id;
	/**
	 * A String here, unlike the int uid in Comment.
	 */
	private String uid;
	private String userName;
	private String nickName;
	private String userAvatar;
	private String dianXinId;
	private String tag;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getUserAvatar() {
		return userAvatar;
	}
	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}
	public void setDianXinId(String dianXinId) {
		this.dianXinId = dianXinId;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
}
