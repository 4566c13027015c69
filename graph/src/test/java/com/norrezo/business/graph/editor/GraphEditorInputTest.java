/*
 * Checks that a GraphEditorInput hands back, unchanged, the name and the editor id given to its
 * constructor.
 */
package com.norrezo.business.graph.editor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GraphEditorInputTest {

	@Test
	void carriesNameAndEditorId() {
		GraphEditorInput input = new GraphEditorInput("一次接线图", "com.norrezo.sct.graph.editor");
		assertEquals("一次接线图", input.getName());
		assertEquals("com.norrezo.sct.graph.editor", input.getEditorId());
	}
}
