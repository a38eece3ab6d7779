/*
 * Receives the result of the Weibo authorization dialog. On a valid session it stores the token
 * through AccessTokenKeeper and in the Sina preferences. It then starts the asynchronous uid
 * lookup with AccountAPIRequestListener, passing type along, and shows a toast picked by type.
 * Errors and cancellation only show a toast.
 */
package com.hq.news.weibo.other;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.hq.news.domain.User;
import com.hq.news.utils.SharedPreferencesTools;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.AccountAPI;
import com.weibo.sdk.android.keep.AccessTokenKeeper;

import net.tsz.afinal.FinalDb;

public class AuthLoginListener implements WeiboAuthListener {
	
	private final static String TAG="AuthLoginListener" ;	
	
	private Context context;
	
	/**
	 * Set by the caller. It is forwarded to the uid lookup, and 0 selects the login toast while
	 * any other value selects the authorization toast.
	 */
	private int type;
	
	private Oauth2AccessToken accessToken;
	

	public AuthLoginListener(Context context,int type) {
		this.context=context;
		this.type=type;
	}


	@Override
	public void onComplete(Bundle values) {
		
		// 从 Bundle 中解析 Token
		String token = values.getString("access_token");
		String expires_in = values.getString("expires_in");
		String uid=values.getString("uid");
		accessToken = new Oauth2AccessToken(token, expires_in);
		// If the session is not valid, nothing is saved, no lookup starts and no message is shown.
		if (accessToken.isSessionValid()) {
			String sinaTokenId=token;
			Log.i(TAG,"认证成功: \r\nexpires_in: "+ expires_in + "\r\nuid: " + uid);
			
			System.out.println("*****************认证成功: \r\nexpires_in: "+ expires_in + "\r\nuid: " + uid);

			// 保存 Token 到 SharedPreferences
			AccessTokenKeeper.keepAccessToken(context,accessToken);
			
			SharedPreferencesTools spt=new SharedPreferencesTools(context);
			spt.saveSinaSharedPreferences("token", token);
			// The secret entry is cleared to an empty string for this OAuth2 login.
			spt.saveSinaSharedPreferences("access_token_secret","");
			spt.saveSinaSharedPreferences("expires_in", expires_in);
			
			//得到用户ID
			AccountAPI accountAPI=new AccountAPI(accessToken);			
			// The lookup answers asynchronously, so the toast below appears before the user record
			// is saved.
			accountAPI.getUid(new AccountAPIRequestListener(context,accessToken,type));
			
			//查询本地数据库
			FinalDb db = FinalDb.create(context, "dianxin_db", true);
		    db.findAllByWhere(User.class, "uId='"+String.valueOf(sinaTokenId).replace("'", "''")+"' and tag='1'");						
						
			
			if(type==0){
				Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(context, "认证成功", Toast.LENGTH_SHORT).show();
			}
			
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Toast.makeText(context,"Auth exception : " + e.getMessage(),Toast.LENGTH_LONG).show();
	}

	@Override
	public void onError(WeiboDialogError e) {
		Toast.makeText(context,"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCancel() {
		Toast.makeText(context, "Auth cancel",Toast.LENGTH_LONG).show();
	}
	

	}
