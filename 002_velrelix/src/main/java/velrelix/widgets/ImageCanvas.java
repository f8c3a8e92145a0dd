/*
 * Canvas that paints one image at its top-left corner and asks for the image's size; with a null
 * image it paints nothing and asks for 0 by 0.
 */
package velrelix.widgets;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class ImageCanvas extends Canvas{
Image image;

public ImageCanvas(Image image){
  this.image=image;
}

public void paint(Graphics g){
  if(image != null)
    g.drawImage(image,0,0,this);
}

public Dimension getPreferredSize(){
  if(image == null)
    return new Dimension(0,0);
  return new Dimension(image.getWidth(this),image.getHeight(this));
}

public Dimension getMinimumSize(){
  return getPreferredSize();
}
}
