/*
 * Holds one row of an FPK comparison with no setters: FpkFileUtil.compare returns a list of these,
 * one per difference found, with both sides as display strings.
 */
package com.norrezo.business.common.fpk;

/**
 * 升级包比较结果的一行：比较项、源值、目标值
 */
public class CompareItem {
	private String type;
	private String srcValue;
	private String targetValue;

	public CompareItem(String type, String srcValue, String targetValue) {
		this.type = type;
		this.srcValue = srcValue;
		this.targetValue = targetValue;
	}

	public String getType() {
		return type;
	}

	public String getSrcValue() {
		return srcValue;
	}

	public String getTargetValue() {
		return targetValue;
	}
}
