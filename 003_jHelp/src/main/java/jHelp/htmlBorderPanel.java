/*
 * Paints an AWT panel with an etched border whose top edge sits half a font line down, and an
 * optional label drawn over that edge. setBounds caches the size that paint uses, and getInsets
 * reserves a font line plus two pixels on top so children sit below the label.
 */
package jHelp;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

class htmlBorderPanel extends Panel {

  private String label;
  private int width;
  private int height;

  public htmlBorderPanel() {

  }

  public htmlBorderPanel(String label) {
  
    this.label = label;
  }

  public void setBounds(int x, int y, int width, int height) {

    this.width = width;
    this.height = height;
    super.setBounds(x, y, width, height);
  }

  public Insets getInsets() {

    FontMetrics fm = getToolkit().getFontMetrics(getFont());
    return new Insets(fm.getHeight() + 2, 5, 8, 5);
  }

  public void paint(Graphics g) {

    int fsize;
    int x,y;

    FontMetrics fm = g.getFontMetrics();
    fsize = fm.getHeight()/2;

    Color currentBackground = getBackground();
    Color currentForeground = getForeground();

    // Paint background.
 
    g.setColor(currentBackground);
    g.fillRect(0, 0 , width, height);

    g.setColor(currentBackground.darker().darker());
    // A darker and a brighter rectangle offset by one pixel give the border its etched look.
    g.drawRect(0, fsize, width - 3, height - fsize - 3);
    g.setColor(currentBackground.brighter().brighter());
    g.drawRect(1, fsize + 1, width - 3, height - fsize - 3);

    x = 8;
    y = 0;
    // Label baseline: with font height 16 and ascent 12 this is 8 + 6 = 14.
    fsize = fm.getHeight()/2 + fm.getAscent()/2;

    if(label != null) {

      g.setColor(currentBackground);
      // Filling the label's box, one pixel wider on each side, with the background erases the
      // border line behind the text.
      g.fillRect(x - 1, y, fm.stringWidth(label) + 2, fsize);

      g.setColor(currentForeground);
      g.drawString(label, x, fsize);
    }
  }

  public void update(Graphics g) {

    paint(g);
  }
}
