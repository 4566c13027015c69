/*
 * Shows a scaled-down thumbnail of a drawing, with a translucent rectangle (the mask) that marks
 * the part shown in the main view, and lets the user drag that rectangle. Callers push state
 * through update, which stores the drawing, works out the scale that fits the canvas into 240×180
 * and queues a repaint. paintComponent then paints the background, the scaled drawing and the
 * mask, in that order. The inner Locator mouse listener moves the mask in canvas coordinates and
 * broadcasts its new top-left corner as SGL_SET_VIEW_POSITON.
 */
package com.norrezo.business.graph.overview;

import com.norrezo.business.graph.GraphEventConstant;
import com.norrezo.found.common.event.EventManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jhotdraw.draw.figure.drawing.Drawing;

/**
 * 缩略图绘图面板
 */
public class OverDrawingPanel extends JPanel {

	private static final long serialVersionUID = 8532294453393530133L;

	public static final int WIDTH = 240;
	public static final int HEIGHT = 180;
	
	private Color bgColor = new Color(255, 255, 255);
	private Color viewColor = new Color(255, 255, 255, 100);
	private Color canvasColor = new Color(0, 0, 255, 30);
	private Color bdColor = new Color(0, 0, 255);

	private Drawing drawing;
	private Rectangle mask;
	private Rectangle canvasArea;
	/**
	 * Ratio of panel pixels to canvas units; mask and canvasArea stay in canvas units and are
	 * scaled only while painting.
	 */
	private double scaleFactor;

	public OverDrawingPanel() {
		Locator locator = new Locator();
		this.addMouseListener(locator);
		this.addMouseMotionListener(locator);
	}
	
	@Override
	protected void paintComponent(Graphics gr) {
		Graphics2D g = (Graphics2D) gr;

		drawBackground(g);
		drawDrawing(g);
		drawMask(g);
	}

	private void drawBackground(Graphics2D g) {
		g.setColor(bgColor);
		g.fillRect(0, 0, getWidth(), getHeight());
	}

	private void drawDrawing(Graphics2D gr) {
		if (drawing == null) {
			return;
		}
		// Painting goes through a copy of the graphics context, so the scaling transform does not
		// carry over into drawMask.
		Graphics2D g = (Graphics2D) gr.create();

		AffineTransform tx = g.getTransform();
		tx.translate(0, 0);
		tx.scale(scaleFactor, scaleFactor);
		g.setTransform(tx);
		drawing.setFontRenderContext(g.getFontRenderContext());
		drawing.draw(g);
		g.dispose();
	}

	private void drawMask(Graphics2D gr) {
		if (mask == null) {
			return;
		}
		
		Graphics2D g = (Graphics2D) gr.create();
		AffineTransform tx = g.getTransform();
		tx.translate(0, 0);
		 // fill view area
		g.setColor(viewColor);
		tx.scale(scaleFactor, scaleFactor);
		g.setTransform(tx);
		g.fill(mask);
		// draw border
		g.setColor(bdColor);
		g.draw(canvasArea);
		g.draw(mask);

		g.setColor(canvasColor);
		g.fill(canvasArea);
		g.dispose();
	}

	/** drawing有变化时需调用此方法，以便更新界面。*/
	public void update(Drawing drawing, Rectangle mask, Dimension canvasArea) {
		// A null mask returns before anything is stored, so the previous drawing, scale and mask
		// all stay as they were.
		if (mask == null) {
			return;
		}
		this.drawing = drawing;
		if (canvasArea == null || canvasArea.width == 0 || canvasArea.height == 0) {
			scaleFactor = 1 / 4d;
		} else {
			// The smaller ratio keeps the whole canvas inside the panel: for a 1200×600 canvas,
			// min(240/1200, 180/600) = min(0.2, 0.3) = 0.2.
			scaleFactor = Math.min((double) WIDTH / canvasArea.width, (double) HEIGHT / canvasArea.height);
		}

		// The mask is cloned because Locator moves it in place, and that must not change the
		// caller's rectangle.
		this.mask = (Rectangle) mask.clone();
		this.canvasArea = canvasArea == null ? new Rectangle() : new Rectangle(0, 0, canvasArea.width, canvasArea.height);

		// The repaint is queued on the Swing event thread rather than done inline.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				repaint();
			}
		});
	}
	
	private class Locator extends MouseAdapter {

		/** 鼠标指针的初始 Point, 用于更新mask的位置. */
		private Point startPoint;

		@Override
		public void mousePressed(MouseEvent e) {
			if (mask == null)
				return;
			
			startPoint = e.getPoint();
			// On a press, startPoint equals the click point. A click inside the mask therefore
			// gives a zero delta and leaves the mask in place, while a click outside moves the
			// mask so it is centred on the click.
			changeMaskLocation(startPoint);
			// update drawing
			EventManager.getDefault().notify(GraphEventConstant.SGL_SET_VIEW_POSITON, (Point) mask.getLocation().clone());
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			setCursor(Cursor.getDefaultCursor());
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			if (mask == null)
				return;
			
			Point point = e.getPoint();
			setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			changeMaskLocation(point);
			// startPoint moves to each drag point, so each event applies only the movement since
			// the previous event.
			startPoint = point;

			// update drawing
			EventManager.getDefault().notify(GraphEventConstant.SGL_SET_VIEW_POSITON, (Point) mask.getLocation().clone());
		}

		/**
		 * Converts the panel point to canvas units by dividing by scaleFactor. At scale 0.25, a
		 * point at (50, 40) maps to (200, 160). A 400×300 mask that does not contain that point is
		 * centred on it, which puts its corner at (0, 10).
		 */
		private void changeMaskLocation(Point point) {
			/* 屏幕坐标转换为工作區坐标 */
			int pX = (int) (point.x / scaleFactor);
			int pY = (int) (point.y / scaleFactor);
			
			if (mask.contains(new Point(pX, pY))) {
				// Deltas are cut to whole canvas units after the division, so at scale 0.25 one
				// pixel of mouse movement moves the mask by 4.
				int dx = (int) ((point.x - startPoint.x) / scaleFactor);
				int dy = (int) ((point.y - startPoint.y) / scaleFactor);
				mask.x = mask.x + dx;
				mask.y = mask.y + dy;
			} else {
				mask.x = pX - mask.width / 2;
				mask.y = pY - mask.height / 2;
			}
			// The right and bottom edges are clamped before the left and top ones, so a mask
			// larger than the canvas ends up at 0 on that axis.
			mask.x = mask.x + mask.width > canvasArea.width ? canvasArea.width - mask.width : mask.x;
			mask.y = mask.y + mask.height > canvasArea.height ? canvasArea.height - mask.height : mask.y;
			mask.x =  mask.x < 0 ? 0 : mask.x;
			mask.y =  mask.y < 0 ? 0 : mask.y;
		}

	}
}
