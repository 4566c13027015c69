package de.kupzog.ktable;

/**
 * Stand-in for KTable's cell selection listener.
 */
public interface KTableCellSelectionListener {
	/** 点击数据单元格 */
	void cellSelected(int col, int row, int statemask);

	/** 点击表头单元格 */
	void fixedCellSelected(int col, int row, int statemask);
}
