// Stand-in for the app's own API: the /m/*.asp and /mob/*.asp paths, one method per path, a switch on the mode (c_lb, c_s, c_sort, c_model) inside.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static server.StubServer.list;
import static server.StubServer.m;
import static server.StubServer.text;
import static server.StubServer.xml;

class Api {
	private final StubServer s;
	private final Db db;

	Api(StubServer s) {
		this.s = s;
		this.db = s.db;
	}

	// ---------------------------------------------------------------- rows

	static final String[] PROFILE = {"uid", "userno", "name", "areano", "areaname", "userpic", "usersex", "userrz", "userage",
		"email", "rsgy", "userkm", "c_compname", "c_add", "c_xueli", "c_hunyin", "c_job", "c_mob", "c_qq", "c_yahoo", "userwymb",
		"c_openid", "c_unionid", "c_like", "c_describ", "c_chinhttp", "c_ly", "c_dataflag", "c_infoshow", "c_yztxt"};

	// <error>0</error> and the profile tags of one user, or <error>1</error>
	StubServer.Res profile(Map<String, String> u) {
		if (u == null) return xml(m("error", "1"), null);
		String uid = u.get("uid");
		Map<String, String> r = new LinkedHashMap<>(u);
		r.put("userno", uid);
		r.put("c_yztxt", u.get("pass"));
		r.put("userrz", rzflag(uid));
		if (r.getOrDefault("userwymb", "").isEmpty()) r.put("userwymb", "37");
		if (r.getOrDefault("userkm", "").isEmpty()) r.put("userkm", "0");
		String f = "";
		if (!db.find("sign", x -> x.get("uid").equalsIgnoreCase(uid)).isEmpty()) f += "a";
		if (!db.find("xcd", x -> x.get("uid").equalsIgnoreCase(uid) && "2".equals(x.get("c_type"))).isEmpty()) f += "b";
		if (!db.find("jb", x -> x.get("uid").equalsIgnoreCase(uid)).isEmpty()) f += "c";
		if (!db.find("photo", x -> x.get("uid").equalsIgnoreCase(uid)).isEmpty()) f += "d";
		if (!db.find("rz", x -> x.get("uid").equalsIgnoreCase(uid) && "1".equals(x.get("isfw"))).isEmpty()) f += "e";
		int likes = db.find("like", x -> x.get("uid").equalsIgnoreCase(uid)).size();
		if (likes > 0) f += "f(" + likes + ")";
		r.put("c_dataflag", f.isEmpty() ? "0" : f);
		Map<String, String> top = m("error", "0");
		for (String k : PROFILE) top.put(k, r.get(k));
		return xml(top, null);
	}

	// the fields about the author that every row carries
	Map<String, String> who(Map<String, String> row, String uid) {
		Map<String, String> u = db.user(uid);
		row.put("c_uid", uid);
		row.put("c_username", u == null ? uid : u.get("name"));
		row.put("c_userpic", u == null ? "" : u.get("userpic"));
		row.put("c_usersex", u == null ? "" : u.get("usersex"));
		row.put("c_userrz", rzflag(uid));
		return row;
	}

	// a user's certification: 0 none or pending, 1 approved, 2 refused (the rz row's rzflag, which only an operator's data file row sets)
	String rzflag(String uid) {
		Map<String, String> z = db.one("rz", x -> x.get("uid").equalsIgnoreCase(uid));
		return z == null || z.getOrDefault("rzflag", "").isEmpty() ? "0" : z.get("rzflag");
	}

	int count(String table, String kind, String id) {
		return db.find(table, x -> kind.equals(x.get("kind")) && id.equals(x.get("linkid"))).size();
	}

	// comma list of "user@1" of those who commented, for the rows' c_showflag
	String showflag(String kind, String id) {
		StringBuilder b = new StringBuilder(",");
		for (Map<String, String> x : db.find("pl", x -> kind.equals(x.get("kind")) && id.equals(x.get("linkid")))) b.append(x.get("uid")).append("@1,");
		return b.toString();
	}

	Map<String, String> jbRow(Map<String, String> j) {
		String id = j.get("id");
		Map<String, String> r = who(new LinkedHashMap<>(), j.get("uid"));
		r.put("c_id", id);
		r.put("c_cfd", j.get("cfd"));
		r.put("c_title", j.get("title"));
		r.put("c_pic", j.get("pic"));
		r.put("c_text", j.get("text"));
		r.put("c_sdate", j.get("sdate"));
		r.put("c_edate", j.get("edate"));
		r.put("c_day", j.getOrDefault("day", "").isEmpty() ? "1" : j.get("day"));
		r.put("c_monery", j.get("money"));
		r.put("c_lat", j.get("lat"));
		r.put("c_lng", j.get("lng"));
		r.put("c_add", j.get("addr"));
		r.put("c_tel", j.get("tel"));
		r.put("c_qq", j.get("qq"));
		r.put("c_wx", j.get("wx"));
		r.put("c_cdate", j.get("date"));
		r.put("c_hfcount", String.valueOf(db.find("jbpl", x -> id.equals(x.get("jbid"))).size()));
		r.put("c_gzcount", String.valueOf(count("gz", "jb", id)));
		r.put("c_dtcount", String.valueOf(db.find("xcd", x -> id.equals(x.get("c_jbid"))).size()));
		r.put("c_ishot", db.find("jbpl", x -> id.equals(x.get("jbid"))).size() >= 5 ? "1" : "0");
		r.put("c_showflag", "1");
		r.put("c_linkcity", j.get("linkcity"));
		r.put("c_linkscenery", j.get("linkscenery"));
		return r;
	}

	// a trip entry / dynamic (随记) under both its c_v* names and the feed's names
	Map<String, String> entryRow(Map<String, String> e) {
		String id = e.get("id");
		Map<String, String> r = who(new LinkedHashMap<>(), e.get("uid"));
		r.put("c_id", id);
		r.put("c_autoid", id);
		r.put("c_vno", e.get("uid"));
		r.put("c_userno", e.get("uid"));
		r.put("c_xcid", e.get("xcid"));
		r.put("c_name", e.getOrDefault("vrecadd", "").isEmpty() ? e.get("vareaname") : e.get("vrecadd"));
		r.put("c_text", e.get("vcontext"));
		r.put("c_vcontext", e.get("vcontext"));
		r.put("c_vrecadd", e.get("vrecadd"));
		for (int i = 1; i <= 6; i++) {
			String v = e.get(i == 1 ? "vimgpath" : "vimgpath" + i);
			r.put(i == 1 ? "c_vimgpath" : "c_vimgpath" + i, v);
			r.put(i == 1 ? "c_pic" : "c_pic" + i, v);
		}
		r.put("c_date", e.get("drecdate"));
		r.put("c_drecdate", e.get("drecdate"));
		r.put("c_vtian", e.getOrDefault("vtian", "").isEmpty() ? "1" : e.get("vtian"));
		r.put("c_vreclat", e.get("vreclat"));
		r.put("c_vreclng", e.get("vreclng"));
		r.put("c_area", e.get("varea"));
		r.put("c_areaname", e.get("vareaname"));
		r.put("c_plcount", String.valueOf(count("pl", "xc2", id)));
		r.put("c_gzcount", String.valueOf(count("gz", "xc2", id)));
		r.put("c_sort", e.getOrDefault("cSort", "").isEmpty() ? "0" : e.get("cSort"));
		r.put("c_fysort", e.get("vfysort"));
		r.put("c_fysortlinkid", e.get("vfysortlinkid"));
		r.put("c_fyprice", e.getOrDefault("vfyprice", "").isEmpty() ? "0" : e.get("vfyprice"));
		r.put("c_fynum", e.getOrDefault("vfynum", "").isEmpty() ? "1" : e.get("vfynum"));
		r.put("c_ly", "3");
		r.put("c_showflag", showflag("xc2", id));
		return r;
	}

	Map<String, String> photoRow(Map<String, String> p) {
		String id = p.get("id");
		Map<String, String> r = who(new LinkedHashMap<>(), p.get("uid"));
		r.put("c_id", id);
		r.put("c_name", p.getOrDefault("title", "").isEmpty() ? "无" : p.get("title"));
		r.put("c_title", r.get("c_name"));
		r.put("c_text", p.getOrDefault("text", "").isEmpty() ? "无" : p.get("text"));
		r.put("c_pic", p.get("pic"));
		for (int i = 2; i <= 6; i++) r.put("c_pic" + i, "0");
		r.put("c_date", p.get("date"));
		r.put("c_area", p.get("area"));
		r.put("c_areaname", p.get("areaname"));
		r.put("c_plcount", String.valueOf(count("pl", "photo", id)));
		r.put("c_ly", "1");
		r.put("c_showflag", showflag("photo", id));
		return r;
	}

	Map<String, String> signRow(Map<String, String> g) {
		String id = g.get("id");
		Map<String, String> r = who(new LinkedHashMap<>(), g.get("uid"));
		r.put("c_id", id);
		r.put("c_sort", g.get("sort"));
		r.put("c_type", g.get("type"));
		r.put("c_linkid", g.get("linkid"));
		r.put("c_linkname", g.get("linkname"));
		r.put("c_areano", g.get("area"));
		r.put("c_areaname", g.get("areaname"));
		r.put("c_gls", g.getOrDefault("gls", "").isEmpty() ? "0" : g.get("gls"));
		r.put("c_glat", g.getOrDefault("glat", "").isEmpty() ? "0" : g.get("glat"));
		r.put("c_glng", g.getOrDefault("glng", "").isEmpty() ? "0" : g.get("glng"));
		r.put("c_pic", g.get("pic"));
		for (int i = 2; i <= 6; i++) r.put("c_pic" + i, "0");
		r.put("c_lypic", g.get("lypic"));
		r.put("c_lytxt", g.get("lytxt"));
		r.put("c_name", g.get("linkname"));
		r.put("c_text", g.getOrDefault("lytxt", "").isEmpty() ? "无" : g.get("lytxt"));
		r.put("c_time", g.getOrDefault("time", "").isEmpty() ? g.get("date") : g.get("time"));
		r.put("c_date", r.get("c_time"));
		r.put("c_plcount", String.valueOf(count("pl", "sign", id)));
		r.put("c_ly", "2");
		r.put("c_showflag", showflag("sign", id));
		return r;
	}

	Map<String, String> userRow(Map<String, String> u) {
		Map<String, String> r = who(new LinkedHashMap<>(), u.get("uid"));
		r.put("c_userno", u.get("uid"));
		r.put("c_name", u.get("name"));
		r.put("f_userno", u.get("uid"));
		r.put("f_name", u.get("name"));
		r.put("f_userpic", u.get("userpic"));
		r.put("f_usersex", u.get("usersex"));
		r.put("c_device", u.get("uid"));
		r.put("c_zd", "0");
		r.put("c_lat", u.get("lat"));
		r.put("c_lng", u.get("lng"));
		r.put("c_time", u.get("postime"));
		return r;
	}

	List<Map<String, String>> users(List<String> ids) {
		List<Map<String, String>> r = new ArrayList<>();
		for (String id : ids) {
			Map<String, String> u = db.user(id);
			if (u != null) r.add(userRow(u));
		}
		return r;
	}

	static boolean inList(String list, String uid) {
		return ("," + list.toLowerCase() + ",").contains("," + uid.toLowerCase() + ",");
	}

	static <T> List<T> newest(List<T> rows) {
		List<T> r = new ArrayList<>(rows);
		java.util.Collections.reverse(r);
		return r;
	}

	// ---------------------------------------------------------------- /m/readpubxml.asp

	StubServer.Res m_readpubxml(StubServer.Req q) {
		String lb = q.g("c_lb"), uid = q.g("c_uid");
		switch (lb) {
			case "0": // log in / read a profile / check an id
				switch (q.g("c_sort")) {
					case "7": return idcheck(uid);
					case "2": return profile(db.user(uid));
					case "6": return profile(db.one("user", u -> uid.equals(u.get("c_unionid"))));
					case "3": { // phone login: c_uid the number, c_pass md5 of the last code sent to it
						List<Map<String, String>> sent = db.find("smscode", x -> uid.equals(x.get("mob")));
						return xml(m("error", !sent.isEmpty() && Db.md5(sent.get(sent.size() - 1).get("yzid")).equalsIgnoreCase(q.g("c_pass")) ? "0" : "1"), null);
					}
					default: {
						Map<String, String> u = db.user(uid);
						return profile(u != null && u.getOrDefault("pass", "").equalsIgnoreCase(q.g("c_pass")) ? u : null);
					}
				}
			case "1": { // areas by name
				List<Map<String, String>> r = new ArrayList<>();
				for (String[] a : Db.AREAS) if (q.g("c_name").isEmpty() || a[1].contains(q.g("c_name")) || q.g("c_name").contains(a[1]))
					r.add(m("c_area", a[0], "c_areaname", a[1]));
				return list(r, r);
			}
			case "2": return jblist(q);
			case "4": { // notices (from the data file)
				List<Map<String, String>> r = new ArrayList<>();
				for (Map<String, String> x : newest(db.find("notice", x -> true))) {
					Map<String, String> n = new LinkedHashMap<>(x);
					n.put("c_id", x.get("id"));
					r.add(n);
				}
				return list(r, r, "c_id", "c_type", "c_applb", "c_name", "c_text", "c_pic", "c_url", "c_shareurl");
			}
			case "6": // friends of c_uid
				return userlist(friends(uid));
			case "7": // fans of c_uid, or the account check when c_sort is sent (UserReg's order)
				if (q.p.containsKey("c_sort") && !q.p.containsKey("c_mode")) return idcheck(uid);
				return userlist(fans(uid));
			case "8": { // signs: of a place, of a user, of a user list
				String linkid = q.g("c_linkid"), userlist = q.g("c_userlist");
				boolean unread = "1".equals(q.g("c_flag")); // only those with unread comments
				List<Map<String, String>> all = newest(db.find("sign", g ->
					(linkid.isEmpty() || linkid.equals(g.get("linkid")) && (q.g("c_linklb").isEmpty() || q.g("c_linklb").equals(g.get("sort"))))
						&& (uid.isEmpty() || uid.equalsIgnoreCase(g.get("uid")))
						&& (userlist.isEmpty() || inList(userlist, g.get("uid")))
						&& (!unread || !db.find("pl", c -> "sign".equals(c.get("kind")) && g.get("id").equals(c.get("linkid")) && "0".equals(c.get("read"))).isEmpty())));
				List<Map<String, String>> rows = new ArrayList<>();
				for (Map<String, String> g : q.page(all)) rows.add(signRow(g));
				return list(all, rows);
			}
			case "10": { // album photos of a user list; c_noread 4 = those with unread comments
				String userlist = q.g("c_userlist");
				boolean unread = "4".equals(q.g("c_noread"));
				List<Map<String, String>> all = newest(db.find("photo", p -> inList(userlist, p.get("uid"))
					&& (!unread || !db.find("pl", c -> "photo".equals(c.get("kind")) && p.get("id").equals(c.get("linkid")) && "0".equals(c.get("read"))).isEmpty())));
				List<Map<String, String>> rows = new ArrayList<>();
				for (Map<String, String> p : q.page(all)) rows.add(photoRow(p));
				return list(all, rows);
			}
			case "11": // comments of a photo (c_sort 7) or a sign (17); c_sort 3: the replies on the post c_lid, as c_lb 3 gives them
				if ("3".equals(q.g("c_sort"))) { q.p.put("c_lb", "3"); q.p.put("c_id", q.g("c_lid")); return m_readpubxml(q); }
				return comments("17".equals(q.g("c_sort")) ? "sign" : "photo", q.g("c_lid"), uid);
			case "16": { // the feed: photos (c_sort 1), signs (2), dynamics (3), or all; of the users in c_userlist, or everyone's
				String sort = q.g("c_sort"), userlist = q.g("c_userlist");
				List<Map<String, String>> all = new ArrayList<>();
				Predicate<Map<String, String>> by = x -> userlist.isEmpty() || inList(userlist, x.get("uid"));
				if (sort.isEmpty() || "0".equals(sort) || "1".equals(sort)) for (Map<String, String> x : db.find("photo", by)) all.add(photoRow(x));
				if (sort.isEmpty() || "0".equals(sort) || "2".equals(sort)) for (Map<String, String> x : db.find("sign", by)) all.add(signRow(x));
				if (sort.isEmpty() || "0".equals(sort) || "3".equals(sort)) for (Map<String, String> x : db.find("xcd", by.and(e -> "2".equals(e.get("c_type"))))) all.add(entryRow(x));
				all.sort(Comparator.comparing((Map<String, String> r) -> r.getOrDefault("c_date", "")).reversed());
				return list(all, q.page(all));
			}
			case "3": { // replies on a post; the owner reading them marks them read
				String id = q.g("c_id"), me = q.g("c_curuser").isEmpty() ? uid : q.g("c_curuser");
				List<Map<String, String>> rows = new ArrayList<>();
				for (Map<String, String> c : db.find("jbpl", x -> id.equals(x.get("jbid")))) {
					Map<String, String> r = who(new LinkedHashMap<>(), c.get("uid"));
					r.put("c_id", c.get("id"));
					r.put("c_name", c.get("uid"));
					r.put("c_touid", c.get("touser"));
					r.put("c_text", c.get("text"));
					r.put("c_show", c.get("show"));
					r.put("c_date", c.get("date"));
					rows.add(r);
					if (c.get("touser").equalsIgnoreCase(me)) c.put("read", "1");
				}
				return list(rows, rows);
			}
			case "14": { // truth-or-dare data (from the data file), above c_maxid
				int max = Db.num(q.g("c_maxid"));
				List<Map<String, String>> all = db.find("zxhmx", x -> Db.num(x.get("id")) > max);
				List<Map<String, String>> rows = new ArrayList<>();
				for (Map<String, String> x : q.page(all)) rows.add(m("c_id", x.get("id"), "c_sort", x.get("sort"), "c_type", x.get("type"), "c_text", x.get("text"), "c_grade", x.get("grade")));
				return list(all, rows);
			}
			case "23": { // certification record
				List<Map<String, String>> rows = new ArrayList<>();
				for (Map<String, String> z : db.find("rz", x -> x.get("uid").equalsIgnoreCase(uid))) rows.add(rzRow(z));
				return list(rows, rows);
			}
			case "24": { // who liked c_uid's page
				List<String> ids = new ArrayList<>();
				for (Map<String, String> l : db.find("like", x -> x.get("uid").equalsIgnoreCase(uid))) ids.add(l.get("myuid"));
				return userlist(ids);
			}
			case "25": { // certified guides of an area
				String area = q.g("area");
				List<Map<String, String>> all = db.find("rz", z -> "1".equals(z.get("isfw")) && "1".equals(z.get("rzflag")) && (area.isEmpty() || area.equals(z.get("area"))));
				List<Map<String, String>> rows = new ArrayList<>();
				for (Map<String, String> z : q.page(all)) rows.add(rzRow(z));
				return list(all, rows);
			}
		}
		return xml(m("error", "1", "date_count", "0"), null);
	}

	StubServer.Res idcheck(String uid) {
		return xml(m("error", db.user(uid) == null ? "0" : "1"), null);
	}

	List<String> friends(String uid) {
		List<String> r = new ArrayList<>();
		for (Map<String, String> f : db.find("friend", x -> x.get("uid").equalsIgnoreCase(uid))) r.add(f.get("hyuid"));
		return r;
	}

	List<String> fans(String uid) {
		List<String> r = new ArrayList<>();
		for (Map<String, String> f : db.find("friend", x -> x.get("hyuid").equalsIgnoreCase(uid))) r.add(f.get("uid"));
		return r;
	}

	StubServer.Res userlist(List<String> ids) {
		List<Map<String, String>> r = users(ids);
		return list(r, r);
	}

	Map<String, String> rzRow(Map<String, String> z) {
		Map<String, String> r = who(new LinkedHashMap<>(), z.get("uid"));
		r.put("c_rzname", z.get("name"));
		r.put("c_rzlogo", z.get("logo"));
		r.put("c_rzsfzpic", z.get("sfzpic"));
		r.put("c_rzmob", z.get("mob"));
		r.put("c_rzflag", z.get("rzflag"));
		r.put("c_rztext", z.get("text"));
		r.put("c_isfw", z.get("isfw"));
		r.put("c_lbname", z.get("lbname"));
		r.put("c_fwtxt", z.get("fwtxt"));
		r.put("c_price", z.get("price"));
		r.put("c_area", z.get("area"));
		r.put("c_areaname", z.get("areaname"));
		return r;
	}

	// comments of a photo / sign / trip (xc1) / trip entry or dynamic (xc2), under both naming schemes
	StubServer.Res comments(String kind, String linkid, String reader) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> c : db.find("pl", x -> kind.equals(x.get("kind")) && linkid.equals(x.get("linkid")))) {
			if (!reader.isEmpty() && reader.equalsIgnoreCase(c.get("touser"))) c.put("read", "1"); // the owner has read it
			Map<String, String> r = who(new LinkedHashMap<>(), c.get("uid"));
			r.put("c_id", c.get("id"));
			r.put("c_autoid", c.get("id"));
			r.put("c_name", c.get("uid"));
			r.put("c_userno", c.get("uid"));
			r.put("c_text", c.get("text"));
			r.put("c_context", c.get("text"));
			r.put("c_plpic", c.get("pic"));
			r.put("c_date", c.get("date"));
			rows.add(r);
		}
		return list(rows, rows);
	}

	// post categories (c_sort) as JieBanSearch's buttons name them (a..e and l as UserMain's shortcuts do): a post is in one when its title or text says it
	static final Map<String, String> JB_SORT = m("a", "自驾", "b", "户外", "c", "美女", "d", "长途", "e", "骑行", "f", "美食",
		"h", "爬山", "i", "美景", "j", "购物", "k", "闲聚", "l", "徒步", "m", "公益");

	// travel-partner posts with the list filters (both /m/ and /mob/ readpubxml c_lb=2)
	StubServer.Res jblist(StubServer.Req q) {
		String sort = JB_SORT.getOrDefault(q.g("c_sort"), "");
		String uid = q.g("c_uid"), time = q.g("c_time"), cfd = q.g("c_cfd"), title = q.g("c_title"), day = q.g("c_day");
		String sdate = q.g("c_sdate"), edate = q.g("c_edate"), mypr = q.g("c_mypr"), today = Db.now(1);
		String twoweeks = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 14L * 86400000));
		String month = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 30L * 86400000));
		Predicate<Map<String, String>> p = j -> {
			String id = j.get("id"), sd = j.getOrDefault("sdate", "");
			if (!uid.isEmpty()) {
				if ("1".equals(mypr)) {
					if (db.find("jbpl", x -> id.equals(x.get("jbid")) && x.get("uid").equalsIgnoreCase(uid)).isEmpty()) return false;
				} else if (!inList(uid, j.get("uid"))) return false;
			}
			if ("5".equals(time) && db.find("jbpl", x -> id.equals(x.get("jbid")) && "0".equals(x.get("read"))).isEmpty()) return false;
			if ("1".equals(time) && (sd.compareTo(today) < 0 || sd.compareTo(twoweeks) > 0)) return false;
			if ("2".equals(time) && sd.compareTo(month) < 0) return false;
			if (!cfd.isEmpty() && !j.getOrDefault("cfd", "").contains(cfd) && !cfd.contains(j.getOrDefault("cfd", "@"))) return false;
			if (!title.isEmpty() && !(j.getOrDefault("title", "") + j.getOrDefault("text", "")).contains(title)) return false;
			if (!day.isEmpty() && !day.equals(j.get("day"))) return false;
			if (!sort.isEmpty() && !(j.getOrDefault("title", "") + j.getOrDefault("text", "")).contains(sort)) return false;
			if (!sdate.isEmpty() && sd.compareTo(sdate) < 0) return false;
			if (!edate.isEmpty() && sd.compareTo(edate) > 0) return false;
			return true;
		};
		List<Map<String, String>> all = newest(db.find("jb", p));
		if ("3".equals(time)) all.sort(Comparator.comparingInt(j -> -db.find("jbpl", x -> j.get("id").equals(x.get("jbid"))).size()));
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> j : q.page(all)) rows.add(jbRow(j));
		return list(all, rows);
	}

	// ---------------------------------------------------------------- /m/savepubdata.asp

	StubServer.Res m_savepubdata(StubServer.Req q) {
		String uid = q.g("c_uid");
		switch (q.g("c_lb")) {
			case "1": // album photo
				db.add("photo", m("uid", uid, "title", q.g("c_title"), "text", q.g("c_text"), "pic", q.g("c_pic"),
					"area", q.g("c_area"), "areaname", q.g("c_areaname"), "date", q.g("c_date").isEmpty() ? Db.now(2) : q.g("c_date")));
				return text("1");
			case "8": { // certification: pending (rzflag 0) until an operator's row in the data file sets rzflag 1 or 2 (text: the reason shown)
				db.remove("rz", x -> x.get("uid").equalsIgnoreCase(uid));
				db.add("rz", m("uid", uid, "name", q.g("c_name"), "logo", q.g("c_logo"), "sfzpic", q.g("c_sfzpic"), "mob", q.g("c_mob"),
					"isfw", q.g("c_isfw"), "lbname", q.g("c_lbname"), "fwtxt", q.g("c_fwtxt"), "price", q.g("c_price"),
					"area", q.g("c_area"), "areaname", q.g("c_areaname"), "rzflag", "0", "text", ""));
				return text("1");
			}
			case "9": // SMS code: kept as the message the phone would get
				db.add("smscode", m("uid", uid, "yzid", q.g("c_yzid").isEmpty() ? String.valueOf(100000 + new java.util.Random().nextInt(900000)) : q.g("c_yzid"), "mob", q.g("c_mob")));
				return text("1");
			case "10": // feedback
				db.add("feedback", m("uid", uid, "text", q.g("c_text"), "mob", q.g("c_mob"), "email", q.g("c_email"), "ly", q.g("c_ly")));
				return text("1");
			case "11": { // like / unlike a user's page
				String hy = q.g("c_hyuid"), me = q.g("c_myuid");
				db.remove("like", x -> x.get("uid").equalsIgnoreCase(hy) && x.get("myuid").equalsIgnoreCase(me));
				if ("1".equals(q.g("c_flag"))) db.add("like", m("uid", hy, "myuid", me));
				return text("1");
			}
			case "24": { // bind WeChat
				Map<String, String> u = db.user(uid);
				if (u == null) return text("0");
				u.put("c_unionid", q.g("c_unionid"));
				return text("1");
			}
		}
		return text("0");
	}

	// ---------------------------------------------------------------- /m/delpubdata.asp

	StubServer.Res m_delpubdata(StubServer.Req q) {
		String uid = q.g("c_uid"), id = q.g("c_id");
		switch (q.g("c_lb")) {
			case "1": // album photo
				return text(db.remove("photo", x -> x.get("id").equals(id)) > 0 ? "1" : "0");
			case "2": { // sign; its km come off the owner's total
				Map<String, String> g = db.byId("sign", id);
				if (g == null) return text("0");
				db.remove("sign", x -> x == g);
				Map<String, String> u = db.user(g.get("uid"));
				if (u != null) u.put("userkm", String.valueOf(Math.max(0f, Db.fnum(u.get("userkm")) - Db.fnum(g.get("gls")))));
				return text("1");
			}
		}
		return text("0");
	}

	// ---------------------------------------------------------------- /m/edituser.asp (c_model 2: the non-empty fields change)

	static final String[][] EDIT = {{"cName", "name"}, {"cUserpic", "userpic"}, {"c_age", "userage"}, {"cSex", "usersex"},
		{"cRsgy", "rsgy"}, {"cCompName", "c_compname"}, {"cAdd", "c_add"}, {"cAreaNo", "areano"}, {"cXueLi", "c_xueli"},
		{"cHunYin", "c_hunyin"}, {"cJob", "c_job"}, {"cMob", "c_mob"}, {"email", "email"}, {"cQQ", "c_qq"}, {"cYahoo", "c_yahoo"},
		{"cLike", "c_like"}, {"cDescrib", "c_describ"}, {"cChinHttp", "c_chinhttp"}, {"chk_infoshow", "c_infoshow"},
		{"cwymb", "userwymb"}, {"clat", "lat"}, {"clng", "lng"}};

	StubServer.Res m_edituser(StubServer.Req q) {
		Map<String, String> u = db.user(q.g("cuserno"));
		if (u == null || !"2".equals(q.g("c_model"))) return text("0");
		for (String[] f : EDIT) if (!q.g(f[0]).isEmpty()) u.put(f[1], q.g(f[0]));
		if (q.p.containsKey("chk_infoshow") && q.g("cPass").isEmpty()) u.put("c_infoshow", q.g("chk_infoshow"));
		if (!q.g("cAreaNo").isEmpty() && Db.area(q.g("cAreaNo")) != null) u.put("areaname", Db.area(q.g("cAreaNo"))[1]);
		if (!q.g("cPass").isEmpty()) u.put("pass", pass(q.g("cPass")));
		return text("1");
	}

	// passwords are kept as md5 (login sends md5(password)); a plain one is hashed first
	static String pass(String p) {
		return p.matches("[0-9a-fA-F]{32}") ? p.toLowerCase() : Db.md5(p);
	}

	// ---------------------------------------------------------------- /m/readuserlist.asp

	StubServer.Res m_readuserlist(StubServer.Req q) {
		if (q.p.containsKey("c_listid")) { // profiles of the listed users
			List<String> ids = new ArrayList<>();
			for (String id : q.g("c_listid").split(",")) if (!id.isEmpty()) ids.add(id);
			return userlist(ids);
		}
		// hotels (c_sort 2) or sights (10) near a point or in an area
		String kind = "2".equals(q.g("c_sort")) ? "bg" : "jd";
		double lat = Db.fnum(q.g("c_lat")), lng = Db.fnum(q.g("c_lng")), gl = Db.fnum(q.g("c_gl"));
		List<Map<String, String>> rows = new ArrayList<>();
		for (String[] pl : Db.PLACES) {
			boolean near = gl <= 0 || (Math.abs(Double.parseDouble(pl[5]) - lat) <= gl && Math.abs(Double.parseDouble(pl[6]) - lng) <= gl);
			if (pl[1].equals(kind) && (q.g("c_areano").isEmpty() ? near : pl[3].equals(q.g("c_areano"))))
				rows.add(m("c_id", pl[0], "c_name", pl[2], "c_areaname", Db.area(pl[3])[1], "c_add", pl[4], "c_lat", pl[5], "c_lng", pl[6]));
		}
		return list(rows, rows);
	}

	// ---------------------------------------------------------------- /m/readzbpt.asp (c_lb 1 the business districts of an area, 2 its sights, or one sight by c_id)

	StubServer.Res m_readzbpt(StubServer.Req q) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (String[] d : Db.DISTRICTS) // a district's id is its area's, as in the bundled areacity table
			if ("1".equals(q.g("c_lb")) && d[0].equals(q.g("c_areano"))) rows.add(m("c_id", d[0], "c_name", d[1], "c_lat", d[2], "c_lng", d[3], "c_areano", d[0], "c_areaname", Db.area(d[0])[1]));
		for (String[] pl : Db.PLACES) {
			if (!"2".equals(q.g("c_lb")) || !"jd".equals(pl[1])) continue;
			if (!q.g("c_id").isEmpty() ? !pl[0].equals(q.g("c_id")) : !pl[3].equals(q.g("c_areano"))) continue;
			String[] a = Db.area(pl[3]);
			rows.add(m("c_id", pl[0], "c_name", pl[2], "c_lat", pl[5], "c_lng", pl[6], "c_areano", pl[3], "c_areaname", a[1], "c_add", pl[4]));
		}
		return list(rows, rows);
	}

	// ---------------------------------------------------------------- /m/thlink.asp (c_s 1: I looked at / follow c_gzid; kept as read)

	StubServer.Res m_thlink(StubServer.Req q) {
		String uid = q.g("c_uid"), gz = q.g("c_gzid");
		db.remove("thlink", x -> x.get("uid").equalsIgnoreCase(uid) && x.get("gzid").equalsIgnoreCase(gz));
		db.add("thlink", m("uid", uid, "gzid", gz, "s", q.g("c_s")));
		return text("1");
	}

	// ---------------------------------------------------------------- /m/wzread.asp (a user's travelogues)

	StubServer.Res m_wzread(StubServer.Req q) {
		String user = q.g("c_user"), sort = q.g("c_s");
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> a : newest(db.find("article", x -> x.get("uid").equalsIgnoreCase(user) && (sort.isEmpty() || sort.equals(x.get("sort"))))))
			rows.add(m("c_autoid", a.get("id"), "c_title", a.get("title"), "c_date", a.get("date"), "c_context", a.get("context"),
				"c_pic", a.get("pic"), "c_areaname", a.get("areaname")));
		if ("5".equals(sort)) // a user's photo posts: the album photos
			for (Map<String, String> p : newest(db.find("photo", x -> x.get("uid").equalsIgnoreCase(user))))
				rows.add(m("c_autoid", p.get("id"), "c_title", p.get("title"), "c_date", p.get("date"), "c_context", p.get("text"),
					"c_pic", p.get("pic"), "c_areaname", p.get("areaname")));
		return list(rows, rows);
	}

	// ---------------------------------------------------------------- /m/readpubdata.asp (audio guides of a spot: plain text)

	StubServer.Res m_readpubdata(StubServer.Req q) {
		String id = q.g("c_uid").isEmpty() ? q.g("c_id") : q.g("c_uid");
		StringBuilder b = new StringBuilder();
		for (Map<String, String> x : db.find("music", x -> id.isEmpty() || id.equals(x.get("linkid"))))
			b.append(x.get("id")).append("@^,^@").append(x.get("area")).append("@^,^@").append(x.get("areaname")).append("@^,^@")
				.append(x.get("url")).append("@^,^@").append(x.get("name")).append(";");
		return text(b.toString());
	}

	// ---------------------------------------------------------------- /m/auyouset.asp (remote config: this server for every host)

	StubServer.Res m_auyouset(StubServer.Req q) {
		String b = s.base();
		Map<String, String> c = m("c_pub_smsserver", "127.0.0.1", "c_cur_iscoop_bg", "0", "c_cur_iscoop_jd", "0", "c_cur_iscoop_jp", "0",
			"c_cur_iscoop_xl", "0", "c_cur_tz_flag", "0", "c_cur_tz_pic", "0", "c_cur_tz_url", "0");
		for (String k : new String[] {"c_pub_Coop_ReadFlag", "c_pub_cur_iswifiup", "c_pub_Tg_ReadFlag", "c_pub_Tuijian_ReadFlag", "c_pub_wxlogin_flag",
			"c_pub_Zxh_ReadFlag", "mDianPing_App_ReadFlag"}) c.put(k, "1");
		c.put("c_pub_wblogin_flag", "0");
		c.put("c_pub_App_updatemode", "0");
		c.put("c_app_version", "0");
		c.put("c_app_updatetext", "0");
		for (String k : new String[] {"c_pub_apijb_domain", "c_pub_cur_webmain_m", "c_pub_webdomain_mob", "c_cur_picup_domain", "c_cur_zjup_domain",
			"c_cur_sjup_domain", "c_pub_ali_updomain"}) c.put(k, b);
		// the data file may override any of them: rows "config|key=...|value=..."
		for (Map<String, String> x : db.find("config", x -> true)) c.put(x.get("key"), x.get("value"));
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<auyouset>");
		for (Map.Entry<String, String> e : c.entrySet()) StubServer.tag(sb, e.getKey(), e.getValue());
		return new StubServer.Res(sb.append("</auyouset>").toString(), "text/xml");
	}

	// ---------------------------------------------------------------- /mob/readpubxml.asp

	StubServer.Res mob_readpubxml(StubServer.Req q) {
		String uid = q.g("c_uid");
		switch (q.g("c_lb")) {
			case "2": return jblist(q);
			case "6": { // users I can message: everyone else, newest first
				List<Map<String, String>> all = newest(db.find("user", u -> !u.get("uid").equalsIgnoreCase(uid)));
				List<Map<String, String>> rows = new ArrayList<>();
				for (Map<String, String> u : q.page(all)) rows.add(userRow(u));
				return list(all, rows);
			}
			case "8": { // travellers who share my area, else everyone else
				Map<String, String> me = db.user(uid);
				String area = me == null ? "" : me.getOrDefault("areano", "");
				List<Map<String, String>> all = db.find("user", u -> !u.get("uid").equalsIgnoreCase(uid) && (area.isEmpty() || area.equals(u.get("areano"))));
				if (all.isEmpty()) all = db.find("user", u -> !u.get("uid").equalsIgnoreCase(uid));
				List<Map<String, String>> rows = new ArrayList<>();
				for (Map<String, String> u : q.page(all)) rows.add(userRow(u));
				return list(all, rows);
			}
		}
		return list(new ArrayList<>(), new ArrayList<>());
	}

	// ---------------------------------------------------------------- /mob/readpubdata.asp (c_lb 1, c_type 12: my notice settings)

	StubServer.Res mob_readpubdata(StubServer.Req q) {
		Map<String, String> f = db.one("setflag", x -> x.get("uid").equalsIgnoreCase(q.g("c_uid")) && x.get("type").equals(q.g("c_type")));
		return text(f == null ? "" : "@" + q.g("c_type") + "@" + f.get("flag"));
	}

	// ---------------------------------------------------------------- /mob/setflag.asp

	StubServer.Res mob_setflag(StubServer.Req q) {
		String uid = q.g("c_uid"), gz = q.g("c_gzid");
		switch (q.g("c_s")) {
			case "1": // comments of a trip (c_uid = its kind 1/2, c_gzid = its id) read
				for (Map<String, String> c : db.find("pl", x -> ("xc" + uid).equals(x.get("kind")) && gz.equals(x.get("linkid")))) c.put("read", "1");
				return text("1");
			case "2": // notices from c_gzid to c_uid read
				for (Map<String, String> x : db.find("sms", x -> x.get("touser").equalsIgnoreCase(uid) && x.get("fromuser").equalsIgnoreCase(gz))) x.put("read", "1");
				return text("1");
			case "8": { // notice settings
				db.remove("setflag", x -> x.get("uid").equalsIgnoreCase(uid) && x.get("type").equals(q.g("c_type")));
				db.add("setflag", m("uid", uid, "type", q.g("c_type"), "flag", q.g("c_flag")));
				return text("1");
			}
		}
		return text("0");
	}

	// ---------------------------------------------------------------- /mob/deldata.asp

	StubServer.Res mob_deldata(StubServer.Req q) {
		String uid = q.g("c_uid"), id = q.g("c_id");
		switch (q.g("c_lb")) {
			case "1": // trip with its entries
				if (db.remove("xc", x -> x.get("id").equals(id) && x.get("uid").equalsIgnoreCase(uid)) == 0) return text("0");
				db.remove("xcd", x -> id.equals(x.get("xcid")));
				return text("1");
			case "2": // trip entry / dynamic
				return text(String.valueOf(db.remove("xcd", x -> x.get("id").equals(id) && x.get("uid").equalsIgnoreCase(uid))));
			case "3": // travel-partner post
				if (db.remove("jb", x -> x.get("id").equals(id) && x.get("uid").equalsIgnoreCase(uid)) == 0) return text("0");
				db.remove("jbpl", x -> id.equals(x.get("jbid")));
				return text("1");
		}
		return text("0");
	}

	// ---------------------------------------------------------------- /mob/savexcdata.asp (new trip: its id; idxc set = update)

	StubServer.Res mob_savexcdata(StubServer.Req q) {
		if (q.g("vno").isEmpty()) return text("0");
		Map<String, String> x = Db.num(q.g("idxc")) > 0 ? db.byId("xc", q.g("idxc")) : null;
		if (x == null) x = db.add("xc", m("uid", q.g("vno"), "isoff", "1"));
		for (String k : new String[] {"vname", "isopen", "vimgpath", "vstartdate", "vstartlat", "vstartlng", "vstartadd", "izwtj", "isoff"})
			if (!q.g(k).isEmpty()) x.put(k, q.g(k));
		return text(x.get("id"));
	}

	// ---------------------------------------------------------------- /mob/savedetail.asp (trip entry / dynamic: its id)

	static final String[] DETAIL = {"vrecadd", "vtian", "drecdate", "vreclat", "vreclng", "vcontext", "varea", "vareaname",
		"vimgpath", "vimgpath2", "vimgpath3", "vimgpath4", "vimgpath5", "vimgpath6", "c_type", "isopen", "cSort", "vfysort",
		"vfysortlinkid", "vfyprice", "vfynum", "c_jbid"};

	StubServer.Res mob_savedetail(StubServer.Req q) {
		if (q.g("vno").isEmpty()) return text("0");
		Map<String, String> e = Db.num(q.g("useridxc")) > 0 ? db.byId("xcd", q.g("useridxc")) : null;
		if (e == null) e = db.add("xcd", m("uid", q.g("vno"), "xcid", q.g("auidxc")));
		for (String k : DETAIL) if (!q.g(k).isEmpty()) e.put(k, q.g(k));
		if (e.getOrDefault("drecdate", "").isEmpty()) e.put("drecdate", Db.now(2));
		if (e.getOrDefault("c_type", "").isEmpty()) e.put("c_type", "1");
		return text(e.get("id"));
	}

	// ---------------------------------------------------------------- /mob/xcdetail.asp (entries of a trip)

	StubServer.Res mob_xcdetail(StubServer.Req q) {
		List<Map<String, String>> all = db.find("xcd", x -> q.g("c_xcid").equals(x.get("xcid")));
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> e : q.page(all)) rows.add(entryRow(e));
		return list(all, rows);
	}

	// ---------------------------------------------------------------- /mob/readxcpl.asp (c_s 1 comments, 2 followers of a trip (c_lb 1) or entry (2))

	StubServer.Res mob_readxcpl(StubServer.Req q) {
		String kind = "xc" + q.g("c_lb"), id = q.g("c_lbid");
		if ("2".equals(q.g("c_s"))) {
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> g : db.find("gz", x -> kind.equals(x.get("kind")) && id.equals(x.get("linkid")))) {
				Map<String, String> r = who(new LinkedHashMap<>(), g.get("uid"));
				r.put("c_autoid", g.get("id"));
				r.put("c_gzuserno", g.get("uid"));
				rows.add(r);
			}
			return list(rows, rows);
		}
		return comments(kind, id, q.g("c_curuser").isEmpty() ? q.g("c_uid") : q.g("c_curuser"));
	}

	// ---------------------------------------------------------------- /mob/hywz.asp (c_s 3: members within c_gl degrees of a point)

	StubServer.Res mob_hywz(StubServer.Req q) {
		if ("1".equals(q.g("c_s"))) { // my position (c_show "0" = hidden)
			Map<String, String> u = db.user(q.g("c_uid"));
			if (u == null) return text("0");
			boolean show = !"0".equals(q.g("c_show"));
			u.put("lat", show ? q.g("c_lat") : "");
			u.put("lng", show ? q.g("c_lng") : "");
			u.put("postime", Db.now(2));
			return text("1");
		}
		double lat = Db.fnum(q.g("c_lat")), lng = Db.fnum(q.g("c_lng")), gl = Db.fnum(q.g("c_gl"));
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> u : db.find("user", u -> !u.getOrDefault("lat", "").isEmpty()
			&& Math.abs(Db.fnum(u.get("lat")) - lat) <= gl && Math.abs(Db.fnum(u.get("lng")) - lng) <= gl))
			rows.add(userRow(u));
		return list(rows, rows);
	}
	// ================================================================ paths used inside pubapplication (see its server members)

	// ---------------------------------------------------------------- /m/readcount.asp (unread counts; c_lb 7: who has news for me)

	StubServer.Res m_readcount(StubServer.Req q) {
		String uid = q.g("c_uid");
		switch (q.g("c_lb")) {
			case "2": // replies on my posts
				return text(String.valueOf(db.find("jbpl", x -> "0".equals(x.get("read")) && uid.equalsIgnoreCase(x.get("touser"))).size()));
			case "4": return text(String.valueOf(unread("xc2", uid)));
			case "5": return text(String.valueOf(unread("photo", uid)));
			case "6": return text(String.valueOf(unread("sign", uid)));
			case "7": { // new fans, friends' new photos / signs / posts (",a,b"), each told once
				String fans = "";
				for (Map<String, String> f : db.find("friend", x -> x.get("hyuid").equalsIgnoreCase(uid) && "0".equals(x.get("told")))) {
					fans += "," + f.get("uid");
					f.put("told", "1");
				}
				Map<String, String> top = m("error", "0", "c_fans", fans, "c_photo", news(uid, "照片"), "c_sign", news(uid, "签名"), "c_jbxx", news(uid, "结伴"));
				return xml(top, null);
			}
		}
		return text("0");
	}

	int unread(String kind, String uid) {
		return db.find("pl", x -> kind.equals(x.get("kind")) && "0".equals(x.get("read")) && uid.equalsIgnoreCase(x.get("touser"))).size();
	}

	// friends of uid who published something of this kind since last asked
	String news(String uid, String what) {
		String r = "";
		List<String> fr = friends(uid);
		for (Map<String, String> n : db.find("news", x -> x.getOrDefault("text", "").contains(what) && !("," + x.get("told") + ",").contains("," + uid + ","))) {
			if (!fr.contains(n.get("uid"))) continue;
			n.put("told", n.getOrDefault("told", "") + "," + uid);
			if (!("," + r + ",").contains("," + n.get("uid") + ",")) r += "," + n.get("uid");
		}
		return r;
	}

	// ---------------------------------------------------------------- /m/setnews.asp (something was published: news for the friends)

	StubServer.Res m_setnews(StubServer.Req q) {
		db.add("news", m("uid", q.g("c_uid"), "text", q.g("c_text"), "told", ""));
		return text("1");
	}

	// ---------------------------------------------------------------- /m/readranking.asp (c_lb 9 places, 12 km walked, 13 partners)

	StubServer.Res m_readranking(StubServer.Req q) {
		List<Map<String, String>> rows = new ArrayList<>();
		switch (q.g("c_lb")) {
			case "9": { // places by how many signs and posts name them; c_sort "1" sights only, "2" cities only, "" also the shops (hotels, row kind 6)
				for (String[] a : Db.AREAS) {
					int n = db.find("sign", g -> a[0].equals(g.get("linkid")) || a[1].equals(g.get("linkname"))).size()
						+ db.find("jb", j -> j.getOrDefault("title", "").contains(a[1])).size();
					if (n > 0 && !"1".equals(q.g("c_sort"))) rows.add(m("c_type", "2", "c_areano", a[0], "c_areaname", a[1], "c_lat", a[2], "c_lng", a[3], "c_count", String.valueOf(n), "c_text", n + "人去过")); 
				}
				for (String[] pl : Db.PLACES) {
					List<Map<String, String>> at = db.find("sign", g -> pl[0].equals(g.get("linkid")) || pl[2].equals(g.get("linkname")));
					int n = at.size();
					if (n > 0 && "jd".equals(pl[1]) && !"2".equals(q.g("c_sort"))) rows.add(m("c_type", "1", "c_areano", pl[0], "c_areaname", pl[2], "c_lat", pl[5], "c_lng", pl[6], "c_count", String.valueOf(n), "c_text", n + "人去过"));
					if (n > 0 && "bg".equals(pl[1]) && q.g("c_sort").isEmpty()) { // the shop card's row: the newest sign's picture, the address, the telephone
						String pic = "";
						for (Map<String, String> g : at) if (!g.getOrDefault("pic", "").isEmpty()) pic = g.get("pic");
						rows.add(m("c_type", "6", "c_areano", pl[0], "c_areaname", pl[2], "c_pic", pic, "c_text", pl[4], "c_tel", pl[7], "c_lat", pl[5], "c_lng", pl[6], "c_count", String.valueOf(n)));
					}
				}
				rows.sort(Comparator.comparingInt(r -> -Db.num(r.get("c_count"))));
				break;
			}
			case "12": // km walked
				for (Map<String, String> u : db.find("user", u -> Db.fnum(u.getOrDefault("userkm", "0")) > 0)) {
					Map<String, String> r = who(new LinkedHashMap<>(), u.get("uid"));
					r.put("c_km", u.get("userkm"));
					rows.add(r);
				}
				rows.sort(Comparator.comparingDouble(r -> -Db.fnum(r.get("c_km"))));
				break;
			case "13": // partner sites (from the data file)
				for (Map<String, String> c : db.find("coop", x -> true))
					rows.add(m("c_id", c.get("id"), "c_name", c.get("name"), "c_pic", c.get("pic"), "c_text", c.get("text"), "c_url", c.get("url")));
				break;
		}
		return list(rows, rows);
	}

	// ---------------------------------------------------------------- /m/readweather.asp (c_lb 10 weather of an area, 11 the area's dynamics)

	StubServer.Res m_readweather(StubServer.Req q) {
		String area = q.g("c_areano");
		if ("11".equals(q.g("c_lb"))) {
			String[] a = Db.area(area);
			List<Map<String, String>> all = newest(db.find("xcd", e -> "2".equals(e.get("c_type")) && (area.equals(e.get("varea"))
				|| (a != null && e.getOrDefault("vareaname", "").contains(a[1])))));
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> e : q.page(all)) rows.add(entryRow(e));
			return list(all, rows);
		}
		// the area's forecast from today on, rows of the data file "weather|area=277101|date=2026-12-16|codes=dayCode,nightCode": "D日" and the codes
		String today = Db.now(1);
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> w : db.find("weather", x -> area.equals(x.get("area")) && x.get("date").compareTo(today) >= 0))
			rows.add(m("c_day", Db.num(w.get("date").substring(8, 10)) + "日", "c_pic", w.get("codes"), "c_date", w.get("date")));
		rows.sort(Comparator.comparing(r -> r.get("c_date")));
		return list(rows, rows);
	}

	// ---------------------------------------------------------------- /m/readflickr.asp (no farm is reached directly: all through this server)

	StubServer.Res m_readflickr(StubServer.Req q) {
		return xml(m("c_cdnurl", s.base() + "/flickr/", "c_farm", "0"), null);
	}

	// ---------------------------------------------------------------- /m/chkusername.asp ("1" = nobody else has the nickname)

	StubServer.Res m_chkusername(StubServer.Req q) {
		String uid = q.g("c_uid"), name = q.g("c_name");
		return text(db.one("user", u -> name.equals(u.get("name")) && !u.get("uid").equalsIgnoreCase(uid)) == null ? "1" : "0");
	}

	// ---------------------------------------------------------------- /m/reguser.asp ("0" registered, "2" the id exists)

	StubServer.Res m_reguser(StubServer.Req q) {
		String uid = q.g("c_uid").toLowerCase();
		if (uid.isEmpty()) return text("1");
		if (db.user(uid) != null) return text("2");
		String[] a = Db.area(q.g("c_area"));
		db.add("user", m("uid", uid, "pass", pass(q.g("c_pass")), "name", q.g("c_name").isEmpty() ? uid : q.g("c_name"), "email", q.g("c_email"),
			"areano", q.g("c_area"), "areaname", q.g("c_areaname").isEmpty() && a != null ? a[1] : q.g("c_areaname"), "usersex", q.g("c_sex"),
			"userpic", q.g("c_pic"), "c_describ", q.g("c_desc"), "c_unionid", q.g("c_unionid"), "userrz", "0", "userkm", "0", "userwymb", "37", "c_ly", "1"));
		return text("0");
	}

	// ---------------------------------------------------------------- /m/tongbuuser.asp (name, avatar, sex copied onto the user)

	StubServer.Res m_tongbuuser(StubServer.Req q) {
		Map<String, String> u = db.user(q.g("c_uid"));
		if (u == null) return text("0");
		if (!q.g("c_name").isEmpty()) u.put("name", q.g("c_name"));
		if (!q.g("c_logo").isEmpty()) u.put("userpic", q.g("c_logo"));
		if (!q.g("c_sex").isEmpty()) u.put("usersex", q.g("c_sex"));
		return text("1");
	}

	// ---------------------------------------------------------------- /m/savefriend.asp (c_myuid adds c_hyuid; "0" when already friends)

	StubServer.Res m_savefriend(StubServer.Req q) {
		String me = q.g("c_myuid"), hy = q.g("c_hyuid");
		if (me.isEmpty() || hy.isEmpty() || db.one("friend", x -> x.get("uid").equalsIgnoreCase(me) && x.get("hyuid").equalsIgnoreCase(hy)) != null) return text("0");
		return text(db.add("friend", m("uid", me, "hyuid", hy, "told", "0")).get("id"));
	}

	// ---------------------------------------------------------------- /m/savepinglun.asp (comment on a photo (c_sort 7) or a sign (17))

	StubServer.Res m_savepinglun(StubServer.Req q) {
		if (q.g("c_uid").isEmpty() || q.g("c_text").isEmpty()) return text("0");
		String kind = "17".equals(q.g("c_sort")) ? "sign" : "photo";
		Map<String, String> item = db.byId(kind, q.g("c_lid"));
		String owner = item != null ? item.get("uid") : q.g("c_touid");
		return text(db.add("pl", m("kind", kind, "linkid", q.g("c_lid"), "uid", q.g("c_uid"), "touser", owner, "text", q.g("c_text"),
			"read", owner.equalsIgnoreCase(q.g("c_uid")) ? "1" : "0")).get("id"));
	}

	// ---------------------------------------------------------------- /m/savejieban.asp (c_lb 2: new (c_mode 1) or edited (2) post; 3: the user's post flag)

	StubServer.Res m_savejieban(StubServer.Req q) {
		String uid = q.g("c_uid");
		if ("3".equals(q.g("c_lb"))) {
			Map<String, String> u = db.user(uid);
			if (u != null) u.put("hasjb", String.valueOf(db.find("jb", x -> x.get("uid").equalsIgnoreCase(uid)).size()));
			return text("1");
		}
		if (uid.isEmpty() || q.g("c_title").isEmpty()) return text("0");
		Map<String, String> j = "2".equals(q.g("c_mode")) ? db.byId("jb", q.g("c_id")) : null;
		if ("2".equals(q.g("c_mode")) && j == null) return text("0");
		if (j == null) j = db.add("jb", m("uid", uid));
		String[][] f = {{"c_cfd", "cfd"}, {"c_title", "title"}, {"c_text", "text"}, {"c_pic", "pic"}, {"c_day", "day"}, {"c_monery", "money"},
			{"c_lat", "lat"}, {"c_lng", "lng"}, {"c_add", "addr"}, {"c_tel", "tel"}, {"c_qq", "qq"}, {"c_wx", "wx"}, {"c_sdate", "sdate"}, {"c_edate", "edate"}};
		for (String[] k : f) j.put(k[1], q.g(k[0]));
		return text(j.get("id"));
	}

	// ---------------------------------------------------------------- /m/savejbpl.asp (a reply on a post)

	StubServer.Res m_savejbpl(StubServer.Req q) {
		Map<String, String> j = db.byId("jb", q.g("c_id"));
		if (j == null || q.g("c_uid").isEmpty() || q.g("c_text").isEmpty()) return text("0");
		String owner = j.get("uid");
		return text(db.add("jbpl", m("jbid", j.get("id"), "uid", q.g("c_uid"), "touser", owner, "text", q.g("c_text"), "show", q.g("c_show"),
			"read", owner.equalsIgnoreCase(q.g("c_uid")) ? "1" : "0")).get("id"));
	}

	// ---------------------------------------------------------------- /m/savethink.asp (a sign; its km are added to the user's total)

	StubServer.Res m_savethink(StubServer.Req q) {
		String uid = q.g("c_uid");
		Map<String, String> u = db.user(uid);
		if (u == null) return text("");
		Map<String, String> g = db.add("sign", m("uid", uid, "type", q.g("c_type"), "sort", q.g("c_sort"), "linkid", q.g("c_linkid"),
			"linkname", q.g("c_linkname"), "area", q.g("c_area"), "areaname", q.g("c_areaname"), "glat", q.g("c_lat"), "glng", q.g("c_lng"),
			"gls", q.g("c_gls"), "pic", q.g("c_pic"), "lypic", q.g("c_lypic"), "lytxt", q.g("c_lytxt"), "time", q.g("c_date")));
		u.put("userkm", String.valueOf(Db.fnum(u.getOrDefault("userkm", "0")) + Db.fnum(q.g("c_gls"))));
		db.add("news", m("uid", uid, "text", "签名", "told", ""));
		return text(g.get("id"));
	}

	// ---------------------------------------------------------------- /m/sendsms.asp (a notice for c_touid)

	StubServer.Res m_sendsms(StubServer.Req q) {
		if (q.g("c_touid").isEmpty()) return text("0");
		db.add("sms", m("no", q.g("c_no"), "type", q.g("c_lb"), "fromuser", q.g("c_uid"), "touser", q.g("c_touid"), "text", q.g("c_text"),
			"flag", q.g("c_flag"), "read", "0", "sent", "0"));
		return text("1");
	}

	// ---------------------------------------------------------------- /m/readsms.asp (notices for c_uid not yet fetched)

	StubServer.Res m_readsms(StubServer.Req q) {
		String uid = q.g("c_uid");
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> x : db.find("sms", x -> x.get("touser").equalsIgnoreCase(uid) && "0".equals(x.get("sent")))) {
			Map<String, String> u = db.user(x.get("fromuser"));
			rows.add(m("c_id", x.get("id"), "c_fromuid", x.get("fromuser"), "c_fromname", u == null ? x.get("fromuser") : u.get("name"),
				"c_frompic", u == null ? "" : u.get("userpic"), "c_text", x.get("text"), "c_date", x.get("date")));
			x.put("sent", "1");
		}
		return list(rows, rows);
	}

	// ---------------------------------------------------------------- /m/openimuser.asp (chat accounts: c_mode 1 create, 4 update, 2 look up)

	StubServer.Res m_openimuser(StubServer.Req q) {
		String im = q.g("c_imuser");
		Map<String, String> a = db.one("imuser", x -> x.get("imuser").equals(im));
		switch (q.g("c_mode")) {
			case "1":
			case "4":
				if (a == null) {
					if ("4".equals(q.g("c_mode"))) return text("0");
					a = db.add("imuser", m("imuser", im));
				}
				for (String k : new String[] {"c_lb", "c_name", "c_pic", "c_sex"}) if (!q.g(k).isEmpty()) a.put(k, q.g(k));
				return text("1");
			case "2":
				return a == null ? text("0") : new StubServer.Res("{\"userid\":\"" + im + "\",\"nick\":\"" + a.getOrDefault("c_name", "") + "\"}", "application/json");
		}
		return text("0");
	}

	// ---------------------------------------------------------------- /mob/readjbdt.asp (dynamics of a post (c_linkid), or a user's with unread comments (c_lb 6))

	StubServer.Res mob_readjbdt(StubServer.Req q) {
		String link = q.g("c_linkid"), uid = q.g("c_uid");
		boolean unread = "6".equals(q.g("c_lb"));
		List<Map<String, String>> all = newest(db.find("xcd", e -> (link.isEmpty() || link.equals(e.get("c_jbid")))
			&& (uid.isEmpty() || uid.equalsIgnoreCase(e.get("uid"))) && (!link.isEmpty() || !uid.isEmpty())
			&& (!unread || !db.find("pl", c -> "xc2".equals(c.get("kind")) && e.get("id").equals(c.get("linkid")) && "0".equals(c.get("read"))).isEmpty())));
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> e : q.page(all)) rows.add(entryRow(e));
		return list(all, rows);
	}

	// ---------------------------------------------------------------- /mob/readxclist.asp (trips: all, or one user's (c_uid))

	StubServer.Res mob_readxclist(StubServer.Req q) {
		String uid = q.g("c_uid"), me = q.g("c_curuser");
		List<Map<String, String>> all = newest(db.find("xc", x -> !"9".equals(x.get("isoff"))
			&& (uid.isEmpty() || uid.equalsIgnoreCase(x.get("uid"))) && ("1".equals(x.get("isopen")) || x.get("uid").equalsIgnoreCase(me))));
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> x : q.page(all)) rows.add(xcRow(x));
		return list(all, rows);
	}

	Map<String, String> xcRow(Map<String, String> x) {
		String id = x.get("id");
		Map<String, String> r = who(new LinkedHashMap<>(), x.get("uid"));
		List<Map<String, String>> es = db.find("xcd", e -> id.equals(e.get("xcid")));
		float fy = 0;
		String pic = x.getOrDefault("vimgpath", "");
		for (Map<String, String> e : es) {
			fy += Db.fnum(e.getOrDefault("vfyprice", "0"));
			if (pic.length() <= 1) pic = e.getOrDefault("vimgpath", "");
		}
		r.put("c_id", id);
		r.put("c_title", x.get("vname"));
		r.put("c_pic", pic);
		r.put("c_date", x.getOrDefault("vstartdate", "").isEmpty() ? x.get("date") : x.get("vstartdate"));
		r.put("c_add", x.get("vstartadd"));
		r.put("c_plcount", String.valueOf(count("pl", "xc1", id)));
		r.put("c_gzcount", String.valueOf(count("gz", "xc1", id)));
		r.put("c_isopen", x.get("isopen"));
		r.put("c_isoff", x.get("isoff"));
		r.put("c_ishot", count("gz", "xc1", id) >= 5 ? "1" : "0");
		r.put("c_iszwtj", x.get("izwtj"));
		r.put("c_fyprice", String.valueOf(fy));
		r.put("c_count", String.valueOf(es.size()));
		return r;
	}

	// ---------------------------------------------------------------- /mob/readxcsj.asp (id of the user's 随记 trip, made when missing)

	StubServer.Res mob_readxcsj(StubServer.Req q) {
		String uid = q.g("c_uid");
		if (uid.isEmpty()) return text("0");
		Map<String, String> x = db.one("xc", t -> t.get("uid").equalsIgnoreCase(uid) && "9".equals(t.get("isoff")));
		if (x == null) x = db.add("xc", m("uid", uid, "vname", "随记", "isopen", "1", "isoff", "9", "vstartdate", Db.now(1)));
		return text(x.get("id"));
	}

	// ---------------------------------------------------------------- /mob/savexcpl.asp (c_s 1 comment, 2 follow, on a trip (c_lb 1) or entry (2))

	StubServer.Res mob_savexcpl(StubServer.Req q) {
		String kind = "xc" + q.g("c_lb"), id = q.g("c_lbid");
		Map<String, String> item = db.byId("1".equals(q.g("c_lb")) ? "xc" : "xcd", id);
		if ("2".equals(q.g("c_s"))) {
			String who = q.g("c_uid"), owner = item != null ? item.get("uid") : q.g("c_uida");
			if (who.isEmpty()) return text("0");
			Map<String, String> g = db.one("gz", x -> kind.equals(x.get("kind")) && id.equals(x.get("linkid")) && x.get("uid").equalsIgnoreCase(who));
			return text((g != null ? g : db.add("gz", m("kind", kind, "linkid", id, "uid", who, "touser", owner))).get("id"));
		}
		String who = q.g("c_uida").isEmpty() ? q.g("c_uid") : q.g("c_uida");
		String owner = item != null ? item.get("uid") : q.g("c_uidb");
		if (who.isEmpty() || q.g("c_text").isEmpty()) return text("0");
		return text(db.add("pl", m("kind", kind, "linkid", id, "uid", who, "touser", owner, "text", q.g("c_text"), "pic", q.g("c_pic"),
			"read", owner.equalsIgnoreCase(who) ? "1" : "0")).get("id"));
	}

	// ---------------------------------------------------------------- /mob/saveyj.asp (a trip made into a travelogue: article of sort 2)

	StubServer.Res mob_saveyj(StubServer.Req q) {
		Map<String, String> x = db.byId("xc", q.g("c_id"));
		if (x == null || !x.get("uid").equalsIgnoreCase(q.g("c_uid"))) return text("0");
		StringBuilder b = new StringBuilder();
		String pic = x.getOrDefault("vimgpath", "");
		for (Map<String, String> e : db.find("xcd", e -> x.get("id").equals(e.get("xcid")))) {
			b.append(e.getOrDefault("drecdate", "")).append(' ').append(e.getOrDefault("vrecadd", "")).append(' ').append(e.getOrDefault("vcontext", "")).append('\n');
			if (pic.length() <= 1) pic = e.getOrDefault("vimgpath", "");
		}
		db.remove("article", a -> x.get("id").equals(a.get("xcid")));
		return text(db.add("article", m("uid", x.get("uid"), "xcid", x.get("id"), "sort", "2", "title", x.get("vname"), "context", b.toString().trim(),
			"pic", pic, "areaname", x.get("vstartadd"))).get("id"));
	}

	// ---------------------------------------------------------------- /mob/editxc.asp (a trip's non-empty fields change)

	StubServer.Res mob_editxc(StubServer.Req q) {
		Map<String, String> x = db.byId("xc", q.g("c_id"));
		if (x == null || !x.get("uid").equalsIgnoreCase(q.g("c_uid"))) return text("0");
		String[][] f = {{"c_title", "vname"}, {"c_lat", "vstartlat"}, {"c_lng", "vstartlng"}, {"c_addr", "vstartadd"}, {"c_isopen", "isopen"},
			{"c_isoff", "isoff"}, {"c_iszwtj", "izwtj"}, {"c_pic", "vimgpath"}};
		for (String[] k : f) if (!q.g(k[0]).isEmpty()) x.put(k[1], q.g(k[0]));
		return text("1");
	}
}

