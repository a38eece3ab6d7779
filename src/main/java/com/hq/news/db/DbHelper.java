/*
 * Creates the local SQLite database "sub.db" at version 1 holding a single subscibe table whose
 * columns match the DBUtil names.
 */
package com.hq.news.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

	public DbHelper(Context context) {
		// Raising the version number makes SQLiteOpenHelper call onUpgrade, which here does
		// nothing.
		super(context, "sub.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		//订阅表
		db.execSQL("create table  subscibe" +
				"(_id integer PRIMARY KEY AUTOINCREMENT," +//这里是将_id作为它的自动编号
				"cname " +
				"char,cid char,iconurl char,isexist char,iskey char " +
				")");
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
