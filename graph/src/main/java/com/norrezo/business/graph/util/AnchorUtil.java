/*
 * Turns connection anchors into points on a figure's boundary and recognises neutral terminals by
 * name. relativeToReal maps a grid position on a figure to a boundary point by way of an angle.
 * getConnectorPoint resolves a connector's current position. isNeutral and isNeutralConnect test
 * terminal names against the six fixed NEUTRALS entries.
 */
package com.norrezo.business.graph.util;

import com.norrezo.business.graph.connector.EquipConnector;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jhotdraw.draw.figure.Figure;
import org.jhotdraw.draw.figure.connector.Connector;
import org.jhotdraw.draw.figure.line.ConnectionFigure;
import org.jhotdraw.geom.Geom;
import org.jhotdraw.util.AutoLayouter;

/**
 * 锚点辅助类。
 */
public class AnchorUtil {
	
	private AnchorUtil() {
	}
	
	public static final String W1LEFT = "W1 left";
	public static final String W1RIGHT ="W1 right";
	public static final String W2DOWN = "W2 down";
	public static final String W2UP = "W2 up";
	public static final String W3LEFT = "W3 left";
	public static final String W3RIGHT = "W3 right";
	
	public static final String[] NEUTRALS = { W1LEFT, W1RIGHT, W2DOWN, W2UP, W3LEFT, W3RIGHT };

	/**
	 * 根据相对路径计算实际路径。
	 */
	public static Point2D.Double relativeToReal(Figure fig, int relativeWidth, int relativeHeight) {
		Rectangle2D.Double bounds = fig.getBounds();
		return relativeToReal(bounds, relativeWidth, relativeHeight);
	}

	/**
	 * 根据相对路径计算实际路径。
	 */
	public static Point2D.Double relativeToReal(Rectangle2D.Double bounds, int relativeWidth, int relativeHeight) {
		// The figure's size is turned into layout grid units by dividing by AutoLayouter.UNIT and
		// rounding, so the relative point and the box use the same scale.
		int boundsWith = (int) Math.round(bounds.width / AutoLayouter.UNIT);
		int boundsHeight = (int) Math.round(bounds.height / AutoLayouter.UNIT);
		// 旋转角为0的矩形边框
		Rectangle2D.Double relativeBounds = new Rectangle2D.Double(0, 0, boundsWith, boundsHeight);
		// Only the angle from the box centre to the relative point is kept. For a box 2 units wide
		// and 4 high, the point (1, 0) lies straight above the centre (1, 2), so the result is the
		// top middle of the real bounds.
		double anchorAngle = Geom.pointToAngle(relativeBounds, new Point2D.Double(relativeWidth, relativeHeight));
		return Geom.angleToPoint(bounds, anchorAngle);
	}

	/**
	 * 获取图形连接点在模型坐标系中的位置。
	 * @param figure	图形
	 * @param connector 连接点
	 */
	public static Point2D.Double getConnectorPoint(Figure figure, Connector connector) {
		if (connector instanceof EquipConnector) {
			EquipConnector equipConnector = (EquipConnector) connector;
			// An EquipConnector stores an angle rather than a fixed point, so its position follows
			// the figure's current bounds.
			return Geom.angleToPoint(figure.getBounds(), equipConnector.getAngle());
		} else {
			return connector.getAnchor();
		}
	}
	
	public static boolean isNeutral(String name) {
		if (name == null) {
			return false;
		} else {
			for (String neutral : NEUTRALS) {
				if (neutral.equals(name)) {
					return true;
				}
			}
		}	
		return false;
	}
	
	public static boolean isNeutralConnect(ConnectionFigure conn) {
		// The connection counts as neutral when the terminal name at either end is one of
		// NEUTRALS.
		if (AnchorUtil.isNeutral(conn.getStartConnector().getTerminal()) || AnchorUtil.isNeutral(conn.getEndConnector().getTerminal())) {
			return true;
		}
		return false;
	}

}
