/*
 * Builds a dialog with a message on top, a prompt in the centre and a button row below, then
 * centres it over its parent frame.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Point;

public class MyDialog extends Dialog
{
MyDialog(Frame parent,String title,boolean modal,
         Component msg,Component cmd,Panel buttons)
  {
  super(parent,title,modal);
  setLayout(new BorderLayout());
  setFont(new Font("TimesRoman",Font.PLAIN,12));
  this.add("North",msg);
  this.add("Center",cmd);
  this.add("South",buttons);
  this.pack();
// Center the Dialog on the parent window
  Point tlc;
  tlc=parent.getLocationOnScreen();
  Dimension pds=parent.getSize();
  Dimension dds=this.getSize();
  // Example: a 600x400 parent at (100,50) and a 200x100 dialog give (100+300-100, 50+200-50) =
  // (300,200); getLocationOnScreen needs the parent showing on screen.
  this.setLocation(tlc.x+pds.width/2-dds.width/2,
                   tlc.y+pds.height/2-dds.height/2);
  }
}
