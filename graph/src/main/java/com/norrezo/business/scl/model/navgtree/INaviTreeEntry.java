/*
 * Adds name, description and priority accessors to the tree entry contract for navigation nodes.
 */
package com.norrezo.business.scl.model.navgtree;

import com.norrezo.found.ui.model.ITreeEntry;

/**
 * 导航树节点：名称、描述及优先级（同级同优先级的节点不可重名）。
 */
public interface INaviTreeEntry extends ITreeEntry {
	String getName();

	String getDesc();

	int getPriority();
}
