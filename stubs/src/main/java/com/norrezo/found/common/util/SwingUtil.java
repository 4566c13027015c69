package com.norrezo.found.common.util;

import java.awt.GridBagConstraints;

/**
 * Stand-in for the foundation library's Swing helpers.
 */
public class SwingUtil {

	public static GridBagConstraints createConstraints(int gridx, int gridy, double weightx, double weighty) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = gridx;
		c.gridy = gridy;
		c.weightx = weightx;
		c.weighty = weighty;
		return c;
	}
}
