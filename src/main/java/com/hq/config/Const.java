/*
 * Shared constants: names of preference files, keys for the user settings stored in them, and the
 * string or integer codes used as their values.
 */
package com.hq.config;

public class Const {
	public static final String DIANXINSHAREPREFRENCE = "DianXinUserPreferences";
	public static final String TENCENTSHAREPREFRENCE = "TencentUserPreferences";
	public static final String SINASHAREPREFRENCE = "SinaUserPreferences";
	public static final String SHAREPREFRENCE = "DianxinPreferences";//用户设置信息文件名
	//--------------------------------------------
	public static final String NIGHTMODE="nightMode";
	public static final String FONTSIZE="fontSize";
	public static final String FIRSTUSE="firstUse";
	public static final String FIRSTDET="firstDet";
	public static final String MAINPUSH="mainPush";
	public static final String LEFTRIGHTBROWSE="leftRightBrowse";
	public static final String ALLSCREENBROWSE="allScreenBrowse";
	public static final String CLOSEARTICLE="closeArticle";
	public static final String COMPRESSIMAGE="compressImage";
	public static final String FLOWCONTROL="flowControl";
	//-----------------------------------------
	public static final int SPLASHTOGUIDE=0;
	public static final int SPLASHTOHOME=1;
	/**
	 * Flags are stored as strings, so true and false are written as "1" and "0".
	 */
	public static final String TRUE="1";
	public static final String FLASE="0";
	/**
	 * Result codes are the reverse of the flag strings: SUCCESS is 0 and FAILURE is 1.
	 */
	public static final int FAILURE=1;
	public static final int SUCCESS=0;
	/**
	 * Image mode and theme reuse the flag strings, so ALLIMAGE and LIGHT are "0" and ALLTEXT and
	 * NIGHT are "1". WIFIIMAGE adds a third mode, "2".
	 */
	public static final String ALLIMAGE=FLASE;
	public static final String WIFIIMAGE="2";
	public static final String ALLTEXT=TRUE;
	public static final String LIGHT=FLASE;
	public static final String NIGHT=TRUE;
	public static final String PLATFORM="1";
	//-----------------------------------------
	public static final String KEYSUB="000000";
	/**
	 * Channel codes are six-digit strings, with KEYSUB as the "000000" base.
	 */
	public static final String NEWSFAVORITE="000001";//收藏
	public static final String NEWSHEAD="000002";//头条
	public static final String NEWSPICTRUE="000003";//图片
	public static final String NEWBOUTIQUEE="000004";//精品
	//-----------------------------------------
	public static final String LARGE = "1";
	public static final String MIDDLE = "2";
	public static final String SMALL = "3";
	
}
