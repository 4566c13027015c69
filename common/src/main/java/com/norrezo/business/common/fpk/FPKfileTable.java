/*
 * Table widget whose initUI installs FPKTableModel, which formats FileItem rows, and wraps it in a
 * DefaultKTable on the parent composite.
 */
package com.norrezo.business.common.fpk;

import com.norrezo.found.ui.model.TableConfig;
import com.norrezo.found.ui.table.DefaultKTable;
import com.norrezo.found.ui.table.RKTable;

import org.eclipse.swt.widgets.Composite;

/**
 * fpk面板控制器（向面板填充表格）
 */
public class FPKfileTable extends RKTable {
	public FPKfileTable(Composite parent, TableConfig config) {
		super(parent, config);
	}
	
	protected void initUI() {
		tablemodel = new FPKTableModel(this, config);
		table = new DefaultKTable(parent, tablemodel);
	}
	
}
