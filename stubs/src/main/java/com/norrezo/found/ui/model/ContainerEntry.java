package com.norrezo.found.ui.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the foundation library's navigator entry that holds children. An entry given a
 * parent is listed among the parent's children.
 */
public class ContainerEntry implements ITreeEntry {
	private ITreeEntry parent;
	private String name;
	private String desc;
	private String icon;
	private List<ITreeEntry> children = new ArrayList<ITreeEntry>();

	public ContainerEntry(ITreeEntry parent, String name, String desc, String icon) {
		this.parent = parent;
		this.name = name;
		this.desc = desc;
		this.icon = icon;
		if (parent != null)
			parent.getChildren().add(this);
	}

	public ITreeEntry getParent() {
		return parent;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getIcon() {
		return icon;
	}

	public List<ITreeEntry> getChildren() {
		return children;
	}
}
