package com.norrezo.found.ui.model;

/**
 * Stand-in for the foundation library's table column: the item property it shows and its title.
 */
public interface IField {
	String getName();

	String getTitle();

	int getWidth();
}
