/*
 * Base for actions that are enabled exactly when getSelecedFigure returns null and disabled
 * otherwise; subclasses supply actionPerformed.
 */
package com.norrezo.business.graph.action;

import org.jhotdraw.draw.action.GraphAbsSelectedAction;
import org.jhotdraw.draw.editor.DrawingEditor;

/**
 * 图元动作启用控制
 * 仅在无图元选中时可用，
 * 选中图元时不可用。
 * */
public abstract class UnSelectedAction extends GraphAbsSelectedAction{

	private static final long serialVersionUID = -1284219867343659144L;

	public UnSelectedAction(DrawingEditor editor) {
		super(editor);
	}

	@Override
	protected void updateEnabledState() {
		setEnabled(getSelecedFigure()==null);
	}
	
}
