/*
 * One connection anchor of an equipment figure: a mutable name and a position. getPosition and
 * setPosition share the point object with the caller, so changing it moves this anchor; only clone
 * gives an independent point.
 */
package com.norrezo.business.graph.figure;

import java.awt.geom.Point2D;

/**
 * 设备图元的连接锚点：名称及位置。
 */
public class EquipAnchor implements Cloneable {

	private String name;
	private Point2D.Double position;

	public EquipAnchor(String name, Point2D.Double position) {
		this.name = name;
		this.position = position;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Point2D.Double getPosition() {
		return position;
	}

	public void setPosition(Point2D.Double position) {
		this.position = position;
	}

	/** 复制时位置也复制，不与原锚点共用 */
	@Override
	public EquipAnchor clone() {
		return new EquipAnchor(name, (Point2D.Double) position.clone());
	}
}
