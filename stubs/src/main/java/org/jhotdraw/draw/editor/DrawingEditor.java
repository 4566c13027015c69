package org.jhotdraw.draw.editor;

import org.jhotdraw.draw.view.DefaultDrawingView;

/**
 * Stand-in for the modified JHotDraw's drawing editor: holds the view the actions work on.
 */
public class DrawingEditor {

	private final DefaultDrawingView activeView;

	/** view 可为 null，即没有活动视图 */
	public DrawingEditor(DefaultDrawingView view) {
		activeView = view;
	}

	public DefaultDrawingView getActiveView() {
		return activeView;
	}
}
