package com.norrezo.business.scl.common;

/**
 * 绘入接线图的设备类型。
 */
public enum EnumEquipType {
	/** 断路器 */
	CBR,
	/** 隔离刀闸 */
	DIS,
	/** 接地刀闸 */
	GROUNDED,
	/** 电力变压器 */
	PTR;

	/** type 为 null 时不是变压器 */
	public static boolean isTransformer(String type) {
		return PTR.name().equals(type);
	}
}
