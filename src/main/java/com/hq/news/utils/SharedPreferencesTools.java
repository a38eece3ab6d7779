/*
 * Saves and reads string values in four separate private SharedPreferences files, one save/read
 * pair per file, all through the Context given to the constructor. Saves use commit, which writes
 * before returning. Reads return the string "0" for a missing key, so a stored "0" and an absent
 * key look the same to callers.
 */
package com.hq.news.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesTools {
	public Context mContext=null;
	public SharedPreferencesTools(Context mContext) {
		this.mContext = mContext;
	}
	public void saveSharedPreferences(String key,String values){
		// "DianxinPreferences" and "DianXinUserPreferences" are different file names, so this pair
		// and saveDianXinSharedPreferences/readDianXinSharedPreferences never see each other's
		// keys.
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("DianxinPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, values);
		// commit returns whether the write succeeded, and that result is not checked here.
		editor.commit();
	}
	public String readSharedPreferences(String keyName){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("DianxinPreferences", Context.MODE_PRIVATE);
		// A value saved under keyName with a non-string type would make getString throw
		// ClassCastException.
		return sharedPreferences.getString(keyName, "0");
	}
	public void saveSinaSharedPreferences(String key,String values){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("SinaUserPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, values);
		editor.commit();
	}
	public String readSinaSharedPreferences(String keyName){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("SinaUserPreferences", Context.MODE_PRIVATE);
		return sharedPreferences.getString(keyName, "0");
	}
	public void saveTencentSharedPreferences(String key,String values){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("TencentUserPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, values);
		editor.commit();
	}
	public String readTencentSharedPreferences(String keyName){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("TencentUserPreferences", Context.MODE_PRIVATE);
		return sharedPreferences.getString(keyName, "0");
	}
	public void saveDianXinSharedPreferences(String key,String values){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("DianXinUserPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, values);
		editor.commit();
	}
	public String readDianXinSharedPreferences(String keyName){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("DianXinUserPreferences", Context.MODE_PRIVATE);
		return sharedPreferences.getString(keyName, "0");
	}
}
