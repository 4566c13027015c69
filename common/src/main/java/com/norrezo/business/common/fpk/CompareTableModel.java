/*
 * Table model that gives taller rows to file-name difference items so their multi-line text fits;
 * every other row keeps the base height.
 */
package com.norrezo.business.common.fpk;

import com.norrezo.found.ui.model.TableConfig;
import com.norrezo.found.ui.table.RKTableModel;

/**
 * 升级包比较结果表格模型
 */
public class CompareTableModel extends RKTableModel {
	public CompareTableModel(CompareFPKFileTable table, TableConfig config) {
		super(table, config);
	}

	@Override
	public int getRowHeight(int row) {
		// Row 0 is the header, so data row r maps to items.get(r - 1); the size bound keeps that
		// index in range.
		if(row >= 1 && items.size() >= row) {
			Object obj = items.get(row - 1);
			if(obj instanceof CompareItem) {
				CompareItem item = (CompareItem) obj;
				if("FPK子文件名称差异".equals(item.getType()) ) {
					String src = item.getSrcValue();
					String target = item.getTargetValue();
					// Height is 20 per newline of the longer value plus one: with 2 and 4
					// newlines, (4 + 1) * 20 = 100.
					return (Math.max(countLineNum(src), countLineNum(target)) + 1) * 20;
				}
			}
			return super.getRowHeight(row);
		} else {
			return super.getRowHeight(row);
		}
	}

	/**
	 * Counts newline characters only, and expects a non-null string.
	 */
	private int countLineNum(String str) {
		int num = 0;
		for(int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if(c == '\n') {
				num ++;
			}
		}
		return num;
	}
}
