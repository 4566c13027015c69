/*
 * Singleton shared state for primary-equipment navigation: a target XPath and a copy map keyed by
 * node XPath. getCopyMap returns the live map, so callers put and clear entries directly, and
 * entries keep insertion order.
 */
package com.norrezo.business.scl.das.navg;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次设备导航的共享状态：导航树中选中的节点及已复制的内容，由宿主设置。
 */
public class PrimaryNodeFactory {

	private static PrimaryNodeFactory instance = new PrimaryNodeFactory();
	private String targetXPath;
	/** key 为已复制节点的 xpath */
	private Map<String, Object> copyMap = new LinkedHashMap<String, Object>();

	private PrimaryNodeFactory() {
	}

	public static PrimaryNodeFactory getInstance() {
		return instance;
	}

	public String getTargetXPath() {
		return targetXPath;
	}

	public void setTargetXPath(String targetXPath) {
		this.targetXPath = targetXPath;
	}

	public Map<String, Object> getCopyMap() {
		return copyMap;
	}
}
