/*
 * Stores a rectangle built from a point and a size, with a name, and tests whether a coordinate
 * falls inside it so callers can fetch that name.
 */
package jHelp;

import java.awt.Dimension;
import java.awt.Point;

class htmlHyperLink {
	private int max_x;
	private int max_y;
	private int min_x;
	private int min_y;
	private String hyperName;

	public htmlHyperLink(Point p, Dimension d, String hn) {
		min_x = p.x;
		max_x = min_x + d.width;
		min_y = p.y;
		max_y = min_y + d.height;
		hyperName = hn;
	}

	public boolean isHyperLink(int x, int y)
	{
		// Both edges count as inside: a link at (10,5) sized 20x8 accepts x from 10 to 30 and y
		// from 5 to 13.
		if (x >= min_x && x <= max_x && y >= min_y && y <= max_y) {
			return true;
		}
		return false;
	}

	public String getHyperName() {
		return hyperName;
	}
}
