/*
 * Builds POST requests for the news server. Each request method gathers its form fields as
 * NameValuePairs (requestTime and requestSubc send none), reads its endpoint URL from the assets
 * file configure.properties under a fixed key, and returns the response string from
 * PostNetRequest.requestByHttpPost. getSubscribeData fills the caller's list with three fixed menu
 * entries at once, then fetches the subscription list on a background thread. It appends the
 * fetched entries to that same list and passes them to the caller's Handler.
 */
package com.hq.news.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.hq.news.R;
import com.hq.news.domain.Subscription;
import com.hq.news.gerenal.Const;
import com.hq.news.parser.NewParserTools;
import com.hq.news.utils.ReadAssets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 所有新闻列表请求工具类封装
 * 
 * 
 */
public class HomeRequsetTools {
	private static final String TAG = "HomeRequsetTools";

	/**
	 * 获取用户订阅列表请求数据
	 * 
	 * @param context
	 * @param uid 用户id
	 * @return
	 * @throws Exception
	 */
	public static String requestSubscribe(Context context, String uid)
			throws Exception {
		// A null uid also passes the check below, since "0".equals(null) is false, and is sent as
		// a uid field.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// 如果用户id不为"0"，则添加
		if(!"0".equals(uid))
		nameValuePairs.add(new BasicNameValuePair("uid", uid));

		String subscribeUri = ReadAssets.readAssets(context, "configure.properties",
				"SUBSCRIBED");

		return PostNetRequest.requestByHttpPost(subscribeUri, nameValuePairs);
	}
	/**
	 * 获取用户收藏列表请求数据
	 * 
	 * @param context
	 * @param uid 用户id
	 * @return
	 * @throws Exception
	 */

	public static String requestFavoriteNews(Context context, String uid,
			String start, String count, String font, String discharge,
			String nightModel, String max_id) throws Exception {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Unlike requestSubscribe, uid is sent here in every case, even when it is "0".
		nameValuePairs.add(new BasicNameValuePair("uid", uid));
		nameValuePairs.add(new BasicNameValuePair("start", start));
		nameValuePairs.add(new BasicNameValuePair("count", count));
		nameValuePairs.add(new BasicNameValuePair("font", font));
		nameValuePairs.add(new BasicNameValuePair("discharge", discharge));
		nameValuePairs.add(new BasicNameValuePair("nightModel", nightModel));
		nameValuePairs.add(new BasicNameValuePair("max_id", max_id));
		String favoriteUri = ReadAssets.readAssets(context, "configure.properties",
				"FAVORITENEWS");
		return PostNetRequest.requestByHttpPost(favoriteUri, nameValuePairs);
	}

	/*
	 * 获取普通（非图片显示）列表数据的请求数据 classCode 新闻分类ID start 开始位置 count 新闻条数 font
	 * 字体大小 discharge 压缩 nightModel 昼夜模式 max_id 新闻最大id
	 */

	public static String requestGerenalNews(Context context, String classCode,
			String start, String count, String font, String discharge,
			String nightModel, String max_id) throws Exception {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("classCode", classCode));
		nameValuePairs.add(new BasicNameValuePair("start", start));
		nameValuePairs.add(new BasicNameValuePair("count", count));
		nameValuePairs.add(new BasicNameValuePair("font", font));
		nameValuePairs.add(new BasicNameValuePair("discharge", discharge));
		nameValuePairs.add(new BasicNameValuePair("nightModel", nightModel));
		nameValuePairs.add(new BasicNameValuePair("max_id", max_id));
		String gerenalNewsUri = ReadAssets.readAssets(context,
				"configure.properties", "GERENALNEWS");
		return PostNetRequest.requestByHttpPost(gerenalNewsUri, nameValuePairs);
	}
	
	/**
	 * Takes font, loadImg and nightModel as ints and turns them into strings, for example font 2
	 * becomes "2"; unlike requestGerenalNews it sends no count or max_id.
	 */
	public static String requestNews(Context context, String cid,
			String pi, int font, int loadImg,int nightModel, String kw) throws Exception {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("cid", cid));
		nameValuePairs.add(new BasicNameValuePair("pi", pi));
		nameValuePairs.add(new BasicNameValuePair("font", String.valueOf(font)));
		nameValuePairs.add(new BasicNameValuePair("nightModel", String.valueOf(nightModel)));		
		nameValuePairs.add(new BasicNameValuePair("kw", kw));
		nameValuePairs.add(new BasicNameValuePair("loadImg", String.valueOf(loadImg)));
		String gerenalNewsUri = ReadAssets.readAssets(context,
				"configure.properties", "NEWS");
		return PostNetRequest.requestByHttpPost(gerenalNewsUri, nameValuePairs);
	}
	

	/**
	 * Sends an empty form to the SERVERTIME endpoint; requestSubc does the same for SUBSCRIPTION.
	 */
	public static String requestTime(Context context) throws Exception {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		String gerenalNewsUri = ReadAssets.readAssets(context,
				"configure.properties", "SERVERTIME");
		return PostNetRequest.requestByHttpPost(gerenalNewsUri, nameValuePairs);
	}
	
	public static String requestSubc(Context context) throws Exception {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		String gerenalNewsUri = ReadAssets.readAssets(context,
				"configure.properties", "SUBSCRIPTION");
		return PostNetRequest.requestByHttpPost(gerenalNewsUri, nameValuePairs);
	}

	// 获取图片显示方式显示的新闻列表。
	public static String requestPictureNews(Context context, String classCode,
			String start, String count, String max_id) throws Exception {
		// Sends only classCode and paging fields; font, discharge and nightModel are not part of
		// this request.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("classCode", classCode));
		nameValuePairs.add(new BasicNameValuePair("start", start));
		nameValuePairs.add(new BasicNameValuePair("count", count));
		nameValuePairs.add(new BasicNameValuePair("max_id", max_id));
		String pictrueNewsUri = ReadAssets.readAssets(context,
				"configure.properties", "PICTRUENEWS");
		return PostNetRequest.requestByHttpPost(pictrueNewsUri, nameValuePairs);
	}

	/**
	 * 获取所有订阅列表菜单
	 * @param context
	 * @param uid
	 * @param newsClasses
	 * @param myHandler
	 * @param caseKey
	 */
	public static void getSubscribeData(final Context context, final String uid,
			final List<Subscription> newsClasses, final Handler myHandler,
			final int caseKey) {
		// The list is cleared and given its three fixed entries on the calling thread before the
		// worker starts, so on return it already holds favorites, headlines and boutique in that
		// order.
		newsClasses.clear();
		// 收藏菜单
		Subscription collectionSub = new Subscription(uid, context.getResources()
				.getString(R.string.news_favorit), Const.NEWSFAVORITE,
				Const.NEWSFAVORITE);
		// 头条菜单（默认菜单）
		Subscription indexSub = new Subscription("", context.getResources()
				.getString(R.string.news_head), Const.NEWSHEAD,
				Const.NEWSHEAD);
		// 精品菜单
		Subscription boutiqueSub = new Subscription("", context.getResources()
				.getString(R.string.news_boutique), Const.NEWBOUTIQUEE,
				Const.NEWBOUTIQUEE);
		// 添加 "收藏"（默认）、"头条"（默认）、"精品"（默认）菜单项
		newsClasses.add(collectionSub);
		newsClasses.add(indexSub);
		newsClasses.add(boutiqueSub);
		// The network call runs off the calling thread; results reach the caller only through
		// myHandler and through later changes to newsClasses.
		new Thread(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				try {
					// 请求获取“订阅”中的菜单列表
					String resultJson = requestSubscribe(context, uid);
					// A null or empty response ends the thread quietly: no message is sent, so the
					// caller gets no callback and the list keeps only the three fixed entries.
					if (resultJson == null || "".equals(resultJson))
						return;
					Map<String, Object> subscribeInfo = NewParserTools
							.subscribeParser(resultJson);
					Map<String, Object> resultHead = (Map<String, Object>) subscribeInfo
							.get("resultHead");
					// Assumes subscribeParser put an Integer code and a String msg under
					// resultHead; a missing resultHead or code throws NullPointerException, which
					// the generic catch below logs.
					int code = (Integer) resultHead.get("code");
					final String msg = (String) resultHead.get("msg");
					// On FAILURE the server message is shown, but parsing continues and the
					// handler is still notified.
					if (code == Const.FAILURE) {
						// Toast只能在主线程中显示
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(context, msg, 5000).show();
							}
						});
					}
					List<Subscription> newsClassesOther = (List<Subscription>) subscribeInfo
							.get("newsClasses");
					// 把从“订阅”服务器获取到的数据追加到newsClasses中
					newsClasses.addAll(newsClassesOther);
					Message mesg = myHandler.obtainMessage();
					mesg.what = caseKey;
					// The message carries only the fetched entries, not the combined list; for
					// example 5 fetched entries give obj a size of 5 while newsClasses grows to 8.
					mesg.obj = newsClassesOther;
					myHandler.sendMessage(mesg);
				} catch (JSONException e) {
					Log.w(TAG, "订阅菜单解析错误，请检查json格式是否正确！");
				} catch (Exception e) {
					Log.w(TAG, "获取订阅菜单数据请求失败，请检查网络是否连接正常！");
				}
			}
		}).start();
	}
}
