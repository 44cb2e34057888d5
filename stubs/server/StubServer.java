// Stand-in for the app's backend (the m./mob. API hosts, the upload hosts and the outside look-ups reached through the host rewrite): a small HTTP server on localhost.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
	final Db db = new Db();
	private HttpServer http;
	private java.util.concurrent.ExecutorService pool;
	final Api api = new Api(this);
	final Outside outside = new Outside(this);

	// the data file: its rows are loaded at start, and what the app sent is written back to it at stop
	private Path data;

	public static StubServer start(int port, Path data) throws Exception {
		StubServer s = start(port);
		s.data = data;
		if (data != null && Files.exists(data)) s.db.load(data);
		return s;
	}

	public static StubServer start(int port) throws IOException {
		StubServer s = new StubServer();
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.http.createContext("/", s::handle);
		s.pool = Executors.newFixedThreadPool(8, r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		s.http.setExecutor(s.pool);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	// this server's own address, e.g. http://127.0.0.1:8080
	String base() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() throws IOException {
		http.stop(0);
		pool.shutdown();
		if (data != null) db.save(data);
	}

	// java server.StubServer <port> [data file]
	public static void main(String[] args) throws Exception {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? Path.of(args[1]) : null);
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try { s.stop(); } catch (IOException e) { e.printStackTrace(); }
		}));
		System.out.println("stub server on " + s.base());
	}

	// one request: path, parameters (query and url-encoded or multipart form), uploaded files
	static class Req {
		String path;
		final Map<String, String> p = new LinkedHashMap<>();
		final Map<String, byte[]> files = new LinkedHashMap<>();
		final Map<String, String> filenames = new LinkedHashMap<>();

		String g(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		// page size (i_num or num) and page number; size 0 = all rows
		<T> List<T> page(List<T> rows) {
			int size = Db.num(g("i_num").isEmpty() ? g("num") : g("i_num"));
			int page = Math.max(1, Db.num(g("page")));
			if (size <= 0) return rows;
			int from = Math.min(rows.size(), (page - 1) * size);
			return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
		}
	}

	// a reply: body and content type
	static class Res {
		byte[] body;
		String type;

		Res(String text, String type) {
			this.body = text.getBytes(StandardCharsets.UTF_8);
			this.type = type + "; charset=utf-8";
		}

		Res(byte[] body, String type) {
			this.body = body;
			this.type = type;
		}
	}

	static Res text(String s) {
		return new Res(s, "text/plain");
	}

	// XML reply: root <data> with the given top tags, then one <lists> per row; empty text becomes "0"
	static Res xml(Map<String, String> top, List<Map<String, String>> rows, String... keys) {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<data>");
		if (top != null) for (Map.Entry<String, String> e : top.entrySet()) tag(b, e.getKey(), e.getValue());
		if (rows != null) for (Map<String, String> r : rows) {
			b.append("<lists>");
			if (keys.length == 0) for (Map.Entry<String, String> e : r.entrySet()) tag(b, e.getKey(), e.getValue());
			else for (String k : keys) tag(b, k, r.get(k));
			b.append("</lists>");
		}
		return new Res(b.append("</data>").toString(), "text/xml");
	}

	// a list reply with date_count (rows of this page) and t_count (all rows)
	static Res list(List<Map<String, String>> all, List<Map<String, String>> page, String... keys) {
		Map<String, String> top = new LinkedHashMap<>();
		top.put("t_count", String.valueOf(all.size()));
		top.put("date_count", String.valueOf(page.size()));
		return xml(top, page, keys);
	}

	static void tag(StringBuilder b, String k, String v) {
		if (v == null || v.trim().isEmpty()) v = "0";
		b.append('<').append(k).append('>').append(v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
			.append("</").append(k).append('>');
	}

	static Map<String, String> m(String... kv) {
		Map<String, String> r = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
		return r;
	}

	private void handle(HttpExchange ex) throws IOException {
		Res res;
		try {
			Req q = new Req();
			q.path = ex.getRequestURI().getRawPath();
			parse(q, ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("multipart/form-data")) multipart(q, body, ct);
			else if (body.length > 0) parse(q, new String(body, StandardCharsets.ISO_8859_1));
			res = route(q);
		} catch (Exception e) {
			e.printStackTrace();
			res = new Res("http_error_400", "text/plain");
		}
		if (res == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", res.type);
		ex.sendResponseHeaders(200, res.body.length == 0 ? -1 : res.body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(res.body);
		}
	}

	// one handler per path (lower case, as the code writes them)
	private Res route(Req q) throws Exception {
		String path = q.path.toLowerCase();
		switch (path) {
			case "/m/readpubxml.asp": return api.m_readpubxml(q);
			case "/m/savepubdata.asp": return api.m_savepubdata(q);
			case "/m/delpubdata.asp": return api.m_delpubdata(q);
			case "/m/edituser.asp": return api.m_edituser(q);
			case "/m/readuserlist.asp": return api.m_readuserlist(q);
			case "/m/readzbpt.asp": return api.m_readzbpt(q);
			case "/m/thlink.asp": return api.m_thlink(q);
			case "/m/wzread.asp": return api.m_wzread(q);
			case "/m/readpubdata.asp": return api.m_readpubdata(q);
			case "/m/auyouset.asp": return api.m_auyouset(q);
			case "/mob/readpubxml.asp": return api.mob_readpubxml(q);
			case "/mob/readpubdata.asp": return api.mob_readpubdata(q);
			case "/mob/setflag.asp": return api.mob_setflag(q);
			case "/mob/deldata.asp": return api.mob_deldata(q);
			case "/mob/savexcdata.asp": return api.mob_savexcdata(q);
			case "/mob/savedetail.asp": return api.mob_savedetail(q);
			case "/mob/xcdetail.asp": return api.mob_xcdetail(q);
			case "/mob/readxcpl.asp": return api.mob_readxcpl(q);
			case "/mob/hywz.asp": return api.mob_hywz(q);
			case "/m/readcount.asp": return api.m_readcount(q);
			case "/m/readranking.asp": return api.m_readranking(q);
			case "/m/readweather.asp": return api.m_readweather(q);
			case "/m/readflickr.asp": return api.m_readflickr(q);
			case "/m/chkusername.asp": return api.m_chkusername(q);
			case "/m/reguser.asp": return api.m_reguser(q);
			case "/m/tongbuuser.asp": return api.m_tongbuuser(q);
			case "/m/savefriend.asp": return api.m_savefriend(q);
			case "/m/savepinglun.asp": return api.m_savepinglun(q);
			case "/m/savejieban.asp": return api.m_savejieban(q);
			case "/m/savejbpl.asp": return api.m_savejbpl(q);
			case "/m/savethink.asp": return api.m_savethink(q);
			case "/m/setnews.asp": return api.m_setnews(q);
			case "/m/sendsms.asp": return api.m_sendsms(q);
			case "/m/readsms.asp": return api.m_readsms(q);
			case "/m/openimuser.asp": return api.m_openimuser(q);
			case "/mob/readjbdt.asp": return api.mob_readjbdt(q);
			case "/mob/readxclist.asp": return api.mob_readxclist(q);
			case "/mob/readxcsj.asp": return api.mob_readxcsj(q);
			case "/mob/savexcpl.asp": return api.mob_savexcpl(q);
			case "/mob/saveyj.asp": return api.mob_saveyj(q);
			case "/mob/editxc.asp": return api.mob_editxc(q);
			case "/delfile.asp": return outside.delfile(q);
			case "/search/acjson": return outside.baidu(q);
			case "/services/rest/": return outside.flickr(q);
			case "/ajax/services/search/images": return outside.google(q);
			case "/upload.asp": return outside.upload(q);
			case "/sns/oauth2/access_token": return outside.wx_token(q);
			case "/sns/userinfo": return outside.wx_userinfo(q);
			case "/maps/api/geocode/xml": return outside.geocode(q);
		}
		return outside.other(q, path);
	}

	// name=value pairs, %XX and raw UTF-8 bytes alike
	static void parse(Req q, String raw) {
		if (raw == null || raw.isEmpty()) return;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int k = pair.indexOf('=');
			String key = decode(k < 0 ? pair : pair.substring(0, k));
			if (!q.p.containsKey(key)) q.p.put(key, k < 0 ? "" : decode(pair.substring(k + 1)));
		}
	}

	static String decode(String s) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '+') o.write(' ');
			else if (c == '%' && i + 2 < s.length()) {
				o.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c < 256) o.write(c);
			else o.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
		}
		return new String(o.toByteArray(), StandardCharsets.UTF_8);
	}

	// multipart/form-data: file parts into q.files, the others into q.p
	static void multipart(Req q, byte[] body, String ct) {
		String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").trim();
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String head = part.substring(0, h);
			String data = part.substring(h + 4);
			if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
			String name = attr(head, "name");
			if (name == null) continue;
			String fn = attr(head, "filename");
			byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
			if (fn != null) {
				q.files.put(name, bytes);
				q.filenames.put(name, new String(fn.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			} else q.p.put(name, new String(bytes, StandardCharsets.UTF_8));
		}
	}

	private static String attr(String head, String a) {
		int i = head.indexOf(" " + a + "=\"");
		if (i < 0) i = head.indexOf(";" + a + "=\"");
		if (i < 0) return null;
		int s = i + a.length() + 3;
		return head.substring(s, head.indexOf('"', s));
	}
}
