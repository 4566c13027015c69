package com.norrezo.found.common.util;

/**
 * Stand-in for the foundation library's string helpers.
 */
public class StringUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}
}
