package org.jhotdraw.draw.action;

import javax.swing.AbstractAction;

import org.jhotdraw.draw.editor.DrawingEditor;
import org.jhotdraw.draw.view.DefaultDrawingView;

/**
 * Stand-in for the modified JHotDraw's action on the selection of the editor's view: its enabled
 * state is worked out again whenever that selection changes.
 */
public abstract class AbstractSelectedAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	private final DrawingEditor editor;

	public AbstractSelectedAction(DrawingEditor editor) {
		this.editor = editor;
		if (getView() != null) {
			getView().addSelectionListener(this::updateEnabledState);
		}
		updateEnabledState();
	}

	public DrawingEditor getEditor() {
		return editor;
	}

	protected DefaultDrawingView getView() {
		return editor.getActiveView();
	}

	/** 默认：有选中图形时可用 */
	protected void updateEnabledState() {
		setEnabled(getView() != null && !getView().getSelectedFigures().isEmpty());
	}
}
