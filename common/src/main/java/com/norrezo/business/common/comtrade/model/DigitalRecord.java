/*
 * One boolean sample of a digital channel, with id and timestamp set at construction; the state
 * reads false until setState is called.
 */
package com.norrezo.business.common.comtrade.model;

public class DigitalRecord extends ChlRecord{
	
	private boolean samplestate;

	public DigitalRecord(int id,int timestamp) {
		this.id = id;
		this.timestamp = timestamp;
	}
	
	public boolean getState() {
		return samplestate;
	}

	public void setState(boolean state) {
		this.samplestate = state;
	}
}
