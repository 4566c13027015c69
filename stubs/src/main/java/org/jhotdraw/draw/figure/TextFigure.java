package org.jhotdraw.draw.figure;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

import org.jhotdraw.draw.AttributeKeys;
import org.jhotdraw.xml.DOMInput;
import org.jhotdraw.xml.DOMOutput;

/**
 * Stand-in for the modified JHotDraw's text figure: one line of text whose top left corner is its
 * origin. Its text is the TEXT attribute, so a change of text is an attribute change.
 */
public class TextFigure extends Figure {

	private static final Font FONT = new Font(Font.DIALOG, Font.PLAIN, 12);
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
	private Point2D.Double origin = new Point2D.Double();

	public TextFigure() {
	}

	public TextFigure(String text) {
		setText(text);
	}

	public String getText() {
		return (String) getAttribute(AttributeKeys.TEXT);
	}

	public void setText(String text) {
		setAttribute(AttributeKeys.TEXT, text);
	}

	private String shownText() {
		return getText() == null ? "" : getText();
	}

	@Override
	public Rectangle2D.Double getBounds() {
		Rectangle2D r = FONT.getStringBounds(shownText(), FRC);
		return new Rectangle2D.Double(origin.x, origin.y, r.getWidth(), r.getHeight());
	}

	@Override
	public void transform(AffineTransform tx) {
		tx.transform(origin, origin);
		invalidate();
	}

	/**
	 * Draws in a fixed 12-point Dialog font and in black, while JHotDraw's text figure takes its
	 * font and text colour from the figure's attributes.
	 */
	@Override
	protected void drawFigure(Graphics2D g) {
		g.setColor(Color.BLACK);
		g.setFont(FONT);
		g.drawString(shownText(), (float) origin.x, (float) (origin.y + FONT.getLineMetrics(shownText(), FRC).getAscent()));
	}

	@Override
	public TextFigure clone() {
		TextFigure that = (TextFigure) super.clone();
		that.origin = (Point2D.Double) origin.clone();
		return that;
	}

	public void read(DOMInput in) throws IOException {
		setText(in.getAttribute("text", (String) null));
		origin = new Point2D.Double(in.getAttribute("x", 0d), in.getAttribute("y", 0d));
	}

	public void write(DOMOutput out) throws IOException {
		out.addAttribute("text", getText());
		out.addAttribute("x", origin.x);
		out.addAttribute("y", origin.y);
	}
}
