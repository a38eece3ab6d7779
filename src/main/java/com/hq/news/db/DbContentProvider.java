/*
 * Backs every ContentProvider call with the DbHelper database: each method opens it for reading or
 * writing and passes its arguments to SQLiteDatabase on table DBUtil.SUB.
 */
package com.hq.news.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * 订阅表 subscibe 的 ContentProvider（DbHelper 的 sub.db），只有 DBUtil.URI_TABLE_BOOK_INFO 一个地址
 */
public class DbContentProvider extends ContentProvider {

	private DbHelper dbHelper;

	@Override
	public boolean onCreate() {
		// The database itself opens lazily, on the first getReadableDatabase or
		// getWritableDatabase call.
		dbHelper = new DbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return dbHelper.getReadableDatabase().query(DBUtil.SUB, projection,
				selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = dbHelper.getWritableDatabase().insert(DBUtil.SUB, null, values);
		// SQLite insert returns the new row id, or -1 on failure, and that number is appended to
		// the calling uri.
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// Returns the number of rows changed; a null selection applies to every row.
		return dbHelper.getWritableDatabase().update(DBUtil.SUB, values,
				selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return dbHelper.getWritableDatabase().delete(DBUtil.SUB, selection,
				selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
