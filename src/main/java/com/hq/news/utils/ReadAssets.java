/*
 * Reads the value for one key from a properties file in the app's assets by way of ResourceUtil.
 * It returns null when the key is absent or the file can't be read.
 */
package com.hq.news.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;

public class ReadAssets {
	private static final String TAG = "ReadAssets";

	public static String readAssets(Context context,String fileName,String keyName){
		 String readData = null;
		 try {
			 readData = readProperties(context.getAssets(),
					 fileName, keyName);
		} catch (IOException e) {
			// The IOException is only logged, so a read failure also returns null.
			Log.i(TAG,"Assets文件读取错误！");
		}
		return readData;
	}
	private static String readProperties(AssetManager assets,String filename,String keyName) throws IOException{
		ResourceUtil res = new ResourceUtil(assets, filename);
		return res.get(keyName);
	}
}
