/*
 * Holds the plug-in identifier string for this common business bundle.
 */
package com.norrezo.business.common;

/**
 * 公共插件标识
 */
public class Activator {
	public static final String PLUGIN_ID = "com.norrezo.business.common";
}
