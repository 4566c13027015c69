/*
 * Drives OverDrawingPanel, the small overview of a drawing: update() hands it the drawing, the
 * visible view rectangle and the canvas size, paint() draws the drawing scaled down with a mask
 * over the view, and mouse presses and drags move the view by sending SGL_SET_VIEW_POSITON events,
 * which positions() collects from Fixtures in order.
 */
package com.norrezo.business.graph.overview;

import static com.norrezo.business.graph.Fixtures.edt;
import static com.norrezo.business.graph.Fixtures.template;
import static org.junit.jupiter.api.Assertions.*;

import com.norrezo.business.graph.Fixtures;
import com.norrezo.business.graph.GraphEventConstant;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.jhotdraw.draw.figure.drawing.Drawing;
import org.junit.jupiter.api.Test;

class OverDrawingPanelTest {

	static void mouse(OverDrawingPanel panel, int id, int x, int y) {
		// Sends a left-button event straight through dispatchEvent, so no window or real mouse is
		// needed.
		panel.dispatchEvent(new MouseEvent(panel, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	static List<Point> positions() {
		List<Point> list = new ArrayList<Point>();
		for (Object[] e : Fixtures.events(GraphEventConstant.SGL_SET_VIEW_POSITON)) {
			list.add((Point) e[1]);
		}
		return list;
	}

	@Test
	void paintsScaledDrawingAndViewportMask() throws Exception {
		Drawing drawing = new Drawing();
		drawing.basicAdd(template("CBR", 400, 400));
		OverDrawingPanel panel = new OverDrawingPanel();
		panel.setSize(OverDrawingPanel.WIDTH, OverDrawingPanel.HEIGHT);
		// 画布 960×720 缩放为 1/4
		panel.update(drawing, new Rectangle(0, 0, 400, 300), new Dimension(960, 720));
		BufferedImage image = new BufferedImage(OverDrawingPanel.WIDTH, OverDrawingPanel.HEIGHT, BufferedImage.TYPE_INT_RGB);
		edt(() -> panel.paint(image.getGraphics()));
		// 断路器的方框左边 (400, 410..430) 在 (100, 102..107)
		Color shape = new Color(image.getRGB(100, 105));
		Color mask = new Color(image.getRGB(100, 40));
		Color canvas = new Color(image.getRGB(150, 150));
		assertTrue(shape.getRed() < 128 && shape.getBlue() < 128, shape.toString());
		assertTrue(mask.getBlue() > 200 && mask.getRed() < 100, mask.toString());
		assertTrue(canvas.getBlue() > canvas.getRed() && canvas.getRed() > 200, canvas.toString());

		// 没有画布大小时也按 1/4 缩放
		panel.update(drawing, new Rectangle(0, 0, 400, 300), null);
		BufferedImage fallback = new BufferedImage(OverDrawingPanel.WIDTH, OverDrawingPanel.HEIGHT, BufferedImage.TYPE_INT_RGB);
		edt(() -> panel.paint(fallback.getGraphics()));
		shape = new Color(fallback.getRGB(100, 105));
		assertTrue(shape.getRed() < 128 && shape.getBlue() < 128, shape.toString());
	}

	@Test
	void clickCentresMaskAndDragMovesItInsideCanvas() throws Exception {
		OverDrawingPanel panel = new OverDrawingPanel();
		Fixtures.EVENTS.clear();
		// 未调用 update 时不响应
		mouse(panel, MouseEvent.MOUSE_PRESSED, 10, 10);
		panel.update(new Drawing(), new Rectangle(0, 0, 400, 300), new Dimension(960, 720));
		// At 1/4 the 400×300 view is a 100×75 mask. Press (50,100) is outside: 4·(50,100) minus
		// half the view (200,150) gives (0,250). Press (200,150) gives (600,450), clamped to
		// (960−400, 720−300) = (560,420). Press (150,110) falls in the mask, now at 140..240 by
		// 105..180, and keeps (560,420). Drag to (145,108) moves by 4·(−5,−2) to (540,412). The
		// last result equals centring on (0,100), x clamped from −200 to 0.
		edt(() -> {
			mouse(panel, MouseEvent.MOUSE_PRESSED, 50, 100);
			mouse(panel, MouseEvent.MOUSE_PRESSED, 200, 150);
			mouse(panel, MouseEvent.MOUSE_PRESSED, 150, 110);
			mouse(panel, MouseEvent.MOUSE_DRAGGED, 145, 108);
			mouse(panel, MouseEvent.MOUSE_DRAGGED, 0, 100);
		});
		// 视口外按下以该点为中心，不越过画布边界；视口内按下不动，拖动按位移移动
		assertEquals(List.of(new Point(0, 250), new Point(560, 420), new Point(560, 420), new Point(540, 412),
				new Point(0, 250)), positions());
	}
}
