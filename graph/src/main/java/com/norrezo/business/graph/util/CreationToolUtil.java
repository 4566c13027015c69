/*
 * Supports inserting equipment from the drawing: it asks the user for a name and description,
 * proposes default names for the selected target node, and builds the XPath where a new element
 * would be created. Each lookup reads the target XPath from PrimaryNodeFactory, and a null target
 * makes that lookup return null. getEquipXPath and getFunctionPath also reject a target that a
 * figure on the drawing already holds, and they accept only the target node kinds that SCL
 * recognises for the element being inserted.
 */
package com.norrezo.business.graph.util;

import com.norrezo.business.graph.dialog.EditPrimaryInputDialog;
import com.norrezo.business.scl.common.EnumEquipType;
import com.norrezo.business.scl.das.PrimaryDAO;
import com.norrezo.business.scl.das.navg.PrimaryNodeFactory;
import com.norrezo.business.scl.model.EquipmentConfig;
import com.norrezo.business.scl.model.SCL;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jhotdraw.draw.AttributeKeys;
import org.jhotdraw.draw.figure.Figure;
import org.jhotdraw.draw.figure.drawing.Drawing;

public class CreationToolUtil {
	
	/**
	 * 弹出插入设备的对话框供用户录入。
	 * @param title 标题
	 * @param defaultName 默认名称
	 * @param defaultDesc 默认描述
	 * @return 用户确认时返回对话框录入的值，否则返回null。
	 */
	public static String[] getInsertName(String title, String defaultName, String defaultDesc) {
		Shell shell = Display.getDefault().getActiveShell();
		EditPrimaryInputDialog dialog = new EditPrimaryInputDialog(shell, title,
				defaultName, defaultDesc);
		// Any result other than OK, such as cancelling, gives null; otherwise the values entered
		// in the dialog are returned.
		if (dialog.open() != Window.OK) {
			return null;
		}
		return dialog.getValue();
	}
	
	/**
	 * 获取图元默认名称。
	 * @param defaultName 默认名称
	 * @return 若目标位置为空，返回null。
	 */
	public static String getDefaultName(String defaultName) {
		PrimaryNodeFactory factory = PrimaryNodeFactory.getInstance();
		String targetXPath = factory.getTargetXPath();
		if (targetXPath == null)
			return null;
		return PrimaryDAO.getEqpName(targetXPath, defaultName);
	}
	
	/**
	 * 获取设备下一位置名称。
	 * @param type 设备类别
	 */
	public static String getNextName(String type) {
		// 接地刀闸不需要名称
		if (type.equals("GROUNDED")) {
			return "";
		}
		String targetXPath = PrimaryNodeFactory.getInstance().getTargetXPath();
		return getNextName(targetXPath, type);
	}
	
	/** 
	 * 获取设备位置的下一位置名称。
	 * @param targetXpath 目标位置xpath
	 * @param type 设备类别
	 */
	public static String getNextName(String targetXpath, String type) {
		if (targetXpath == null) {
			return null;
		}
		// The default name is the configured description of the type, which PrimaryDAO.getEqpName
		// then turns into a name for the target node.
		String defaultName = EquipmentConfig.getInstance().getDesc(type);
		return PrimaryDAO.getEqpName(targetXpath, defaultName);
	}
	
	/**
	 * 获取插入元素的xpath。
	 * @param name 插入元素名称
	 * @param type 插入元素类型
	 * @param drawing 当前画布
	 * @return 插入位置合法时返回相应xpath，接地刀闸返回空字符串，否则返回null。
	 */
	public static String getEquipXPath(String name, String type, Drawing drawing) {
		PrimaryNodeFactory factory = PrimaryNodeFactory.getInstance();
		String targetXPath = factory.getTargetXPath();
		if (targetXPath == null) {
			return null;
		}
		boolean isBusbar = false;
		for (Figure figure : drawing.getChildren()) {
			String xpath = (String)AttributeKeys.EQUIP_XPATH.get(figure);
			// A target whose XPath is already the EQUIP_XPATH of a figure on this drawing is
			// rejected with null.
			if (xpath != null && targetXPath.equals(xpath)) {
				isBusbar = true;
				break;
			}
		}
		if (isBusbar) {
			return null;
		}
		
		// The grounding check comes after the drawing scan, so a grounding switch aimed at a
		// target that a figure already holds gets null rather than an empty string.
		String equipXPath = null;
		// 为接地刀闸时无需插入节点
		if ("GROUNDED".equals(type)) {
			return "";
		}
		// 判断插入位置节点合法性
		if (EnumEquipType.isTransformer(type)) {
			// Transformers may be placed under a voltage level, bay or substation node.
			if (SCL.isVoltageLevelNode(targetXPath) || SCL.isBayNode(targetXPath)
					|| SCL.isSubstationNode(targetXPath)) {
				// For target T and name Q1 this gives T/PowerTransformer[@name='Q1']; a target of
				// any other kind leaves the result null.
				equipXPath = new StringBuilder(targetXPath)
						.append("/PowerTransformer[@name='")
						.append(name).append("']").toString();
			}
		} else {
			// Equipment other than transformers is accepted only under a bay node.
			if (SCL.isBayNode(targetXPath)) {
				equipXPath = new StringBuilder(targetXPath)
						.append("/ConductingEquipment[@name='")
						.append(name).append("']").toString();
			}
		}
		return equipXPath;
	}
	
	/**
	 * 获取插入元素xpath。
	 * @param name 插入元素名称
	 * @param type 插入元素类型
	 * @param drawing 当前画布
	 * @return 插入节点xpath。
	 */
	public static String getFunctionPath(String name, String type, Drawing drawing) {
		PrimaryNodeFactory factory = PrimaryNodeFactory.getInstance();
		String targetXPath = factory.getTargetXPath();
		if (targetXPath == null) {
			return null;
		}
		boolean isBusbar = false;
		for (Figure figure : drawing.getChildren()) {
			String xpath = (String)AttributeKeys.EQUIP_XPATH.get(figure);
			if (xpath != null && targetXPath.equals(xpath)) {
				isBusbar = true;
				break;
			}
		}
		if (isBusbar) {
			return null;
		}
		
		// 判断插入位置节点合法性
		String funXPath = null;
		// Unlike getEquipXPath, the type itself becomes the element name, so type F and name N
		// under target T give T/F[@name='N']. Bay, voltage level and substation nodes are allowed
		// as targets.
		if (SCL.isBayNode(targetXPath) || SCL.isVoltageLevelNode(targetXPath)
				|| SCL.isSubstationNode(targetXPath)) {
			funXPath = new StringBuilder(targetXPath).append("/")
					.append(type).append("[@name='").append(name).append("']").toString();
		}
		return funXPath;
	}

}
