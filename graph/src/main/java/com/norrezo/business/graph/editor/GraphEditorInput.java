/*
 * Editor input that passes its name and editor id unchanged to AbstractEditorInput and adds no
 * behaviour.
 */
package com.norrezo.business.graph.editor;

import com.norrezo.business.scl.ui.AbstractEditorInput;

public class GraphEditorInput extends AbstractEditorInput {

	public GraphEditorInput(String name, String editorId) {
		super(name, editorId);
	}
	
}
