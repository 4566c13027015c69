/*
 * Runs at workbench startup to fill the working directories with equipment icons and templates
 * that are bundled as classpath resources. earlyStartup collects the graph equipment types of
 * every EnumEqpCategory value, then copies icons from IMAGES_PKG and templates from TEMPLATES_PKG
 * for those types. Icons are copied only when the image directory did not exist yet, while
 * templates are checked and copied one file at a time.
 */
package com.norrezo.business.graph.model;

import com.norrezo.business.scl.enums.EnumEqpCategory;
import com.norrezo.business.scl.model.EquipmentConfig;
import com.norrezo.found.common.Constants;
import com.norrezo.found.file.util.FileManipulate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IStartup;

/**
 * 复制已存在的设备模板
 */
public class GraphStartup implements IStartup {

	public static final String ICON_SUFFIX = ".png";
	public static final String TEMPLATE_SUFFIX = ".eqp";
	/** 模板所在的jar包路径 */
	private static final String TEMPLATES_PKG = "/com/norrezo/sct/graph/templates/";
	/** 图标所在的jar包路径 */
	private static final String IMAGES_PKG = "/com/norrezo/sct/graph/images/";

	public GraphStartup() {
	}

	public void earlyStartup() {
		EquipmentConfig eqpCfg = EquipmentConfig.getInstance();
		List<String> types = new ArrayList<String>();
		for (EnumEqpCategory cate : EnumEqpCategory.values()) {
			types.addAll(eqpCfg.getGraphEquipments(cate.name()));
		}
		initImagesDir(types);
		initTemplatesDir(types);
		
	}

	private Class<?> getBaseClass() {
		return GraphStartup.class;
	}
	
	/**
	 * 初始化设备模板文件夹（位于工程根目录）
	 * 从经过设备配置文件所有设备中查找相应的设备模板，
	 * 如果工程根目录中的模板文件夹没有相应的模拟文件，则从配置文件项组件中拷贝，
	 * 否则不进行拷贝。
	 */
	private void initTemplatesDir(List<String> types) {
		// 模板文件夹
		File templatesDir = new File(Constants.TEMPLATES_DIR);
		if (!templatesDir.exists())
			templatesDir.mkdir();
		// 查找模板文件
		for (String type : types) {
			String rsrcName = type + TEMPLATE_SUFFIX;
			File tplFile = new File(Constants.TEMPLATES_DIR  + File.separator + rsrcName);
			// Only missing template files are copied, so a template already in the directory keeps
			// its content.
			if (!tplFile.exists())
				FileManipulate.copyResource(getBaseClass(), TEMPLATES_PKG, Constants.TEMPLATES_DIR, rsrcName);
		}
	}
	
	/**
	 * 初始化图像文件夹（放置在工程根目录）
	 * 如果存在图标文件夹，则不进行操作，否则创建文件夹，
	 * 并从配置文件项组件中拷贝所有设备的图标文件。
	 */
	private void initImagesDir(List<String> types) {
		// 图标文件夹
		File imgsDir = new File(Constants.IMAGES_DIR);
		// An existing image directory is skipped as a whole, so a type added after the directory
		// was created gets no icon copied here.
		if (imgsDir.exists()) {
			return;
		}
		imgsDir.mkdir();
		//	查找图标文件
		for (String type : types) {
			// Icon resources are named "create", then the type, then ".png"; a type X gives
			// createX.png.
			String rsrcName = "create" + type + ICON_SUFFIX;
			FileManipulate.copyResource(getBaseClass(), IMAGES_PKG, Constants.IMAGES_DIR, rsrcName);
		}
	}

}
