package org.jhotdraw.draw.figure.locator;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jhotdraw.draw.figure.Figure;

/**
 * Stand-in for the modified JHotDraw's relative locator: a point given as fractions of the
 * owner's bounds.
 */
public class RelativeLocator extends AbstractLocator {

	private final double relativeX;
	private final double relativeY;

	/**
	 * Private, with four corner factories only; JHotDraw's constructor is public, and it adds
	 * centre and edge locators.
	 */
	private RelativeLocator(double relativeX, double relativeY) {
		this.relativeX = relativeX;
		this.relativeY = relativeY;
	}

	public Point2D.Double locate(Figure owner) {
		Rectangle2D.Double r = owner.getBounds();
		return new Point2D.Double(r.x + r.width * relativeX, r.y + r.height * relativeY);
	}

	public static RelativeLocator northWest() {
		return new RelativeLocator(0, 0);
	}

	public static RelativeLocator northEast() {
		return new RelativeLocator(1, 0);
	}

	public static RelativeLocator southWest() {
		return new RelativeLocator(0, 1);
	}

	public static RelativeLocator southEast() {
		return new RelativeLocator(1, 1);
	}
}
