package com.norrezo.found.common.log;

import java.util.logging.Logger;

/**
 * Stand-in for the foundation library's logger: writes through java.util.logging.
 */
public class SCTLogger {
	private static final Logger logger = Logger.getLogger("SCT");

	public static void warn(String msg) {
		logger.warning(msg);
	}

	public static void error(String msg) {
		logger.severe(msg);
	}
}
