package com.norrezo.business.scl.enums;

/**
 * 设备类别，设备数据文件按类别列出设备类型。
 */
public enum EnumEqpCategory {
	/** 开关 */
	SWITCH,
	/** 变压器 */
	TRANSFORMER
}
