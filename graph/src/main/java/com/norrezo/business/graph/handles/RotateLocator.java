/*
 * Places the rotation handle of a figure: the figure's bounds are grown by DIS on every side, and
 * the point at angle π/2 on the oval inscribed in that larger box is returned. read and write
 * persist nothing.
 */
package com.norrezo.business.graph.handles;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

import org.jhotdraw.draw.figure.Figure;
import org.jhotdraw.draw.figure.locator.AbstractLocator;
import org.jhotdraw.geom.Geom;
import org.jhotdraw.xml.DOMInput;
import org.jhotdraw.xml.DOMOutput;

/**
 * 设备旋转角locator
 */
public class RotateLocator extends AbstractLocator {
	
	private static double DIS = 4;

	public RotateLocator() {
	}

	public Point2D.Double locate(Figure owner) {
		Rectangle2D.Double r = owner.getBounds();
		double angle = Math.PI / 2;
		Geom.grow(r, DIS, DIS);
		return Geom.ovalAngleToPoint(r, angle);
	}

	public void read(DOMInput in) throws IOException {
	}

	public void write(DOMOutput out) throws IOException {
	}
}
