/*
 * Turns a Weibo user-profile JSON string into a UserInfo, copying fields by their JSON names. It
 * returns null for a null input. A malformed string, or a missing or non-object "status", throws
 * JSONException.
 */
package com.hq.news.weibo.utils;

import com.hq.news.domain.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboParser {
	
	//解析新浪登录授权成功后返回的数据
	public static UserInfo sinaParser(String json) throws JSONException{
		
		UserInfo userInfo=null;
		
		if(json!=null){
			userInfo=new UserInfo();

			JSONObject obj0 = new JSONObject(json);
			// The opt getters fill absent fields with defaults: 0 for numbers, an empty string for
			// text and false for flags. Missing fields read this way never throw.
			userInfo.setId(obj0.optLong("id"));
			userInfo.setIdstr(obj0.optString("idstr")); 
			userInfo.set_class(obj0.optInt("class")); 
			userInfo.setScreen_name(obj0.optString("screen_name")); 
			userInfo.setName(obj0.optString("name")); 
			userInfo.setProvince(obj0.optString("province")); 
			userInfo.setCity(obj0.optString("city")); 
			userInfo.setLocation(obj0.optString("location")); 
			userInfo.setDescription(obj0.optString("description")); 
			userInfo.setUrl(obj0.optString("url")); 
			userInfo.setProfile_image_url(obj0.optString("profile_image_url")); 
			userInfo.setProfile_url(obj0.optString("profile_url")); 
			userInfo.setDomain(obj0.optString("domain")); 
			userInfo.setWeihao(obj0.optString("weihao")); 
			userInfo.setGender(obj0.optString("gender")); 
			userInfo.setFavourites_count(obj0.optInt("followers_count"));
			userInfo.setFriends_count(obj0.optInt("friends_count"));
			userInfo.setStatuses_count(obj0.optInt("statuses_count"));
			userInfo.setFavourites_count(obj0.optInt("favourites_count")); 
			userInfo.setCreated_at(obj0.optString("created_at")); 
			userInfo.setFollowing(obj0.optBoolean("following")); 
			userInfo.setAllow_all_act_msg(obj0.optBoolean("allow_all_act_msg")); 
			userInfo.setGeo_enabled(obj0.optBoolean("geo_enabled")); 
			userInfo.setVerified(obj0.optBoolean("verified")); 
			userInfo.setVerified_type(obj0.optInt("verified_type"));
			userInfo.setRemark(obj0.optString("remark")); 
			// Unlike the other fields, "status" is required, because getJSONObject throws if it is
			// absent. The nested object is kept as its JSON text.
			userInfo.setStatus(obj0.getJSONObject("status").toString()); 
			userInfo.setAllow_all_comment(obj0.optBoolean("allow_all_comment"));
			userInfo.setAvatar_large(obj0.optString("avatar_large"));
			userInfo.setAvatar_hd(obj0.optString("avatar_hd")); 
			userInfo.setVerified_reason(obj0.optString("verified_reason")); 
			userInfo.setFollow_me(obj0.optBoolean("follow_me"));
			userInfo.setOnline_status(obj0.optInt("online_status"));
			userInfo.setBi_followers_count(obj0.optInt("bi_followers_count"));
			userInfo.setLang(obj0.optString("lang")); 
			userInfo.setStar(obj0.optInt("star")); 
			userInfo.setMbtype(obj0.optInt("mbtype")); 
			userInfo.setMbrank(obj0.optInt("mbrank")); 
			userInfo.setBlock_word(obj0.optInt("block_word")); 
			
		}
		// Null only when the input string was null.
		return userInfo;	
	}
	
	
	
}
