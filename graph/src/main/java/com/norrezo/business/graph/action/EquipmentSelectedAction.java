/*
 * Base for actions that stay enabled only while getSelecedFigure returns an EquipmentFigure;
 * subclasses supply actionPerformed and inherit this gating.
 */
package com.norrezo.business.graph.action;

import com.norrezo.business.graph.figure.EquipmentFigure;

import org.jhotdraw.draw.action.GraphAbsSelectedAction;
import org.jhotdraw.draw.editor.DrawingEditor;
import org.jhotdraw.draw.figure.Figure;

/**
 * 图元动作启用控制
 * 仅在选中设备图元时可用，
 * 其他情况下都不可用。
 * */
public abstract class EquipmentSelectedAction extends GraphAbsSelectedAction{

	private static final long serialVersionUID = 1L;

	public EquipmentSelectedAction(DrawingEditor editor) {
		super(editor);
	}

	@Override
	protected void updateEnabledState() {
		// A null result or any other figure type disables the action.
		Figure figure = getSelecedFigure();
		if(figure!=null&&figure instanceof EquipmentFigure){
			setEnabled(true);
		}else {
			setEnabled(false);
		}
	}
	
}
