/*
 * Hands out sequence numbers per equipment type from one shared instance, with the counters held
 * only in memory.
 */
package com.norrezo.business.graph.util;

import java.util.HashMap;
import java.util.Map;

/** 
 * 根据设备类型生成序列ID，不考虑线程安全。
 */
public class EquipIDSequence {
	
	private static volatile EquipIDSequence instance = new EquipIDSequence();
	/** 序号集合，其中key为设备类型编码，value为序号 */
	private Map<String, Integer> seqMap = new HashMap<String, Integer>();
	
	private EquipIDSequence() {
	}
	
	public static EquipIDSequence getInstance() {
		if (instance == null) {
			synchronized (EquipIDSequence.class) {
				if (instance == null) {
					instance = new EquipIDSequence();
				}
			}
		}
		return instance;
	}

	/**
	 * Each type counts on its own, starting from 1: next("A") gives 1 and then 2, and a later
	 * next("B") gives 1.
	 */
	public int next(String equipType) {
		int id = 1;
		Integer previous = seqMap.get(equipType);
		if (previous != null) {
			id = previous + 1;
		}
		seqMap.put(equipType, id);
		return id;
	}

}
