package com.norrezo.found.ui.action;

import org.eclipse.jface.action.Action;

/**
 * Stand-in for the foundation library's menu action of the host's configuration menu.
 */
public class ConfigAction extends Action {
	public ConfigAction(String text) {
		super(text);
	}
}
