/*
 * Wraps ContentResolver calls on the subscibe table URI from DBUtil, with the resolver supplied by
 * each caller. The two readers turn each cursor row into a Subscibe: getMySubAll keeps rows whose
 * isexist equals the tag, and getMySubAlls returns every row. insertSub, updateValuesToTable and
 * deleteSub write through the same URI, and getFieldContent reads one named column from the
 * current row.
 */
package com.hq.news.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.hq.news.domain.Subscibe;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻分类栏目（订阅表）操作类
 */

public class DbOperation {
	
	 /** 获取纪录(新闻标题:cname)---根据是否订阅     */
    public static List<Subscibe> getMySubAll(ContentResolver contentResolver,String subtag){
    	List<Subscibe> lists=new ArrayList<Subscibe>();
        // subtag is bound to the ? placeholder, so it is matched as a value rather than pasted
        // into the SQL; with a null sort order, rows come back in the provider's order.
        Cursor cursor = contentResolver.query(
        		Uri.parse(DBUtil.URI_TABLE_BOOK_INFO),
        		null,
        		"isexist = ? ",
                new String[]{subtag},
                null
                 );
        while(cursor.moveToNext()){// 当游标指针移动时,返回true,否则false
        	// Argument order cname, iconurl, isexist, cid, iskey matches insertSub's parameters;
        	// an empty result leaves the list empty rather than null.
        	Subscibe bean = new Subscibe(
        			getFieldContent(cursor,DBUtil.cname),
            		getFieldContent(cursor, DBUtil.iconurl),
            		getFieldContent(cursor, DBUtil.isexist),
            		getFieldContent(cursor, DBUtil.cid),
            		getFieldContent(cursor, DBUtil.iskey)
            	);
            
             lists.add(bean);
        }
        if(! cursor.isClosed()){
            cursor.close();              // 关闭游标对象,释放资源
        }
         return lists;
    }
    
    /** 获取纪录     */
    public static List<Subscibe> getMySubAlls(ContentResolver contentResolver,String subtag){
    	List<Subscibe> lists=new ArrayList<Subscibe>();
        // No selection or arguments, so every row comes back whatever its isexist value.
        Cursor cursor = contentResolver.query(
        		Uri.parse(DBUtil.URI_TABLE_BOOK_INFO),
        		null,
        		null,
                null,
                null
                 );
        while(cursor.moveToNext()){// 当游标指针移动时,返回true,否则false
        	Subscibe bean = new Subscibe(
        			getFieldContent(cursor,DBUtil.cname),
            		getFieldContent(cursor, DBUtil.iconurl),
            		getFieldContent(cursor, DBUtil.isexist),
            		getFieldContent(cursor, DBUtil.cid),
            		getFieldContent(cursor, DBUtil.iskey)
            	);
            
             lists.add(bean);
        }
        if(! cursor.isClosed()){
            cursor.close();              // 关闭游标对象,释放资源
        }
         return lists;
    }
    
    /** 添加记录项  **/
    public static void insertSub(
    		ContentResolver content,
    		String cname,
    		String iconurl,
    		String isexist,
    		String cid,
    		String iskey){
    	ContentValues values = new ContentValues();      // 采用ContentValues, 实现ORM
        values.put(DBUtil.cname, cname);
        values.put(DBUtil.iconurl, iconurl);			// 图标地址
        values.put(DBUtil.isexist, isexist);			// 标记  是否订阅
        values.put(DBUtil.cid, cid);
        values.put(DBUtil.iskey, iskey);
        // The table declares _id AUTOINCREMENT, so the stored row gets its _id without one being
        // supplied here.
        content.insert(Uri.parse(DBUtil.URI_TABLE_BOOK_INFO), values);
       
    }
    
    
    /** 更新记录项  */
    public static void updateValuesToTable(ContentResolver contentResolver,ContentValues contentValues, String where,
            String[] selectionArgs) {
    	
        // where uses ? placeholders filled from selectionArgs in order; for example where
        // "cname=?" with a one-element array updates the rows having that name.
        contentResolver.update(
        		Uri.parse(DBUtil.URI_TABLE_BOOK_INFO),
        		contentValues,  
        		where,		   
        		selectionArgs);
    	
    }
	
    /** 移除纪录项  */
    public static void deleteSub(ContentResolver contentResolver,String cname)
    {
    	// Removes every row whose cname equals the argument; cname + "" turns a null name into the
    	// string "null" instead of passing null.
    	contentResolver.delete(
    			Uri.parse(DBUtil.URI_TABLE_BOOK_INFO),
                "cname=?",                  //sql where子句
                new String[]{cname + ""});
       
    }
    
    
    /**
     * 获取指定游标对象的特定字段内容
     */
    public static String getFieldContent(Cursor cursor,String columnName){
    	
             // getColumnIndex returns -1 for a column the cursor lacks, so the query must include
             // columnName; both readers above pass a null projection, which selects all columns.
             return cursor.getString(cursor.getColumnIndex(columnName));
    }
	
}
