/*
 * Holds the names used to reach the subscription data: a database file name, the content URI of
 * the subscibe table on the DbContentProvider authority, two table names, and the column names
 * that DbOperation reads and writes.
 */
package com.hq.news.db;

/**
 * 数据库访问路径工具类
 */
public class DBUtil {

	public static final String DB_NAME = "dianxin_db";	// 数据库文件名
	
		
	/**
	 * Equals DB_PROVIDER + "/" + SUB, the URI every DbOperation query, insert, update and delete
	 * passes to the ContentResolver.
	 */
	public static final String URI_TABLE_BOOK_INFO = "content://" // 新闻分类表
				+ "com.hq.news.db.DbContentProvider" + "/" + "subscibe";
		
	public static final String DB_PROVIDER = "content://com.hq.news.db.DbContentProvider";
	public static final String SUB="subscibe";
	
	public static final String TABLE_BOOK_MARK = "book_mark";// 收藏表
	
	public static final String TABLE_BOOK_CATEGORY = "book_category";// 收藏分类表
	
	// 新闻分类
	public static final String cname = "cname"; 		// 分类名字
	
	/**
	 * These column names must match those in DbHelper's create table statement, since DbOperation
	 * looks columns up by them.
	 */
	public static final String cid = "cid"; 		// 新闻分类ID
	
	public static final String iconurl = "iconurl";
	
	public static final String isexist = "isexist";	// 是否订阅
	
	public static final String iskey = "iskey";
}
