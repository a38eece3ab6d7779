/*
 * Static helpers for the news screens. Channel names (Chinese category labels) map to channel ids
 * and to subscription icons, and getSub builds the default subscription list from the same name/id
 * pairs that getCidByName uses. A new channel therefore needs matching entries in all three
 * places. The remaining helpers read the device id, check connectivity and pick a random home
 * selector drawable.
 */
package com.hq.news.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.hq.news.R;
import com.hq.news.domain.Subscibe;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class UtilsNews {
	/**
	 * The ids are not in list order: 社会 gives "38" and 图片 gives "10". Any name not listed, null
	 * included, gives "99". For example, getCidByName("体育") returns "5".
	 */
	public static String getCidByName(String cName){
		String cid="";
		if("头条".equals(cName)){
			cid="0";
		}else if("国内".equals(cName)){
			cid="1";
		}else if("国际".equals(cName)){
			cid="2";
		}else if("军事".equals(cName)){
			cid="3";
		}else if("财经".equals(cName)){
			cid="4";
		}else if("体育".equals(cName)){
			cid="5";
		}else if("娱乐".equals(cName)){
			cid="6";
		}else if("女性".equals(cName)){
			cid="7";
		}else if("科技".equals(cName)){
			cid="8";
		}else if("汽车".equals(cName)){
			cid="9";
		}else if("社会".equals(cName)){
			cid="38";
		}else if("图片".equals(cName)){
			cid="10";
		}else{
			cid="99";
		}
		return cid;
	}
	
	public static String getImei(Context context){
		String imei="";
		TelephonyManager telephonyManager= (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
		imei=telephonyManager.getDeviceId();
		return imei;
	}
	
	public static List<Subscibe> getSub(){
		List<Subscibe> subs=new ArrayList<Subscibe>();
		// Each entry carries the id that getCidByName returns for its name, for example 国际 with
		// "2". The other constructor arguments are the same in every entry.
		subs.add(new Subscibe("国内","","1","1","1"));
		subs.add(new Subscibe("国际","","1","2","1"));
		subs.add(new Subscibe("社会","","1","38","1"));
		subs.add(new Subscibe("科技","","1","8","1"));
		subs.add(new Subscibe("娱乐","","1","6","1"));
		subs.add(new Subscibe("军事","","1","3","1"));
		subs.add(new Subscibe("女性","","1","7","1"));
		subs.add(new Subscibe("图片","","1","10","1"));
		subs.add(new Subscibe("体育","","1","5","1"));
		subs.add(new Subscibe("财经","","1","4","1"));
		subs.add(new Subscibe("汽车","","1","9","1"));
		return subs;
	}
	
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(ctx.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the NetworkInfo is null, and that counts as unavailable.
		return info != null && info.isConnected();
	}
	public static boolean checkNetIsConn(Context context, Activity act) {
		// Returns true only when GetSystemInfo.getNetWorkType returns 0.
		if (GetSystemInfo.getNetWorkType(context) == 0) {
			return true;
		}
		return false;
	}
	public static boolean isWiFiActive(Context inContext) {
	    Context context = inContext.getApplicationContext();
	    ConnectivityManager connectivity = (ConnectivityManager)
	    context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (connectivity != null) {
	        NetworkInfo[] info = connectivity.getAllNetworkInfo();
	        if (info != null) {
	            for (int i = 0; i < info.length; i++) {
	                // The loop returns true at the first entry whose type name is "WIFI" and that
	                // is connected. A null manager, a null array or no such entry gives false.
	                if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
	                    return true;
	                }
	            }
	        }
	    }
	    return false;
	}
	
	public static int geticonIdByName(String cName){
		int id=0;
		// 头条 matches but leaves id at 0, so it gets no icon. Unknown names fall back to index_new
		// instead.
		if("头条".equals(cName)){
		}else if("国内".equals(cName)){
			id=R.drawable.sub_guonei;
		}else if("国际".equals(cName)){
			id=R.drawable.sub_guoji;
		}else if("军事".equals(cName)){
			id=R.drawable.sub_junshi;
		}else if("财经".equals(cName)){
			id=R.drawable.sub_caijing;
		}else if("体育".equals(cName)){
			id=R.drawable.sub_tiyu;
		}else if("娱乐".equals(cName)){
			id=R.drawable.sub_yule;
		}else if("女性".equals(cName)){
			id=R.drawable.sub_nvxing;
		}else if("科技".equals(cName)){
			id=R.drawable.sub_keji;
		}else if("汽车".equals(cName)){
			id=R.drawable.sub_qiche;
		}else if("社会".equals(cName)){
			id=R.drawable.sub_shehui;
		}else if("图片".equals(cName)){
			id=R.drawable.sub_tupian;
		}else{
			id=R.drawable.index_new;
		}
		return id;
	}
	public static int getInts(){
		int[] drawselector={R.drawable.homeselector1,R.drawable.homeselector2,R.drawable.homeselector3,R.drawable.homeselector4};
		Random ran=new Random();
		// nextInt(4) gives 0 to 3, so each of the four selectors is picked with equal chance and
		// the index always stays in range.
		return drawselector[ran.nextInt(drawselector.length)];
	}
}
