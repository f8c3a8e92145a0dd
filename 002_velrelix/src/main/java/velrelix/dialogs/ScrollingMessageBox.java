/*
 * Shows a message box whose text sits in a read-only, vertically scrolling text area of four rows
 * by forty columns, and returns the chosen button's response. Each static showMessage builds a
 * box, shows it, reads getResponse and then disposes it. The info and confirm helpers pass fixed
 * button and type codes with a localized title. getMessagePanel builds the text area and enlarges
 * the inherited hsize and vsize to fit it.
 */
package velrelix.dialogs;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextArea;

import velrelix.widgets.TraversableTextArea;

public class ScrollingMessageBox extends MessageBox{
/*
Message box that shows its message in a read-only, vertically scrolling
text area instead of a label.
*/

ScrollingMessageBox (Frame frame,String title, String message, int buttons, int type){
  super (frame,title,message,buttons,type);
}

ScrollingMessageBox (Frame frame,String title, String message, int buttons, Image image){
  super (frame,title,message,buttons,image);
}

ScrollingMessageBox (Frame frame,String title, String message, int buttons){
  super (frame,title,message,buttons);
}

public static int showMessage(Frame frame,String title, String message, int buttons, int type){
  ScrollingMessageBox messageBox=new ScrollingMessageBox(frame,title, message, buttons, type);
  messageBox.show();
  // The response is read before dispose, so the box is released only after its result has been
  // taken.
  int response=messageBox.getResponse();
  messageBox.dispose();
  return response;
}

public static int showMessage(Frame frame,String title, String message, int buttons, Image image){
  ScrollingMessageBox messageBox=new ScrollingMessageBox(frame,title, message, buttons, image);
  messageBox.show();
  int response=messageBox.getResponse();
  messageBox.dispose();
  return response;
}

public static int showMessage(Frame frame,String title, String message, int buttons){
  // Passing -1 as the type selects the int-type overload.
  return showMessage(frame, title, message, buttons, -1);
}

public static void showScrollingInfo(Frame frame,String message){
  showMessage(frame, resources.getString(DialogKeys.INFORMATION), message, 1, 3);
}

public static boolean showScrollingConfirm(Frame frame, String message){
boolean confirmed=false;
  
  // Only a response of 1 counts as confirmation; any other value yields false.
  if(showMessage(frame, resources.getString(DialogKeys.CONFIRMATION), message, 6, 2) == 1 ){
      confirmed=true;
  }
  return confirmed;
}
  
  
Panel getMessagePanel(String message){
  GridBagLayout bag=new GridBagLayout();
  GridBagConstraints con=new GridBagConstraints();
  Panel messagePanel=new Panel(bag);

  con.insets=new Insets(0,0,0,0);
  con.weighty=1;
  con.weightx=1;
  con.fill=GridBagConstraints.BOTH;
  con.anchor=GridBagConstraints.CENTER;
  con.gridwidth=GridBagConstraints.REMAINDER;
  
  TraversableTextArea messageArea = new TraversableTextArea("",4,40,TextArea.SCROLLBARS_VERTICAL_ONLY);
  messageArea.setEditable(false);
  // The box's key listener is attached so that key presses are handled by it while the read-only
  // area holds focus.
  messageArea.addKeyListener(getKeyListener());
  bag.setConstraints(messageArea,con);
  messagePanel.add(messageArea);
  
  FontMetrics fm=getToolkit().getFontMetrics(getFont());
  // The average character width is the alphabet's width divided by 26 in integer division. If the
  // alphabet measures 156 pixels, the average is 6 and hsize grows by 240.
  int avgCharWidth=fm.stringWidth("abcdefghijklmnopqrstuvwxyz") / 26;
  hsize+=(avgCharWidth * 40);
  // vsize grows by four line heights, matching the area's four rows.
  vsize+=(fm.getHeight() * 4);
  
  // A null message leaves the area empty.
  if (message != null)
    messageArea.setText(message);    
  
  return(messagePanel);  
}


} // end ScrollingMessageBox
