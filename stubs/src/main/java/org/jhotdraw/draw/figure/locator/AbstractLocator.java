package org.jhotdraw.draw.figure.locator;

import java.awt.geom.Point2D;

import org.jhotdraw.draw.figure.Figure;

/**
 * Stand-in for the modified JHotDraw's locator base: finds a point on a figure.
 */
public abstract class AbstractLocator {
	public abstract Point2D.Double locate(Figure owner);
}
