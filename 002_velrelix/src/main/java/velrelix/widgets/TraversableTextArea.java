/*
 * Text area that moves keyboard focus to the next component when Tab is pressed, by calling
 * transferFocus from a key listener.
 */
package velrelix.widgets;

import java.awt.TextArea;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class TraversableTextArea extends TextArea{

  public TraversableTextArea(String text, int rows, int cols, int scrollbars){
    super(text, rows, cols, scrollbars);

    this.addKeyListener(new KeyAdapter(){
      public void keyPressed(KeyEvent e){
        if(e.getKeyCode() == KeyEvent.VK_TAB){
          transferFocus();
        }
      }
    });
  }
}
