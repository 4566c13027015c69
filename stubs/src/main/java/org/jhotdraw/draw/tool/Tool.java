package org.jhotdraw.draw.tool;

/**
 * Stand-in for the modified JHotDraw's tool type: what a figure hands out to edit it in a view.
 */
public interface Tool {
}
