/*
 * One sample row holding an id, an integer timestamp, and arrays of analog short values and
 * digital booleans.
 */
package com.norrezo.business.common.comtrade.model;

public class Record {
	// 记录标识n(从1开始顺序累加)
	private int id;
	// 时间戳tk
	private int timestamp;
	// 模拟数据
	private short[] angvalue;
	// 逻辑数据
	private boolean[] dgtvalue;
	
	/**
	 * Leaves both arrays null, so readers must set them first or handle null.
	 */
	public Record(){
	}
	
	/**
	 * Stores the array references as passed, so later edits to the caller's arrays show through
	 * here; the two array lengths are not checked against each other.
	 */
	public Record(int id,int timestamp,short[] angvalue,boolean[] dgtvalue){
		this.id = id;
		this.timestamp = timestamp;
		this.angvalue = angvalue;
		this.dgtvalue = dgtvalue;
	}
	
	public short[] getAngvalue() {
		return angvalue;
	}
	public void setAngvalue(short[] angvalue) {
		this.angvalue = angvalue;
	}
	public boolean[] getDgtvalue() {
		return dgtvalue;
	}
	public void setDgtvalue(boolean[] dgtvalue) {
		this.dgtvalue = dgtvalue;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}
	
}
