package jHelp;

import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.RGBImageFilter;

class htmlReverseImageFilter extends RGBImageFilter {
    public htmlReverseImageFilter() {
    }
    
    /*
     * Inverts the red, green and blue components and keeps the alpha.
     */

    public int filterRGB(int x, int y, int rgb) {
	DirectColorModel dcm=(DirectColorModel) ColorModel.getRGBdefault();
	// Each colour byte is XORed with 0xff, e.g. 0xff336699 becomes 0xffcc9966. The alpha byte is
	// kept.
	return (rgb & 0xff000000) |
	    ((rgb & 0xff0000) ^ 0xff0000) |
	    ((rgb & 0xff00) ^ 0xff00) |
	    ((rgb & 0xff) ^ 0xff);
    }
}
