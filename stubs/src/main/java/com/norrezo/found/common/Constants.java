package com.norrezo.found.common;

import java.io.File;

/**
 * Stand-in for the foundation library's constants, which no registry serves.
 */
public class Constants {
	/** 测试模式：为 true 时不写控制台 */
	public static boolean DEBUG = false;

	public static final String FPK_EXT = "*.fpk";
	public static final String FPK_EXTNAME = "fpk文件";
	/** FPK子文件临时目录，以分隔符结尾 */
	public static String fpkDir = new StringBuilder(System.getProperty("java.io.tmpdir")).append(File.separator)
			.append("fpk").append(File.separator).toString();

	/** 工程目录，默认为当前目录 */
	public static String PROJECT_DIR = System.getProperty("sct.project", System.getProperty("user.dir"));
	public static String TEMPLATES_DIR = PROJECT_DIR + File.separator + "templates";
	public static String IMAGES_DIR = PROJECT_DIR + File.separator + "images";
	public static String GRAPH_DIR = PROJECT_DIR + File.separator + "graph";
}
