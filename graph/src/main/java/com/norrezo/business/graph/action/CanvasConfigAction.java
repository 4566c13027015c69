/*
 * Swing action that opens a canvas-properties dialog over the active drawing view and, when the
 * user confirms with OK, writes the entered width and height into the shared GraphConfig instance.
 */
package com.norrezo.business.graph.action;

import com.norrezo.business.graph.dialog.CanvasConfigDialog;
import com.norrezo.business.graph.model.GraphConfig;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import org.jhotdraw.draw.action.AbstractSelectedAction;
import org.jhotdraw.draw.editor.DrawingEditor;
import org.jhotdraw.util.ResourceBundleUtil;

/**
 * 打开画布属性配置对话框
 * */
public class CanvasConfigAction extends AbstractSelectedAction{

	private static final long serialVersionUID = 2337546449646449545L;
	public static String ID = "canvasConfig";

	public CanvasConfigAction(DrawingEditor editor, ResourceBundleUtil labels) {
		super(editor);
		// Label and other action properties come from the resource bundle entries keyed by ID.
		labels.configureAction(this, ID);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The cast assumes the view's top-level window is a Frame; any other window type throws
		// ClassCastException before the dialog opens.
		CanvasConfigDialog dialog = new CanvasConfigDialog((Frame)SwingUtilities.getWindowAncestor(
				getView().getComponent()), "属性");
		dialog.setLocationRelativeTo(getView().getComponent());
		dialog.setVisible(true);
		// The result is read after setVisible returns; any result other than OK leaves the canvas
		// size unchanged.
		if (dialog.getValue() == CanvasConfigDialog.OK) {
			GraphConfig.getInstance().setCanvasSize(dialog.getCanvasWidth(), dialog.getCanvasHeight());
		}
	}

}
