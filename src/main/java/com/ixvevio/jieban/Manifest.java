/*
 * Holds the custom JPush message permission name as a string constant.
 */
package com.ixvevio.jieban;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.ixvevio.jieban.permission.JPUSH_MESSAGE";
	}
}
