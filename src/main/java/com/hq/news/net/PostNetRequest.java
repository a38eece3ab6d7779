/*
 * Both request methods go through execute, which runs a new DefaultHttpClient with 2000 ms connect
 * and read timeouts and returns the body only for status 200.
 */
package com.hq.news.net;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 同步网络请求（与 SplashActivity.getAD 相同：GBK 表单、2 秒超时）
 */
public class PostNetRequest {

	/**
	 * 表单 POST
	 * @return 响应为 200 时的内容，否则为 null
	 */
	public static String requestByHttpPost(String url, List<NameValuePair> nameValuePairs) throws Exception {
		HttpPost request = new HttpPost(url);
		// Building this entity is the only step here that can throw; network failures are caught
		// inside execute.
		request.setEntity(new UrlEncodedFormEntity(nameValuePairs, "GBK"));
		return execute(request);
	}

	/**
	 * GET，params 不为 null 时拼在地址后
	 * @return 响应为 200 时的内容，否则为 null
	 */
	public static String getRequest(String url, List<NameValuePair> params) {
		if (params != null) {
			// For params [page=2, size=10], the address becomes url?page=2&size=10.
			url += "?" + URLEncodedUtils.format(params, "GBK");
		}
		return execute(new HttpGet(url));
	}

	private static String execute(HttpUriRequest request) {
		String respose = null;
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 2000);
			HttpConnectionParams.setSoTimeout(httpParameters, 2000);
			HttpResponse httpresponse = new DefaultHttpClient(httpParameters).execute(request);
			if (httpresponse.getStatusLine().getStatusCode() == 200) {
				// Reads the body in the entity's declared charset, falling back to ISO-8859-1 when
				// the response names none.
				respose = EntityUtils.toString(httpresponse.getEntity());
			}
		} catch (Exception e) {
			// Timeouts and I/O errors are only printed, so the caller gets null, just as for a
			// non-200 status.
			e.printStackTrace();
		}
		return respose;
	}
}
