package org.jhotdraw.draw.figure;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jhotdraw.draw.AttributeKeys;
import org.jhotdraw.geom.Geom;
import org.jhotdraw.xml.DOMInput;
import org.jhotdraw.xml.DOMOutput;

/**
 * Stand-in for the modified JHotDraw's Bezier figure, as a polyline through its nodes (no control
 * points), with a name that is never null.
 */
public class BezierFigure extends Figure {

	private List<Point2D.Double> nodes = new ArrayList<Point2D.Double>();
	private String name = "";

	public int getNodeCount() {
		return nodes.size();
	}

	public Point2D.Double getPoint(int index) {
		return (Point2D.Double) nodes.get(index).clone();
	}

	public void setPoint(int index, Point2D.Double p) {
		nodes.set(index, (Point2D.Double) p.clone());
		invalidate();
	}

	public void addNode(Point2D.Double p) {
		nodes.add((Point2D.Double) p.clone());
		invalidate();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	@Override
	public Rectangle2D.Double getBounds() {
		if (nodes.isEmpty()) {
			return new Rectangle2D.Double();
		}
		Rectangle2D.Double r = new Rectangle2D.Double(nodes.get(0).x, nodes.get(0).y, 0, 0);
		for (Point2D.Double p : nodes) {
			r.add(p);
		}
		return r;
	}

	/** 点到某一线段的距离不超过线宽的一半（至少 4） */
	@Override
	public boolean contains(Point2D.Double p) {
		double tolerance = Math.max(4d, AttributeKeys.getStrokeTotalWidth(this) / 2d);
		for (int i = 0; i < nodes.size() - 1; i++) {
			Point2D.Double p1 = nodes.get(i);
			Point2D.Double p2 = nodes.get(i + 1);
			if (Geom.lineContainsPoint(p1.x, p1.y, p2.x, p2.y, p.x, p.y, tolerance)) {
				return true;
			}
		}
		return false;
	}

	/** 边框上朝向 from 的点 */
	public Point2D.Double chop(Point2D.Double from) {
		Rectangle2D.Double r = getBounds();
		return Geom.angleToPoint(r, Geom.pointToAngle(r, from));
	}

	@Override
	public void transform(AffineTransform tx) {
		for (Point2D.Double p : nodes) {
			tx.transform(p, p);
		}
		invalidate();
	}

	@Override
	protected void drawFigure(Graphics2D g) {
		if (nodes.isEmpty()) {
			return;
		}
		Path2D.Double path = new Path2D.Double();
		path.moveTo(nodes.get(0).x, nodes.get(0).y);
		for (Point2D.Double p : nodes) {
			path.lineTo(p.x, p.y);
		}
		// The stroke here is always black, takes only the stroke width attribute, and the path is
		// never closed or filled; JHotDraw's BezierFigure takes its colours from the figure's
		// attributes and can draw a closed, filled path.
		g.setColor(Color.BLACK);
		g.setStroke(new BasicStroke((float) AttributeKeys.getStrokeTotalWidth(this)));
		g.draw(path);
	}

	@Override
	public BezierFigure clone() {
		BezierFigure that = (BezierFigure) super.clone();
		that.nodes = new ArrayList<Point2D.Double>();
		for (Point2D.Double p : nodes) {
			that.nodes.add((Point2D.Double) p.clone());
		}
		return that;
	}

	/** 节点存为 points="x,y x,y ..."，隐藏时 visible="false" */
	public void read(DOMInput in) throws IOException {
		setName(in.getAttribute("name", ""));
		setVisible(!"false".equals(in.getAttribute("visible", "true")));
		nodes.clear();
		for (String xy : in.getAttribute("points", "").trim().split("\\s+")) {
			if (!xy.isEmpty()) {
				String[] v = xy.split(",");
				nodes.add(new Point2D.Double(Double.parseDouble(v[0]), Double.parseDouble(v[1])));
			}
		}
	}

	public void write(DOMOutput out) throws IOException {
		if (!name.isEmpty()) {
			out.addAttribute("name", name);
		}
		if (!isVisible()) {
			out.addAttribute("visible", "false");
		}
		StringBuilder points = new StringBuilder();
		for (Point2D.Double p : nodes) {
			points.append(p.x).append(',').append(p.y).append(' ');
		}
		out.addAttribute("points", points.toString().trim());
	}
}
