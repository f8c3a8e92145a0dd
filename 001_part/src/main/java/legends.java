import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;

/** the key beside the access times grid (times): a set box and a clear box */
public class legends extends Canvas {

  public void paint(Graphics g) {
    int h= g.getFontMetrics().getAscent();
    g.setColor(SystemColor.controlText);
    g.draw3DRect(0, 2, 7, 7, false);
    g.drawString("allowed: left button", 14, 2+h-2);
    g.setColor(SystemColor.control);
    g.draw3DRect(0, 4+h, 7, 7, true);
    g.setColor(SystemColor.controlText);
    g.drawString("denied: right button", 14, 4+2*h-2);
  }

  public Dimension getPreferredSize() {
    return new Dimension(150, 36);
  }
}
