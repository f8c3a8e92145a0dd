/*
 * Menu items that bind one listener at construction; without an explicit command, AWT reports the
 * label as the action command.
 */
import java.awt.MenuItem;
import java.awt.event.ActionListener;

public class MyMenuItem extends MenuItem
{
public MyMenuItem(String label,String cmd,ActionListener dflt) 
  {
  super(label); 
  this.setActionCommand(cmd);
  this.addActionListener(dflt);
  }
public MyMenuItem(String label,ActionListener dflt) 
  {
  super(label); 
  this.addActionListener(dflt);
  }
}
