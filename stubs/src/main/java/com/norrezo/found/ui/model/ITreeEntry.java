package com.norrezo.found.ui.model;

import java.util.List;

/**
 * Stand-in for the foundation library's navigator tree entry.
 */
public interface ITreeEntry {
	List<ITreeEntry> getChildren();
}
