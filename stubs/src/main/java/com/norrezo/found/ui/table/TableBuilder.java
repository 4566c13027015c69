package com.norrezo.found.ui.table;

import com.norrezo.found.ui.model.TableConfig;

import org.eclipse.swt.widgets.Composite;

/**
 * Stand-in for the foundation library's table factory: builds an RKTable subclass through its
 * (Composite, TableConfig) constructor.
 */
public class TableBuilder {
	public static RKTable createKTable(Class<? extends RKTable> clazz, Composite parent, TableConfig config) {
		try {
			return clazz.getConstructor(Composite.class, TableConfig.class).newInstance(parent, config);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(clazz.getName(), e);
		}
	}
}
