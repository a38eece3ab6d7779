package com.galhttprequest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.NameValuePair;

/**
 * Stands in for the GalHttpRequest HTTP helper library, with the members the app calls: a GET of
 * the URL with the pairs appended as a UTF-8 URL-encoded query, run on a worker thread; the
 * callback runs on the main thread (200 gives textLoaded, anything else textfail). It keeps no
 * cache, so the two cache switches only record their value.
 */
public class GalHttpRequest {

	public interface GalHttpLoadTextCallBack {
		void textLoaded(String text, int tag);

		void textfail(int tag, Exception e);
	}

	private final String url;
	private boolean cacheEnable;
	private boolean writeTocache;

	private GalHttpRequest(String url) {
		this.url = url;
	}

	public static GalHttpRequest requestWithURL(Context context, String url, NameValuePair... params) {
		StringBuilder query = new StringBuilder();
		try {
			for (NameValuePair p : params) {
				query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(p.getValue() == null ? "" : URLEncoder.encode(p.getValue(), "UTF-8"));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return new GalHttpRequest(query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query);
	}

	public void setCacheEnable(boolean cacheEnable) {
		this.cacheEnable = cacheEnable;
	}

	public void setWriteTocache(boolean writeTocache) {
		this.writeTocache = writeTocache;
	}

	public void startAsynRequestString(final GalHttpLoadTextCallBack callBack, final int tag) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					int code = conn.getResponseCode();
					if (code != 200) {
						throw new IOException("HTTP " + code + " for " + url);
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					in.close();
					final String text = out.toString("UTF-8");
					main.post(new Runnable() {
						public void run() {
							callBack.textLoaded(text, tag);
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						public void run() {
							callBack.textfail(tag, e);
						}
					});
				}
			}
		}.start();
	}
}
