package org.jhotdraw.draw.figure.handles;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/**
 * Stand-in for the modified JHotDraw's handle: a mark on a selected figure.
 */
public interface Handle {
	Point2D.Double getLocation();

	void draw(Graphics2D g);
}
