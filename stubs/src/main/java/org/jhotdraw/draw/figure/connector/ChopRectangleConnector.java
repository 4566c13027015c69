package org.jhotdraw.draw.figure.connector;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

import org.jhotdraw.draw.figure.Figure;
import org.jhotdraw.draw.figure.line.ConnectionFigure;
import org.jhotdraw.geom.Geom;
import org.jhotdraw.xml.DOMInput;
import org.jhotdraw.xml.DOMOutput;

/**
 * Stand-in for the modified JHotDraw's rectangle connector: the connection end lies where the line
 * from the owner's centre towards the other end crosses the owner's bounds.
 */
public class ChopRectangleConnector implements Connector {

	private Figure owner;
	/** 连接端子名称 */
	protected String terminal;

	public ChopRectangleConnector() {
	}

	public ChopRectangleConnector(Figure owner) {
		this.owner = owner;
	}

	public Figure getOwner() {
		return owner;
	}

	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	/** 锚点为所属图形的中心 */
	public Point2D.Double getAnchor() {
		Rectangle2D.Double r = owner.getBounds();
		return new Point2D.Double(r.getCenterX(), r.getCenterY());
	}

	/** 锚点总在中心，不随 p 变化 */
	public void updateAnchor(Point2D.Double p) {
	}

	public Rectangle2D.Double getBounds() {
		Point2D.Double p = getAnchor();
		return new Rectangle2D.Double(p.x - 3, p.y - 3, 6, 6);
	}

	public void draw(Graphics2D g) {
		g.setColor(Color.BLUE);
		g.draw(getBounds());
	}

	protected Figure getConnectorTarget(Figure figure) {
		return figure;
	}

	/**
	 * Uses the bare bounds, while JHotDraw's connector first grows them to include the stroke.
	 */
	protected Point2D.Double chop(Figure target, Point2D.Double from) {
		Rectangle2D.Double r = getConnectorTarget(target).getBounds();
		return Geom.angleToPoint(r, Geom.pointToAngle(r, from));
	}

	/** 另一端有连接时取其图形中心，否则取另一端点 */
	private Point2D.Double otherEnd(Connector other, Point2D.Double end) {
		if (other == null) {
			return end;
		}
		Rectangle2D.Double r = getConnectorTarget(other.getOwner()).getBounds();
		return new Point2D.Double(r.getCenterX(), r.getCenterY());
	}

	/**
	 * Always aims at the far end, while JHotDraw aims at the second node when a line without a
	 * liner has more than two nodes.
	 */
	public Point2D.Double findStart(ConnectionFigure connection) {
		return chop(owner, otherEnd(connection.getEndConnector(), connection.getEndPoint()));
	}

	public Point2D.Double findEnd(ConnectionFigure connection) {
		return chop(owner, otherEnd(connection.getStartConnector(), connection.getStartPoint()));
	}

	public void read(DOMInput in) throws IOException {
		in.openElement("Owner");
		owner = (Figure) in.readObject();
		in.closeElement();
	}

	public void write(DOMOutput out) throws IOException {
		out.openElement("Owner");
		out.writeObject(owner);
		out.closeElement();
	}
}
