package com.norrezo.found.ui.view;

/**
 * Stand-in for the host's console view: prints each line to standard output.
 */
public class ConsoleManager {
	private static ConsoleManager instance = new ConsoleManager();

	private ConsoleManager() {
	}

	public static ConsoleManager getInstance() {
		return instance;
	}

	public void append(String msg) {
		System.out.println(msg);
	}
}
