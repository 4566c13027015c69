package com.norrezo.found.ui.table;

import com.norrezo.found.ui.model.TableConfig;

import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * Stand-in for the foundation library's table controller: builds the model and the table widget
 * for a table definition.
 */
public class RKTable {
	protected Composite parent;
	protected TableConfig config;
	protected RKTableModel tablemodel;
	protected DefaultKTable table;

	public RKTable(Composite parent, TableConfig config) {
		this.parent = parent;
		this.config = config;
		initUI();
	}

	protected void initUI() {
		tablemodel = new RKTableModel(this, config);
		table = new DefaultKTable(parent, tablemodel);
	}

	public RKTableModel getTablemodel() {
		return tablemodel;
	}

	public DefaultKTable getTable() {
		return table;
	}

	public List<?> getInput() {
		return tablemodel.getItems();
	}

	public void setInput(List<?> input) {
		tablemodel.setItems(input);
		redraw();
	}

	public void redraw() {
		table.redraw();
	}

	public void refresh() {
		table.redraw();
	}
}
