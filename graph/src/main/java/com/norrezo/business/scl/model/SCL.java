/*
 * Each check compares one element name with the last step's name as returned by lastElement. A
 * null XPath gives null there, so every check returns false.
 */
package com.norrezo.business.scl.model;

/**
 * SCL 节点判断：按 xpath 最后一步的元素名，带或不带 scl: 前缀。
 */
public class SCL {

	public static boolean isSubstationNode(String xpath) {
		return "Substation".equals(lastElement(xpath));
	}

	public static boolean isVoltageLevelNode(String xpath) {
		return "VoltageLevel".equals(lastElement(xpath));
	}

	public static boolean isBayNode(String xpath) {
		return "Bay".equals(lastElement(xpath));
	}

	/** 最后一步的元素名，不含前缀和谓词；谓词中的 / 不算分隔 */
	private static String lastElement(String xpath) {
		if (xpath == null) {
			return null;
		}
		// depth counts open brackets, so a / inside a predicate does not start a new step.
		// Example: for /scl:SCL/scl:Bay[@name='a/b'], start stops after the second top-level /,
		// giving scl:Bay[@name='a/b'], then scl:Bay, then Bay.
		int depth = 0;
		int start = 0;
		for (int i = 0; i < xpath.length(); i++) {
			char c = xpath.charAt(i);
			if (c == '[') {
				depth++;
			} else if (c == ']') {
				depth--;
			} else if (c == '/' && depth == 0) {
				start = i + 1;
			}
		}
		String step = xpath.substring(start);
		int predicate = step.indexOf('[');
		if (predicate >= 0) {
			step = step.substring(0, predicate);
		}
		// With no colon indexOf returns -1, so substring(0) keeps the whole name.
		return step.substring(step.indexOf(':') + 1);
	}
}
