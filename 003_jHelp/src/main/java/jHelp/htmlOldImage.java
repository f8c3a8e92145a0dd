package jHelp;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

/** A patch of the page image saved before highlighting, painted back to clear it */
class htmlOldImage {
	private Image image;
	private int x, y, width, height;

	public htmlOldImage(Image image, int x, int y, int width, int height) {
		this.image = image;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void draw(Graphics g, Canvas c) {
		g.drawImage(image, x, y, width, height, c);
	}
}
