// Stand-in for the backend's database: the rows the app has sent, kept in memory (optionally seeded from a small data file).
package server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class Db {
	// table name -> rows; every row has an "id"
	final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
	// stored uploads: name -> bytes
	final Map<String, byte[]> files = new LinkedHashMap<>();
	private int next_id = 1;

	// the reference data: areas (code, name, lat, lng), business districts (areano, name, lat, lng) and sights (see PLACES), written out
	// from the app's bundled src/main/assets/jindian.db (tables area, areacity, jindian) so that the server and the app agree on every
	// id, name and coordinate: sqlite3 jindian.db "select areano, name, cGLat, cGLng from area" (from areacity likewise)
	static final String[][] AREAS = {
		{"4001", "北京", "39.9042", "116.4074"}, {"4201", "上海", "31.2304", "121.4737"}, {"4301", "天津", "39.0842", "117.2010"},
		{"4401", "重庆", "29.5630", "106.5516"}, {"020201", "厦门", "24.4798", "118.0894"}, {"141101", "苏州", "31.2989", "120.5853"},
		{"141301", "南京", "32.0603", "118.7969"}, {"200201", "青岛", "36.0671", "120.3826"}, {"221001", "西安", "34.3416", "108.9398"},
		{"232101", "成都", "30.5728", "104.0668"}, {"240101", "拉萨", "29.6500", "91.1000"}, {"260101", "昆明", "25.0389", "102.7183"},
		{"260801", "丽江", "26.8721", "100.2299"}, {"261201", "大理", "25.6065", "100.2676"}, {"277101", "杭州", "30.2741", "120.1551"}};
	static final String[][] DISTRICTS = {
		{"4001", "王府井", "39.9149", "116.4108"}, {"4001", "三里屯", "39.9334", "116.4548"}, {"4001", "中关村", "39.9836", "116.3164"},
		{"4201", "南京路", "31.2355", "121.4750"}, {"4201", "陆家嘴", "31.2397", "121.4998"}, {"020201", "中山路", "24.4555", "118.0815"},
		{"277101", "武林广场", "30.2737", "120.1627"}, {"232101", "春熙路", "30.6546", "104.0781"}, {"221001", "钟楼", "34.2610", "108.9423"},
		{"260801", "大研古城", "26.8722", "100.2356"}};
	// places: id, kind (jd sight / bg hotel), name, areano, address, lat, lng; hotels add a telephone. The sights are the jindian rows
	// (jdno, name, areano, cGLat, cGLng; address: the province and the area's name); the hotels are the server's own
	static final String[][] PLACES = {
		{"400101", "jd", "故宫", "4001", "北京", "39.9163", "116.3972"}, {"400102", "jd", "八达岭长城", "4001", "北京", "40.3599", "116.0200"},
		{"400103", "jd", "颐和园", "4001", "北京", "39.9999", "116.2755"}, {"400104", "jd", "天坛", "4001", "北京", "39.8822", "116.4066"},
		{"02020101", "jd", "鼓浪屿", "020201", "福建厦门", "24.4472", "118.0670"}, {"420101", "jd", "外滩", "4201", "上海", "31.2400", "121.4900"},
		{"420102", "jd", "豫园", "4201", "上海", "31.2272", "121.4921"}, {"440101", "jd", "洪崖洞", "4401", "重庆", "29.5637", "106.5763"},
		{"27710101", "jd", "西湖", "277101", "浙江杭州", "30.2590", "120.1300"}, {"27710102", "jd", "灵隐寺", "277101", "浙江杭州", "30.2408", "120.1016"},
		{"23210101", "jd", "大熊猫繁育研究基地", "232101", "四川成都", "30.7330", "104.1460"}, {"23210102", "jd", "都江堰", "232101", "四川成都", "31.0020", "103.6190"},
		{"26080101", "jd", "玉龙雪山", "260801", "云南丽江", "27.1000", "100.1800"}, {"26080102", "jd", "丽江古城", "260801", "云南丽江", "26.8722", "100.2356"},
		{"26010101", "jd", "石林", "260101", "云南昆明", "24.8160", "103.3230"}, {"26120101", "jd", "洱海", "261201", "云南大理", "25.7000", "100.2000"},
		{"22100101", "jd", "兵马俑", "221001", "陕西西安", "34.3841", "109.2785"}, {"22100102", "jd", "大雁塔", "221001", "陕西西安", "34.2197", "108.9640"},
		{"14110101", "jd", "拙政园", "141101", "江苏苏州", "31.3236", "120.6290"}, {"14130101", "jd", "中山陵", "141301", "江苏南京", "32.0641", "118.8480"},
		{"20020101", "jd", "崂山", "200201", "山东青岛", "36.1400", "120.6200"}, {"24010101", "jd", "布达拉宫", "240101", "西藏拉萨", "29.6578", "91.1169"},
		{"2001", "bg", "西湖边客栈", "277101", "杭州市西湖区北山街8号", "30.256000", "120.145000", "0571-87961234"},
		{"2002", "bg", "古城客栈", "260801", "丽江市古城区五一街", "26.874000", "100.235000", "0888-5125678"}};

	List<Map<String, String>> t(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	synchronized Map<String, String> add(String table, Map<String, String> row) {
		if (!row.containsKey("id") || row.get("id").isEmpty()) row.put("id", String.valueOf(next_id++));
		else next_id = Math.max(next_id, num(row.get("id")) + 1);
		if (!row.containsKey("date")) row.put("date", now(2));
		t(table).add(row);
		return row;
	}

	synchronized List<Map<String, String>> find(String table, Predicate<Map<String, String>> p) {
		List<Map<String, String>> r = new ArrayList<>();
		for (Map<String, String> row : t(table)) if (p.test(row)) r.add(row);
		return r;
	}

	Map<String, String> one(String table, Predicate<Map<String, String>> p) {
		List<Map<String, String>> r = find(table, p);
		return r.isEmpty() ? null : r.get(0);
	}

	Map<String, String> byId(String table, String id) {
		return one(table, r -> r.get("id").equals(id));
	}

	synchronized int remove(String table, Predicate<Map<String, String>> p) {
		int n = t(table).size();
		t(table).removeIf(p);
		return n - t(table).size();
	}

	Map<String, String> user(String uid) {
		if (uid == null || uid.isEmpty()) return null;
		return one("user", r -> r.get("uid").equalsIgnoreCase(uid));
	}

	// the user fields that rows about a user carry
	String uname(String uid) {
		Map<String, String> u = user(uid);
		return u == null ? uid : u.getOrDefault("name", uid);
	}

	// seed rows from a data file: one row a line, "table|key=value|key=value"; # starts a comment
	void load(Path file) throws Exception {
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) continue;
			String[] f = line.split("\\|");
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 1; i < f.length; i++) {
				int k = f[i].indexOf('=');
				if (k > 0) row.put(f[i].substring(0, k), f[i].substring(k + 1));
			}
			add(f[0], row);
		}
	}

	// write every row back in the data file's form (uploaded bytes are not kept)
	synchronized void save(Path file) throws java.io.IOException {
		StringBuilder b = new StringBuilder("# rows the app sent to the stub server: table|key=value|...\n");
		for (Map.Entry<String, List<Map<String, String>>> t : tables.entrySet())
			for (Map<String, String> row : t.getValue()) {
				b.append(t.getKey());
				for (Map.Entry<String, String> e : row.entrySet())
					b.append('|').append(e.getKey()).append('=').append(e.getValue().replace("\n", " ").replace("|", "/"));
				b.append('\n');
			}
		Files.writeString(file, b.toString(), StandardCharsets.UTF_8);
	}

	static String now(int kind) {
		return new SimpleDateFormat(kind == 1 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static int num(String s) {
		try { return (int) Float.parseFloat(s.trim()); } catch (Exception e) { return 0; }
	}

	static float fnum(String s) {
		try { return Float.parseFloat(s.trim()); } catch (Exception e) { return 0f; }
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			return "";
		}
	}

	// nearest built-in area to a point, as {code, name, lat, lng}
	static String[] nearestArea(double lat, double lng) {
		String[] best = AREAS[0];
		double bd = Double.MAX_VALUE;
		for (String[] a : AREAS) {
			double d = Math.pow(Double.parseDouble(a[2]) - lat, 2) + Math.pow(Double.parseDouble(a[3]) - lng, 2);
			if (d < bd) { bd = d; best = a; }
		}
		return best;
	}

	static String[] area(String code) {
		for (String[] a : AREAS) if (a[0].equals(code)) return a;
		return null;
	}
}
