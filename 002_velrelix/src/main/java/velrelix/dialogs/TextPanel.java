/*
 * Draws a font preview through an offscreen image: a sunken white box holding a localized preview
 * word, centered and set in the given font. reshape records the size that paint uses, and
 * setNewFont swaps the font and repaints.
 */
package velrelix.dialogs;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.ResourceBundle;

class TextPanel extends Canvas{
int width=200;
int height=75;
Font font;
Image offscreen;
String sPreview;
static ResourceBundle resources=ResourceBundle.getBundle("velrelix.dialogs.DialogResources");

public TextPanel(Font font){
  this.font=font;
  sPreview = resources.getString(DialogKeys.PREVIEW);
}

public Dimension preferredSize(){
  return new Dimension(width,height);
}

public Dimension minimumSize(){
  return preferredSize();
}

public void reshape(int x, int y, int w, int h){
  width=w;
  height=h;
  super.reshape(x,y,w,h);
}

public void paint(Graphics g){
  // The buffer is rebuilt only when it is missing or no longer matches the recorded size.
  if(offscreen==null || offscreen.getWidth(null)!=width || offscreen.getHeight(null)!=height){
      offscreen=createImage(width,height);
  }

  Graphics og=offscreen.getGraphics();
  og.setColor(Color.white);
  og.drawLine(0,height - 1,width - 1,height - 1);
  og.drawLine(width - 1,height - 1,width - 1,0);
  og.setColor(Color.darkGray);
  og.drawLine(0,height - 1,0,0);
  og.drawLine(0,0,width - 1,0);
  og.setColor(Color.lightGray);
  og.drawRect(1,1,width - 3,height - 3);
  og.setColor(Color.white);
  og.fillRect(2,2,width - 4,height - 4);
  og.setFont(font);
  FontMetrics fm=og.getFontMetrics();
    
  // Centers one text line vertically. With height 75, font height 15 and ascent 12, the baseline
  // lands at 30 + 12 = 42.
  int drawY=(height - fm.getHeight()) / 2 + fm.getAscent();
  // Text wider than the box starts at x 5 instead of at a negative offset.
  int drawX=Math.max(5,(width - fm.stringWidth(sPreview)) / 2);
  og.setColor(Color.black);
  og.drawString(sPreview,drawX,drawY);
    
  og.dispose();
  g.drawImage(offscreen,0,0,width,height,this);
}

public void update(Graphics g){
  // The default background clear is skipped because paint covers the whole area from the buffer.
  paint(g);
}

public void setNewFont(Font f){
  font=f;
  repaint();
}

}
