package com.ixvevio.jieban.tools;

import java.security.MessageDigest;

/** MD5 of a string's UTF-8 bytes as 32-character lowercase hex (request signatures, passwords, file names). */
public class MD5 {

	public static String lowMD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are always present
			throw new RuntimeException(e);
		}
	}

	// 文件名用（与 lowMD5 相同）
	public static String getMD5(String s) {
		return lowMD5(s);
	}
}
