package org.jhotdraw.util;

/**
 * Stand-in for the modified JHotDraw's automatic layout: only its grid unit, in pixels.
 */
public class AutoLayouter {
	public static final int UNIT = 10;
}
