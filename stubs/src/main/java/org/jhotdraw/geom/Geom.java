package org.jhotdraw.geom;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Stand-in for the modified JHotDraw's geometry helpers. Angles are in radians, measured from the
 * rectangle's centre with the y axis pointing down.
 */
public class Geom {

	private Geom() {
	}

	/** 从矩形中心指向 p 的角度 */
	public static double pointToAngle(Rectangle2D.Double r, Point2D.Double p) {
		return Math.atan2(p.y - r.getCenterY(), p.x - r.getCenterX());
	}

	/** 从矩形中心沿 angle 方向与矩形边框的交点 */
	public static Point2D.Double angleToPoint(Rectangle2D.Double r, double angle) {
		double dx = Math.cos(angle);
		double dy = Math.sin(angle);
		// 先到达竖边还是横边，取较短的距离
		double tx = dx == 0 ? Double.POSITIVE_INFINITY : r.width / 2 / Math.abs(dx);
		double ty = dy == 0 ? Double.POSITIVE_INFINITY : r.height / 2 / Math.abs(dy);
		double t = Math.min(tx, ty);
		return new Point2D.Double(r.getCenterX() + t * dx, r.getCenterY() + t * dy);
	}

	/** 矩形内切椭圆上 angle 方向的点 */
	public static Point2D.Double ovalAngleToPoint(Rectangle2D.Double r, double angle) {
		return new Point2D.Double(r.getCenterX() + r.width / 2 * Math.cos(angle),
				r.getCenterY() + r.height / 2 * Math.sin(angle));
	}

	/** 矩形四边各向外扩展 h、v */
	public static void grow(Rectangle2D.Double r, double h, double v) {
		r.setRect(r.x - h, r.y - v, r.width + 2 * h, r.height + 2 * v);
	}

	/** 两点距离的平方 */
	public static double length2(double x1, double y1, double x2, double y2) {
		return (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
	}

	/** 点到线段的距离不超过 tolerance */
	public static boolean lineContainsPoint(double x1, double y1, double x2, double y2, double px, double py,
			double tolerance) {
		return Line2D.ptSegDist(x1, y1, x2, y2, px, py) <= tolerance;
	}

	public static boolean isVerticalLine(Point2D.Double p1, Point2D.Double p2) {
		return p1.x == p2.x;
	}

	public static boolean isHorizontalLine(Point2D.Double p1, Point2D.Double p2) {
		return p1.y == p2.y;
	}
}
