/*
 * Keeps attributes in a map that falls back to each key's default, draws only while visible, and
 * tells listeners of attribute and area changes by walking copies of the listener lists; a clone
 * gets its own copy of the attribute map and starts with no listeners.
 */
package org.jhotdraw.draw.figure;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

import org.jhotdraw.draw.AttributeKey;
import org.jhotdraw.draw.figure.connector.ChopRectangleConnector;
import org.jhotdraw.draw.figure.connector.Connector;
import org.jhotdraw.draw.figure.handles.Handle;
import org.jhotdraw.draw.figure.line.ConnectionFigure;
import org.jhotdraw.draw.tool.Tool;
import org.jhotdraw.xml.DOMable;

/**
 * Stand-in for the modified JHotDraw's figure: a shape of a drawing with attributes, listeners,
 * visibility, handles, connectors and XML storage.
 */
public abstract class Figure implements DOMable, Cloneable {

	private HashMap<AttributeKey, Object> attributes = new HashMap<AttributeKey, Object>();
	private List<FigureListener> listeners = new ArrayList<FigureListener>();
	private List<UndoableEditListener> editListeners = new ArrayList<UndoableEditListener>();
	private boolean visible = true;

	public abstract Rectangle2D.Double getBounds();

	public abstract void transform(AffineTransform tx);

	/** 绘制图形本身，仅在可见时调用 */
	protected abstract void drawFigure(Graphics2D g);

	public void draw(Graphics2D g) {
		if (visible) {
			drawFigure(g);
		}
	}

	public boolean contains(Point2D.Double p) {
		return getBounds().contains(p);
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		invalidate();
	}

	public void setAttribute(AttributeKey key, Object newValue) {
		Object oldValue = attributes.put(key, newValue);
		fireAttributeChanged(key, oldValue, newValue);
	}

	public Object getAttribute(AttributeKey key) {
		return attributes.containsKey(key) ? attributes.get(key) : key.getDefaultValue();
	}

	public void addFigureListener(FigureListener l) {
		listeners.add(l);
	}

	public void addUndoableEditListener(UndoableEditListener l) {
		editListeners.add(l);
	}

	protected void fireAttributeChanged(AttributeKey key, Object oldValue, Object newValue) {
		for (FigureListener l : new ArrayList<FigureListener>(listeners)) {
			l.attributeChanged(new FigureEvent(this, oldValue, newValue));
		}
	}

	protected void fireUndoableEditHappened(UndoableEdit edit) {
		for (UndoableEditListener l : new ArrayList<UndoableEditListener>(editListeners)) {
			l.undoableEditHappened(new UndoableEditEvent(this, edit));
		}
	}

	/** 图形区域已变化 */
	public void invalidate() {
		for (FigureListener l : new ArrayList<FigureListener>(listeners)) {
			l.areaInvalidated(new FigureEvent(this, null, null));
		}
	}

	public boolean canConnect() {
		return true;
	}

	public Connector findConnector(Point2D.Double p, ConnectionFigure prototype) {
		return new ChopRectangleConnector(this);
	}

	/** 默认没有手柄，设备图元给出自己的手柄 */
	public Collection<Handle> createHandles(int detailLevel) {
		return new LinkedList<Handle>();
	}

	public Tool getTool(Point2D.Double p) {
		return null;
	}

	/** 复制属性，监听器不复制 */
	@Override
	public Figure clone() {
		try {
			Figure that = (Figure) super.clone();
			that.attributes = new HashMap<AttributeKey, Object>(attributes);
			that.listeners = new ArrayList<FigureListener>();
			that.editListeners = new ArrayList<UndoableEditListener>();
			return that;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}
}
