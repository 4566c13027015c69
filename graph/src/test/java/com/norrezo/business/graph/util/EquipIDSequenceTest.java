/*
 * Checks that the process-wide EquipIDSequence counts from 1 separately for each type key, and
 * that a later getInstance continues the same counters.
 */
package com.norrezo.business.graph.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class EquipIDSequenceTest {

	@Test
	void countsPerTypeFromOne() {
		EquipIDSequence sequence = EquipIDSequence.getInstance();
		assertEquals(1, sequence.next("序列测试CBR"));
		assertEquals(2, sequence.next("序列测试CBR"));
		assertEquals(1, sequence.next("序列测试DIS"));
		assertEquals(3, EquipIDSequence.getInstance().next("序列测试CBR"));
	}
}
