package com.norrezo.business.common.entry;

import com.norrezo.found.ui.model.ContainerEntry;

public class ProjectEntry extends ContainerEntry {
	/**
	 * Always passes a null parent, making this a top-level tree node.
	 */
	public ProjectEntry(String name, String desc, String icon) {
		super(null, name, desc, icon);
	}
}
