/*
 * Plain profile holder with one field per key, each under the same snake_case name, filled one
 * setter at a time; only screen_name, name and profile_image_url have getters.
 */
package com.hq.news.domain;

/**
 * 新浪微博用户资料（WeiboParser 填充）
 */
public class UserInfo {
	/**
	 * id is a long and idstr a String, each set by its own setter; nothing here checks that they
	 * agree.
	 */
	private long id;
	private String idstr;
	/**
	 * Named _class because class is a reserved word in Java, so its setter is set_class.
	 */
	private int _class;
	private String screen_name;
	private String name;
	private String province;
	private String city;
	private String location;
	private String description;
	private String url;
	private String profile_image_url;
	private String profile_url;
	private String domain;
	private String weihao;
	private String gender;
	/**
	 * Counts are ints and stay 0 when a key is never set.
	 */
	private int favourites_count;
	private int friends_count;
	private int statuses_count;
	/**
	 * Kept as the String given; no date parsing happens here.
	 */
	private String created_at;
	/**
	 * Boolean fields default to false when never set.
	 */
	private boolean following;
	private boolean allow_all_act_msg;
	private boolean geo_enabled;
	private boolean verified;
	/**
	 * verified_type, online_status, star, mbtype, mbrank and block_word are ints with no range
	 * checks.
	 */
	private int verified_type;
	private String remark;
	/**
	 * Held as a String, not as a nested object.
	 */
	private String status;
	private boolean allow_all_comment;
	private String avatar_large;
	private String avatar_hd;
	private String verified_reason;
	private boolean follow_me;
	private int online_status;
	private int bi_followers_count;
	private String lang;
	private int star;
	private int mbtype;
	private int mbrank;
	private int block_word;

	public void setId(long id) {
		this.id = id;
	}
	public void setIdstr(String idstr) {
		this.idstr = idstr;
	}
	public void set_class(int _class) {
		this._class = _class;
	}
	public String getScreen_name() {
		return screen_name;
	}
	public void setScreen_name(String screen_name) {
		this.screen_name = screen_name;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getProfile_image_url() {
		return profile_image_url;
	}
	public void setProfile_image_url(String profile_image_url) {
		this.profile_image_url = profile_image_url;
	}
	public void setProfile_url(String profile_url) {
		this.profile_url = profile_url;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	public void setWeihao(String weihao) {
		this.weihao = weihao;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setFavourites_count(int favourites_count) {
		this.favourites_count = favourites_count;
	}
	public void setFriends_count(int friends_count) {
		this.friends_count = friends_count;
	}
	public void setStatuses_count(int statuses_count) {
		this.statuses_count = statuses_count;
	}
	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
	public void setFollowing(boolean following) {
		this.following = following;
	}
	public void setAllow_all_act_msg(boolean allow_all_act_msg) {
		this.allow_all_act_msg = allow_all_act_msg;
	}
	public void setGeo_enabled(boolean geo_enabled) {
		this.geo_enabled = geo_enabled;
	}
	public void setVerified(boolean verified) {
		this.verified = verified;
	}
	public void setVerified_type(int verified_type) {
		this.verified_type = verified_type;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setAllow_all_comment(boolean allow_all_comment) {
		this.allow_all_comment = allow_all_comment;
	}
	public void setAvatar_large(String avatar_large) {
		this.avatar_large = avatar_large;
	}
	public void setAvatar_hd(String avatar_hd) {
		this.avatar_hd = avatar_hd;
	}
	public void setVerified_reason(String verified_reason) {
		this.verified_reason = verified_reason;
	}
	public void setFollow_me(boolean follow_me) {
		this.follow_me = follow_me;
	}
	public void setOnline_status(int online_status) {
		this.online_status = online_status;
	}
	public void setBi_followers_count(int bi_followers_count) {
		this.bi_followers_count = bi_followers_count;
	}
	public void setLang(String lang) {
		this.lang = lang;
	}
	public void setStar(int star) {
		this.star = star;
	}
	public void setMbtype(int mbtype) {
		this.mbtype = mbtype;
	}
	public void setMbrank(int mbrank) {
		this.mbrank = mbrank;
	}
	public void setBlock_word(int block_word) {
		this.block_word = block_word;
	}
}
