/*
 * Adds no behaviour: the constructor forwards parent, name, description and icon unchanged to
 * ContainerEntry.
 */
package com.norrezo.business.common.entry;

import com.norrezo.found.ui.model.ContainerEntry;
import com.norrezo.found.ui.model.ITreeEntry;

/**
 * 智能电子设备根节点
 */

public class IEDRootEntry extends ContainerEntry {

	public IEDRootEntry(ITreeEntry parent, String name, String desc,String icon) {
		super(parent, name, desc, icon);
	}
}
