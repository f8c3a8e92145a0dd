import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
  Rules is a common base class for panels editing a list of rules.
  
  The body is a list to allow rules to be selected and deleted or modified
  as well as added.
*/

public class Rules extends Panel implements FocusListener,ActionListener
{
    
BorderLayout bl = new BorderLayout();
Button addbutton = new Button("Add");  
Button delbutton = new Button("Remove");  
Button modbutton = new Button("Replace");  
/**
 * The last list item is the end marker, which stays last and is never removed or replaced.
 */
public List body = new List(10);
Panel buttons = new Panel();
Panel editline = new Panel();

String focus_prompt;

// Completion status of the panel.

boolean complete = true;

fwwin fw;

Rules(final fwwin fw) 
  {
  this.fw=fw;
  this.setLayout(bl);
  addEditline();
  this.add("Center",body);
  addButtons();
  }

// Add the edit fields; subclasses override this

void addEditline()
  {
  this.add(new Label("Dummy"));
  }
  
// Add the buttons.

void addButtons()
  {
  // Seven rows alternate blanks and buttons so the buttons stay spaced apart.
  buttons.setLayout(new GridLayout(7,1));
  buttons.add(new Label(""));
  buttons.add(addbutton);
  buttons.add(new Label(""));
  buttons.add(delbutton);
  buttons.add(new Label(""));
  buttons.add(modbutton);
  buttons.add(new Label(""));
  addbutton.setActionCommand("ADD");
  delbutton.setActionCommand("DEL");
  modbutton.setActionCommand("MOD");
  addbutton.addActionListener(this);
  delbutton.addActionListener(this);
  modbutton.addActionListener(this);
  this.add("East",buttons);
  }
  
// Add a rule before the selected item, or at the top, and select it. 

public void handleAdd() 
  {
  // Inserting at the selected index places the rule before the selection; even with the end marker
  // selected, new rules land ahead of it.
  int item=body.getSelectedIndex();
  if(item<0) item=0;
  String str=readEditline();
  // readEditline returns null when there is nothing valid to add; this base version always does.
  if(str!=null)
    {
    body.addItem(str,item);
    body.select(item);
    }
  }

// Remove the selected rule from the list, unless it is the end marker
  
public void handleDel() 
  {
  int item=body.getSelectedIndex();
  if(item<0)
    {
    fw.msgline.setText("No item selected for remove");
    return;
    } 
  item=body.getSelectedIndex();
  // The end marker is the last item; in an empty list, count-1 is -1 and matches no selection.
  if(item==(body.getItemCount()-1))
    {
    fw.msgline.setText("Cannot remove end marker");
    return;
    }
  body.remove(item);
  }

// Modify a rule in the list, the selected item is replaced with the new one
  
public void handleMod() 
  {
  int item=body.getSelectedIndex();
  if(item<0)
    {
    fw.msgline.setText("No item selected for replace");
    return;
    }
  item=body.getSelectedIndex();
  if(item==(body.getItemCount()-1))
    {
    fw.msgline.setText("Cannot replace end marker");
    return;
    }
  String str=readEditline();
  if(str!=null)
    {
    body.replaceItem(str,item);
    body.select(item);
    }
  }

public boolean isComplete()
  {
  return complete;
  }
    
public Insets getInsets()
  {
  return new Insets(5,5,5,5);
  }
  
String readEditline()
  {
  return null;
  }
  
/**
 * Subclasses parse str back into the edit fields; this base version does nothing.
 */
public int readRule(String str)
  {
  return 0;
  }
  
public void focusGained(final FocusEvent evt)
  {
  if(focus_prompt==null) fw.msgline.setText("");
  else
    {
    fw.msgline.setText(focus_prompt);
    focus_prompt=null;
    }
  pktinfo keypini;
  keypini=fw.c.sendpkt(cglue.TIMER,cglue.KEEPALIVE,
                "",1);
  if(keypini.rc!=0) 
    {
    fw.msgline.setText(keypini.errmsg);
   // Only the connection is closed here; the panel stays as it is.
   fw.c.closefd();
    }
  }
  
public void focusLost(final FocusEvent evt)
  {
  }
    
// react to all the events from the buttons

public void actionPerformed(final ActionEvent evt)
  {
  String str=evt.getActionCommand(); 
  pktinfo keypini;
// Always send the key packet
  if(fw.c.fd>=0)  
    {
    keypini=fw.c.sendpkt(cglue.TIMER,cglue.KEEPALIVE,
                "",1);
    if(keypini.rc!=0) 
      {
      fw.msgline.setText(keypini.errmsg);
   fw.c.closefd();
      // Returns before the message line is cleared below, so the error stays visible.
      return;
      }
    }
  fw.msgline.setText("");
  if("ADD".equals(str)) handleAdd();
  else if("DEL".equals(str)) handleDel();
  else if("MOD".equals(str)) handleMod();
  else
    {
// Any other action on the list reads the selected rule, unless it is
// the end marker
    if(body.getSelectedIndex()==body.getItemCount()-1) return;
    // Other commands come from the list itself, whose action command is the item text, handed to
    // readRule.
    str=evt.getActionCommand();
    readRule(str);
    }
  }  
}
