package org.jhotdraw.draw.figure;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jhotdraw.xml.DOMInput;
import org.jhotdraw.xml.DOMOutput;

/**
 * Stand-in for the modified JHotDraw's group figure: children drawn, moved, cloned and stored
 * together; the bounds enclose all children.
 */
public class GroupFigure extends Figure {

	private List<Figure> children = new ArrayList<Figure>();

	public List<Figure> getChildren() {
		return Collections.unmodifiableList(children);
	}

	/**
	 * Only appends the child; the group adds no listener to it, unlike JHotDraw's composite
	 * figures, whose basicAdd registers one so the group hears of the child's changes.
	 */
	public void basicAdd(Figure figure) {
		children.add(figure);
	}

	@Override
	public Rectangle2D.Double getBounds() {
		Rectangle2D.Double bounds = null;
		for (Figure child : children) {
			if (bounds == null) {
				bounds = child.getBounds();
			} else {
				bounds.add(child.getBounds());
			}
		}
		return bounds == null ? new Rectangle2D.Double() : bounds;
	}

	@Override
	public void transform(AffineTransform tx) {
		for (Figure child : children) {
			child.transform(tx);
		}
		invalidate();
	}

	@Override
	protected void drawFigure(Graphics2D g) {
		for (Figure child : children) {
			child.draw(g);
		}
	}

	@Override
	public GroupFigure clone() {
		GroupFigure that = (GroupFigure) super.clone();
		that.children = new ArrayList<Figure>();
		for (Figure child : children) {
			that.children.add(child.clone());
		}
		return that;
	}

	public void read(DOMInput in) throws IOException {
		in.openElement("children");
		for (int i = 0; i < in.getElementCount(); i++) {
			basicAdd((Figure) in.readObject(i));
		}
		in.closeElement();
	}

	public void write(DOMOutput out) throws IOException {
		out.openElement("children");
		for (Figure child : children) {
			out.writeObject(child);
		}
		out.closeElement();
	}
}
