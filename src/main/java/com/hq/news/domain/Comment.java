/*
 * Serializable comment record, so it can travel in an Intent or Bundle; it holds author details,
 * text, time, counts, a pid, the aim_ fields and two local flags.
 */
package com.hq.news.domain;

import java.io.Serializable;

/**
 * 评论；praised/stamp 为赞、踩数，isPraised/isStamp 记录本机是否已赞、已踩
 */
public class Comment implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String userIcon;
	private String userName;
	private String nickName;
	/**
	 * An int here, while User keeps its uid as a String.
	 */
	private int uid;
	private String time;
	private String content;
	/**
	 * The int counts and the boolean flags share names, so each has two setters told apart only by
	 * argument type.
	 */
	private int praised;
	private int stamp;
	private int pid;
	private String aim_userName;
	private String aim_nickName;
	private String aim_content;
	private boolean isPraised;
	private boolean isStamp;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUserIcon() {
		return userIcon;
	}
	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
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
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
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
	/**
	 * Overloaded with setPraised(boolean): an int argument changes the count, a boolean changes
	 * isPraised, so passing the wrong type silently changes the other field.
	 */
	public void setPraised(int praised) {
		this.praised = praised;
	}
	public int getStamp() {
		return stamp;
	}
	/**
	 * The same split applies to stamp: an int sets the count and a boolean sets isStamp.
	 */
	public void setStamp(int stamp) {
		this.stamp = stamp;
	}
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public String getAim_userName() {
		return aim_userName;
	}
	public void setAim_userName(String aim_userName) {
		this.aim_userName = aim_userName;
	}
	public String getAim_nickName() {
		return aim_nickName;
	}
	public void setAim_nickName(String aim_nickName) {
		this.aim_nickName = aim_nickName;
	}
	public String getAim_content() {
		return aim_content;
	}
	public void setAim_content(String aim_content) {
		this.aim_content = aim_content;
	}
	public boolean isPraised() {
		return isPraised;
	}
	public void setPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}
	public boolean isStamp() {
		return isStamp;
	}
	public void setStamp(boolean isStamp) {
		this.isStamp = isStamp;
	}
}
