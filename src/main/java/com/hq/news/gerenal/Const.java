/*
 * Holds constants shared across the app: result codes, preference key names and the string values
 * stored under them, SharedPreferences file names, fixed subscription class codes and splash
 * navigation targets.
 */
package com.hq.news.gerenal;

public class Const {
	/**
	 * Compared with the code in a server result head; HomeRequsetTools.getSubscribeData shows the
	 * server message when the code equals FAILURE.
	 */
	public static final int SUCCESS = 0;// 成功
	public static final int FAILURE = 1;// 失败
	/* 第一次使用标志变量名 */
	public static final String FIRSTUSE = "firstUse";
	/* 控制变量名 */
	public static final String FLOWCONTROL = "flowControl";// 流量控制

	/**
	 * Values stored under FLOWCONTROL; they are strings and must be compared with equals, not ==.
	 */
	public static final String WIFIIMAGE = "2";// wifi加载图片
	public static final String ALLIMAGE = "0";// 全部加载图片	
	public static final String ALLTEXT = "1";// 只加载文字	
	
	public static final String NIGHTMODE = "nightMode";// 夜间模式
	public static final String LIGHT = "0";// 日间模式
	public static final String NIGHT = "1";// 夜间模式

	public static final String LEFTRIGHTBROWSE = "leftRightBrowse";// 左右浏览
	public static final String ALLSCREENBROWSE = "allScreenBrowse";// 全屏浏览

	public static final String FONTSIZE = "fontSize";// 字体大小
	/**
	 * String forms of a boolean flag, "1" for on and "0" for off, kept as strings to match the
	 * other stored preference values.
	 */
	public static final String TRUE = "1";
	public static final String FLASE = "0";
	/**
	 * Values stored under FONTSIZE; a smaller value means a larger font, LARGE being "1" and SMALL
	 * "3".
	 */
	public static final String LARGE = "1";// 大
	public static final String MIDDLE = "2";// 中
	public static final String SMALL = "3";// 小

	public static final String CLOSEARTICLE = "closeArticle";// 关闭文章
	public static final String MAINPUSH = "mainPush";// 首次进入主页推送显示消息

	public static final String COMPRESSIMAGE = "compressImage";// 压缩图片设置

	public static final String DIANXINSHAREPREFRENCE = "DianXinUserPreferences";
	public static final String SINASHAREPREFRENCE = "SinaUserPreferences";// 新浪登录用户信息
	public static final String TENCENTSHAREPREFRENCE = "TencentUserPreferences";// 腾讯登录用户信息
	public static final String SHAREPREFRENCE = "DianxinPreferences";// 登录用户信息

	/**
	 * Six-digit class codes; getSubscribeData uses NEWSFAVORITE, NEWSHEAD and NEWBOUTIQUEE for its
	 * three fixed menu entries.
	 */
	public static final String KEYSUB = "000000";
	public static final String NEWSFAVORITE = "000001";// 收藏
	public static final String NEWSHEAD = "000002";// 头条
	public static final String NEWSPICTRUE = "000003";// 图片
	public static final String NEWBOUTIQUEE = "000004";// 精品

	public static final String PLATFORM = "1";// 平台 Android = 1

	/**
	 * 跳转到首页
	 */
	public static final int SPLASHTOHOME = 1;
	
	/**
	 * 跳转到导航页
	 */
	public static final int SPLASHTOGUIDE = 0;
}
