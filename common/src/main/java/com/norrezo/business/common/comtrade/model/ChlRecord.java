package com.norrezo.business.common.comtrade.model;

/**
 * One sample of a channel: its sample number and timestamp.
 */
public class ChlRecord {
	// 记录标识
	protected int id;
	// 时间戳
	protected int timestamp;

	public int getId() {
		return id;
	}

	public int getTimestamp() {
		return timestamp;
	}
}
