/*
 * Pairs a sampling rate with the number of sample points taken at that rate; ComTrade keeps a list
 * of these.
 */
package com.norrezo.business.common.comtrade.model;

public class SampleFrequency {

	private int samplefreq;//采样频率
	private int samplePointNum;//此频率下的采样点的数量
	
	/**
	 * Takes both values as given, with no check for zero or negative numbers.
	 */
	public SampleFrequency(int samplefreq, int samplePointNum){
		this.samplefreq = samplefreq;
		this.samplePointNum = samplePointNum;
	}
	
	public int getSamplefreq() {
		return samplefreq;
	}
	public void setSamplefreq(int samplefreq) {
		this.samplefreq = samplefreq;
	}
	public int getSamplePointNum() {
		return samplePointNum;
	}
	public void setSamplePointNum(int samplePointNum) {
		this.samplePointNum = samplePointNum;
	}
	
	
}
