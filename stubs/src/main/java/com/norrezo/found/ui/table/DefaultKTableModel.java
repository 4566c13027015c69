package com.norrezo.found.ui.table;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for KTable's list model: row 0 is the header, row r shows items[r-1].
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class DefaultKTableModel {
	protected List items = new ArrayList();

	public abstract int getColumnCount();

	public abstract int getColumnWidth(int col);

	public abstract int getRowHeight(int row);

	public abstract Object getContentAt(int col, int row);

	public abstract void setContentAt(int col, int row, Object value);

	/** 表头加数据行 */
	public int getRowCount() {
		return items.size() + 1;
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items == null ? new ArrayList() : items;
	}

	public void addItem(Object item) {
		items.add(item);
	}

	/** 删除第 row 行（行0为表头） */
	public void deleteItem(int row) {
		items.remove(row - 1);
	}
}
