/*
 * Two-pixel horizontal rule: a dark line above a light one across the full width, on the
 * background colour.
 */
package velrelix.widgets;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;

public class Separator extends Canvas{
int width;

public void paint(Graphics g){
width=getSize().width;
int height=getSize().height;

  g.setColor(getBackground());
  g.fillRect(0,0,width,height);
  g.setColor(getBackground().darker().darker());
  g.drawLine(0,0,width-1,0);
  g.setColor(getBackground().brighter().brighter());
  g.drawLine(0,1,width -1,1);
}

public void update(Graphics g){
  paint(g);
}

public void setBounds(int x, int y, int w, int h){
  width=w;
  super.setBounds(x,y,w,h);
}

public Dimension getPreferredSize(){
  // The preferred width is the width last seen in setBounds or paint, and 0 before either runs.
  return new Dimension(width,2);
}

public Dimension getMinimumSize(){
  return getPreferredSize();
}
}
