/*
 * Links a third-party login to a server account. Request starts a worker thread that calls
 * requestUserBand, which builds form fields and POSTs them through PostNetRequest. The thread then
 * reads the JSON reply. When status is 1 it stores the returned uId and profile in shared
 * preferences through spt, then sends message 3 to the application's accountSettingHandler.
 */
package com.hq.news.newcallback;

import android.content.Context;

import com.hq.news.application.MyApplication;
import com.hq.news.domain.User;
import com.hq.news.net.PostNetRequest;
import com.hq.news.utils.SharedPreferencesTools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class NewCallBack {
	
	private Context context;
	/**
	 * Wraps the context's shared preferences; requestUserBand reads uId from it and the worker
	 * thread in Request writes the linked profile back through it.
	 */
	private SharedPreferencesTools spt;
	/**
	 * Used only to reach accountSettingHandler after a successful link.
	 */
	private MyApplication application;
	
	public NewCallBack(Context context, MyApplication application, User currentUser)
	{
		this.context = context;
		this.spt = new SharedPreferencesTools(context);
		this.application = application;
	}
	
	/**
	 * Blocks until the POST returns and gives back the raw response body; Request calls it from a
	 * worker thread, and any exception from the request propagates to the caller.
	 */
	public String requestUserBand(Context con, String username,
			String nick, String avatar, String tId, String tCode, String openid, String access_token, String access_token_secret, String expires_in) throws Exception{
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String uId = spt.readDianXinSharedPreferences("uId");
		if("0".equals(uId))
		{
			//新用户
		}
		
		String httpUrl = "http://open.api.example/index.php/Api/newscallback";
		nameValuePairs.add(new BasicNameValuePair("access_token", access_token));
		nameValuePairs.add(new BasicNameValuePair("expires_in", expires_in));
		// tCode is narrowed to two values: anything other than the one literal checked, including
		// null, is sent as the fallback value.
		nameValuePairs.add(new BasicNameValuePair("tCode", "sina".equals(tCode) ? "sina" : "qq"));
		// The account id passed in tId is sent under key tId for the checked provider and under
		// key openid for every other one.
		if("sina".equals(tCode))   //新浪微博
		    nameValuePairs.add(new BasicNameValuePair("tId", tId));
		else
		    nameValuePairs.add(new BasicNameValuePair("openid", tId));
		nameValuePairs.add(new BasicNameValuePair("nick", nick));
		nameValuePairs.add(new BasicNameValuePair("avatar", avatar));
		return PostNetRequest.requestByHttpPost(httpUrl, nameValuePairs);
	}
	
	/**
	 * Returns at once; the outcome shows only through the saved preferences and the handler
	 * message, and failures are only printed.
	 */
	public void Request(final Context context, final String username, final String nick, final String avatar, final String tId, final String tCode, final String openid, final String access_token, final String access_token_secret, final String expires_in)
	{
		new Thread(){
			@Override
			public void run() {
				try {
					String resultJson = requestUserBand(context, username, nick, avatar, tId, tCode, openid, access_token, access_token_secret, expires_in);
					System.out.println("resultJson:"+resultJson);
					// A null or empty body is skipped; non-JSON text makes the JSONObject
					// constructor throw into the catch below.
					if(resultJson != null && !"".equals(resultJson))
					{
						JSONObject obj0 = new JSONObject(resultJson);
						// optInt yields 0 when status is absent, so only an explicit 1 counts as
						// success.
						int code = obj0.optInt("status");
						String msg = obj0.optString("msg");
						User user = new User();
						if(code == 1)
						{
							// getJSONObject throws if uInfo is absent, which skips every save and
							// the handler message.
							JSONObject obj1 = obj0.getJSONObject("uInfo");
							long uId = obj1.optLong("uId");
							user.setUid(""+uId);
							user.setNickName(username);
							user.setUserName(nick);
							user.setUserAvatar(avatar);
							user.setDianXinId("-1");
							user.setTag("0");
							
							// Preferences are written before the handler message is sent, so a
							// receiver of message 3 can read the new values.
							spt.saveDianXinSharedPreferences("uId", ""+uId);
							spt.saveDianXinSharedPreferences("uName", username);
							spt.saveDianXinSharedPreferences("uNick", nick);
							spt.saveDianXinSharedPreferences("uAvatar", avatar);
							spt.saveDianXinSharedPreferences("tCode", tCode);

							application.accountSettingHandler.sendEmptyMessage(3);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

}
