/*
 * Button that treats a pressed Enter key as a click. It dispatches an action event carrying its
 * label as the command, so its action listeners run.
 */
package velrelix.widgets;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class EnterButton extends Button{
  public EnterButton(String label, ActionListener listener, KeyListener defaultButtonKeyListener){
    this(label, listener);
    // The extra listener is added after the built-in Enter handler, so both receive key events.
    this.addKeyListener(defaultButtonKeyListener);
  }

  public EnterButton(String label, ActionListener listener){
    super(label);
    addActionListener(listener);

    this.addKeyListener(new KeyAdapter(){
      public void keyPressed(KeyEvent e){
        if(e.getKeyCode() == KeyEvent.VK_ENTER){
          passEnterKey();
        }
      }
    });
  }
  
  void passEnterKey(){
    ActionEvent ae= new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getLabel());
    dispatchEvent(ae);
  }
}
