package org.jhotdraw.draw.action;

import java.util.Iterator;

import org.jhotdraw.draw.editor.DrawingEditor;
import org.jhotdraw.draw.figure.Figure;

/**
 * Stand-in for the modified JHotDraw's graph action base: gives the first selected figure.
 */
public abstract class GraphAbsSelectedAction extends AbstractSelectedAction {

	private static final long serialVersionUID = 1L;

	public GraphAbsSelectedAction(DrawingEditor editor) {
		super(editor);
	}

	/** 第一个选中的图形，没有选中或没有视图时为 null */
	public Figure getSelecedFigure() {
		if (getView() == null) {
			return null;
		}
		Iterator<Figure> iter = getView().getSelectedFigures().iterator();
		return iter.hasNext() ? iter.next() : null;
	}
}
