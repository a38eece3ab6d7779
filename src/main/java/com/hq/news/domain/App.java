/*
 * Holds one app entry as a serializable bean: a name, logo, description, address and user count,
 * each read and written only through its getter and setter pair.
 */
package com.hq.news.domain;

import java.io.Serializable;

public class App implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after fields are added to the
	 * class.
	 */
	private static final long serialVersionUID = -7005956722111698316L;
	private String appName;
	private String appLogo;
	private String description;
	private String appAdress;
	private int userCount;
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getAppLogo() {
		return appLogo;
	}
	public void setAppLogo(String appLogo) {
		this.appLogo = appLogo;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getAppAdress() {
		return appAdress;
	}
	public void setAppAdress(String appAdress) {
		this.appAdress = appAdress;
	}
	public int getUserCount() {
		return userCount;
	}
	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

}
