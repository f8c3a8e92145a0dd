/*
 * Panel with a one-pixel sunken outline drawn 2 pixels in from its edges, dark on the top and left
 * and light on the bottom and right.
 */
package velrelix.widgets;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;

public class RecessPanel extends Panel{

public RecessPanel(){
}

public RecessPanel(LayoutManager layout){
  super(layout);
}

public Insets getInsets(){
  // Insets of 8 keep laid-out children clear of the outline.
  return new Insets(8,8,8,8);
}

public void paint(Graphics g){
  int w=getSize().width;
  int h=getSize().height;
  // The default painting runs first, so the outline is drawn over it.
  super.paint(g);
  g.setColor(getBackground().darker().darker());
  g.drawLine(2,2,w - 5,2);
  g.drawLine(2,2,2,h - 5);
  g.setColor(getBackground().brighter().brighter());
  g.drawLine(2,h - 5,w - 5,h - 5);
  g.drawLine(w - 5,h - 5,w - 5,2);
}

public void update(Graphics g){
  paint(g);
}

}
