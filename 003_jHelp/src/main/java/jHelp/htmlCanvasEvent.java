/*
 * ActionEvent whose id holds the caller's state code, such as NEWTITLE, plus a command string.
 */
package jHelp;

import java.awt.Component;
import java.awt.event.ActionEvent;

class htmlCanvasEvent extends ActionEvent {

  public final static int NEWTITLE = 0;

  public htmlCanvasEvent(Component source, int state, String command) {
    
    super(source, state, command);
  }
}
