/*
 * Connector for line-shaped figures. It keeps an angle around the owner's bounds for persistence
 * and computes where a connection meets the owner. findStart and findEnd pick a reference point
 * from the connection's bends or its opposite end. chop then clamps the attach point onto a
 * one-pixel-thick owner, onto the polyline segment under the connection end, or onto a segment
 * aligned with a straight connection. If none of these applies, it falls back to
 * BezierFigure.chop. The private finders scan the owner's consecutive node pairs in order and
 * return the first match.
 */
package com.norrezo.business.graph.connector;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

import org.jhotdraw.draw.AttributeKeys;
import org.jhotdraw.draw.figure.BezierFigure;
import org.jhotdraw.draw.figure.Figure;
import org.jhotdraw.draw.figure.connector.ChopRectangleConnector;
import org.jhotdraw.draw.figure.line.ConnectionFigure;
import org.jhotdraw.geom.Geom;
import org.jhotdraw.xml.DOMInput;
import org.jhotdraw.xml.DOMOutput;

/**
 * A connector which attaches connections to the outline of a line-shaped
 * {@link Figure}.
 * 
 */
public class CircuitConnector extends ChopRectangleConnector {
	private static final long serialVersionUID = 1L;

	/**
	 * angle which is used to find the connection point. The angle is measured
	 * with the y axis pointing down.
	 */
	private double angle;

	public CircuitConnector() {
	}

	public CircuitConnector(Figure owner) {
		super(owner);
	}

	@Override
	public void draw(Graphics2D g) {
		g.setColor(Color.blue);
		g.setStroke(new BasicStroke());
		g.draw(getBounds());
	}

	public void setAngle(float a) {
		angle = a;
	}

	public double getAngle() {
		return angle;
	}

	public CircuitConnector(Figure owner, Point2D.Double p) {
		super(owner);
		angle = (float) Geom.pointToAngle(owner.getBounds(), p);
	}

	public void updateAnchor(Point2D.Double p) {
		angle = (float) Geom.pointToAngle(getOwner().getBounds(), p);
	}

	public Point2D.Double getAnchor() {
		return Geom.angleToPoint(getOwner().getBounds(), angle);
	}

	/**
	 * Returns the angle in degrees.
	 */
	public String getParameters() {
		// Converts radians to degrees: an angle of Math.PI / 2 gives "90.0".
		return Float.toString((float) (angle / Math.PI * 180d));
	}

	@Override
	public void read(DOMInput in) throws IOException {
		super.read(in);
		// A value of -1 marks a missing attribute. write emits only x and y, so reading this
		// class's own output takes the fallback and recomputes the angle from the stored point.
		angle = in.getAttribute("angle", -1d);
		if (angle == -1d) {
			// No angle attribute. Read the angle from the x and y attributes.
			double x = in.getAttribute("x", 0d);
			double y = in.getAttribute("y", 0d);
			angle = Geom.pointToAngle(getOwner().getBounds(), new Point2D.Double(x, y));
		}
	}

	@Override
	public void write(DOMOutput out) throws IOException {
		super.write(out);
		Point2D.Double p = Geom.angleToPoint(getOwner().getBounds(), angle);
		out.addAttribute("x", p.x);
		out.addAttribute("y", p.y);
	}

	public Point2D.Double findStart(ConnectionFigure connection) {
		Figure startFigure = connection.getStartConnector().getOwner();
		Point2D.Double from;
		if (connection.getNodeCount() > 2 && connection.getLiner() == null) {
			// With interior bends and no liner, the first bend is the reference; with a free end,
			// the end point is used; otherwise the reference is the centre of the end owner's
			// connector target.
			from = connection.getPoint(1);
		} else if (connection.getEndConnector() == null) {
			from = connection.getEndPoint();
		} else {
			Rectangle2D.Double r1 = getConnectorTarget(connection.getEndConnector().getOwner()).getBounds();
			from = new Point2D.Double(r1.x + r1.width / 2d, r1.y + r1.height / 2d);
		}
		return chop(connection,startFigure, from);
	}

	public Point2D.Double findEnd(ConnectionFigure connection) {
		Figure endFigure = connection.getEndConnector().getOwner();
		// Null while the start is not attached; the start point is used then.
		Figure startFigure = connection.getStartFigure();
		Point2D.Double from;
		// Straight connections, short self-loops and liner-routed connections refer to the start
		// side; otherwise the last bend before the end is used.
		if ((connection.getNodeCount() <= 3 && connection.getStartFigure() == connection.getEndFigure())
				|| (connection.getNodeCount() <= 2)
				|| connection.getLiner() != null) {
			if (connection.getStartConnector() == null) {
				from = connection.getStartPoint();
			} else {
				Rectangle2D.Double r1 = getConnectorTarget(startFigure).getBounds();
				// For a self-loop the reference is the top-centre of the shared target rather than
				// its centre.
				if(connection.getStartFigure()==connection.getEndFigure()){
					from = new Point2D.Double(r1.x + r1.width / 2d, r1.y);
				}else{
					from = new Point2D.Double(r1.x + r1.width / 2d, r1.y + r1.height / 2d);
				}
			}
		} else {
			from = connection.getPoint(connection.getNodeCount() - 2);
		}
		return chop(connection,endFigure, from);
	}

	/**
	 * from为与this相对应的点
	 * @param connection
	 * @param figure
	 * @param from
	 * @return
	 */
	private Point2D.Double chop(ConnectionFigure connection,Figure figure, Point2D.Double from) {
		Rectangle2D.Double r = figure.getBounds();
		// thisP is the connection end at this figure and otherP is the opposite end. The clamping
		// branches use otherP, and from is consulted only by the final fallback.
		boolean isStartFigure = figure == connection.getStartFigure();
		Point2D.Double startPoint = connection.getStartPoint();
		Point2D.Double endPoint = connection.getEndPoint();
		Point2D.Double thisP = isStartFigure ? startPoint : endPoint;
		Point2D.Double otherP = isStartFigure ? endPoint : startPoint;
		double dx = otherP.x;
		double dy = otherP.y;	
		//竖直线
		if(r.width==1){
			if(dy>=r.y+r.height){
				dy = r.y+r.height;
			}else if(dy<=r.y){
				dy = r.y;
			}
			return new Point2D.Double(r.x, dy);
		}
		//水平线
		if(r.height==1){
			if(dx>=r.x+r.width){
				dx = r.x+r.width;
			}else if(dx<=r.x){
				dx = r.x;
			}
			return new Point2D.Double(dx, r.y);
		}	
		// Any owner that is not one pixel thick must be a BezierFigure, or this cast fails.
		BezierFigure bf = (BezierFigure)figure;
		if(bf.contains(thisP)){
			Point2D.Double[] points = findStartEnd(bf, thisP);
			if(points!=null){
				Point2D.Double start = points[0];
				Point2D.Double end = points[1];
				//垂直连接设备
				if(start.x==end.x){
					double minY = Math.min(start.y,end.y);
					double maxY = Math.max(start.y,end.y);
					if(dy>=maxY){
						dy = maxY;
					}else if(dy<=minY){
						dy = minY;
					}
					return new Point2D.Double(start.x, dy);
				}
				if(start.y==end.y){
					double minX = Math.min(start.x,end.x);
					double maxX = Math.max(start.x,end.x);
					if(dx>=maxX){
						dx = maxX;
					}else if(dx<=minX){
						dx = minX;
					}
					return new Point2D.Double(dx, start.y);
				}
			}
			return thisP;
		}
		// An end that is off the figure but on a vertical connection snaps to the y of the first
		// horizontal segment spanning its x; only a result above zero counts as found.
		if(Geom.isVerticalLine(thisP, otherP)){
			double newY = findVerticalNewY(bf, thisP.x);
			if(newY>0){
				return new Point2D.Double(thisP.x, newY);
			}
		}
		if(Geom.isHorizontalLine(thisP, otherP)){
			double newX = findHorizontalNewX(bf,thisP.y);
			if(newX>0){
				return new Point2D.Double(newX, thisP.y);
			}
		}
		return bf.chop(from);
	}

	/**
	 * 查找第一条覆盖oldX的水平线段，返回其y坐标，未找到时返回-1
	 * @param bf
	 * @param oldX
	 * @return
	 */
	private double findVerticalNewY(BezierFigure bf, double oldX) {
		// Example: nodes (0,10),(50,10),(50,80) with oldX 30 match the first segment and return
		// 10.
		for(int i=0;i<bf.getNodeCount()-1;i++){
			Point2D.Double p1 = bf.getPoint(i);
			Point2D.Double p2 = bf.getPoint(i+1);
			if(Geom.isHorizontalLine(p1, p2)){
				if(oldX>=Math.min(p1.x, p2.x)&&oldX<=Math.max(p1.x, p2.x)){
					return p1.y;
				}
			}
		}
		return -1;
	}
	
	/**
	 * 查找第一条覆盖oldY的竖直线段，返回其x坐标，未找到时返回-1
	 * @param bf
	 * @param oldY
	 * @return
	 */
	private double findHorizontalNewX(BezierFigure bf, double oldY) {
		for(int i=0;i<bf.getNodeCount()-1;i++){
			Point2D.Double p1 = bf.getPoint(i);
			Point2D.Double p2 = bf.getPoint(i+1);
			if(Geom.isVerticalLine(p1, p2)){
				if(oldY>=Math.min(p1.y, p2.y)&&oldY<=Math.max(p1.y, p2.y)){
					return p1.x;
				}
			}
		}
		return -1;
	}

	/**
	 * 查找包含goalPoint的线段，返回其起止点
	 * @param bf
	 * @param goalPoint
	 * @return
	 */
	private Point2D.Double[] findStartEnd(BezierFigure bf, Point2D.Double goalPoint) {
		// Hit tolerance is half the total stroke width but at least 4: a stroke of 10 gives 5, and
		// a stroke of 2 gives 4.
		double tolerance = Math.max(4d, AttributeKeys.getStrokeTotalWidth(bf) / 2d);
		for(int i=0;i<bf.getNodeCount()-1;i++){
			Point2D.Double p1 = bf.getPoint(i);
			Point2D.Double p2 = bf.getPoint(i+1);
			if(Geom.lineContainsPoint(p1.x, p1.y, p2.x, p2.y, goalPoint.x, goalPoint.y, tolerance)){
				return new Point2D.Double[]{p1,p2};
			}
		}
		return null;
	}

}
