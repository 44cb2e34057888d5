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

	// the built-in area list: code, name, lat, lng (the same cities as the app's own table in JieBanJYList)
	static final String[][] AREAS = {
		{"4001", "北京", "39.906033", "116.397657"}, {"4201", "上海", "31.230393", "121.473704"},
		{"277101", "杭州", "30.286864", "120.117068"}, {"200201", "青岛", "36.067220", "120.382504"},
		{"020201", "厦门", "24.479836", "118.089420"}, {"221001", "西安", "34.264987", "108.944269"},
		{"240101", "拉萨", "29.645554", "91.140856"}, {"260101", "昆明", "25.057790", "102.752324"},
		{"261201", "大理", "25.606486", "100.267638"}, {"4401", "重庆", "29.563010", "106.551557"},
		{"4301", "天津", "39.084158", "117.200983"}, {"141301", "南京", "32.060255", "118.796877"},
		{"141101", "苏州", "31.298886", "120.585316"}, {"232101", "成都", "30.658601", "104.064856"},
		{"260801", "丽江", "26.895129", "100.214539"}};
	// built-in places: id, kind (jd sight / bg hotel), name, areano, address, lat, lng; sights carry the bundled jindian.db ids (jdno)
	static final String[][] PLACES = {
		{"27710101", "jd", "西湖", "277101", "杭州市西湖区龙井路1号", "30.243000", "120.150000"},
		{"400101", "jd", "故宫", "4001", "北京市东城区景山前街4号", "39.916345", "116.397155"},
		{"26080102", "jd", "丽江古城", "260801", "丽江市古城区", "26.872108", "100.233025"},
		{"02020101", "jd", "鼓浪屿", "020201", "厦门市思明区鼓浪屿", "24.447590", "118.067880"},
		{"420101", "jd", "外滩", "4201", "上海市黄浦区中山东一路", "31.240000", "121.490000"},
		{"2001", "bg", "西湖边客栈", "277101", "杭州市西湖区北山街8号", "30.256000", "120.145000"},
		{"2002", "bg", "古城客栈", "260801", "丽江市古城区五一街", "26.874000", "100.235000"}};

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
