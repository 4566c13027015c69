/*
 * Tests connection geometry: ends snapping to equipment anchors, neutral anchors, DOM round trips,
 * connector ends held on a bus line, and grid coordinates from ConnectionToolUtil. All numbers
 * assume CBR placed at (100, 60) and PTR at (90, 160).
 */
package com.norrezo.business.graph.connector;

import static com.norrezo.business.graph.Fixtures.assertNear;
import static com.norrezo.business.graph.Fixtures.roundTrip;
import static com.norrezo.business.graph.Fixtures.template;
import static org.junit.jupiter.api.Assertions.*;

import com.norrezo.business.graph.figure.EquipmentFigure;
import com.norrezo.business.graph.util.AnchorUtil;
import com.norrezo.business.graph.util.ConnectionToolUtil;

import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import org.jhotdraw.draw.figure.BezierFigure;
import org.jhotdraw.draw.figure.line.ConnectionFigure;
import org.jhotdraw.xml.DOMInput;
import org.junit.jupiter.api.Test;

class ConnectTest {

	/**
	 * Each figure supplies the connector nearest its point; updateConnection then places both ends
	 * on those connectors.
	 */
	static ConnectionFigure connect(EquipmentFigure from, Point2D.Double p1, EquipmentFigure to, Point2D.Double p2) {
		ConnectionFigure line = new ConnectionFigure();
		line.setStartConnector(from.findConnector(p1, line));
		line.setEndConnector(to.findConnector(p2, line));
		line.updateConnection();
		return line;
	}

	@Test
	void endsSnapToNearestVisibleAnchorAndSurviveWriteAndRead() throws Exception {
		EquipmentFigure cbr = template("CBR", 100, 60);
		EquipmentFigure ptr = template("PTR", 90, 160);
		// 终点靠近隐藏的中性点 W2 down，吸附到最近的可见锚点 W2
		ConnectionFigure line = connect(cbr, new Point2D.Double(112, 98), ptr, new Point2D.Double(130, 220));
		// The start point (112, 98) snaps to the CBR anchor at (110, 100).
		assertNear(110, 100, line.getStartPoint());
		assertNear(110, 220, line.getEndPoint());
		assertEquals("W2", line.getEndConnector().getTerminal());
		assertFalse(AnchorUtil.isNeutralConnect(line));

		// Once W2 down is visible, the next update moves the end to it at (130, 220), and the line
		// then counts as a neutral connection.
		ptr.setNeutralState("W2 down", true);
		line.updateConnection();
		assertNear(130, 220, line.getEndPoint());
		assertEquals("W2 down", line.getEndConnector().getTerminal());
		assertTrue(AnchorUtil.isNeutralConnect(line));

		// The three objects are read back in write order; the terminal name survives, and updating
		// recomputes the same end points.
		DOMInput in = roundTrip(cbr, ptr, line);
		EquipmentFigure cbr2 = (EquipmentFigure) in.readObject(0);
		EquipmentFigure ptr2 = (EquipmentFigure) in.readObject(1);
		ConnectionFigure line2 = (ConnectionFigure) in.readObject(2);
		assertSame(cbr2, line2.getStartFigure());
		assertSame(ptr2, line2.getEndFigure());
		assertEquals("W2 down", line2.getEndConnector().getTerminal());
		line2.updateConnection();
		assertNear(110, 100, line2.getStartPoint());
		assertNear(130, 220, line2.getEndPoint());
	}

	/**
	 * A CircuitConnector keeps the line end on the bus from (0, 300) to (400, 300), limited to its
	 * end points.
	 */
	@Test
	void circuitConnectorEndStaysOnBusLine() throws Exception {
		EquipmentFigure cbr = template("CBR", 100, 60);
		BezierFigure bus = new BezierFigure();
		bus.addNode(new Point2D.Double(0, 300));
		bus.addNode(new Point2D.Double(400, 300));
		ConnectionFigure line = new ConnectionFigure();
		line.setEndPoint(new Point2D.Double(110, 300));
		line.setStartConnector(new EquipConnector(cbr, new Point2D.Double(110, 100)));
		line.setEndConnector(new CircuitConnector(bus, new Point2D.Double(110, 300)));
		line.updateConnection();
		assertNear(110, 300, line.getEndPoint());

		// 设备移到母线之外，端点停在母线端部
		cbr.transform(AffineTransform.getTranslateInstance(400, 0));
		line.updateConnection();
		// After the +400 shift the start anchor is at x 510, which is beyond the bus, so the end
		// is limited to x 400.
		assertNear(510, 100, line.getStartPoint());
		assertNear(400, 300, line.getEndPoint());
		// 510 - 600 gives x -90, which is left of the bus, so the end is limited to x 0.
		cbr.transform(AffineTransform.getTranslateInstance(-600, 0));
		line.updateConnection();
		assertNear(0, 300, line.getEndPoint());

		// 起点未连接时，终点按起点的位置落在母线上
		ConnectionFigure free = new ConnectionFigure();
		free.setStartPoint(new Point2D.Double(150, 100));
		free.setEndPoint(new Point2D.Double(110, 300));
		free.setEndConnector(new CircuitConnector(bus, new Point2D.Double(110, 300)));
		free.updateConnection();
		// The free start at x 150 puts the end straight below it, at (150, 300).
		assertNear(150, 300, free.getEndPoint());
	}

	/**
	 * Expected cells agree with dividing each offset from the left or top edge by the size,
	 * multiplying by the step count and rounding up. Example for CBR at (99, 101): x -1/20*2 gives
	 * 0, y 41/40*2 = 2.05 gives 3. For PTR at (105, 220): x 7/32*4 gives 1, y 4.
	 */
	@Test
	void relativeCoordinateHasFourStepsForTransformerTwoOtherwise() throws Exception {
		// PTR 边框 98..130 × 160..220
		EquipmentFigure ptr = template("PTR", 90, 160);
		assertEquals(new Point(2, 2), ConnectionToolUtil.getRelativeCoordinate(ptr, new Point(114, 190)));
		assertEquals(new Point(1, 4), ConnectionToolUtil.getRelativeCoordinate(ptr, new Point(105, 220)));
		// CBR 边框 100..120 × 60..100
		EquipmentFigure cbr = template("CBR", 100, 60);
		assertEquals(new Point(1, 2), ConnectionToolUtil.getRelativeCoordinate(cbr, new Point(110, 100)));
		assertEquals(new Point(0, 3), ConnectionToolUtil.getRelativeCoordinate(cbr, new Point(99, 101)));
	}
}
