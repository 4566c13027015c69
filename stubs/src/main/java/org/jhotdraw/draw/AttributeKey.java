package org.jhotdraw.draw;

import org.jhotdraw.draw.figure.Figure;

/**
 * Stand-in for the modified JHotDraw's attribute key: a named, typed figure attribute with a
 * default value.
 */
public class AttributeKey {

	private final String key;
	private final Class<?> type;
	private final Object defaultValue;

	public AttributeKey(String key, Class<?> type, Object defaultValue) {
		this.key = key;
		this.type = type;
		this.defaultValue = defaultValue;
	}

	public String getKey() {
		return key;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	/** null 或该类型的值可以赋给此属性 */
	public boolean isAssignable(Object value) {
		return value == null || type.isInstance(value);
	}

	public Object get(Figure figure) {
		return figure.getAttribute(this);
	}

	public void set(Figure figure, Object value) {
		figure.setAttribute(this, value);
	}
}
