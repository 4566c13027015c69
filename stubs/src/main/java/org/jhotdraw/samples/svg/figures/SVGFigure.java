package org.jhotdraw.samples.svg.figures;

/**
 * Stand-in for the modified JHotDraw's SVG figure type: marks figures that may be exported as SVG.
 */
public interface SVGFigure {
}
