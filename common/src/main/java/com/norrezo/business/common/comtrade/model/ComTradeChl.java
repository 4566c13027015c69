/*
 * Base data for one channel: index, name, phase, monitored quantity, type, internal name and a
 * selection flag, all freely settable. DigitalChl builds on the constructors below and fills in
 * the internal name itself.
 */
package com.norrezo.business.common.comtrade.model;

public class ComTradeChl {

	private int chlIndex;// 通道编号 :模拟通道从 1 到 M 顺序排序，然后是数字通道从M+1到N顺序排序。
	private boolean selected = false;// 通道选择
	private String chlName;// 通道名称
	private String phase;// 通道相位
	private String monitorelement;// 录波量
	private String type;// 类型
	private String inChlName;//内部通道名

	/**
	 * Leaves chlIndex at 0, selected false and every string field null.
	 */
	public ComTradeChl() {
	}
	
	/**
	 * Leaves type and inChlName null; no argument is checked.
	 */
	public ComTradeChl(int chlIndex,String chlName,String phase,String monitorelement) {
		this.chlIndex = chlIndex;
		this.chlName = chlName;
		this.phase = phase;
		this.monitorelement = monitorelement;
	}
	
	/**
	 * Same as the four-argument form plus type; inChlName still stays null.
	 */
	public ComTradeChl(int chlIndex,String chlName,String phase,String monitorelement,String type) {
		this.chlIndex = chlIndex;
		this.chlName = chlName;
		this.phase = phase;
		this.monitorelement = monitorelement;
		this.type = type;
	}
	
	public int getChlIndex() {
		return chlIndex;
	}
	
	public void setChlIndex(int chlIndex) {
		this.chlIndex = chlIndex;
	}
	
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public String getChlName() {
		return chlName;
	}
	public void setChlName(String chlName) {
		this.chlName = chlName;
	}
	public String getPhase() {
		return phase;
	}
	public void setPhase(String phase) {
		this.phase = phase;
	}
	public String getMonitorelement() {
		return monitorelement;
	}
	public void setMonitorelement(String monitorelement) {
		this.monitorelement = monitorelement;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Null unless a caller or subclass sets it; DigitalChl sets it to D followed by the index.
	 */
	public String getInChlName() {
		return inChlName;
	}

	public void setInChlName(String inChlName) {
		this.inChlName = inChlName;
	}
	
}
