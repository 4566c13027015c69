package org.jhotdraw.util;

import java.util.ResourceBundle;

import javax.swing.Action;

/**
 * Stand-in for the modified JHotDraw's resource bundle wrapper: names actions from a bundle.
 */
public class ResourceBundleUtil {

	private final ResourceBundle bundle;

	/** bundle 可为 null，此时动作以键名命名 */
	public ResourceBundleUtil(ResourceBundle bundle) {
		this.bundle = bundle;
	}

	public void configureAction(Action action, String key) {
		boolean found = bundle != null && bundle.containsKey(key);
		action.putValue(Action.NAME, found ? bundle.getString(key) : key);
	}
}
