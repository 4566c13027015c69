package org.jhotdraw.draw.figure.drawing;

import java.awt.font.FontRenderContext;

import org.jhotdraw.draw.figure.GroupFigure;

/**
 * Stand-in for the modified JHotDraw's drawing: the figures of a view, drawn in the order added.
 */
public class Drawing extends GroupFigure {

	private FontRenderContext fontRenderContext;

	/** 绘制文字所用的字体渲染上下文 */
	public void setFontRenderContext(FontRenderContext frc) {
		fontRenderContext = frc;
	}
}
