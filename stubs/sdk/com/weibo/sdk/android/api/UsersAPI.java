package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

/** Stands in for the Sina Weibo SDK's UsersAPI: show answers, on the calling thread, the local stand-in user with that uid. */
public class UsersAPI {

	public UsersAPI(Oauth2AccessToken accessToken) {
	}

	/**
	 * The Sina SDK fetches users/show over the network and replies on a worker thread. Here, fixed
	 * fields are returned synchronously.
	 */
	public void show(long uid, RequestListener listener) {
		listener.onComplete("{\"id\":" + uid + ",\"idstr\":\"" + uid + "\",\"class\":1,"
				+ "\"screen_name\":\"SinaStandIn\",\"name\":\"sina_standin\",\"province\":\"\",\"city\":\"\","
				+ "\"location\":\"\",\"description\":\"\",\"url\":\"\",\"profile_image_url\":\"\","
				+ "\"profile_url\":\"\",\"domain\":\"\",\"weihao\":\"\",\"gender\":\"n\",\"followers_count\":0,"
				+ "\"friends_count\":0,\"statuses_count\":0,\"favourites_count\":0,"
				+ "\"created_at\":\"Mon Jan 01 00:00:00 +0800 2024\",\"following\":false,\"allow_all_act_msg\":false,"
				+ "\"geo_enabled\":false,\"verified\":false,\"verified_type\":-1,\"remark\":\"\","
				+ "\"status\":{\"id\":0,\"text\":\"\"},\"allow_all_comment\":true,\"avatar_large\":\"\","
				+ "\"avatar_hd\":\"\",\"verified_reason\":\"\",\"follow_me\":false,\"online_status\":0,"
				+ "\"bi_followers_count\":0,\"lang\":\"zh-cn\",\"star\":0,\"mbtype\":0,\"mbrank\":0,\"block_word\":0}");
	}
}
