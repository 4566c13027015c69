package org.jhotdraw.draw.figure.handles;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jhotdraw.draw.figure.Figure;
import org.jhotdraw.draw.figure.locator.AbstractLocator;

/**
 * Stand-in for the modified JHotDraw's move handle: a small square where its locator puts it on
 * the owner figure.
 */
public class MoveHandle implements Handle {

	private final Figure owner;
	private final AbstractLocator locator;

	public MoveHandle(Figure owner, AbstractLocator locator) {
		this.owner = owner;
		this.locator = locator;
	}

	public Point2D.Double getLocation() {
		return locator.locate(owner);
	}

	public void draw(Graphics2D g) {
		Point2D.Double p = getLocation();
		Rectangle2D.Double r = new Rectangle2D.Double(p.x - 3, p.y - 3, 6, 6);
		g.setColor(Color.WHITE);
		g.fill(r);
		g.setColor(Color.BLUE);
		g.draw(r);
	}
}
