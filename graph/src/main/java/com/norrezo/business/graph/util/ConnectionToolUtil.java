/*
 * Snaps a mouse position to a coarse grid laid over a figure's bounds, giving indexes that locate
 * a connection point relative to the figure.
 */
package com.norrezo.business.graph.util;

import com.norrezo.business.scl.common.EnumEquipType;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jhotdraw.draw.AttributeKeys;
import org.jhotdraw.draw.figure.Figure;

/**
 * 连接线辅助类。
 */
public class ConnectionToolUtil {

	/**
	 * 判断鼠标所点击的坐标是在连接规定点的相对位置。
	 * @param figure 连接点所在的图元
	 * @param mouseP 鼠标点击位置
	 */
	public static Point getRelativeCoordinate(Figure figure, Point mouseP) {
		Rectangle2D.Double bounds = figure.getBounds();
		Point2D.Double startP = new Point2D.Double(bounds.getX(), bounds.getY());
		
		// Each side is split into 2 steps, or into 4 when the figure's EQUIP_TYPE is a
		// transformer, so positions inside the bounds give indexes from 0 to segments.
		int segments = 2;
		String type = (String)AttributeKeys.EQUIP_TYPE.get(figure);
		if (EnumEquipType.isTransformer(type)) {
			segments = 4;
		}
		
		int relativeX = getRelativeP(mouseP.x, startP.x, bounds.width, segments);
		int relativeY = getRelativeP(mouseP.y, startP.y, bounds.height, segments);
		
		return new Point(relativeX, relativeY);
	}
	
	private static int getRelativeP(int position, double start, double length, int segments) {
		int relativeP = 0;
		
		if (position < start) {
			relativeP = 0;
		} else if (position > start + length) {
			// A position past the far edge gets segments + 1, one beyond the last grid index, and
			// a position before the start gets 0.
			relativeP = segments + 1;
		} else {
			double step = length / segments;

			double stepCount = (position - start) / step;
			// Rounding picks the nearest grid line. With width 40 and 2 segments the step is 20,
			// so an offset of 25 gives 1.25 and rounds to 1, while 31 gives 1.55 and rounds to 2.
			relativeP = (int)Math.round(stepCount);
		}
		return relativeP;
	}

}
