/*
 * A channel that adds an int state and its own list of DigitalRecord samples to the base channel
 * data; both constructors derive the internal name from the index, so channel 5 gets D5.
 */
package com.norrezo.business.common.comtrade.model;

import java.util.ArrayList;
import java.util.List;

public class DigitalChl extends ComTradeChl {
	
	private int state;		//通道状态
	private List<DigitalRecord> dgtRecordValues = new ArrayList<DigitalRecord>();
	
	public DigitalChl(int chlIndex,String chlName, String phase,String monitorelement, int state) {
		super(chlIndex,chlName,phase,monitorelement);
		this.state = state;	
		// Must run after super(...) has stored chlIndex; a later setChlIndex does not refresh this
		// name.
		super.setInChlName("D"+chlIndex);
	}
	
	public DigitalChl(int chlIndex,String chlName, String phase,String monitorelement, int state,String type) {
		super(chlIndex,chlName,phase,monitorelement,type);
		this.state = state;	
		super.setInChlName("D"+chlIndex);
	}

	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Returns the live list, which starts empty.
	 */
	public List<DigitalRecord> getDgtValues() {
		return dgtRecordValues;
	}

	public void setDgtValues(List<DigitalRecord> dgtValues) {
		this.dgtRecordValues = dgtValues;
	}
	
	
}
