/*
 * Data access for primary equipment, with one helper that picks an unused child name under an
 * XPath.
 */
package com.norrezo.business.scl.das;

import com.norrezo.found.xmldb.XMLDBHelper;

import java.util.List;

/**
 * 一次设备数据访问。
 */
public class PrimaryDAO {

	/**
	 * 取 targetXPath 下第一个未被子节点用作 name 的名称：baseName1、baseName2……
	 */
	public static String getEqpName(String targetXPath, String baseName) {
		// Gathers the name attribute of every direct child element of targetXPath.
		List<String> names = XMLDBHelper.getAttributeValues(targetXPath + "/*/@name");
		int i = 1;
		// Example: with Q1 and Q2 taken and baseName Q the loop stops at Q3; with only Q2 taken it
		// returns Q1.
		while (names.contains(new StringBuilder(baseName).append(i).toString())) {
			i++;
		}
		return new StringBuilder(baseName).append(i).toString();
	}
}
