/*
 * Shared constants: the plugin id, upper-case COMTRADE companion-file extensions, a file-dialog
 * filter for configuration files, and the default encoded channel selection.
 */
package com.norrezo.business.common;

public interface BusCommonConstants {
	public static final String PLUGIN_ID = Activator.PLUGIN_ID;

	public static final String cfgSuff = ".CFG";
	public static final String cfgExt = "*.cfg;*.CFG";
	public static final String desExt = ".DES";
	public static final String datExt = ".DAT";
	public static final String midExt = ".MID";
	public static final String hdrExt = ".HDR";

	public static final Integer[] defaultChls = { 0, 10, 20 };
}
