package com.norrezo.found.common.valid;

/**
 * Stand-in for the foundation library's checks of typed numbers.
 */
public class DataTypeChecker {

	/** 非负整数，只含数字 */
	public static boolean checkDigit(String s) {
		return s != null && s.matches("\\d+");
	}

	/** 带可选符号的小数，如 -12、3.5、.5 */
	public static boolean checkFloat(String s) {
		return s != null && s.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)");
	}
}
