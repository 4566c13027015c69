/*
 * Mutable holder for one recording's header data: station and device strings, channel counts, line
 * frequency, time strings and a time multiplier, plus lists of analog channels, digital channels
 * and sample-frequency entries. The counts are stored separately from the lists, so nothing here
 * keeps totalChlNum equal to analogChlNum plus dgtChlNum, or either count equal to a list size;
 * whoever fills this object must keep them consistent. The three lists start empty, and the
 * getters hand out the stored lists themselves, so adding to a returned list changes this object.
 */
package com.norrezo.business.common.comtrade.model;

import java.util.ArrayList;
import java.util.List;

public class ComTrade {
	// 站名
    private String stationName;
    //记录设备标识及版本号 
	private String recDevName; 
    //录波次数及修改年号
	private String recComTradeyear;  
    //总通道数
	private int totalChlNum;       
    //模拟通道数
	private int analogChlNum;    
    //数字通道数
	private int dgtChlNum;    
    //线路额定频率
	private float lineFrequency; 
	//第1个采样的数据点的时间
	private String fstDatapointTime;
	//触发点时间
	private String triggerPointTime;
	//comtrade文件类型
	private String fileType;
	//时间倍率因子
	private float timemult;
	
    //模拟通道列表
    private List<AngChl> angChls = new ArrayList<AngChl>();
    // 数字通道列表
    private List<DigitalChl> dgtChls = new ArrayList<DigitalChl>();
    // 采样频率列表
    private List<SampleFrequency> sampleFreqs = new ArrayList<SampleFrequency>();
	
	public String getStationName() {
		return stationName;
	}
	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
	public String getRecDevName() {
		return recDevName;
	}
	public void setRecDevName(String recDevName) {
		this.recDevName = recDevName;
	}
	public String getRecComTradeyear() {
		return recComTradeyear;
	}
	public void setRecComTradeyear(String recComTradeyear) {
		this.recComTradeyear = recComTradeyear;
	}
	/**
	 * Returns the last value set, or 0 by default; it is never computed from the channel lists.
	 */
	public int getTotalChlNum() {
		return totalChlNum;
	}
	public void setTotalChlNum(int totalChlNum) {
		this.totalChlNum = totalChlNum;
	}
	public int getAnalogChlNum() {
		return analogChlNum;
	}
	public void setAnalogChlNum(int analogChlNum) {
		this.analogChlNum = analogChlNum;
	}
	public int getDgtChlNum() {
		return dgtChlNum;
	}
	public void setDgtChlNum(int dgtChlNum) {
		this.dgtChlNum = dgtChlNum;
	}
	public float getLineFrequency() {
		return lineFrequency;
	}
	public void setLineFrequency(float lineFrequency) {
		this.lineFrequency = lineFrequency;
	}
	/**
	 * Both time values are kept as plain strings, with no parsing or format check here.
	 */
	public String getFstDatapointTime() {
		return fstDatapointTime;
	}
	public void setFstDatapointTime(String fstDatapointTime) {
		this.fstDatapointTime = fstDatapointTime;
	}
	public String getTriggerPointTime() {
		return triggerPointTime;
	}
	public void setTriggerPointTime(String triggerPointTime) {
		this.triggerPointTime = triggerPointTime;
	}
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	/**
	 * Returns the stored list, not a copy, so edits made through it are seen by every holder of
	 * this object.
	 */
	public List<AngChl> getAngChls() {
		return angChls;
	}
	/**
	 * Replaces the list reference outright; passing null makes later getAngChls calls return null.
	 */
	public void setAngChls(List<AngChl> angChls) {
		this.angChls = angChls;
	}
	public List<DigitalChl> getDgtChls() {
		return dgtChls;
	}
	public void setDgtChls(List<DigitalChl> dgtChls) {
		this.dgtChls = dgtChls;
	}
	/**
	 * Same live-list behaviour as the channel getters.
	 */
	public List<SampleFrequency> getSampleFreqs() {
		return sampleFreqs;
	}
	public void setSampleFreqs(List<SampleFrequency> sampleFreqs) {
		this.sampleFreqs = sampleFreqs;
	}
	/**
	 * Reads 0.0 until set.
	 */
	public float getTimemult() {
		return timemult;
	}
	public void setTimemult(float timemult) {
		this.timemult = timemult;
	}
	
}
