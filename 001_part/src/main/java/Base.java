import jHelp.htmlHelpFrame;
import jHelp.htmlHelpIndexFrame;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
    Base provides the base class used to derive the other panels.
*/

public class Base extends Panel implements FocusListener,ActionListener
{
Label paneltitle; // panel title text

ScrollPane sp = new ScrollPane();
BorderLayout bl = new BorderLayout();

// The basic buttons common to most panels.

Button okbutton = new Button("OK");
Button canbutton = new Button("Cancel");
Button helpbutton = new Button("Help");

Base parent_panel;

// The remainder of the panel is the body and button pieces.

Panel body = new Panel();
Panel buttons = new Panel();

// Prompt strings used to inform a User as to what means to use if
// completing the fields.  panel_prompt is the base prompt for this panel,
// focus_prompt is the prompt set when Focus is obtained and only displayed
// once.  Unlike the other two, panel_prompt_override is a one shot which
// is displayed and discarded.

String panel_prompt = "";
String panel_prompt_override;
String focus_prompt; 

// complete is set to false if a download fails or is cancelled.

boolean complete = true;

// During download/upload, the filename is held here

String tmpfn;  

// dialogs for file download, current dialog and response

MyDialog dldialog;
String dldisp; 

// The component number being displayed and edited.

int component;

// The current line number.

int lineno;

// The lower case name used for the help file of panels split in the console

String lowname;

// The window this panel belongs to; panels built from a parent panel
// inherit the parent's window.

protected fwwin fw;

Base(final fwwin fw, final String title, final String prompt)
  {
  this.fw=fw;
  // A top-level panel is its own parent, so Cancel redisplays this same panel.
  parent_panel=this;
  newbase(title,prompt);
  }

Base(final Base parent_panel,
     final String title, final String prompt)
  {
  this.parent_panel=parent_panel;
  // A sub-panel shares its parent's window, so it talks over the same connection and message line.
  fw=this.parent_panel.fw;
  newbase(title,prompt);
  }

private void newbase(final String title, final String panel_prompt)
  {
  this.paneltitle = new Label(title,Label.CENTER); 
  this.panel_prompt=panel_prompt;
  setLayout(bl);
  // The font size is read only here, so a change from the Options menu applies only to panels
  // built afterwards.
  setFont(new Font("TimesRoman",Font.PLAIN,fwmain.fontsize));
  paneltitle.setFont(new Font("TimesRoman",Font.BOLD,14));
  this.add("North",paneltitle);
  sp.getVAdjustable().setUnitIncrement(10);
  sp.getHAdjustable().setUnitIncrement(10);
  this.add("Center",sp);
// Add the buttons
  addButtons();
  }

// Add the body
  
void addBody()
  {
// This panel should be overridden in most cases to add the actual
// panel components to sp
  sp.add(new Button("Dummy"));
  }

// Add the OK buttons
  
void addOK()
  {
  buttons.add(new Label(""));
  buttons.add(okbutton);
  }

// Add the Help button
  
void addhelp()
 {
 buttons.add(new Label(""));
 buttons.add(helpbutton);
 }

// Add the buttons.
// If sub-panels the Back buttons will also have to be handled.
  
void addButtons()
  {
  // Seven cells, filled as blank, OK, blank, Cancel, blank, Help, blank, so the buttons stay
  // spaced apart.
  buttons.setLayout(new GridLayout(1,7));
  addOK();
  buttons.add(new Label(""));
  buttons.add(canbutton);
  addhelp();
  buttons.add(new Label(""));
  okbutton.setActionCommand("OK");
  canbutton.setActionCommand("CANCEL");
  helpbutton.setActionCommand("HELP");
  okbutton.addActionListener(this);
  canbutton.addActionListener(this);
  helpbutton.addActionListener(this);
  add("South",buttons);
  }

// This just prints a message to the console

public void handleOK()
  {
  System.out.println("OK button clicked");
  }

// Cancel the panel, switch to the parent panel.

public void handleCan()
  {
  fw.newpanel(parent_panel);
  }

public void handleHelp()
  {
  boolean newHelp=false;

  Dimension panelSize=getPreferredSize();
  String topic=toString();
  String helpPath;
  if( System.getProperty("file.separator").equals("\\") )
    helpPath=new String(fwmain.dosdir+"trexdocs.jar");
  else
    helpPath=new String("/usr/local/etc/trexdocs.jar");
  // topic from toString includes object info, [...], so strip to [
  topic=topic.substring(0,topic.indexOf('['));
  // tnproxy, aproxy and gwuser are split in console, but not the gui
  // so strip them to allow same html name
  if( topic.equals("tnproxy") ||
      topic.equals("aproxy")  ||
      topic.equals("gwuser") )
    {
    // These three panels share one help page, named by lowname, which subclasses must set.
    topic=lowname;
    }
  topic=topic.concat(".html");
  // see if help is already active, if not create
  if( fwmain.hf==null )
    {
    fwmain.hf=new htmlHelpFrame(fw.getFrame(),helpPath,panelSize.width,panelSize.height);
    newHelp=true;
    }
  // add in the new Html topic
  fwmain.hf.addFile(fw.getFrame(),topic);
  // show the newly added topic
  fwmain.hf.show(topic);
  fwmain.hf.setVisible(true);
 
  // Create the Index if a new htmlHelpFrame was created
  if( newHelp==true )
    new htmlHelpIndexFrame("Index","html.index","html.wdx",
    fw.getFrame(),fwmain.hf,helpPath);
  }

// Get parent so we can switch back to it.

public Base getParentPanel()
  {
  return parent_panel;
  }

// Get completion status.

public boolean isComplete()
  {
  return complete;
  }

// Get prompts.

public String getPrompt()
  {
  // The override is returned once and cleared, so the next call gives panel_prompt again.
  if( panel_prompt_override!=null )
    {
    String tmp=panel_prompt_override;
    panel_prompt_override=null;
    return tmp;
    }
  return panel_prompt;
  }

// Set rootwin

public void setRootwin(final fwwin fw)
  {
  this.fw=fw;
  }

// Preferred size give a minimum of 500x500 if the body size is smaller.

public Dimension getPreferredSize()
  {
  // The preferred size tracks the current size, raised to at least 500 each way, e.g. 300x700
  // gives 500x700.
  Dimension old=this.getSize();
  if(old.height < 500) old.height=500;
  if(old.width < 500) old.width=500;
  return old;
  }

public Insets getInsets()
  {
  return new Insets(10,10,10,10);
  }

// focus has been obtained, show the right prompt for this panel or
// switch to the prompt for this panel.

public void focusGained(final FocusEvent evt)
  {
  // A focus prompt is shown only on the first focus gain after it is set; later gains clear the
  // line.
  if(focus_prompt==null) fw.msgline.setText("");
  else
    {
    fw.msgline.setText(focus_prompt);
    focus_prompt=null;
    }
  pktinfo keypini;
  // Each focus gain sends a keepalive; on failure the connection is closed but the panel is not
  // switched.
  keypini=fw.c.sendpkt(cglue.TIMER,cglue.KEEPALIVE,"",1);
  if(keypini.rc!=0) 
    {
    fw.msgline.setText(keypini.errmsg);
    fw.c.closefd();
    }
  }
  
public void focusLost(final FocusEvent evt)
  {
  }

// The menu buttons are platform specific and hence optional.
// There is a dummy here for panels without menu buttons.

public void menubuttons(final String cmd)
  {
  }

// Download info from d/b, we fail if any error occurs or user
// cancels because of pre existing downloaded components.
// We return things back as a pktinfo so the caller knows what happened.
// If success, the pktinfo str has the filename used.

public pktinfo download()
  {
  pktinfo recvpini;
  recvpini=fw.c.getconf(component);
  // Negative rc is failure: NONFATAL keeps the connection, any other negative closes it and
  // returns to the top panel.
  if(recvpini.rc<0) 
    {
    complete=false;
    if(recvpini.rc!=cglue.NONFATAL)
      {
      fw.c.closefd();
      fw.newpanel(fw.getTop());
      }
    fw.msgline.setText(recvpini.errmsg);
    return recvpini;
    }
  if(recvpini.rc==cglue.LOCALFILE)
    {
    // LOCALFILE is reported to the caller as success (rc 0), and tmpfn is left unchanged.
    panel_prompt_override=new String("Panel shows changes saved locally from last use, cancel and re-enter if this is not desirable");
    recvpini.rc=0;
    return recvpini;
    }
  // rc 1 means a pre-existing component file; any other non-negative rc is success with the
  // filename in str.
  if(recvpini.rc!=1)
    {
    tmpfn=recvpini.str;
    return recvpini;
    }
// we have pre-existing component file to deal with
  Button contdb=new Button("Continue");
  Button candb=new Button("Cancel");
  // Reset so that a response from an earlier dialog is not reused; closing the dialog without a
  // button leaves "" and counts as Continue.
  dldisp=new String("");
  Panel dlbuttons=new Panel();
  dlbuttons.setLayout(new GridLayout(1,5));
  dlbuttons.add(new Label(""));
  contdb.setActionCommand("FILECONT");
  contdb.addActionListener(this);
  dlbuttons.add(contdb);
  dlbuttons.add(new Label(""));
  candb.setActionCommand("FILECAN");
  candb.addActionListener(this);
  dlbuttons.add(candb);
  dlbuttons.add(new Label(""));
  dldialog=new MyDialog(fw.getFrame(),paneltitle.getText(),true,
         new Label(recvpini.errmsg),
         new Label("Press the appropriate button to continue or cancel"),
         dlbuttons);
  // The dialog is modal, so this blocks until actionPerformed stores FILECONT or FILECAN in dldisp
  // and disposes it.
  dldialog.setVisible(true);
  // The pre-existing file is deleted whichever button was pressed.
  File tmpfile=new File(recvpini.str);
  tmpfile.delete();
  if(dldisp.equals("FILECAN"))
    {
    complete=false;
    fw.c.sendpkt(component,cglue.CANCEL,"",1);
    // rc 1 doubles as the failure marker for a cancel, matching the pre-existing-file code above.
    recvpini.rc=1; // mark it as failed
    return recvpini;
    }
  // Retries after deleting the file; if the file is reported again, the dialog is shown again.
  recvpini=download(); // go back for more go
  return recvpini;
  }

// Upload info to d/b via putconf
// we fail if any error occurs
// We return things back as a pktinfo so the caller knows what happened.

public pktinfo upload()
  {
  pktinfo recvpini;
  // tmpfn is the file name saved by a previous successful download.
  recvpini=fw.c.putconf(component,tmpfn);
  if(recvpini.rc<0) 
    {
    fw.msgline.setText(recvpini.errmsg);
    if(recvpini.rc!=cglue.NONFATAL)
      {
      fw.c.closefd();
      fw.newpanel(fw.getTop());
      }
    }
  return recvpini;
  }

// get current components list from d/b, return a long int with a bit set
// per component configured
   
long getcomps()
  {
  // Returns either a negative error code or a bit mask; callers must test the sign first.
  long rc=0;
  pktinfo pini;
  pini=fw.c.sendpkt(cglue.ALL,cglue.GETLIST,"",1);
  if(pini.rc<0) 
    {
    fw.msgline.setText(pini.errmsg);
    return pini.rc;
    }
  pini=fw.c.recvpkt(1);
  if(pini.rc<0) 
    {
    fw.msgline.setText(pini.errmsg);
    return pini.rc;
    } 
// parse the return list
  StringTokenizer cstok;
  cstok=new StringTokenizer(pini.str," ");
  String tok;
  while(true)
    {
    try{tok=cstok.nextToken();}
    catch(NoSuchElementException nox) {break;}
    // Component n sets bit n-1, so "1 3" gives binary 101, i.e. 5; Java masks the shift to 6 bits,
    // so only components 1 to 64 map to distinct bits.
    try{rc=rc|(1L<<(Integer.parseInt(tok)-1));}
    catch(NumberFormatException ne)
      {
      fw.msgline.setText("Component number format error in GETLIST response");
      // A malformed number discards the whole list and returns NONFATAL.
      return cglue.NONFATAL;
      }
    }
  return rc;
  }

// Show a failed reply's message; a lost connection goes back to login.

boolean failed(final pktinfo p)
  {
  // Same error rules as download: NONFATAL keeps the connection, other negatives drop it and go to
  // the top panel.
  if(p.rc>=0) return false;
  if(p.rc!=cglue.NONFATAL)
    {
    fw.c.closefd();
    fw.newpanel(fw.getTop());
    }
  fw.msgline.setText(p.errmsg);
  return true;
  }

// Subclasses override moreAction to handle extra buttons, returning true
// if the command was handled; Base handles none.
   
boolean moreAction(final String str)
  {
  return false;
  }
  
// Handle action events on all views.

public void actionPerformed(final ActionEvent evt)
  {
  String command = evt.getActionCommand(); 
  pktinfo keypini;
  fw.msgline.setText("");
// Always send the key packet
  if(fw.c.fd>=0)
    {
    keypini=fw.c.sendpkt(cglue.TIMER,cglue.KEEPALIVE,
                "",1);
    if(keypini.rc!=0) 
      {
      fw.msgline.setText(keypini.errmsg);
      fw.c.closefd();
      fw.newpanel(fw.getTop());
      return;
      }
    }
// deal with any more frame specific buttons
  if(moreAction(command)) return;
// buttons common to all 
  if("OK".equals(command)) handleOK();
  else if("CANCEL".equals(command)) handleCan();
  else if("HELP".equals(command)) handleHelp();
// Do dialog response only dialog
  else if("FILECONT".equals(command)||"FILECAN".equals(command))
     {
     // download reads dldisp once the modal dialog returns.
     dldisp=command;
     dldialog.dispose();
     }
// if any more in base add them here, prior to the menu button
  else menubuttons(command);
  }
}
