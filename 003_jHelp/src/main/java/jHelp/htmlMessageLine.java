/*
 * Canvas that draws one line of text centred both ways and asks for just the text's size plus 2
 * pixels. update calls paint directly because paint already fills the background itself.
 */
package jHelp;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

class htmlMessageLine extends Canvas {
    private String message;

    public htmlMessageLine() {
        message = "";
    }

    public htmlMessageLine(String message) {
        this.message = message;
    }

    public void setMessage(String message) {
        this.message = message;
        repaint();
    }

    public String getMessage() {
        return message;
    }

    public void paint(Graphics g) {
        int width = getSize().width;
        int height = getSize().height;

        g.setColor(getBackground());
        g.fillRect(0, 0, width, height);
        g.setColor(getForeground());

        FontMetrics fm = g.getFontMetrics();
        fm.stringWidth(message);
        int x, y;
        // Puts the baseline half an ascent below the middle, which centres the ascent: height 20
        // and ascent 12 give y = 16.
        y = height / 2 + fm.getAscent() / 2;
        x = (width - fm.stringWidth (message)) / 2;
        g.drawString (message, x, y);
    }

    public void update(Graphics g) {
        paint(g);
    }

    /**
     * The preferred size is this same value: the string width and the font height, each plus 2.
     */
    public Dimension getMinimumSize() {
        FontMetrics fm = getToolkit().getFontMetrics(getFont());
        return new Dimension(fm.stringWidth(message) + 2,
                             fm.getHeight() + 2
            );
    }

    public Dimension getPreferredSize() {
        return getMinimumSize ();
    }

}
