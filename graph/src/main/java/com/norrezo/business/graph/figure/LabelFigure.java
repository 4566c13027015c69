/*
 * A text figure that never accepts connections or hands out a tool, keeps an optional owning
 * equipment figure, and counts as empty when its text is null or only whitespace.
 */
package com.norrezo.business.graph.figure;

import java.awt.geom.Point2D;

import org.jhotdraw.draw.figure.TextFigure;
import org.jhotdraw.draw.tool.Tool;
import org.jhotdraw.samples.svg.figures.SVGFigure;

public class LabelFigure extends TextFigure implements SVGFigure {

	private static final long serialVersionUID = 941274818253048403L;

	/**
	 * Stays null until setOwner is called, since neither constructor sets it.
	 */
	private EquipmentFigure owner;
	
	public LabelFigure() {
		super();
	}
	
	public LabelFigure(String text) {
		super(text);
	}
	
	public EquipmentFigure getOwner() {
		return owner;
	}

	public void setOwner(EquipmentFigure owner) {
		this.owner = owner;
	}
	
	public boolean canConnect() {
		return false;
	}
	
	/**
	 * Labels provide no tool.
	 */
	public Tool getTool(Point2D.Double p) {
		return null;
	}
	
	/**
	 * 标志为空的图元
	 */
	public boolean isEmpty() {
		// Trimming first means text such as "  " counts as empty, just like null.
		if (getText() == null || getText().trim().length() == 0) {
			return true;
		}
		return false;
	}
}
