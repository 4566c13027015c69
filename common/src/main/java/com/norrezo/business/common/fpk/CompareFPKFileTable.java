/*
 * Table widget whose initUI installs CompareTableModel, so rows get comparison-specific heights,
 * and wraps that model in a DefaultKTable on the parent composite.
 */
package com.norrezo.business.common.fpk;

import com.norrezo.found.ui.model.TableConfig;
import com.norrezo.found.ui.table.DefaultKTable;
import com.norrezo.found.ui.table.RKTable;

import org.eclipse.swt.widgets.Composite;

/**
 * fpk升级包比较结果面板控制器（向面板填充表格）
 */
public class CompareFPKFileTable extends RKTable {
	public CompareFPKFileTable(Composite parent, TableConfig config) {
		super(parent, config);
	}

	protected void initUI() {
		tablemodel = new CompareTableModel(this, config);
		table = new DefaultKTable(parent, tablemodel);
	}
}
