package com.ixvevio.jieban;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP helpers for the server calls: GET / form POST returning the reply body, or "http_error_400"
 * on any failure (exception, timeout, status other than 200). Also maps a weather code to its icon.
 */
public class pubfunc {

	/** GET of a fully built URL (query included); the body decoded with charset. */
	public static String getContent(String url, String charset, int timeoutSec) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(readasciiurl(readserverurl(url), charset)).openConnection();
			conn.setConnectTimeout(timeoutSec * 1000);
			conn.setReadTimeout(timeoutSec * 1000);
			conn.setRequestMethod("GET");
			return readbody(conn, charset);
		} catch (Exception e) {
			return "http_error_400";
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	/** Form POST (application/x-www-form-urlencoded, values encoded with charset). */
	public static String sendPostRequest(String url, Map<String, String> params, String charset, int timeoutSec) {
		HttpURLConnection conn = null;
		try {
			StringBuilder sb = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (sb.length() > 0) sb.append('&');
					sb.append(URLEncoder.encode(entry.getKey(), charset)).append('=');
					sb.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), charset));
				}
			}
			byte[] data = sb.toString().getBytes(charset);
			conn = (HttpURLConnection) new URL(readserverurl(url)).openConnection();
			conn.setConnectTimeout(timeoutSec * 1000);
			conn.setReadTimeout(timeoutSec * 1000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.flush();
			out.close();
			return readbody(conn, charset);
		} catch (Exception e) {
			return "http_error_400";
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	/** The URL with its non-ASCII characters percent-encoded (as Android's HTTP stack sends them). */
	private static String readasciiurl(String url, String charset) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (char c : url.toCharArray()) sb.append(c > 0x7f ? URLEncoder.encode(String.valueOf(c), charset) : String.valueOf(c));
		return sb.toString();
	}

	private static String readbody(HttpURLConnection conn, String charset) throws Exception {
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return "http_error_400";
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		in.close();
		return new String(bos.toByteArray(), charset).trim();
	}

	/**
	 * With the system property jieban.server set (e.g. "http://127.0.0.1:8080"), a URL that does not
	 * already start with it gets its scheme://host[:port] replaced by it, path and query kept.
	 */
	public static String readserverurl(String url) {
		String server = System.getProperty("jieban.server", "");
		if (server.length() == 0 || url.startsWith(server)) return url;
		int i = url.indexOf("://");
		if (i < 0) return url;
		int end = url.length();
		for (int k = i + 3; k < url.length(); k++) {
			char c = url.charAt(k);
			if (c == '/' || c == '?' || c == '#') {
				end = k;
				break;
			}
		}
		return server + url.substring(end);
	}

	/**
	 * Weather icon of a weather code (day or night part already chosen by the caller): the number in
	 * it (other characters are skipped, so "01", "d01" or "01.png" all give 1), after the national
	 * code table: 0 晴, 1 多云, 2 阴, 3-12/19/21-25 雨, 13-17/26-28/33 雪, 18/20/29-32/49/53-58 雾霾沙尘.
	 */
	public static int ReadWeatherPng(String ico) {
		String tmp_num = ico.replaceAll("[^0-9]", "");
		int tmp_code = -1;
		if (tmp_num.length() > 0 && tmp_num.length() < 4) tmp_code = Integer.parseInt(tmp_num);
		switch (tmp_code) {
		case 1:
		case 2:
			return R.drawable.tools_weather_cloud;
		case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10: case 11: case 12:
		case 19: case 21: case 22: case 23: case 24: case 25:
			return R.drawable.tools_weather_rain;
		case 13: case 14: case 15: case 16: case 17: case 26: case 27: case 28: case 33:
			return R.drawable.tools_weather_snow;
		case 18: case 20: case 29: case 30: case 31: case 32: case 49:
		case 53: case 54: case 55: case 56: case 57: case 58:
			return R.drawable.tools_weather_fog;
		default:
			return R.drawable.icon_sun;
		}
	}
}
