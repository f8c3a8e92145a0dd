package jHelp;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

/**
 * Base for laid-out items. width, height and baseline describe the box, with baseline measured
 * from its top. xy is set when drawn, and hfc holds the layout state shared by all items.
 */
abstract class htmlObject implements htmlFormatDefaults, htmlTagConstants {
    int width, height, baseline;
    Point xy;
    htmlFormatControl hfc;
    /**
     * Alignment scans stop at an object that ends the current line.
     */
    boolean endCurrentLine = false;

    /**
     * Returns whether the htmlObject ends the current line.
     */
    public boolean endsCurrentLine() {
        return endCurrentLine;
    }

    /**
     * Paints the object to the screen.
     */
    public abstract void draw (Graphics g, int maxX, int last, Vector v);

    /**
     * Advances the layout position as draw does, without painting.
     */
    public abstract void falseY (Graphics g, int maxX, int last, Vector v);

    /**
     * Computes and stores width, height and baseline for the given graphics.
     */
    public abstract Dimension getDim (Graphics g);
    public abstract void setHeight (int height);
    public abstract int getBaseline ();
    public abstract void setBaseline (int baseline);

    public abstract String toString();
}
