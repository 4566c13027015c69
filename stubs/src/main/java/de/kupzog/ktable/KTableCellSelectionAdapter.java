package de.kupzog.ktable;

/**
 * Stand-in for KTable's empty cell selection listener.
 */
public class KTableCellSelectionAdapter implements KTableCellSelectionListener {
	public void cellSelected(int col, int row, int statemask) {
	}

	public void fixedCellSelected(int col, int row, int statemask) {
	}
}
