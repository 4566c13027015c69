package com.norrezo.found.ui.table;

import com.norrezo.found.ui.model.IField;
import com.norrezo.found.ui.model.TableConfig;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

/**
 * Stand-in for the foundation library's configured table model: one column per field of the
 * table definition, each showing the item property the field names.
 */
public class RKTableModel extends DefaultKTableModel {
	/** 行号列的字段名 */
	public static final String ROW_FIELD = "row";

	protected RKTable table;
	protected IField[] fields;

	public RKTableModel(RKTable table, TableConfig config) {
		this.table = table;
		this.fields = config.getFields();
	}

	public int getColumnCount() {
		return fields.length;
	}

	public int getColumnWidth(int col) {
		return fields[col].getWidth();
	}

	public int getRowHeight(int row) {
		return 20;
	}

	public Object getContentAt(int col, int row) {
		return doGetContentAt(col, row);
	}

	/**
	 * 行0为字段标题；行号列显示行号，其他列显示对象的同名属性
	 */
	public Object doGetContentAt(int col, int row) {
		IField field = fields[col];
		if (row == 0)
			return field.getTitle();
		if (ROW_FIELD.equals(field.getName()))
			return row;
		PropertyDescriptor pd = getProperty(items.get(row - 1), field.getName());
		try {
			return pd == null ? "" : pd.getReadMethod().invoke(items.get(row - 1));
		} catch (ReflectiveOperationException e) {
			return "";
		}
	}

	/** 写回对象的同名属性 */
	public void setContentAt(int col, int row, Object value) {
		Object item = items.get(row - 1);
		PropertyDescriptor pd = getProperty(item, fields[col].getName());
		if (pd == null || pd.getWriteMethod() == null)
			return;
		try {
			pd.getWriteMethod().invoke(item, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static PropertyDescriptor getProperty(Object item, String name) {
		try {
			for (PropertyDescriptor pd : Introspector.getBeanInfo(item.getClass()).getPropertyDescriptors()) {
				if (pd.getName().equals(name) && pd.getReadMethod() != null)
					return pd;
			}
		} catch (IntrospectionException e) {
			return null;
		}
		return null;
	}
}
