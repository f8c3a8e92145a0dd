/*
 * Lays out and paints one inline image within the shared flow state held in hfc, which carries the
 * X/Y cursor, the tallest bottom on the current line (maxY), the line-break flags, links and
 * bookmarks. The constructor and setters derive width, height and baseline from the image size,
 * border and alignment, and getDim recomputes them, adding padding. draw moves the cursor, wraps,
 * offsets for centre or right alignment, and paints any pending bullet, the border and the image.
 * It then records a hyperlink region and pending bookmarks. falseY moves the cursor the same way
 * without painting, and draw reads realSize, which only getDim assigns.
 */
package jHelp;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Vector;

class htmlImage extends htmlObject {

	static public final int MIDDLE = 1;
	static public final int BOTTOM = 0;

	private int border;
	private int borderThickness;
	private int align;
	private int imageWidth;
	private int imageHeight;
	private boolean scale;

	private Dimension realSize;

	private Image image;
	private String imageName;

	public htmlImage (htmlFormatControl hfc, Image image, String imageName) {
		this.hfc = hfc;
		this.image = image;
		this.imageName = imageName;
		align = BOTTOM;
		border = 0;
		scale = false;
		xy = null;
		if (image != null) {
			// Width adds 4 pixels of padding, since draw paints at X + 2, plus the border on both
			// sides; for a 32x20 image with no border this gives width 36, height 20 and bottom
			// baseline 20.
			imageWidth = width = image.getWidth(hfc.instance);
			imageHeight = height = image.getHeight(hfc.instance);
			height += 2 * border;
			baseline = height;
			width += 4 + 2 * border;
		} else {
			// With no image every size stays zero, and draw and falseY return at once.
			width = height = baseline = 0;
			imageWidth = imageHeight = 0;
		}
	}

	public void setImageWidth (int imageWidth) {
		if (image != null) {
			this.imageWidth = imageWidth;
			width = imageWidth + 4 + 2 * border;
			// scale makes draw use the drawImage overload that stretches to imageWidth x
			// imageHeight.
			scale = true;
		}
	}

	public void setImageHeight (int imageHeight) {
		if (image != null) {
			this.imageHeight = imageHeight;
			height = imageHeight + 2 * border;
			// The baseline is re-derived so the current alignment still holds for the new height.
			baseline = (align == MIDDLE) ? height / 2 : height;
			scale = true;
		}
	}

	public void setImageAlign (int align) {
		if (image != null) {
			this.align = align;
			// Only MIDDLE puts the baseline at mid-height; any other value is treated as bottom
			// alignment.
			if (align == MIDDLE) {
				baseline = height / 2;
			} else {
				baseline = height;
			}
		}
	}

	public void setImageBorder (int border) {
		if (image != null) {
			this.border = border;
			height = imageHeight + 2 * border;
			width = imageWidth + 2 * border;
			if (align == MIDDLE) {
				baseline = height / 2;
			} else {
				baseline = height;
			}
		}
	}

	public synchronized void draw (Graphics g, int maxX, int last, Vector v) {
		if (image == null)
			return;
		g.setFont (hfc.currentFont);
		FontMetrics fm = g.getFontMetrics();
		// A new paragraph drops below the previous line's lowest point plus this image's height,
		// then adds a 14-pixel gap; on the first line (Y = 0) only the gap applies.
		if (hfc.newLine) {
			hfc.X = 0;
			if (hfc.Y > 0) {
				hfc.Y = hfc.maxY + height;
			}
			hfc.Y += 14;
			hfc.lineBreak = hfc.newLine = false;
		}
		if (hfc.lineBreak) {
			hfc.X = 0;
			hfc.lineBreak = false;
			hfc.Y = hfc.maxY + height;
		}
		// The image is drawn upward from Y, so Y must be at least height to keep its top on the
		// canvas.
		if (hfc.Y < height) {
			hfc.Y = height;
		}
		if (hfc.X == 0) {
			hfc.X = Math.max(0,hfc.indent) * INDENT + XPAD;
			// Sums the widths of the following objects from index last, skipping tags, until one
			// ends the line or the right margin would be crossed; a word without a trailing space
			// gets one space width added. With X = 10 and 90 pixels of content on a 400-pixel
			// line, len is 100, so centring adds 150 and right alignment adds 300.
			if (!hfc.preFormatted && hfc.alignment != LEFT) {
				int i;
				int len = hfc.X;
				htmlObject retrieve = null;
				for (i = last; i < v.size (); i++) {
					htmlObject val = (htmlObject) v.elementAt (i);
					if (val.endsCurrentLine ()) {
						break;
					}
					if (val instanceof htmlTag) {
						continue;
					}
					if (len + val.width > maxX - Math.max(0, hfc.rightIndent) * INDENT) {
						break;
					}
					retrieve = (htmlObject) v.elementAt (i);
					len += val.width;
				}
				if (retrieve instanceof htmlWord) {
					if (!retrieve.toString ().endsWith (" ")) {
						len += fm.stringWidth (" ");
					}
				}
				if (hfc.alignment == CENTER) {
					hfc.X += Math.max (0, ((maxX - Math.max(0, hfc.rightIndent) * INDENT) - len) / 2);
				} else {
					hfc.X += Math.max (0, (maxX - Math.max(0, hfc.rightIndent) * INDENT) - len);
				}
			}
			// The bullet sits to the left of X: a round bullet image at 12 pixels left and up, or
			// a number right-aligned to end half of realSize.height before X.
			if (hfc.doBullet) {
				int offset = realSize.height;
				hfc.doBullet = false;
				switch (hfc.getBulletType ()) {
					case ROUND_BULLET : {
							g.drawImage (hfc.bullets [hfc.getRoundBullet()],hfc. X - 12,hfc. Y - 12, hfc.instance);
							break;
						}
					case NUMBER_BULLET : {
							String tempString = hfc.getNumberBullet ();
							g.drawString (tempString, hfc.X - (offset / 2) - fm.stringWidth (tempString) ,hfc. Y - height + baseline);
							break;
						}
				}
			}
		}
		// Wraps when the image would pass the right margin, unless the text is preformatted or the
		// image is wider than maxX and could never fit; maxY is reset so the new line tracks its
		// own bottom.
		if (hfc.X + width > maxX - Math.max(0,hfc. rightIndent) * INDENT && !hfc.preFormatted && width <= maxX) {
			hfc.Y = hfc.maxY + height;
			hfc.X = Math.max(0, hfc.indent) * INDENT;
			hfc.maxY = 0;
			if (hfc.alignment != LEFT) {
				int i;
				int len = hfc.X;
				htmlObject retrieve = null;
				for (i = last; i < v.size (); i++) {
					htmlObject val = (htmlObject) v.elementAt (i);
					if (val.endsCurrentLine ()) {
						break;
					}
					if (val instanceof htmlTag) {
						continue;
					}
					if (len + val.width > maxX - Math.max(0, hfc.rightIndent) * INDENT) {
						break;
					}
					retrieve = (htmlObject) v.elementAt (i);
					len += val.width;
				}
				if (retrieve instanceof htmlWord) {
					if (!retrieve.toString ().endsWith (" ")) {
						len += fm.stringWidth (" ");
					}
				}
				if (hfc.alignment == CENTER) {
					hfc.X += Math.max (0, ((maxX - Math.max(0, hfc.rightIndent) * INDENT) - len) / 2);
				} else {
					hfc.X += Math.max (0, (maxX - Math.max(0, hfc.rightIndent) * INDENT) - len);
				}
			}
		}

		// For MIDDLE the image's vertical centre is placed at Y - height + baseline. The border
		// rectangles are concentric, starting at the outermost one and moving one pixel inward
		// each pass.
		if (align == MIDDLE) {
			if (border > 0) {
				g.setColor (hfc.fgColor);
				int j = border;
				for (int i = 0; i < border; i++, j--) {
					g.drawRect ((hfc.X + 2) + i, (hfc.Y - height + baseline) - (imageHeight / 2) - j, imageWidth + 2 * j, imageHeight + 2 * j);
				}
			}
			if (scale) {
				g.drawImage (image, (hfc.X + 2) + border, (hfc.Y - height + baseline) - (imageHeight / 2), imageWidth, imageHeight, hfc.instance);
			} else {
				g.drawImage (image, (hfc.X + 2) + border, (hfc.Y - height + baseline) - (imageHeight / 2), hfc.instance);
			}
			hfc.maxY = Math.max (hfc.maxY, (hfc.Y - (imageHeight / 2)) + imageHeight + border);
			xy = new Point ((hfc.X + 2), (hfc.Y - height + baseline) - (imageHeight / 2) - border);
		} else {
			// For bottom alignment the image's bottom edge sits border pixels above Y.
			if (border > 0) {
				int next = 2 * border;
				g.setColor (hfc.fgColor);
				for (int i = 0; i < border; i++, next--) {
					g.drawRect ((hfc.X + 2) + i, (hfc.Y - height + baseline) - imageHeight - next, imageWidth + next - i, imageHeight + next - i);
				}
			}
			if (scale) {
				g.drawImage (image, (hfc.X + 2) + border, (hfc.Y - height + baseline) - imageHeight - border, imageWidth, imageHeight, hfc.instance);
			} else {
				g.drawImage (image, (hfc.X + 2) + border, (hfc.Y - height + baseline) - imageHeight - border, hfc.instance);
			}
			hfc.maxY = Math.max (hfc.maxY, hfc.Y);
			xy = new Point ((hfc.X + 2), (hfc.Y - height + baseline) - imageHeight - border);
		}
		if (hfc.hyperLink && hfc.hyperLinkString != null) {
			String hyperString = null;
			// Anchors, file, http, dynamic and any scheme-like prefix are kept as they are;
			// anything else, such as help/page.html, is appended to urlBase.
			if (hfc.hyperLinkString.startsWith ("#") || hfc.hyperLinkString.startsWith ("file:") || hfc.hyperLinkString.startsWith ("http:") || hfc.hyperLinkString.startsWith ("dynamic:") || hfc.hyperLinkString.matches ("[A-Za-z][A-Za-z0-9+.-]*:.*")) {
				hyperString = hfc.hyperLinkString;
			} else {
				hyperString = hfc.urlBase + hfc.hyperLinkString;
			}
			// The clickable area starts at the image's top-left corner including the border, and
			// leaves out the 4-pixel padding.
			hfc.links.addElement (new htmlHyperLink (xy, new Dimension (width - 4, imageHeight + 2 * border), hyperString));
		}
		// Each pending bookmark resolves to this image's top y, and draining the stack keeps one
		// from being recorded twice.
		while (!hfc.bookmarkStack.empty ()) {
			hfc.bookmarks.addElement (new htmlBookmark (xy.y, (String) hfc.bookmarkStack.pop ()));
		}
		// xy is reset to the top-left of the whole layout box, which is what getYPos reports.
		xy = new Point (hfc.X + 2, hfc.Y - height);
		hfc.X += width;
	}

	/**
	 * Applies draw's newline, wrap and maxY steps but skips alignment offsets and bullets, paints
	 * nothing, and records no links, bookmarks or xy.
	 */
	public synchronized void falseY (Graphics g, int maxX, int last, Vector v) {
		if (image == null)
			return;
		g.setFont (hfc.currentFont);
		g.getFontMetrics();
		if (hfc.newLine) {
			hfc.X = 0;
			if (hfc.Y > 0) {
				hfc.Y = hfc.maxY + height;
			}
			hfc.Y += 14;
			hfc.lineBreak = hfc.newLine = false;
		}
		if (hfc.lineBreak) {
			hfc.X = 0;
			hfc.lineBreak = false;
			hfc.Y = hfc.maxY + height;
		}
		if (hfc.Y < height) {
			hfc.Y = height;
		}
		if (hfc.X == 0) {
			hfc.X = Math.max(0,hfc.indent) * INDENT + XPAD;
		}

		if (hfc.X + width > maxX - Math.max(0,hfc. rightIndent) * INDENT && !hfc.preFormatted && width <= maxX) {
			hfc.Y = hfc.maxY + height;
			hfc.X = Math.max(0, hfc.indent) * INDENT;
			hfc.maxY = 0;
		}
		if (align == MIDDLE) {
			hfc.maxY = Math.max (hfc.maxY, (hfc.Y - (imageHeight / 2)) + imageHeight + border);
		} else {
			hfc.maxY = Math.max (hfc.maxY, hfc.Y);
		}
		hfc.X += width;
	}

	public Dimension getDim (Graphics g) {
		if (image != null) {
			width = imageWidth + 2 * border;
			// The extra 3 pixels of height and 4 of width pad the box. For a 32x20 image with
			// border 1 this gives 38x25 and a bottom baseline of 25, and the result is kept in
			// realSize for the bullet offset in draw.
			height = imageHeight + 2 * border + 3;
			if (align == MIDDLE) {
				baseline = height / 2;
			} else {
				baseline = height;
			}
			width += 4;
			realSize = new Dimension (width, height);
		} else {
			width = height = 0;
		}
		return new Dimension (width, height);
	}

	public void setHeight (int height) {
		// Size and baseline overrides are ignored without an image, so an empty image stays at
		// zero size.
		if (image != null)
			this.height = height;
	}

	public void setWidth (int width) {
		if (image != null)
			this.width = width;
	}

	public void setBaseline (int baseline) {
		if (image != null)
			this.baseline = baseline;
	}

	public int getBaseline () {
		return baseline;
	}

	public int getYPos () {
		// Returns 0 until draw has placed the image.
		if (xy != null) {
			return xy.y;
		} else {
			return 0;
		}
	}

	public String toString () {
		return imageName;
	}

	public String getImageName () {
		return imageName;
	}

}
