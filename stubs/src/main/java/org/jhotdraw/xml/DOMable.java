package org.jhotdraw.xml;

import java.io.IOException;

/**
 * Stand-in for the modified JHotDraw's storable type: objects that DOMOutput writes and DOMInput
 * reads back. They need a public no-argument constructor.
 */
public interface DOMable {
	void read(DOMInput in) throws IOException;

	void write(DOMOutput out) throws IOException;
}
