package org.jhotdraw.draw;

import java.util.HashMap;
import java.util.Map;

import org.jhotdraw.draw.figure.Figure;

/**
 * Stand-in for the modified JHotDraw's attribute keys: the equipment keys, the stroke width and the
 * text of text figures.
 */
public class AttributeKeys {

	public static final AttributeKey EQUIP_XPATH = new AttributeKey("equipXPath", String.class, null);
	public static final AttributeKey EQUIP_NAME = new AttributeKey("equipName", String.class, null);
	public static final AttributeKey EQUIP_TYPE = new AttributeKey("equipType", String.class, null);
	public static final AttributeKey STROKE_WIDTH = new AttributeKey("strokeWidth", Double.class, 1d);
	public static final AttributeKey TEXT = new AttributeKey("text", String.class, null);

	/** 按键名查找属性，读 XML 时使用 */
	public static final Map<String, AttributeKey> supportedAttributeMap = new HashMap<String, AttributeKey>();

	static {
		for (AttributeKey key : new AttributeKey[] { EQUIP_XPATH, EQUIP_NAME, EQUIP_TYPE, STROKE_WIDTH, TEXT }) {
			supportedAttributeMap.put(key.getKey(), key);
		}
	}

	public static double getStrokeTotalWidth(Figure figure) {
		return (Double) STROKE_WIDTH.get(figure);
	}
}
