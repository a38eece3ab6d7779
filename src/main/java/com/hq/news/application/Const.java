/*
 * Holds the app's shared constants: string flag values, result and page-routing codes, the
 * preference file name with its setting keys and allowed values, the share preference file names,
 * and six-digit template codes for the news columns.
 */
package com.hq.news.application;

public class Const {

	/** 布尔值常量 */
	public static final String TRUE="1";
	/**
	 * FLASE is the "0" counterpart of TRUE; both are strings, so compare them with equals rather
	 * than ==.
	 */
	public static final String FLASE="0";
	
	/** 结果状态*/
	public static final int SUCCESS = 0;
	public static final int FAILURE = 1;
	
	/** 页面*/	
	public static final int SPLASHTOGUIDE = 0;// 首次从闪屏到欢迎页
	public static final int SPLASHTOHOME = 1;// 非首次从闪屏到主界面
	
	/** 用户通用设置*/
	public static final String SHAREPREFRENCE = "DianxinPreferences";
	
	  //字段
	  public static final String FIRSTDET="firstDet"; //询问用户是否要显示右侧摘要
	  public static final String FONTSIZE="fontSize"; //设置字体
	  public static final String MAINPUSH="mainPush"; //主站推送
	  public static final String NIGHTMODE = "nightMode";//夜间模式
	  public static final String ALLSCREENBROWSE="allScreenBrowse";//全屏浏览
	  public static final String COMPRESSIMAGE="compressImage";//无图模式
	  public static final String FLOWCONTROL="flowControl";//流量控制
	  public static final String LEFTRIGHTBROWSE="leftRightBrowse";//左右滑动
	  public static final String CLOSEARTICLE="closeArticle";//退出程序时停止下载
	  
	  //常量
	  public static final String ALLIMAGE="0";//全图模式
	  /**
	   * ALLTEXT, LARGE and NIGHT all share the value "1" with TRUE, so a stored value only has
	   * meaning together with the key it was saved under; values are distinct within each group,
	   * not across groups.
	   */
	  public static final String ALLTEXT="1";//无图模式
	  public static final String WIFIIMAGE="2";//省略图模式
	  /**
	   * Font sizes run from "1" for large to "3" for small, so a higher number means a smaller
	   * font.
	   */
	  public static final String LARGE="1";//大字体
	  public static final String MIDDLE="2";//中字体
	  public static final String SMALL="3";//小字体
	  public static final String NIGHT="1";//夜间模式
	  public static final String LIGHT="0";//白天模式
	  
	  public static final String FIRSTUSE="firstUse";//第一次使用
	  
	  //分享通用设置
	  public static final String SINASHAREPREFRENCE = "SinaUserPreferences";
	  public static final String TENCENTSHAREPREFRENCE = "TencentUserPreferences";
	  public static final String DIANXINSHAREPREFRENCE = "DianXinUserPreferences";
	  
	  
	  
	  /*新闻栏目服务器模板*/   
	  /** 用户订阅栏目服务器模板*/
	  public static final String KEYSUB="000000";
	  
	  /**
	   * Template codes run from "000000" to "000004"; MyApplication starts newsClassTemplate at
	   * NEWSHEAD.
	   */
	  public static final String NEWSFAVORITE="000001";
	  /** 新闻服务器模板*/
	  public static final String NEWSHEAD="000002";
	  /** 新闻-图片 服务器模板*/
	  public static final String NEWSPICTRUE="000003";
	  /** 新闻-精品 服务器模板*/
	  public static final String NEWBOUTIQUEE="000004";
	  

	  /** 推送平台：1为推送后台 **/
	  public static final String PLATFORM="1";
	  
}
