/*
 * Holds one analog sample of a channel: an id and timestamp set at construction, plus four float
 * values that read 0.0 until their setters are called.
 */
package com.norrezo.business.common.comtrade.model;

public class AngRecord extends ChlRecord {

	private float samplevalue;
	private float countvalue;
	private float primvalue;
	private float secdvalue;
	
	/**
	 * Writes id and timestamp straight into fields inherited from ChlRecord; neither value is
	 * range-checked.
	 */
	public AngRecord(int id,int timestamp) {
		this.id = id;
		this.timestamp = timestamp;
	}

	public float getSamplevalue() {
		return samplevalue;
	}
	public void setSamplevalue(float samplevalue) {
		this.samplevalue = samplevalue;
	}
	public float getCountvalue() {
		return countvalue;
	}
	public void setCountvalue(float countvalue) {
		this.countvalue = countvalue;
	}
	public float getPrimvalue() {
		return primvalue;
	}
	public void setPrimvalue(float primvalue) {
		this.primvalue = primvalue;
	}
	public float getSecdvalue() {
		return secdvalue;
	}
	public void setSecdvalue(float secdvalue) {
		this.secdvalue = secdvalue;
	}
	
	
}
