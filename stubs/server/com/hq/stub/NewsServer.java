/*
 * Every request goes through one handler. handle decodes the path and merges the query and form
 * parameters. answer then picks a builder by exact path or by path prefix, and the builder returns
 * JSON, an HTML string, bytes, or null for a 404. The builders read the seed kept in data and
 * change the maps and lists that the constructor fills. So accounts, favourites, comments, counts
 * and cursors all go back to the seed whenever the process starts again.
 */
package com.hq.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the app's news server, which can't be had here. It answers every path the app calls
 * (under any of its host names, which stubs/hosts points at this machine) from the seed data in
 * stubs/server/data.json, and keeps users, favourites, comments, praise/stamp counts, feedback and
 * ad clicks in memory. Lists page with pi (the next page, -1 at the end). Images are plain solid
 * PNGs made from their name.
 */
public class NewsServer implements HttpHandler {
	static final String SITE = "http://open.news.example", IMG = "http://api.example/img/";
	static final int PAGE = 10;

	private final JSONObject data;
	/** articles and ad rows in feed order */
	private final List<JSONObject> rows = new ArrayList<JSONObject>();
	/** articles, ad rows and picture sets by nid */
	private final Map<Integer, JSONObject> items = new HashMap<Integer, JSONObject>();
	private final List<JSONObject> pictures = new ArrayList<JSONObject>();
	/** by user name, or "sina:tId" / "qq:openid" for sign-ins */
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private final List<JSONObject> comments = new ArrayList<JSONObject>();
	/** uid + "/" + ispic -> nids, newest first */
	private final Map<String, List<Integer>> favourites = new HashMap<String, List<Integer>>();
	private final Map<String, Integer> cursors = new HashMap<String, Integer>();
	private final Map<Integer, Integer> clicks = new HashMap<Integer, Integer>();
	private final List<JSONObject> feedback = new ArrayList<JSONObject>();
	private int nextUid = 1001;

	/** Listens on port 80 of the address the host name api.example resolves to. */
	public static void start(String dataFile) throws IOException, JSONException {
		NewsServer handler = new NewsServer(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.example"), 80), 0);
		server.createContext("/", handler);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? args[0] : "stubs/server/data.json");
	}

	NewsServer(String json) throws JSONException {
		data = new JSONObject(json);
		JSONArray a = data.getJSONArray("articles");
		for (int i = 0; i < a.length(); i++) {
			rows.add(a.getJSONObject(i));
			items.put(a.getJSONObject(i).getInt("nid"), a.getJSONObject(i));
		}
		a = data.getJSONArray("pictures");
		for (int i = 0; i < a.length(); i++) {
			pictures.add(a.getJSONObject(i));
			items.put(a.getJSONObject(i).getInt("nid"), a.getJSONObject(i));
		}
		a = data.getJSONArray("users");
		for (int i = 0; i < a.length(); i++)
			addUser(a.getJSONArray(i).getString(0), a.getJSONArray(i).getString(0), a.getJSONArray(i).getString(2), "")
					.put("password", a.getJSONArray(i).getString(1));
		JSONObject c = data.getJSONObject("comments");
		for (java.util.Iterator<String> k = c.keys(); k.hasNext();) {
			String nid = k.next();
			for (int i = 0; i < c.getJSONArray(nid).length(); i++) {
				JSONArray s = c.getJSONArray(nid).getJSONArray(i);
				Map<String, String> p = new HashMap<String, String>();
				p.put("nid", nid);
				p.put("uid", String.valueOf(comments.size() + 1));
				p.put("username", s.getString(0));
				p.put("nickname", s.getString(0));
				p.put("userpic", IMG + "c" + (comments.size() + 1) + ".png");
				p.put("content", s.getString(1));
				addComment(p, 0);
			}
		}
	}

	public void handle(HttpExchange ex) throws IOException {
		byte[] body;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
			Object r;
			synchronized (this) {
				r = answer(path, params(ex));
			}
			if (r == null) {
				status = 404;
				body = "{\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
			} else if (r instanceof byte[]) {
				body = (byte[]) r;
				type = path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
			} else {
				if (r instanceof String)
					type = "text/html; charset=utf-8";
				body = r.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			type = "text/plain; charset=utf-8";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The query (UTF-8) and a form body (in the charset its Content-Type names, else UTF-8). */
	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		put(p, ex.getRequestURI().getRawQuery(), "UTF-8");
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String cs = ct.toLowerCase().contains("charset=") ? ct.substring(ct.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim() : "UTF-8";
		byte[] b = ex.getRequestBody().readAllBytes();
		if (ct.startsWith("application/x-www-form-urlencoded"))
			put(p, new String(b, Charset.forName(cs)), cs);
		return p;
	}

	static void put(Map<String, String> p, String s, String cs) throws IOException {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), cs), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), cs));
		}
	}

	Object answer(String path, Map<String, String> p) throws Exception {
		switch (path) {
		case "/Mobile2/index.php/Category/index":
			return categories();
		case "/Mobile2/index.php/Index/stime":
			return new JSONObject().put("success", true).put("data", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		case "/Mobilehq/index.php/Index/trunk":
			return trunk(p);
		case "/Mobilehq/index.php/Index/Refresh":
			return refresh(p);
		case "/Mobilehq/index.php/Index/appupdate":
			return new JSONObject().put("success", true).put("msg", "").put("isupdate", newer(p.get("ver"))).put("data", version());
		case "/Mobilehq/index.php/Index/version": // VERSIONUPDATE
			return newer(p.get("version")) ? code(0, "发现新版本" + version().getString("appVer")).put("data", version())
					: code(1, "当前已是最新版本").put("data", new JSONObject());
		case "/Mobilehq/index.php/Ad/click":
			return adClick(p);
		case "/index1.php/Article/imagelist":
			return pictureList(pictures, num(p.get("start"), 0), num(p.get("count"), 6));
		case "/index1.php/Article/imagelistrefresh":
			// The request's parameters are ignored here. Each call takes the next two picture sets
			// from one cursor shared by every client, wrapping round. For example, with five sets,
			// successive calls give sets 1 and 2, then 3 and 4, then 5 and 1.
			return pictureList(rotate(pictures, "pictures", 2), 0, 2);
		case "/index1.php/Article/imagepage": // PICTRUEPAGE
			return picturePage(p);
		case "/Mobilehq/index.php/User/collect":
			return favouriteArticles(p);
		case "/index1.php/User/collect":
			return favouritePictures(p);
		case "/Mobilehq/index.php/User/collect/action/add":
		case "/Mobilehq/index.php/User/collect/action/remove":
			return collect(p, path.endsWith("add"));
		case "/index.php/Article/hotwords":
			return hotwords();
		case "/Mobilehq/index.php/User/login": // DIANXINLOGIN
			return login(p);
		case "/Mobilehq/index.php/User/register": // DIANXINRIGSTER
			return register(p);
		case "/Mobilehq/index.php/User/unbindsina": // UNBINDSINA
			return unbindSina(p.get("access_token"));
		case "/Mobilehq/index.php/Feedback/add": // FEEDBACK
			return feedback(p);
		case "/Mobilehq/index.php/App/recommend": // APPRECOMMEND
			return apps(p);
		case "/Mobilehq/index.php/Article/praise": // ARTICLEGOODSTAMP
		case "/Mobilehq/index.php/Article/praisecancel": // ARTICLEGOODCANCLE
			// Counts are kept on the seed object itself, with no record of who praised. So the
			// same reader can raise a count again and again, and a cancel never takes it below
			// zero.
			return count(items.get(num(p.get("nid"), 0)), p.get("action"), path.endsWith("cancel"));
		case "/Mobilehq/index.php/Comment/praise": // COMMENDAGREE
		case "/Mobilehq/index.php/Comment/praisecancel": // COMMENDAGREECANCLE
			return count(comment(num(p.get("id"), 0)), p.get("action"), path.endsWith("cancel"));
		case "/Mobilehq/index.php/Comment/index": // COMMENTLIST
			return commentList(p);
		case "/Mobilehq/index.php/Comment/add": // COMMENTSUBMIT
		case "/Mobilehq/index.php/Comment/reply": // HUIFUSUBMIT
			return submitComment(p, path.endsWith("reply"));
		case "/index.php/Api/newscallback":
			return signIn(p);
		}
		Map<String, String> kv;
		if ((kv = pairs(path, "/index1.php/Article/fdetail/")) != null)
			return page(items.get(num(kv.get("id"), 0)), kv);
		if ((kv = pairs(path, "/Mobilehq/index.php/article/detail/")) != null)
			return alone(items.get(num(kv.get("id"), 0)));
		if (path.startsWith("/img/") && path.endsWith(".png"))
			return png(path);
		// substring(10) drops "/download/", so the reply is a short text naming the file, not an
		// installable package. handle still sends it with the Android package content type.
		if (path.startsWith("/download/") && path.endsWith(".apk"))
			return ("stand-in package " + path.substring(10)).getBytes(StandardCharsets.UTF_8);
		return null;
	}

	/** The path after prefix read as "k1/v1/k2/v2/..."; null for another prefix. */
	static Map<String, String> pairs(String path, String prefix) {
		if (!path.startsWith(prefix))
			return null;
		Map<String, String> kv = new HashMap<String, String>();
		String[] seg = path.substring(prefix.length()).split("/", -1);
		for (int i = 0; i + 1 < seg.length; i += 2)
			kv.put(seg[i], seg[i + 1]);
		return kv;
	}

	static String str(Map<String, String> p, String key) {
		return p.containsKey(key) ? p.get(key) : "";
	}

	static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	static JSONObject code(int code, String msg) throws JSONException {
		return new JSONObject().put("code", code).put("msg", msg);
	}

	static String today() {
		return new SimpleDateFormat("MM-dd").format(new Date());
	}

	JSONObject categories() throws JSONException {
		JSONArray out = new JSONArray(), c = data.getJSONArray("categories");
		for (int i = 0; i < c.length(); i++) {
			int cid = c.getJSONArray(i).getInt(1);
			out.put(new JSONObject().put("cName", c.getJSONArray(i).getString(0)).put("icon", IMG + "cat" + cid + ".png").put("cid", "" + cid));
		}
		return new JSONObject().put("success", true).put("msg", "").put("data", out);
	}

	/** cid 0: the whole feed (头条); another cid: its articles; no cid: articles matching kw. */
	List<JSONObject> select(Map<String, String> p) {
		String cid = str(p, "cid"), kw = str(p, "kw").trim();
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject a : rows) {
			if (cid.equals("0") || !a.has("ad") && (cid.equals(a.optString("cid"))
					|| cid.isEmpty() && !kw.isEmpty() && (a.optString("title").contains(kw) || a.optString("tags").contains(kw))))
				out.add(a);
		}
		return out;
	}

	JSONObject newsList(List<JSONObject> list, int pi) throws JSONException {
		int from = Math.min((pi - 1) * PAGE, list.size()), to = Math.min(from + PAGE, list.size());
		JSONArray out = new JSONArray();
		for (JSONObject a : list.subList(from, to))
			out.put(row(a));
		return new JSONObject().put("success", true).put("msg", "").put("pi", to < list.size() ? pi + 1 : -1).put("data", out);
	}

	JSONObject trunk(Map<String, String> p) throws JSONException {
		int pi = Math.max(1, num(p.get("pi"), 1));
		JSONObject r = newsList(select(p), pi);
		JSONArray rec = new JSONArray();
		if ("0".equals(p.get("cid")) && pi == 1) {
			JSONArray ids = data.getJSONArray("recommend");
			for (int i = 0; i < ids.length(); i++) {
				JSONObject n = row(items.get(ids.getInt(i)));
				rec.put(new JSONObject().put("title", n.get("title")).put("url", n.get("url")).put("imgurl", IMG + "rec" + ids.getInt(i) + ".png")
						.put("app_name", "").put("app_version", "").put("show", 0).put("data", n));
			}
		}
		return r.put("recommend", rec);
	}

	/** A pull to refresh brings the next few rows of the list each time (per device and tab). */
	JSONObject refresh(Map<String, String> p) throws JSONException {
		List<JSONObject> list = select(p);
		// The requested pi is ignored. Each call gives the next three rows of the selection for
		// this imei, cid and kw key as page 1. pi is then forced to -1, so this list is never
		// paged further.
		return newsList(rotate(list, p.get("imei") + "|" + p.get("cid") + "|" + p.get("kw"), 3), 1).put("pi", -1);
	}

	<T> List<T> rotate(List<T> list, String key, int n) {
		int c = cursors.containsKey(key) ? cursors.get(key) : 0;
		cursors.put(key, c + 1);
		List<T> out = new ArrayList<T>();
		for (int i = 0; i < Math.min(n, list.size()); i++)
			out.add(list.get((c * n + i) % list.size()));
		return out;
	}

	static String detailUrl(int nid) {
		return SITE + "/index1.php/Article/fdetail/id/" + nid;
	}

	/** One news row as NewParser reads it. */
	JSONObject row(JSONObject a) throws JSONException {
		int nid = a.getInt("nid"), type = a.getInt("type");
		String img = IMG + "n" + nid;
		// Every row's time is today's month and day followed by the seed's clock time. So an
		// article reads as published today, whatever day it is served.
		JSONObject r = new JSONObject().put("nid", nid).put("title", a.getString("title")).put("source", a.getString("source"))
				.put("time", today() + " " + a.getString("time")).put("imgType", type)
				.put("imgUrl", type == 0 || type == 3 ? "" : img + ".png")
				.put("pics", type == 3 ? img + "a.png;" + img + "b.png;" + img + "c.png" : "")
				.put("content", a.getJSONArray("body").getString(0)).put("url", detailUrl(nid)).put("source_url", detailUrl(nid))
				.put("domain_url", SITE).put("edit", a.optString("edit")).put("tags", a.optString("tags")).put("tag", a.optInt("tag"))
				.put("comCound", commentsOf(nid).size()).put("parised", a.optInt("praised")).put("stamp", a.optInt("stamp"))
				.put("isHot", a.optBoolean("hot")).put("isRecommend", recommended(nid))
				.put("related", related(nid));
		JSONObject ad = a.optJSONObject("ad");
		if (ad == null)
			return r.put("isAd", 1);
		int show = ad.getInt("show");
		return r.put("isAd", 0).put("ad_id", nid).put("ad_type", 0).put("ad_show", show)
				.put("ad_url", show == 1 ? detailUrl(nid) : show == 3 ? SITE + "/download/ad" + nid + ".apk" : "")
				.put("app_name", ad.optString("app")).put("app_version", ad.optString("ver"));
	}

	boolean recommended(int nid) throws JSONException {
		JSONArray ids = data.getJSONArray("recommend");
		for (int i = 0; i < ids.length(); i++)
			if (ids.getInt(i) == nid)
				return true;
		return false;
	}

	/** The five articles that follow this one in the feed. */
	JSONArray related(int nid) throws JSONException {
		List<JSONObject> news = new ArrayList<JSONObject>();
		int at = 0;
		for (JSONObject a : rows) {
			if (a.getInt("nid") == nid)
				at = news.size();
			if (!a.has("ad"))
				news.add(a);
		}
		JSONArray out = new JSONArray();
		for (int k = 1; k <= 5; k++) {
			JSONObject b = news.get((at + k) % news.size());
			out.put(new JSONObject().put("title", b.getString("title")).put("url", SITE + "/Mobilehq/index.php/article/detail/id/" + b.getInt("nid")));
		}
		return out;
	}

	/** article/detail/id/{nid}, as aloneNewsParserNews reads it */
	JSONObject alone(JSONObject a) throws JSONException {
		if (a == null || !a.has("body"))
			return null;
		JSONObject n = row(a);
		return new JSONObject().put("msg", "").put("data", n.put("praised", n.get("parised")));
	}

	/** Article/fdetail: the article or picture set as a page, in the reader's font size, theme and image choice. */
	String page(JSONObject a, Map<String, String> kv) throws JSONException {
		if (a == null)
			return null;
		String size = "1".equals(kv.get("font_size")) ? "22px" : "3".equals(kv.get("font_size")) ? "15px" : "18px";
		boolean night = "1".equals(kv.get("theme")), images = !"1".equals(kv.get("img_quality"));
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + a.getString("title") + "</title><style>body{margin:12px;line-height:1.6;font-size:" + size + ";background:"
				+ (night ? "#1e1e1e;color:#b0b0b0" : "#ffffff;color:#222222") + "}img{width:100%}</style></head><body>");
		if (a.has("captions")) {
			JSONArray c = a.getJSONArray("captions");
			for (int i = 0; i < c.length(); i++)
				b.append(images ? "<img src=\"" + IMG + "p" + a.getInt("nid") + "_" + (i + 1) + ".png\">" : "").append("<p>").append(c.getString(i)).append("</p>");
		} else {
			JSONObject r = row(a);
			String pics = r.getString("pics").isEmpty() ? r.getString("imgUrl") : r.getString("pics");
			for (String src : pics.split(";"))
				if (images && !src.isEmpty())
					b.append("<img src=\"").append(src).append("\">");
			JSONArray body = a.getJSONArray("body");
			for (int i = 0; i < body.length(); i++)
				b.append("<p>").append(body.getString(i)).append("</p>");
		}
		return b.append("</body></html>").toString();
	}

	/** A picture set as ParserTools.newsGerenalParser reads it. */
	JSONObject picture(JSONObject s) throws JSONException {
		int nid = s.getInt("nid");
		JSONArray c = s.getJSONArray("captions");
		StringBuilder image = new StringBuilder();
		for (int i = 1; i <= c.length(); i++)
			image.append(i > 1 ? "," : "").append(IMG + "p" + nid + "_" + i + ".png");
		return new JSONObject().put("item", 3).put("title", s.getString("title")).put("source", s.getString("source"))
				.put("time", today() + " " + s.getString("time")).put("image", image.toString()).put("author", s.getString("source")).put("nid", nid)
				.put("content", c.getString(0)).put("focus", "").put("preview", IMG + "p" + nid + "_1.png").put("fullText", "")
				.put("praised", s.optInt("praised")).put("stamp", s.optInt("stamp")).put("related", "")
				.put("commendCount", commentsOf(nid).size()).put("url", detailUrl(nid));
	}

	JSONObject pictureList(List<JSONObject> list, int start, int count) throws JSONException {
		int from = Math.min(Math.max(start, 0), list.size()), to = Math.min(from + Math.max(count, 0), list.size());
		JSONArray news = new JSONArray();
		for (JSONObject s : list.subList(from, to))
			news.put(picture(s));
		return code(0, "").put("total", list.size()).put("currentIndex", "" + to).put("max_id", "")
				.put("data", new JSONArray().put(new JSONObject().put("template", 1).put("news", news)));
	}

	JSONObject picturePage(Map<String, String> p) throws JSONException {
		JSONObject s = items.get(num(p.get("nid"), 0));
		int page = num(p.get("page"), 0);
		if (s == null || !s.has("captions") || page < 1 || page > s.getJSONArray("captions").length())
			return code(1, "没有这一页").put("data", new JSONObject());
		return code(0, "").put("data", new JSONObject().put("content", s.getJSONArray("captions").getString(page - 1)));
	}

	List<Integer> favouritesOf(String uid, String ispic) {
		String key = uid + "/" + ("2".equals(ispic) ? "2" : "1");
		if (!favourites.containsKey(key))
			favourites.put(key, new ArrayList<Integer>());
		return favourites.get(key);
	}

	boolean known(String uid) throws JSONException {
		for (JSONObject u : users.values())
			if (u.getString("uId").equals(uid))
				return true;
		return false;
	}

	/** Mobilehq User/collect: ordinary favourites in NewParser's shape. */
	JSONObject favouriteArticles(Map<String, String> p) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int nid : favouritesOf(p.get("uid"), "1"))
			list.add(items.get(nid));
		// The list is built whatever the uid. success only says whether the uid belongs to a known
		// user, and an unknown uid gets an empty list because favouritesOf starts one for it.
		return newsList(list, Math.max(1, num(p.get("pi"), 1))).put("success", known(p.get("uid"))).put("recommend", new JSONArray());
	}

	/** index1.php User/collect: picture favourites in the template shape, six a page as the picture tab asks, with pi. */
	JSONObject favouritePictures(Map<String, String> p) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int nid : favouritesOf(p.get("uid"), "2"))
			list.add(items.get(nid));
		int pi = Math.max(1, num(p.get("pi"), 1)), from = (pi - 1) * 6;
		return pictureList(list, from, 6).put("pi", from + 6 < list.size() ? pi + 1 : -1);
	}

	JSONObject collect(Map<String, String> p, boolean add) throws JSONException {
		JSONObject r = new JSONObject().put("success", false);
		int nid = num(p.get("nid"), 0);
		if (!known(p.get("uid")))
			return r.put("msg", "请先登录");
		if (!items.containsKey(nid) || items.get(nid).has("captions") != "2".equals(p.get("ispic")))
			return r.put("msg", "内容不存在");
		List<Integer> list = favouritesOf(p.get("uid"), p.get("ispic"));
		list.remove(Integer.valueOf(nid));
		if (add)
			list.add(0, nid);
		return r.put("success", true).put("msg", add ? "收藏成功" : "已取消收藏");
	}

	/** The most frequent tags of the articles. */
	JSONObject hotwords() throws JSONException {
		final Map<String, Integer> n = new LinkedHashMap<String, Integer>();
		for (JSONObject a : rows)
			if (!a.has("ad"))
				for (String t : a.getString("tags").split(","))
					n.put(t, n.containsKey(t) ? n.get(t) + 1 : 1);
		List<String> words = new ArrayList<String>(n.keySet());
		Collections.sort(words, (x, y) -> n.get(y) - n.get(x));
		StringBuilder s = new StringBuilder();
		for (String w : words.subList(0, Math.min(8, words.size())))
			s.append(s.length() > 0 ? "," : "").append(w);
		return code(0, "").put("data", new JSONObject().put("hotKey", s.toString()));
	}

	JSONObject addUser(String key, String name, String nick, String avatar) throws JSONException {
		JSONObject u = new JSONObject().put("uId", "" + nextUid).put("uName", name).put("uNick", nick)
				.put("uAvatar", avatar.isEmpty() ? IMG + "u" + nextUid + ".png" : avatar);
		nextUid++;
		users.put(key, u);
		return u;
	}

	static JSONObject userReply(int status, String msg, JSONObject u) throws JSONException {
		JSONObject info = new JSONObject();
		if (u != null)
			info.put("uId", u.get("uId")).put("uName", u.get("uName")).put("uNick", u.get("uNick")).put("uAvatar", u.get("uAvatar"));
		return new JSONObject().put("status", status).put("msg", msg).put("uInfo", info);
	}

	JSONObject login(Map<String, String> p) throws JSONException {
		JSONObject u = users.get(str(p, "username").trim());
		if (u == null || !u.has("password") || !u.getString("password").equals(p.get("password")))
			return userReply(0, "用户名或密码错误", null);
		return userReply(1, "登录成功", u);
	}

	JSONObject register(Map<String, String> p) throws JSONException {
		String name = str(p, "username").trim(), password = str(p, "password");
		if (!name.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
			return userReply(0, "邮箱格式不正确", null);
		if (password.length() < 6)
			return userReply(0, "密码至少6位", null);
		if (users.containsKey(name))
			return userReply(0, "该邮箱已注册", null);
		return userReply(1, "注册成功", addUser(name, name, name.substring(0, name.indexOf('@')), "").put("password", password));
	}

	/** Api/newscallback: finds or makes the user of a Sina (tId) or QQ (openid) sign-in. */
	JSONObject signIn(Map<String, String> kv) throws JSONException {
		String tCode = kv.get("tCode"), id = "sina".equals(tCode) ? kv.get("tId") : kv.get("openid");
		if (!("sina".equals(tCode) || "qq".equals(tCode)) || id == null || id.isEmpty())
			return userReply(0, "参数错误", null);
		JSONObject u = users.get(tCode + ":" + id);
		if (u == null)
			u = addUser(tCode + ":" + id, str(kv, "nick"), str(kv, "nick"), str(kv, "avatar"));
		// The access_token sent is stored on the user as given, and unbindSina later finds the
		// user by that value.
		return userReply(1, "登录成功", u.put("token", kv.get("access_token")));
	}

	JSONObject unbindSina(String token) throws JSONException {
		if (token == null || token.isEmpty())
			return new JSONObject().put("result", false).put("msg", "未绑定新浪微博");
		for (JSONObject u : users.values())
			if (token.equals(u.optString("token")))
				u.remove("token");
		return new JSONObject().put("result", true).put("msg", "已解除绑定");
	}

	JSONObject feedback(Map<String, String> p) throws JSONException {
		if (str(p, "content").trim().isEmpty())
			return code(1, "反馈内容不能为空");
		feedback.add(new JSONObject().put("uid", p.get("uid")).put("content", p.get("content")).put("email", p.get("email")).put("qq", p.get("qq")));
		return code(0, "感谢您的反馈");
	}

	JSONObject apps(Map<String, String> p) throws JSONException {
		String biz = str(p, "bizType");
		JSONArray all = data.getJSONObject("apps").optJSONArray(biz), out = new JSONArray();
		if (all == null)
			return code(1, "没有这个分类").put("max_id", "").put("data", out);
		int from = Math.max(0, num(p.get("start"), 0)), to = Math.min(all.length(), from + num(p.get("count"), 15));
		for (int i = from; i < to; i++) {
			JSONArray a = all.getJSONArray(i);
			out.put(new JSONObject().put("appName", a.getString(0)).put("appLogo", IMG + "app" + biz + "_" + i + ".png").put("description", a.getString(1))
					.put("appAdress", SITE + "/download/app" + biz + "_" + i + ".apk").put("userCount", a.getInt(2)));
		}
		return code(0, "").put("max_id", "" + to).put("data", out);
	}

	JSONObject version() throws JSONException {
		JSONObject v = data.getJSONObject("version");
		return new JSONObject().put("appVer", v.getString("appVer")).put("updateContent", v.getString("updateContent"))
				.put("download", SITE + "/download/" + v.getString("file"));
	}

	/** Whether the seed's app version is newer than ver. */
	boolean newer(String ver) throws JSONException {
		// A missing ver becomes the text "null", whose single part reads as 0. So any seed version
		// with a part above zero counts as newer.
		String[] a = data.getJSONObject("version").getString("appVer").split("\\."), b = String.valueOf(ver).split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? num(a[i], 0) : 0, y = i < b.length ? num(b[i], 0) : 0;
			if (x != y)
				return x > y;
		}
		return false;
	}

	JSONObject adClick(Map<String, String> p) throws JSONException {
		int id = num(p.get("ad_id"), 0);
		if (!items.containsKey(id) || !items.get(id).has("ad"))
			return new JSONObject().put("success", false).put("msg", "广告不存在");
		clicks.put(id, clicks.containsKey(id) ? clicks.get(id) + 1 : 1);
		return new JSONObject().put("success", true).put("ad_id", id).put("clicks", clicks.get(id));
	}

	List<JSONObject> commentsOf(int nid) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject c : comments)
			if (c.getInt("nid") == nid)
				out.add(0, c);
		return out;
	}

	JSONObject comment(int id) throws JSONException {
		for (JSONObject c : comments)
			if (c.getInt("id") == id)
				return c;
		return null;
	}

	JSONObject addComment(Map<String, String> p, int pid) throws JSONException {
		JSONObject c = new JSONObject().put("id", comments.size() + 1).put("nid", num(p.get("nid"), 0)).put("uid", num(p.get("uid"), 0))
				.put("userIcon", str(p, "userpic")).put("userName", str(p, "username")).put("nickName", str(p, "nickname"))
				.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())).put("content", str(p, "content"))
				.put("praised", 0).put("stamp", 0).put("pid", pid).put("aim_userName", pid == 0 ? "" : str(p, "aim_username"))
				.put("aim_nickName", pid == 0 ? "" : str(p, "aim_nickname")).put("aim_content", pid == 0 ? "" : str(p, "aim_content"));
		comments.add(c);
		return c;
	}

	JSONObject commentList(Map<String, String> p) throws JSONException {
		List<JSONObject> list = commentsOf(num(p.get("nid"), 0));
		int pi = Math.max(1, num(p.get("pi"), 1)), size = Math.max(1, num(p.get("count"), 15));
		int from = Math.min((pi - 1) * size, list.size()), to = Math.min(from + size, list.size());
		return code(0, "").put("pi", to < list.size() ? pi + 1 : -1).put("total", list.size()).put("currentIndex", "" + to)
				.put("data", new JSONArray(list.subList(from, to)));
	}

	JSONObject submitComment(Map<String, String> p, boolean reply) throws JSONException {
		if (!items.containsKey(num(p.get("nid"), 0)))
			return code(1, "文章不存在").put("data", new JSONObject());
		if (str(p, "content").trim().isEmpty())
			return code(1, "评论内容不能为空").put("data", new JSONObject());
		int pid = reply ? num(p.get("pid"), 0) : 0;
		if (reply && comment(pid) == null)
			return code(1, "原评论不存在").put("data", new JSONObject());
		JSONObject c = addComment(p, pid);
		return reply ? code(0, "回复成功").put("data", c) : code(0, "评论成功");
	}

	/** Praise (action 0) or stamp (action 1) of an article or comment, or its cancel; answers the new count. */
	static JSONObject count(JSONObject o, String action, boolean cancel) throws JSONException {
		if (o == null)
			return code(1, "内容不存在").put("max_id", "").put("data", new JSONObject().put("count", 0));
		String key = "1".equals(action) ? "stamp" : "praised";
		o.put(key, Math.max(0, o.optInt(key) + (cancel ? -1 : 1)));
		return code(0, cancel ? "已取消" : "操作成功").put("max_id", "").put("data", new JSONObject().put("count", o.getInt(key)));
	}

	/** A small solid PNG whose colour comes from its name. */
	static byte[] png(String name) throws IOException {
		BufferedImage im = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		// The hue is the low 16 bits of the name's hash as a fraction of a full turn, with fixed
		// saturation and brightness. The same path therefore always gives the same colour, and
		// every picture is 160 by 120 whatever size the page asks for.
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.8f);
		for (int y = 0; y < 120; y++)
			for (int x = 0; x < 160; x++)
				im.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(im, "png", out);
		return out.toByteArray();
	}
}
