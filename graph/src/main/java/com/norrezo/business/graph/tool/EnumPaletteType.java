/*
 * Names the three palette groups, each tied to a fixed key string returned by getKey.
 */
package com.norrezo.business.graph.tool;

public enum EnumPaletteType {
	ALL("ALL_PALETTE"),
	SYS("SYS_PALETTE"),
	CUSTOM("CUSTOM_PALETTE");
	
	private String key;
	
	private EnumPaletteType(String key) {
		this.key = key;
	}
	
	public String getKey() {
		return key;
	}
	
}
