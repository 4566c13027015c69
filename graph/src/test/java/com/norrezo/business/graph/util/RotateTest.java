/*
 * Rotates and mirrors equipment figures with RotateUtil transforms and checks where shapes,
 * anchors, a connection line and a child label end up; it then checks where RotateLocator puts the
 * rotate handle and how many handles each detail level gives.
 */
package com.norrezo.business.graph.util;

import static com.norrezo.business.graph.Fixtures.assertNear;
import static com.norrezo.business.graph.Fixtures.template;
import static org.junit.jupiter.api.Assertions.*;

import com.norrezo.business.graph.figure.EquipmentFigure;
import com.norrezo.business.graph.figure.LabelFigure;
import com.norrezo.business.graph.handles.RotateLocator;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jhotdraw.draw.figure.drawing.Drawing;
import org.jhotdraw.draw.figure.line.ConnectionFigure;
import org.junit.jupiter.api.Test;

class RotateTest {

	@Test
	void rotateRightMovesShapesAnchorsAndConnectionEndButNotLabel() throws Exception {
		// CBR 边框 100..120 × 60..100，中心 (110, 80)
		EquipmentFigure cbr = template("CBR", 100, 60);
		EquipmentFigure ptr = template("PTR", 90, 160);
		ConnectionFigure line = new ConnectionFigure();
		// The start connector is found at the CBR's bottom anchor (110, 100), the end at the PTR's
		// first winding anchor (90 + 20, 160 + 0).
		line.setStartConnector(cbr.findConnector(new Point2D.Double(110, 100), line));
		line.setEndConnector(ptr.findConnector(new Point2D.Double(110, 160), line));
		line.updateConnection();
		Drawing drawing = new Drawing();
		drawing.basicAdd(cbr);
		drawing.basicAdd(ptr);
		drawing.basicAdd(line);
		LabelFigure label = new LabelFigure("Q1");
		label.transform(AffineTransform.getTranslateInstance(130, 60));

		// A quarter turn clockwise about the CBR centre: anchor (110, 60), 20 above the centre,
		// goes to 20 right of it at (130, 80), and (110, 100) goes to (90, 80).
		AffineTransform tx = RotateUtil.getRotateRight(new Point2D.Double(110, 80));
		// The label is added as a child before the transform yet stays at (130, 60);
		// rotateConnectors then moves the line's start to the turned anchor while its end on the
		// untouched PTR stays.
		cbr.basicAdd(label);
		cbr.transform(tx);
		RotateUtil.rotateConnectors(drawing, cbr, tx);

		assertEquals(new Point2D.Double(130, 60), new Point2D.Double(label.getBounds().x, label.getBounds().y));
		assertNear(130, 80, cbr.getConnectionAnchors().get(0).getPosition());
		assertNear(90, 80, cbr.getConnectionAnchors().get(1).getPosition());
		Rectangle2D.Double square = cbr.getChildren().get(0).getBounds();
		// The 20×40 frame turned a quarter becomes 40×20 about the same centre.
		assertEquals(new Rectangle2D.Double(90, 70, 40, 20), square);
		assertNear(90, 80, line.getStartPoint());
		assertNear(110, 160, line.getEndPoint());

		// 左转回到原位；镜像左右对调
		cbr.transform(RotateUtil.getRotateLeft(new Point2D.Double(110, 80)));
		assertNear(110, 60, cbr.getConnectionAnchors().get(0).getPosition());
		// Mirroring about x = 114 sends anchor W1 right at 90 + 40 = 130 to 2·114 − 130 = 98.
		ptr.transform(RotateUtil.getMirror(new Point2D.Double(114, 190)));
		assertNear(98, 160, ptr.getConnectionAnchors().get(2).getPosition());
	}

	@Test
	void rotateHandleSitsBelowFigureAndHandlesFollowDetailLevel() throws Exception {
		EquipmentFigure cbr = template("CBR", 100, 60);
		// The handle sits at the centre x, 4 below the bottom edge at y = 100.
		assertNear(110, 104, new RotateLocator().locate(cbr));
		// Detail levels 0 and 1 give four handles each, level 2 gives none.
		assertEquals(4, cbr.createHandles(0).size());
		assertEquals(4, cbr.createHandles(1).size());
		assertEquals(0, cbr.createHandles(2).size());
	}
}
