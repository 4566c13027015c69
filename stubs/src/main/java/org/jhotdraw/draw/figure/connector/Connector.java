package org.jhotdraw.draw.figure.connector;

import java.awt.geom.Point2D;

import org.jhotdraw.draw.figure.Figure;
import org.jhotdraw.draw.figure.line.ConnectionFigure;
import org.jhotdraw.xml.DOMable;

/**
 * Stand-in for the modified JHotDraw's connector: where one end of a connection meets its owner
 * figure, and the name of the owner's terminal used there.
 */
public interface Connector extends DOMable {
	Figure getOwner();

	Point2D.Double getAnchor();

	void updateAnchor(Point2D.Double p);

	String getTerminal();

	/** 连线起点位置 */
	Point2D.Double findStart(ConnectionFigure connection);

	/** 连线终点位置 */
	Point2D.Double findEnd(ConnectionFigure connection);
}
