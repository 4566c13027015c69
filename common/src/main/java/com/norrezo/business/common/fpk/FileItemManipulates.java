/*
 * Fills in a packed sub-file's length from the file on disk and returns that file's creation time
 * in milliseconds. When the attributes cannot be read, it logs a warning and returns 0.
 */
package com.norrezo.business.common.fpk;

import com.norrezo.found.common.log.SCTLogger;
import com.norrezo.found.file.fpk.FileItem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;

/**
 * FPK子文件信息辅助类
 */
public class FileItemManipulates {

	/**
	 * 读取文件的创建时间，同时设置子文件的长度
	 * @return 创建时间，读取失败时返回0
	 */
	public static long getCreateTime(FileItem item, String path) {
		File file = new File(path);
		// The length is set before the attribute read, so it is kept even when that read fails.
		item.setLength(file.length());
		try {
			return Files.readAttributes(file.toPath(), BasicFileAttributes.class).creationTime().toMillis();
		} catch (IOException e) {
			SCTLogger.warn(new StringBuilder("读取文件时间失败：").append(path).toString());
			return 0;
		}
	}
}
