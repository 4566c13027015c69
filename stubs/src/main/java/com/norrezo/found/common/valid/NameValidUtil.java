package com.norrezo.found.common.valid;

/**
 * Stand-in for the foundation library's check of names typed for SCL nodes.
 */
public class NameValidUtil {

	private static final String INVALID_CHARS = "?\\/:\"<>&'";

	public static boolean haveInvalidChar(String name) {
		if (name == null) {
			return false;
		}
		for (char c : INVALID_CHARS.toCharArray()) {
			if (name.indexOf(c) >= 0) {
				return true;
			}
		}
		return false;
	}
}
