/*
 * Tool bound to one equipment figure passed in at construction. Its creation-only flag starts true
 * and can be switched through the setter.
 */
package com.norrezo.business.graph.tool;

import com.norrezo.business.graph.figure.EquipmentFigure;

import org.jhotdraw.draw.tool.Tool;

/**
 * 设备图元工具：宿主编辑器用它创建或编辑所属的设备图元。
 */
public class EquipmentTool implements Tool {

	private EquipmentFigure figure;
	/** 为 true 时只用于创建，不编辑已有图元 */
	private boolean forCreationOnly = true;

	public EquipmentTool(EquipmentFigure figure) {
		this.figure = figure;
	}

	public void setForCreationOnly(boolean forCreationOnly) {
		this.forCreationOnly = forCreationOnly;
	}
}
