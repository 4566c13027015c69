package org.jhotdraw.draw.figure;

/**
 * Stand-in for the modified JHotDraw's figure listener. The stand-in's figures send
 * areaInvalidated and attributeChanged; the other calls are the host's.
 */
public interface FigureListener {
	void areaInvalidated(FigureEvent e);

	void attributeChanged(FigureEvent e);

	void figureAdded(FigureEvent e);

	void figureChanged(FigureEvent e);

	void figureHandlesChanged(FigureEvent e);

	void figureRemoved(FigureEvent e);

	void figureRequestRemove(FigureEvent e);
}
