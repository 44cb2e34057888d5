// Stand-in for the upload hosts, the web pages and the outside services the code calls (WeChat oauth, maps geocode, image search), answered from this server's own data.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.StubServer.m;
import static server.StubServer.text;

class Outside {
	private final StubServer s;
	private final Db db;
	private int upcount = 0;

	Outside(StubServer s) {
		this.s = s;
		this.db = s.db;
	}

	// multipart POST /upload.asp, part "file": the bytes are kept under a new name, which is the reply
	StubServer.Res upload(StubServer.Req q) {
		byte[] b = q.files.get("file");
		if (b == null || b.length == 0) return text("http_error_400");
		String fn = q.filenames.getOrDefault("file", "");
		String ext = fn.lastIndexOf('.') > 0 ? fn.substring(fn.lastIndexOf('.')).toLowerCase() : ".jpg";
		String name;
		synchronized (this) {
			name = new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS").format(new java.util.Date()) + (upcount++) + ext;
			db.files.put(name, b);
		}
		db.add("upload", m("name", name, "uid", q.g("c_uid"), "tag", q.g("c_tag")));
		return text(name);
	}

	// WeChat's oauth: the access token is derived from the code the app passes
	StubServer.Res wx_token(StubServer.Req q) {
		String code = q.g("code");
		if (code.isEmpty()) return new StubServer.Res("{\"errcode\":40029,\"errmsg\":\"invalid code\"}", "application/json");
		String h = Db.md5("wx" + code), w = Db.md5("wx"); // the token is per code; the ids are of the one WeChat user on this phone
		db.add("wxtoken", m("token", "at" + h, "openid", "o" + w.substring(0, 27), "unionid", "u" + w.substring(5, 32)));
		return new StubServer.Res("{\"access_token\":\"at" + h + "\",\"expires_in\":7200,\"refresh_token\":\"rt" + h
			+ "\",\"openid\":\"o" + w.substring(0, 27) + "\",\"scope\":\"snsapi_userinfo\",\"unionid\":\"u" + w.substring(5, 32) + "\"}", "application/json");
	}

	StubServer.Res wx_userinfo(StubServer.Req q) {
		Map<String, String> t = db.one("wxtoken", x -> x.get("token").equals(q.g("access_token")));
		if (t == null) return new StubServer.Res("{\"errcode\":40001,\"errmsg\":\"invalid credential\"}", "application/json");
		return new StubServer.Res("{\"openid\":\"" + t.get("openid") + "\",\"nickname\":\"微信用户" + t.get("openid").substring(1, 5)
			+ "\",\"sex\":1,\"province\":\"\",\"city\":\"\",\"country\":\"CN\",\"headimgurl\":\"" + s.base() + "/img/wx/" + t.get("openid")
			+ ".png\",\"privilege\":[],\"unionid\":\"" + t.get("unionid") + "\"}", "application/json");
	}

	// maps geocode (xml): by address (built-in places and areas), or by latlng (nearest built-in area)
	StubServer.Res geocode(StubServer.Req q) {
		List<String[]> hits = new ArrayList<>();
		String addr = q.g("address");
		if (!q.g("latlng").isEmpty()) {
			String[] ll = q.g("latlng").split(",");
			String[] a = Db.nearestArea(Db.fnum(ll[0]), Db.fnum(ll.length > 1 ? ll[1] : "0"));
			hits.add(new String[] {a[1], ll[0], ll.length > 1 ? ll[1] : "0", a[0]});
		} else {
			for (String[] p : Db.PLACES) if (!addr.isEmpty() && (p[2].contains(addr) || addr.contains(p[2]))) hits.add(new String[] {p[4], p[5], p[6], p[3]});
			for (String[] a : Db.AREAS) if (!addr.isEmpty() && (a[1].contains(addr) || addr.contains(a[1]))) hits.add(new String[] {a[1], a[2], a[3], a[0]});
		}
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<GeocodeResponse><status>")
			.append(hits.isEmpty() ? "ZERO_RESULTS" : "OK").append("</status>");
		for (String[] h : hits)
			b.append("<result><type>locality</type><formatted_address>").append(h[0]).append("</formatted_address>")
				.append("<address_component><long_name>").append(h[0]).append("</long_name><short_name>").append(h[3])
				.append("</short_name><type>locality</type></address_component><geometry><location><lat>").append(h[1])
				.append("</lat><lng>").append(h[2]).append("</lng></location></geometry></result>");
		return new StubServer.Res(b.append("</GeocodeResponse>").toString(), "text/xml");
	}

	// POST <upload host>/delfile.asp c_pic=<its URL>: the stored file goes; "1" once it is not there
	StubServer.Res delfile(StubServer.Req q) {
		String pic = q.g("c_pic");
		db.files.remove(pic.substring(pic.lastIndexOf('/') + 1));
		return text("1");
	}

	// the stored pictures that belong to a place or a word: (url, title) of photos, signs and dynamics
	List<String[]> pictures(String word) {
		List<String[]> r = new ArrayList<>();
		String w = word.replace("旅游", "").trim();
		for (Map<String, String> p : db.find("photo", x -> true)) add(r, w, p.get("pic"), p.get("title"), p.get("areaname"), p.get("text"));
		for (Map<String, String> g : db.find("sign", x -> true)) add(r, w, g.get("pic"), g.get("linkname"), g.get("areaname"), g.get("lytxt"));
		for (Map<String, String> e : db.find("xcd", x -> true)) add(r, w, e.get("vimgpath"), e.get("vrecadd"), e.get("vareaname"), e.get("vcontext"));
		return r;
	}

	private static void add(List<String[]> r, String w, String pic, String... texts) {
		if (pic == null || pic.length() <= 1) return;
		for (String[] x : r) if (x[0].equals(pic)) return;
		for (String t : texts)
			if (t != null && !t.isEmpty() && (w.isEmpty() || t.contains(w) || w.contains(t))) {
				r.add(new String[] {pic, texts[0] == null || texts[0].isEmpty() ? t : texts[0]});
				return;
			}
	}

	static String js(String v) {
		return v == null ? "" : v.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	// image search, Baidu's JSON: displayNum, data[] of objURL / fromPageTitleEnc (and an empty last element, as Baidu sends)
	StubServer.Res baidu(StubServer.Req q) {
		List<String[]> r = pictures(q.g("word"));
		int n = Db.num(q.g("rn"));
		if (n > 0 && r.size() > n) r = r.subList(0, n);
		StringBuilder b = new StringBuilder("{\"queryEnc\":\"\",\"displayNum\":" + r.size() + ",\"data\":[");
		for (String[] x : r) b.append("{\"objURL\":\"").append(js(x[0])).append("\",\"fromPageTitleEnc\":\"").append(js(x[1])).append("\"},");
		return new StubServer.Res(b.append("{}]}").toString(), "application/json");
	}

	// image search, Flickr's JSON; a photo's id is its stored file name, fetched back through c_cdnurl (/flickr/...)
	StubServer.Res flickr(StubServer.Req q) {
		List<String[]> r = pictures(q.g("text").isEmpty() ? q.g("tags") : q.g("text"));
		int n = Db.num(q.g("per_page"));
		if (n > 0 && r.size() > n) r = r.subList(0, n);
		StringBuilder b = new StringBuilder("{\"photos\":{\"page\":1,\"pages\":1,\"perpage\":" + r.size() + ",\"total\":\"" + r.size() + "\",\"photo\":[");
		for (int i = 0; i < r.size(); i++) {
			String f = r.get(i)[0].substring(r.get(i)[0].lastIndexOf('/') + 1);
			if (f.indexOf('.') > 0) f = f.substring(0, f.indexOf('.'));
			b.append(i == 0 ? "" : ",").append("{\"id\":\"").append(js(f)).append("\",\"owner\":\"\",\"secret\":\"s\",\"server\":\"up\",\"farm\":\"1\",\"title\":\"")
				.append(js(r.get(i)[1])).append("\",\"ispublic\":1}");
		}
		return new StubServer.Res(b.append("]},\"stat\":\"ok\"}").toString(), "application/json");
	}

	// image search, the old Google AJAX JSON
	StubServer.Res google(StubServer.Req q) {
		List<String[]> r = pictures(q.g("q"));
		int n = Db.num(q.g("rsz"));
		if (n > 0 && r.size() > n) r = r.subList(0, n);
		StringBuilder b = new StringBuilder("{\"responseData\":{\"results\":[");
		for (int i = 0; i < r.size(); i++)
			b.append(i == 0 ? "" : ",").append("{\"unescapedUrl\":\"").append(js(r.get(i)[0])).append("\",\"titleNoFormatting\":\"").append(js(r.get(i)[1])).append("\"}");
		return new StubServer.Res(b.append("]},\"responseDetails\":null,\"responseStatus\":200}").toString(), "application/json");
	}

	// everything else: stored uploads, pictures, web pages
	StubServer.Res other(StubServer.Req q, String path) {
		String name = q.path.substring(q.path.lastIndexOf('/') + 1);
		byte[] f = db.files.get(name);
		if (f == null && name.indexOf('_') > 0) { // a picture asked for by its Flickr-style name <stored name>_<secret>_<size>.jpg
			String stem = name.substring(0, name.indexOf('_')) + ".";
			for (Map.Entry<String, byte[]> e : db.files.entrySet()) if (e.getKey().startsWith(stem)) f = e.getValue();
		}
		if (f != null) return new StubServer.Res(f, "image/jpeg");
		if (path.equals("/blog/selusermb.asp")) { // the template chooser: a picked template (?n=) becomes the title
			StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + (q.g("n").isEmpty() ? "选择模板" : q.g("n")) + "</title></head><body>");
			for (int i = 1; i <= 60; i++) b.append("<a href=\"?n=").append(i).append("\"><img src=\"/img/blog/top_").append(i).append(".jpg\" width=\"100\"/>").append(i).append("</a> ");
			return new StubServer.Res(b.append("</body></html>").toString(), "text/html");
		}
		// pictures, pages and downloads (update APK, fonts, audio): only what the data file names, rows "file|path=/pub/fonts/x.ttf|local=/some/file"; else not found
		Map<String, String> d = db.one("file", x -> q.path.equals(x.get("path")));
		try {
			return d == null ? null : new StubServer.Res(java.nio.file.Files.readAllBytes(java.nio.file.Path.of(d.get("local"))), name.toLowerCase().matches(".*\\.(jpg|jpeg|png|gif)")
				? "image/jpeg" : path.matches(".*\\.(asp|htm|html)") ? "text/html; charset=utf-8" : "application/octet-stream");
		} catch (Exception e) {
			return null;
		}
	}
}
