/*
 * Panel framed by an etched rectangle, with an optional title set into its top edge like a group
 * box.
 */
package velrelix.widgets;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;

public class BorderPanel extends Panel{
String label;
int width;
int height;

public BorderPanel (){
  
}

public BorderPanel(String label){
  this.label=label;
}

public BorderPanel(String label, LayoutManager layout){
  this(label);
  setLayout(layout);
}

/**
 * Records the size that paint uses; until this runs, width and height are 0.
 */
public void setBounds(int x, int y, int width,int height){
  this.width=width;
  this.height=height;
  super.setBounds(x,y,width,height);
}

public Insets getInsets(){
  FontMetrics fm=getToolkit().getFontMetrics(getFont());
  // The top inset is one font line plus 2 pixels, so children sit below the title.
  return(new Insets(fm.getHeight() + 2,5,8,5));
}

public void paint(Graphics g){
  FontMetrics fm=g.getFontMetrics();
  int hHalfHeight=(fm.getHeight() / 2);
  int hx=8;
  
  Color bg=getBackground();
  Color fg=getForeground();
  g.setColor(bg);
  g.fillRect(0,0,width,height);
  g.setColor(bg.darker().darker());
  // A dark rectangle and a light one, offset by one pixel, form the etched line. It starts half a
  // font line down so the title straddles it.
  g.drawRect(0,hHalfHeight,width - 3,height - hHalfHeight - 3);
  g.setColor(bg.brighter().brighter());
  g.drawRect(1,hHalfHeight + 1,width - 3,height - hHalfHeight - 3);

  int vy=(fm.getHeight() / 2) + (fm.getAscent() / 2);
  
  if(label != null){
    g.setColor(bg);
    // Clears the frame behind the title before drawing the title.
    g.fillRect(hx - 1,0,fm.stringWidth(label) + 2,vy);
    g.setColor(fg);
    g.drawString(label,hx,vy);
  }
}

public void update(Graphics g){
  paint(g);
}

} // end BorderPanel
