package com.norrezo.found.ui.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the foundation library's table definition: a name and its columns.
 */
public class TableConfig {
	private String name;
	private List<IField> fields = new ArrayList<IField>();

	public TableConfig(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void addField(final String fieldName, final String title, final int width) {
		fields.add(new IField() {
			public String getName() {
				return fieldName;
			}

			public String getTitle() {
				return title;
			}

			public int getWidth() {
				return width;
			}
		});
	}

	public IField[] getFields() {
		return fields.toArray(new IField[fields.size()]);
	}
}
