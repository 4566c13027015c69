/*
 * Base editor input that stores a display name and an editor id; the name doubles as the tooltip
 * text.
 */
package com.norrezo.business.scl.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * 编辑器输入：名称及打开它的编辑器 id；不保存，无图标。
 */
public abstract class AbstractEditorInput implements IEditorInput {

	private String name;
	private String editorId;

	public AbstractEditorInput(String name, String editorId) {
		this.name = name;
		this.editorId = editorId;
	}

	public String getName() {
		return name;
	}

	public String getEditorId() {
		return editorId;
	}

	/**
	 * Returning false keeps the workbench from listing this input among recently opened editors.
	 */
	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	/**
	 * With no persistable element the input is not saved, so it is not restored after a restart.
	 */
	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return name;
	}

	/**
	 * Offers no adapter for any requested type.
	 */
	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}
}
