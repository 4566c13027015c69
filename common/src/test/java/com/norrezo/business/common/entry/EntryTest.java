/*
 * Checks that an IEDRootEntry built with a project as parent becomes that project's only child and
 * links back to it, while a top-level ProjectEntry has no parent.
 */
package com.norrezo.business.common.entry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class EntryTest {
	@Test
	void iedRootIsListedUnderItsProject() {
		ProjectEntry project = new ProjectEntry("工程1", "测试工程", "project.png");
		IEDRootEntry ied = new IEDRootEntry(project, "IED", "智能电子设备", "ied.png");
		assertEquals(1, project.getChildren().size());
		assertSame(ied, project.getChildren().get(0));
		assertSame(project, ied.getParent());
		assertEquals(null, project.getParent());
	}
}
