/*
 * This stub paints each cell itself, as plain text or as a drawn checkbox, and flips a Boolean
 * cell on a single click; KTable instead paints cells through the model's cell renderers and
 * changes content through the model's cell editors.
 */
package com.norrezo.found.ui.table;

import de.kupzog.ktable.KTableCellSelectionListener;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Stand-in for KTable: a canvas drawing the model's cells row by row at their heights. Row 0 is
 * the header; a click on it reports fixedCellSelected, a click on a boolean cell flips it.
 */
public class DefaultKTable extends Canvas {
	private DefaultKTableModel model;
	private List<KTableCellSelectionListener> listeners = new ArrayList<KTableCellSelectionListener>();
	/** 第一个显示的数据行 */
	private int topRow = 1;

	public DefaultKTable(Composite parent, DefaultKTableModel model) {
		super(parent, SWT.BORDER | SWT.V_SCROLL | SWT.DOUBLE_BUFFERED);
		this.model = model;
		setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				paint(e.gc);
			}
		});
		addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				int[] cell = getCellAt(e.x, e.y);
				if (cell != null)
					cellClicked(cell[0], cell[1], e.stateMask);
			}
		});
		getVerticalBar().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				topRow = 1 + getVerticalBar().getSelection();
				DefaultKTable.super.redraw();
			}
		});
		updateScrollBar();
	}

	public void addCellSelectionListener(KTableCellSelectionListener listener) {
		listeners.add(listener);
	}

	public DefaultKTableModel getModel() {
		return model;
	}

	@Override
	public void redraw() {
		updateScrollBar();
		super.redraw();
	}

	private void updateScrollBar() {
		int dataRows = Math.max(1, model.getRowCount() - 1);
		topRow = Math.min(topRow, dataRows);
		ScrollBar bar = getVerticalBar();
		bar.setValues(topRow - 1, 0, dataRows, 1, 1, 1);
	}

	/**
	 * @return {列, 行}，不在单元格上时返回null
	 */
	private int[] getCellAt(int x, int y) {
		int col = -1;
		for (int c = 0, left = 0; c < model.getColumnCount(); c++) {
			left += model.getColumnWidth(c);
			if (x < left) {
				col = c;
				break;
			}
		}
		if (col < 0)
			return null;
		int top = model.getRowHeight(0);
		if (y < top)
			return new int[] { col, 0 };
		for (int r = topRow; r < model.getRowCount(); r++) {
			top += model.getRowHeight(r);
			if (y < top)
				return new int[] { col, r };
		}
		return null;
	}

	private void cellClicked(int col, int row, int stateMask) {
		Object content = row == 0 ? null : model.getContentAt(col, row);
		if (content instanceof Boolean) {
			model.setContentAt(col, row, !((Boolean) content));
			redraw();
		}
		for (KTableCellSelectionListener listener : new ArrayList<KTableCellSelectionListener>(listeners)) {
			if (row == 0)
				listener.fixedCellSelected(col, row, stateMask);
			else
				listener.cellSelected(col, row, stateMask);
		}
	}

	private void paint(GC gc) {
		Rectangle area = getClientArea();
		int y = paintRow(gc, 0, 0);
		for (int r = topRow; r < model.getRowCount() && y < area.height; r++) {
			y = paintRow(gc, r, y);
		}
	}

	/**
	 * @return 下一行的顶部位置
	 */
	private int paintRow(GC gc, int row, int y) {
		int height = model.getRowHeight(row);
		int x = 0;
		for (int c = 0; c < model.getColumnCount(); c++) {
			int width = model.getColumnWidth(c);
			gc.setClipping(x, y, width, height);
			gc.setBackground(getDisplay().getSystemColor(row == 0 ? SWT.COLOR_WIDGET_BACKGROUND : SWT.COLOR_WHITE));
			gc.fillRectangle(x, y, width, height);
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_GRAY));
			gc.drawRectangle(x, y, width - 1, height - 1);
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_BLACK));
			Object content = model.getContentAt(c, row);
			if (content instanceof Boolean) {
				int bx = x + (width - 12) / 2, by = y + (height - 12) / 2;
				gc.drawRectangle(bx, by, 12, 12);
				if ((Boolean) content) {
					gc.drawLine(bx + 3, by + 6, bx + 5, by + 9);
					gc.drawLine(bx + 5, by + 9, bx + 10, by + 3);
				}
			} else {
				gc.drawText(String.valueOf(content), x + 3, y + 2, SWT.DRAW_DELIMITER | SWT.DRAW_TRANSPARENT);
			}
			x += width;
		}
		gc.setClipping((Rectangle) null);
		return y + height;
	}
}
