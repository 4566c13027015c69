package org.jhotdraw.draw.figure;

import java.util.EventObject;

/**
 * Stand-in for the modified JHotDraw's figure event: a change of a figure, with the old and new
 * value where an attribute changed.
 */
public class FigureEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	private final Object oldValue;
	private final Object newValue;

	public FigureEvent(Figure source, Object oldValue, Object newValue) {
		super(source);
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}
}
