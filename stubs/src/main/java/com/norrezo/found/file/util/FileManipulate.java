package com.norrezo.found.file.util;

import com.norrezo.found.common.log.SCTLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the foundation library's file helpers.
 */
public class FileManipulate {

	/** 目录不存在时创建 */
	public static void initDir(String dir) {
		new File(dir).mkdirs();
	}

	/** 清空目录下的所有文件和子目录 */
	public static void clearDir(String dir) {
		File[] files = new File(dir).listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isDirectory())
				clearDir(f.getPath());
			f.delete();
		}
	}

	public static void copyByChannel(String src, String dst) {
		try (FileChannel in = new FileInputStream(src).getChannel();
				FileChannel out = new FileOutputStream(dst).getChannel()) {
			in.transferTo(0, in.size(), out);
		} catch (IOException e) {
			SCTLogger.error(new StringBuilder("文件复制失败：").append(src).append(" ").append(e.getMessage()).toString());
		}
	}

	/**
	 * 将 clazz 所在包中 pkg+name 资源复制到 dir 目录
	 */
	public static void copyResource(Class<?> clazz, String pkg, String dir, String name) {
		try (InputStream in = clazz.getResourceAsStream(pkg + name)) {
			if (in == null) {
				SCTLogger.warn(new StringBuilder("资源不存在：").append(pkg).append(name).toString());
				return;
			}
			Files.copy(in, new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			SCTLogger.error(new StringBuilder("资源复制失败：").append(name).append(" ").append(e.getMessage()).toString());
		}
	}
}
