package com.norrezo.found.common.util;

import com.norrezo.found.common.log.SCTLogger;

import java.io.IOException;

/**
 * Stand-in for the foundation library's command helper: opens a folder in the desktop's file
 * manager through xdg-open.
 */
public class CommandTool {
	/**
	 * wait 为 true 时等待文件管理器返回。
	 */
	public static void openDirectory(String path, boolean wait) {
		try {
			Process p = new ProcessBuilder("xdg-open", path).start();
			if (wait) {
				p.waitFor();
			}
		} catch (IOException | InterruptedException e) {
			SCTLogger.error(new StringBuilder("打开文件夹失败：").append(path).append(" ").append(e.getMessage()).toString());
		}
	}
}
