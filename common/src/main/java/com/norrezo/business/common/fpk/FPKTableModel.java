/*
 * Table model that turns each FileItem into display cells: row 0 shows field titles, and data row
 * r shows item r - 1. When the table has no checkbox column, the column positions shift left by
 * one. So each case checks the configured field name and, on a mismatch, falls through to the next
 * case, which formats what that column holds in the shifted layout.
 */
package com.norrezo.business.common.fpk;

import com.norrezo.found.common.util.StringUtil;
import com.norrezo.found.file.fpk.FileItem;
import com.norrezo.found.ui.model.IField;
import com.norrezo.found.ui.model.TableConfig;
import com.norrezo.found.ui.table.RKTableModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * fpk表格填充模型；
 */
public class FPKTableModel extends RKTableModel {
	public FPKTableModel(FPKfileTable table, TableConfig config) {
		super(table, config);
	}

	public Object doGetContentAt(int col, int row) {
		IField field = fields[col];
		if (row == 0)
			return field.getTitle();
		FileItem item = (FileItem) items.get(row - 1);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Calendar cal = Calendar.getInstance();
		String fieldName = field.getName();
		// 无勾选列时各列前移一位，字段名不符则落入下一个分支
		switch (col) {
		// The first column shows the one-based row number rather than an item field.
		case 0:
			return row;
		case 1:
			if (fieldName.equals("checked")) {
				return item.isChecked();
			}
		case 2:
			if (fieldName.equals("fileName")) {
				return StringUtil.nullToEmpty(item.getFileName());
			}
		case 3:
			if (fieldName.equals("boardId")) {
				return item.getBoardId();
			}
		case 4:
			if (fieldName.equals("length")) {
				return item.getLength();
			}
			// Reached when column 4 holds crc in the shifted layout; formats as 0x plus eight
			// upper-case hex digits, so crc 0x1a2b pads to 00001a2b and shows as 0x00001A2B.
			String hex = Integer.toHexString(item.getCrc());
			if (hex == null || hex.equals("")) {
				hex = "";
			} else {
				hex = "00000000" + hex;
				hex = hex.substring(hex.length() - 8, hex.length());
				hex = "0x" + hex.toUpperCase();
			}
			return hex;
		case 5:
			if (fieldName.equals("crc")) {
				hex = Integer.toHexString(item.getCrc());
				if (hex == null || hex.equals("")) {
					hex = "";
				} else {
					hex = "00000000" + hex;
					hex = hex.substring(hex.length() - 8, hex.length());
					hex = "0x" + hex.toUpperCase();
				}
				return hex;
			}
			// Column 5 in the shifted layout is createTime, shown as yyyy-MM-dd HH:mm in the
			// default time zone.
			cal.setTimeInMillis(item.getCreateTime());
			return formatter.format(cal.getTime());
		case 6:
			if (fieldName.equals("createTime")) {
				cal.setTimeInMillis(item.getCreateTime());
				return formatter.format(cal.getTime());
			}
			// Column 6 in the shifted layout is modifyTime.
			cal.setTimeInMillis(item.getModifyTime());
			return formatter.format(cal.getTime());
		case 7:
			if (fieldName.equals("modifyTime")) {
				cal.setTimeInMillis(item.getModifyTime());
				return formatter.format(cal.getTime());
			}
		// Falling through from column 7, or landing on 8, gives the full file path.
		case 8:
			return item.getFullFileName();
		}
		// Columns past 8 show an empty string.
		return "";
	}
}
