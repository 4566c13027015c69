/*
 * Process-wide singleton holding the editor canvas size in pixels. The size is 1600 by 1200 until
 * setCanvasSize replaces both values, which it does without range checks.
 */
package com.norrezo.business.graph.model;

/**
 * 接线图编辑器的配置：画布大小（像素）。
 */
public class GraphConfig {

	private static GraphConfig instance = new GraphConfig();
	private int canvasWidth = 1600;
	private int canvasHeight = 1200;

	private GraphConfig() {
	}

	public static GraphConfig getInstance() {
		return instance;
	}

	public int getCanvasWidth() {
		return canvasWidth;
	}

	public int getCanvasHeight() {
		return canvasHeight;
	}

	public void setCanvasSize(int width, int height) {
		canvasWidth = width;
		canvasHeight = height;
	}
}
