/*
 * Analog channel of a COMTRADE record. The settings from its CFG line are fixed when it is built:
 * unit, gain, offset, skew, range, primary and secondary ratios, and the P/S flag. Decoded samples
 * are kept apart, in a list that starts empty. ComTradeFileUtilTest shows readComTradeCFG building
 * these channels and readValues then adding one AngRecord per data record to that list.
 */
package com.norrezo.business.common.comtrade.model;

import java.util.ArrayList;
import java.util.List;

public class AngChl extends ComTradeChl {

	private String unit;// 单位
	private float multiplier;// 通道增益系数
	private float offsetAddend;// 通道偏移量
	private float skew;// 通道时滞
	private int min;// 最小值
	private int max;// 最大值
	private float primary;// 一次变比
	private float secondary;// 二次变比
	private String ps;// 一次或二次值标识
	/**
	 * Filled by callers through the list that getAngValues returns; nothing in this class adds to
	 * it.
	 */
	private List<AngRecord> angRecordValues = new ArrayList<AngRecord>();

	/**
	 * type goes to the superclass; the tests read it back as CFG or DES, depending on which file
	 * the channel came from.
	 */
	public AngChl(int chlIndex, String chlName, String phase, String monitorelement, String unit, float multiplier,
			float offsetAddend, float skew, int min, int max, float primary, float secondary, String ps, String type) {
		super(chlIndex, chlName, phase, monitorelement, type);
		this.unit = unit;
		this.multiplier = multiplier;
		this.offsetAddend = offsetAddend;
		this.skew = skew;
		this.min = min;
		this.max = max;
		this.primary = primary;
		this.secondary = secondary;
		this.ps = ps;
	}

	public String getUnit() {
		return unit;
	}

	public float getMultiplier() {
		return multiplier;
	}

	public float getOffsetAddend() {
		return offsetAddend;
	}

	public float getSkew() {
		return skew;
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}

	public float getPrimary() {
		return primary;
	}

	public float getSecondary() {
		return secondary;
	}

	public String getPs() {
		return ps;
	}

	/**
	 * Returns the live record list; adding to it changes this channel.
	 */
	public List<AngRecord> getAngValues() {
		return angRecordValues;
	}
}
