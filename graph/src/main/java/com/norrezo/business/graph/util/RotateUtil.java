/*
 * Builds affine transforms that rotate or mirror a figure about its centre, and moves connection
 * endpoints along with the figure. Each transform factory shifts the centre to the origin, applies
 * its operation and shifts back. transform applies such a transform to a point, and
 * rotateConnectors uses it to move the anchors of every connection attached to a figure.
 */
package com.norrezo.business.graph.util;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.List;

import org.jhotdraw.draw.figure.Figure;
import org.jhotdraw.draw.figure.connector.Connector;
import org.jhotdraw.draw.figure.drawing.Drawing;
import org.jhotdraw.draw.figure.line.ConnectionFigure;

/**
 * 图元旋转辅助工具类。
 */
public class RotateUtil {

	public static final double RIGHT_ANGLE = Math.PI / 2;
	public static final double LEFT_ANGLE = -Math.PI / 2;

	private RotateUtil() {

	}

	/**
	 * 获取向右旋转变换的实例。
	 * @param center 旋转中心
	 */
	public static AffineTransform getRotateRight(Point2D.Double center) {
		return getRotateTheta(RIGHT_ANGLE, center);
	}

	/**
	 * 获取向左旋转变换的实例。
	 * @param center 旋转中心
	 */
	public static AffineTransform getRotateLeft(Point2D.Double center) {
		return getRotateTheta(LEFT_ANGLE, center);
	}

	/**
	 * 获取定角度旋转变换。
	 * @param theta 旋转角度
	 * @param center 旋转中心
	 */
	public static AffineTransform getRotateTheta(double theta, Point2D.Double center) {
		AffineTransform transform = new AffineTransform();
		// The steps compose so that a point is first shifted by -center, then rotated, then
		// shifted back. With centre (10, 10) and theta π/2, the point (20, 10) becomes (10, 20), a
		// clockwise quarter turn on a screen whose y axis points down.
		transform.translate(center.x, center.y);
		transform.rotate(theta);
		transform.translate(-center.x, -center.y);
		return transform;
	}
	
	/**
	 * 获取镜像变换。
	 */
	public static AffineTransform getMirror(Point2D.Double center) {
		AffineTransform transform = new AffineTransform();
		transform.setToIdentity();
		transform.translate(center.x, center.y);
		// Flipping about the centre maps x to 2·cx − x and leaves y unchanged, so with cx = 10 an
		// x of 15 becomes 5.
		transform.scale(-1, 1);
		transform.translate(-center.x, -center.y);
		return transform;
	}
	
	/**
	 * 坐标转换。
	 * @param ptSrc 转换前的坐标
	 * @param transform 仿射变换
	 */
	public static Point2D.Double transform(Point2D.Double ptSrc, AffineTransform transform) {
		// With a null destination the transform allocates a new point, so ptSrc keeps its value.
		return (Point2D.Double) transform.transform(ptSrc, null);
	}

	/**
	 * 旋转关联的连线端点。
	 * @param drawing 画布
	 * @param figure 旋转的图形
	 * @param transform 定角度旋转变换
	 */
	public static void rotateConnectors(Drawing drawing, Figure figure, AffineTransform transform) {
		if (figure == null) {
			return;
		}
		Connector connector = null;
		List<Figure> children = drawing.getChildren();
		for (Figure fi : children) {
			if (fi instanceof ConnectionFigure) {
				ConnectionFigure connectFigure = (ConnectionFigure) fi;
				Figure startFigure = connectFigure.getStartFigure();
				Figure endFigure = connectFigure.getEndFigure();
				// Figures are matched by identity, and when a connection starts and ends at the
				// same figure the start end is used.
				if (startFigure == figure) {
					connector = connectFigure.getStartConnector();
				} else if (endFigure == figure) {
					connector = connectFigure.getEndConnector();
				}
				if (connector != null) {
					// The anchor is read from the connector's current position; for an
					// EquipConnector that position comes from the figure's bounds at the time of
					// the call.
					Point2D.Double pos = AnchorUtil.getConnectorPoint(figure, connector);
					connector.updateAnchor(RotateUtil.transform(pos, transform));
					connectFigure.updateConnection();
					// Resetting connector stops one connection's match from being applied to the
					// next connection in the loop.
					connector = null;
				}
			}
		}
	}

}
