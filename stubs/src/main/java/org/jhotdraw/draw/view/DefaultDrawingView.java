package org.jhotdraw.draw.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

import org.jhotdraw.draw.figure.Figure;
import org.jhotdraw.draw.figure.drawing.Drawing;
import org.jhotdraw.draw.figure.handles.Handle;

/**
 * Stand-in for the modified JHotDraw's drawing view: paints its drawing with the handles of the
 * selected figures; a click selects the topmost figure under it (with shift, adds it).
 */
public class DefaultDrawingView extends JComponent {

	private static final long serialVersionUID = 1L;
	private final Drawing drawing;
	private final Set<Figure> selection = new LinkedHashSet<Figure>();
	private final List<Runnable> selectionListeners = new ArrayList<Runnable>();

	public DefaultDrawingView(Drawing drawing) {
		this.drawing = drawing;
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// The view selects by itself and takes pixels as drawing points; in JHotDraw tools
				// handle the mouse and the view scales points.
				Figure figure = findFigure(new Point2D.Double(e.getX(), e.getY()));
				if (!e.isShiftDown()) {
					clearSelection();
				}
				if (figure != null) {
					addToSelection(figure);
				}
			}
		});
	}

	public JComponent getComponent() {
		return this;
	}

	/** 最上层包含 p 的可见图形，没有时为 null */
	private Figure findFigure(Point2D.Double p) {
		List<Figure> children = drawing.getChildren();
		for (int i = children.size() - 1; i >= 0; i--) {
			Figure figure = children.get(i);
			if (figure.isVisible() && figure.contains(p)) {
				return figure;
			}
		}
		return null;
	}

	/** 按选中顺序，只读 */
	public Set<Figure> getSelectedFigures() {
		return Collections.unmodifiableSet(selection);
	}

	/**
	 * Fires even for a figure that is already selected; JHotDraw fires only on a change.
	 */
	public void addToSelection(Figure figure) {
		selection.add(figure);
		fireSelectionChanged();
	}

	public void clearSelection() {
		selection.clear();
		fireSelectionChanged();
	}

	public void addSelectionListener(Runnable listener) {
		selectionListeners.add(listener);
	}

	private void fireSelectionChanged() {
		for (Runnable listener : selectionListeners) {
			listener.run();
		}
		repaint();
	}

	@Override
	protected void paintComponent(Graphics gr) {
		Graphics2D g = (Graphics2D) gr.create();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, getWidth(), getHeight());
		drawing.draw(g);
		for (Figure figure : selection) {
			for (Handle handle : figure.createHandles(0)) {
				handle.draw(g);
			}
		}
		g.dispose();
	}
}
