/*
 * Handles the two-step Weibo account lookup that follows authorization. The outer listener
 * receives the uid response, stores it under "wUserId" and asks UsersAPI.show for that user,
 * handing its tag to the inner listener. The inner listener parses the profile and saves a User
 * row tagged "1" into the local "dianxin_db" database. When the stored "uId" preference equals
 * "0", it also sends the profile and token to the server through NewCallBack. The uid field is
 * written by the outer callback and read by the inner one, so the profile step depends on the uid
 * step finishing first.
 */
package com.hq.news.weibo.other;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.hq.news.application.MyApplication;
import com.hq.news.domain.User;
import com.hq.news.domain.UserInfo;
import com.hq.news.newcallback.NewCallBack;
import com.hq.news.utils.SharedPreferencesTools;
import com.hq.news.weibo.utils.WeiboParser;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAPIRequestListener implements RequestListener{
	
	private final static String TAG="AccountAPIRequestListener" ;
	
	private Context context;
	
	private Oauth2AccessToken accessToken;
	
	/**
	 * Passed unchanged to the inner listener as its type: 0 marks a login and 1 an authorization.
	 */
	private int tag;
	
	/**
	 * Set in onComplete below; the inner listener reads it to build the User and the settings
	 * message.
	 */
	private String uid;
	
	private SharedPreferencesTools spt;
	
	private MyApplication application;

	public AccountAPIRequestListener(Context context,Oauth2AccessToken accessToken,int tag) {
		spt=new SharedPreferencesTools(context);
		this.accessToken=accessToken;
		this.context=context;
		this.tag=tag;
		application=(MyApplication)this.context.getApplicationContext();
	}

	@Override
	public void onComplete(String response) {
		try {			
			Log.i(TAG, "count==0: response-->"+response);
			JSONObject json=new JSONObject(response);
			uid=json.optString("uid");
			spt.saveSinaSharedPreferences("wUserId", uid);
			Log.i(TAG, "UID:" + uid);
			UsersAPI userAPI = new UsersAPI(accessToken);
			// The profile request answers asynchronously in MyAccountAPIRequestListener, which
			// relies on the uid field assigned above.
			userAPI.show(Long.parseLong(uid), new MyAccountAPIRequestListener(tag));
			
		} catch (JSONException e) {
			Log.w(TAG,"数据解析失败！");
		}
		
		
	}
	
	
	@Override
	public void onIOException(IOException e) {
		Log.w(TAG,"AccountAPIRequestListener IOException！");
	}

	@Override
	public void onError(WeiboException e) {
		Log.w(TAG,"AccountAPI error！" + e.toString());
	}
	
	
	class MyAccountAPIRequestListener implements RequestListener {
		
		private int type;
		
	    public MyAccountAPIRequestListener(int type) {
			this.type=type;
		}
		
		 @Override
		 public void onComplete(String response) {		 
			 Log.i(TAG, "count==1: response-->"+response);
			 UserInfo userInfo=null;
			try {
				// A parse failure ends the callback here, so no User is saved and no handler
				// message is sent.
				userInfo = WeiboParser.sinaParser(response);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			    
			String nickName=userInfo.getScreen_name();
			String userName=userInfo.getName();
			String userAvatar=userInfo.getProfile_image_url();
						    
		    //查询本地数据库
			FinalDb db = FinalDb.create(context, "dianxin_db", true);
		    // Single quotes in the uid are doubled so the value stays inside the SQL string
		    // literal.
		    db.findAllByWhere(User.class, "uId='"+uid.replace("'", "''")+"' and tag='1'");
		    //得到登录的时候保存的唯一标识符
			String dianxinid = spt.readDianXinSharedPreferences("uId");
			
			User user=new User();
			user.setUserName(userName);
			user.setUid(uid);
			user.setNickName(nickName);
			user.setUserAvatar(userAvatar);
			user.setTag("1");
			// The DianXin id is attached only when it is not "0"; the value "0" instead triggers
			// the server request below.
			if (!"0".equals(dianxinid)) {
				user.setDianXinId(dianxinid);
			}			
			db.save(user);
			
			if("0".equals(dianxinid)){
				//如果是登录账户
				if(type==0){
					NewCallBack ncb=new NewCallBack(context,application,user);			
					// The profile fields travel with the access token and its expiry time,
					// converted to a string, under the platform name "sina".
					ncb.Request(context, userName, nickName, userAvatar, uid, "sina", "", accessToken.getToken(), "",  accessToken.getExpiresTime()+"");
				}
				//如果是认证账户
				if (type == 1) {
					NewCallBack ncb=new NewCallBack(context,application,user);			
					ncb.Request(context, userName, nickName, userAvatar, uid, "sina", "", accessToken.getToken(), "",  accessToken.getExpiresTime()+"");
				}
				
			}	
			
			//如果 主页设置 中的头像调用登录授权成功返回数据
			if(application.accountSettingHandlerCaseKey == 1 && application.accountSettingHandler != null){
				// Runs only when the settings screen has set the key to 1 and registered a
				// handler. The key is reset to 0 after sending, so a later authorization does not
				// notify that screen again.
				Message msg = application.accountSettingHandler.obtainMessage();
				msg.what = application.accountSettingHandlerCaseKey;
				msg.obj=uid;
				application.accountSettingHandler.sendMessage(msg);
				application.accountSettingHandlerCaseKey = 0;
			}
			
		}
		    
		@Override
		public void onIOException(IOException e) {  
		}

		@Override
		public void onError(WeiboException e) {   
		}
	}

}
