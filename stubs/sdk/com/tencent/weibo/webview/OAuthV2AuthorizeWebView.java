package com.tencent.weibo.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.weibo.oauthv2.OAuthV2;

import java.util.UUID;

/**
 * Stands in for the Tencent Weibo SDK's authorization web page. With no network it fills the OAuthV2 of
 * the "oauth" extra for one local stand-in account (a token made on the device and a fixed openid) and
 * returns it in the "oauth" extra with result code 2.
 */
public class OAuthV2AuthorizeWebView extends Activity {

	private static final String OPENID = "00000000000000000000000000000001";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OAuthV2 oAuth = (OAuthV2) getIntent().getSerializableExtra("oauth");
		oAuth.setAccessToken(UUID.randomUUID().toString().replace("-", ""));
		oAuth.setExpiresIn("604800");
		oAuth.setOpenid(OPENID);
		setResult(2, new Intent().putExtra("oauth", oAuth));
		finish();
	}
}
