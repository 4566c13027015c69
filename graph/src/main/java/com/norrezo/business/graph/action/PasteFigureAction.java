/*
 * Action that signals a paste by sending PASTE_FIGURES with a null payload, leaving the work to
 * the listener. It is enabled only when the shared factory's copy map has entries and no figure is
 * selected.
 */
package com.norrezo.business.graph.action;

import com.norrezo.business.graph.GraphEventConstant;
import com.norrezo.business.scl.das.navg.PrimaryNodeFactory;
import com.norrezo.found.common.event.EventManager;

import java.awt.event.ActionEvent;

import org.jhotdraw.draw.action.GraphAbsSelectedAction;
import org.jhotdraw.draw.editor.DrawingEditor;
import org.jhotdraw.util.ResourceBundleUtil;

public class PasteFigureAction extends GraphAbsSelectedAction {

	public static String ID = "pasteFigure";
	private static final long serialVersionUID = 1L;

	/**
	 * Singleton shared by all instances, so whatever fills its copy map elsewhere enables every
	 * paste action at once.
	 */
	protected static PrimaryNodeFactory factory = PrimaryNodeFactory.getInstance();

	public PasteFigureAction(DrawingEditor editor, ResourceBundleUtil labels) {
		super(editor);
		labels.configureAction(this, ID);
	}

	/**
	 * 有已复制内容且未选中图元时可用
	 */
	@Override
	protected void updateEnabledState() {
		if (factory.getCopyMap().size() > 0 && getSelecedFigure() == null) {
			setEnabled(true);  
		} else {
			setEnabled(false);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		EventManager.getDefault().notify(GraphEventConstant.PASTE_FIGURES,null);
	}

}
