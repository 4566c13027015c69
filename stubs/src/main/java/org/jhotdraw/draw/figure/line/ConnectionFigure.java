package org.jhotdraw.draw.figure.line;

import java.awt.geom.Point2D;
import java.io.IOException;

import org.jhotdraw.draw.figure.BezierFigure;
import org.jhotdraw.draw.figure.Figure;
import org.jhotdraw.draw.figure.connector.Connector;
import org.jhotdraw.xml.DOMInput;
import org.jhotdraw.xml.DOMOutput;

/**
 * Stand-in for the modified JHotDraw's connection figure: a polyline whose two ends are placed by
 * their connectors when updateConnection runs.
 */
public class ConnectionFigure extends BezierFigure {

	private Connector startConnector;
	private Connector endConnector;

	public ConnectionFigure() {
		addNode(new Point2D.Double());
		addNode(new Point2D.Double());
	}

	public Connector getStartConnector() {
		return startConnector;
	}

	/**
	 * Only stores the connector, so the end point stays put and the owner is not watched until
	 * updateConnection runs; JHotDraw's line connection instead listens to the owner and updates
	 * at once.
	 */
	public void setStartConnector(Connector connector) {
		startConnector = connector;
	}

	public Connector getEndConnector() {
		return endConnector;
	}

	public void setEndConnector(Connector connector) {
		endConnector = connector;
	}

	public Figure getStartFigure() {
		return startConnector == null ? null : startConnector.getOwner();
	}

	public Figure getEndFigure() {
		return endConnector == null ? null : endConnector.getOwner();
	}

	public Point2D.Double getStartPoint() {
		return getPoint(0);
	}

	public void setStartPoint(Point2D.Double p) {
		setPoint(0, p);
	}

	public Point2D.Double getEndPoint() {
		return getPoint(getNodeCount() - 1);
	}

	public void setEndPoint(Point2D.Double p) {
		setPoint(getNodeCount() - 1, p);
	}

	/** 连线布局器；替身中没有，总为 null */
	public Object getLiner() {
		return null;
	}

	/** 由两端的连接器重新确定端点 */
	public void updateConnection() {
		if (startConnector != null) {
			setStartPoint(startConnector.findStart(this));
		}
		if (endConnector != null) {
			setEndPoint(endConnector.findEnd(this));
		}
	}

	@Override
	public void read(DOMInput in) throws IOException {
		super.read(in);
		startConnector = readConnector(in, "startConnector");
		endConnector = readConnector(in, "endConnector");
	}

	private Connector readConnector(DOMInput in, String tagName) throws IOException {
		if (in.getElementCount(tagName) == 0) {
			return null;
		}
		in.openElement(tagName);
		Connector connector = (Connector) in.readObject();
		in.closeElement();
		return connector;
	}

	@Override
	public void write(DOMOutput out) throws IOException {
		super.write(out);
		writeConnector(out, "startConnector", startConnector);
		writeConnector(out, "endConnector", endConnector);
	}

	private void writeConnector(DOMOutput out, String tagName, Connector connector) throws IOException {
		if (connector != null) {
			out.openElement(tagName);
			out.writeObject(connector);
			out.closeElement();
		}
	}
}
