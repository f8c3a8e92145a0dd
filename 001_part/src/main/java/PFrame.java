/*
 * Builds a top-level window whose menus change the shared settings held in fwmain: font size, edit
 * mode, buffer size and time zone. "Save options" writes these settings to a config file. "New
 * T.Rex Window" opens another frame through fwframe, which hands it this frame's open connection.
 * The sequence is: build a hidden frame, attach a new fwwin, tell the root panel about it, then
 * inherit the connection. The new frame is shown only if that last step succeeds.
 */
import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.TimeZone;

public class PFrame extends Frame implements ActionListener
{
// This window's fw object
fwwin fw;
/**
 * Kept as a field so disable_open and enable_open can toggle it; login frames disable it.
 */
MyMenuItem miopen;
Menu bufsize;

// All available timezones

String tzs[]=TimeZone.getAvailableIDs(); 

PFrame() 
  {
  super("T.Rex");
  newf();
  }

PFrame(String name) 
  {
  super(name);
  newf();
  }
 
void newf()
  {
  this.setBackground(SystemColor.control);
  this.setForeground(SystemColor.controlText);
  Menu m=new Menu("T.Rex");
  miopen=new MyMenuItem("New T.Rex Window","open",this);
  m.add(miopen);
  m.add(new MyMenuItem("Close Current Window","close",this));
  MenuBar mb=new MenuBar();
  mb.add(m);
  Menu om=new Menu("Options");
// font size menu
  Menu fonts=new Menu("Font Size");
  om.add(fonts);
  fonts.add(new MyMenuItem("8","8",this));
  fonts.add(new MyMenuItem("10","10",this));
  fonts.add(new MyMenuItem("12","12",this));
  fonts.add(new MyMenuItem("14","14",this));
  fonts.add(new MyMenuItem("16","16",this));
  fonts.add(new MyMenuItem("18","18",this));
  fonts.add(new MyMenuItem("20","20",this));
// edit mode menu
  Menu em=new Menu("Edit Mode");
  om.add(em);
  em.add(new MyMenuItem("yes","emyes",this));
  em.add(new MyMenuItem("no","emno",this));
// buffer size
  bufsize=new Menu("Buffer Size");
  om.add(bufsize);
  bufsize.add(new MyMenuItem("30","30",this));
  bufsize.add(new MyMenuItem("60","60",this));
  bufsize.add(new MyMenuItem("100","100",this));
// timezone preference menu
  Menu tz = new Menu("TimeZone");
  om.add(tz);
  // Each zone's command is "TZ" plus its id, so a zone can never collide with the bare numeric
  // font and buffer commands in actionPerformed.
  for(int i=0;i<tzs.length;i++)
    tz.add(new MyMenuItem(tzs[i],"TZ"+tzs[i],this));
// Save all settings
   om.addSeparator();
  om.add(new MyMenuItem("Save options","save",this));
  mb.add(om);
  this.setMenuBar(mb);
  // Lets this frame receive window events; fwframe adds the closing listener.
  this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  this.pack();
  }

public void disable_open() 
  {
  miopen.setEnabled(false);
  }
  
public void enable_open() 
  {
  miopen.setEnabled(true);
  }
  
// Open a new frame showing the given root panel, sharing this frame's
// connection.

void fwframe(final Base root)
  {
  PFrame fwf;
  // Login roots get the default title; other roots copy this frame's title.
  if(root instanceof login) fwf=new PFrame();
  else fwf=new PFrame(this.getTitle());
// the window is not visible till pack in add panel stage
  fwf.setVisible(false); 
// This call inits the fw object stuff except root panel
  fwf.fw=new fwwin(false,fwf);
// inform root of the fw object
  root.setRootwin(fwf.fw);
// disable frame open for login windows
  if(root instanceof login) fwf.disable_open();
  // The root must be added and set as top before the connection is inherited, because failure
  // handling and closing both go through fw.newpanel.
  fwf.fw.add(root);
  fwf.fw.inittop(root);
  fwf.addWindowListener(new WindowAdapter()
    {
    public void windowClosing(WindowEvent e)
      {
      // Closing the window acts like "Close Current Window": newpanel(null).
      fwf.fw.newpanel(null);
      }
    });
// inherit this frame's netfd, auth state and keyschedules
  pktinfo cpini=fwf.fw.c.
      opencb(fw.c.fd,fw.c.passed_auth,
           fw.c.ckeyschedp,fw.c.dkeyschedp);
  // On failure the new frame's connection is closed and the frame disposed. Unless the code is
  // NONFATAL, this frame's connection is also closed and it returns to its top panel. Either way,
  // the error text is shown here.
  if(cpini.rc<0)
    {
    fwf.fw.c.closefd();
    fwf.dispose();
    if(cpini.rc!=cglue.NONFATAL)
      {
      fw.c.closefd();
      fw.newpanel(fw.getTop());
      }
    fw.msgline.setText(cpini.errmsg);
    return;
    }
  fwf.add(fwf.fw);
  fwf.pack();
  fwf.setVisible(true);
  // The reference count rises only for a frame that actually opened.
  fwmain.inc_refcnt();
  }
  
// Write out our current options to the config file
  
  void saveopts()
  {
  String fname;
  // A backslash separator marks Windows, where the file sits under fwmain.dosdir; elsewhere a
  // fixed absolute path is used.
  if( System.getProperty("file.separator").equals("\\") )
  fname=new String(fwmain.dosdir+"hoplite.con");
  else
    fname=new String("/etc/firewall/hoplite.conf");
  File cf=new File(fname);
  DataOutputStream output;
  FileOutputStream foutput;
  // Opening truncates the file. Each later write has its own handler that shows a message, closes
  // and stops, so lines written before a failure stay in the file.
  try{foutput=new FileOutputStream(cf);
      output=new DataOutputStream(foutput);}
  catch(IOException ioe)
    {
    fw.msgline.setText("Cannot open output file");
    return;
    }
  // One "key = value" line per setting, e.g. "fontsize = 12" then "bufsize = 60".
  try{output.writeBytes("fontsize = "+fwmain.fontsize+"\n");}
  catch(IOException ioe)
    {
    fw.msgline.setText("Write error on config output file");
    try{output.close();} catch(IOException e) {}
    return;
    }
  try{output.writeBytes("bufsize = "+fwmain.bufsize+"\n");}
  catch(IOException ioe)
    {
    fw.msgline.setText("Write error on config output file");
    try{output.close();} catch(IOException e) {}
    return;
    }
  try{if(fwmain.editmode) output.writeBytes("editmode = yes\n");
      else output.writeBytes("editmode = no\n");
      }
  catch(IOException ioe)
    {
    fw.msgline.setText("Write error on config output file");
    try{output.close();} catch(IOException e) {}
    return;
    }
  try{output.writeBytes("timezone = "+fwmain.timezone+"\n");}
  catch(IOException ioe)
    {
    fw.msgline.setText("Write error on config output file");
    try{output.close();} catch(IOException e) {}
    return;
    }
  try{output.close();} catch(IOException ioe) {}
  }

// action over window events.

public void actionPerformed(ActionEvent ae)
  {
// open a new window via fwframe
  if(ae.getActionCommand().equals("open"))
    fwframe(new mainmenu((fwwin)null));
  else if(ae.getActionCommand().equals("close"))
    fw.newpanel(null);
  else if(ae.getActionCommand().equals("8"))
    fwmain.fontsize=8;
// note the new font size only applies to panels created afterwards.
  else if(ae.getActionCommand().equals("10"))
    fwmain.fontsize=10;
  else if(ae.getActionCommand().equals("12"))
    fwmain.fontsize=12;
  else if(ae.getActionCommand().equals("14"))
    fwmain.fontsize=14;
  else if(ae.getActionCommand().equals("16"))
    fwmain.fontsize=16;
  else if(ae.getActionCommand().equals("18"))
    fwmain.fontsize=18;
  else if(ae.getActionCommand().equals("20"))
    fwmain.fontsize=20;
  else if(ae.getActionCommand().equals("emyes"))
    fwmain.editmode=true;
  else if(ae.getActionCommand().equals("emno"))
    fwmain.editmode=false;
  else if(ae.getActionCommand().equals("30"))
    fwmain.bufsize=30;
  else if(ae.getActionCommand().equals("60"))
    fwmain.bufsize=60;
  else if(ae.getActionCommand().equals("100"))
    fwmain.bufsize=100;
// match the actionCommand of any time zone
  else for(int i=0;i<tzs.length;i++)
    {
      // A matching zone returns at once. Other commands, including "save", pass through the loop
      // and reach the save check below.
      if(ae.getActionCommand().equals("TZ"+tzs[i]))
        {fwmain.timezone=tzs[i]; return;}
    }
// save all settings
  if(ae.getActionCommand().equals("save"))
    {
    saveopts();
    }
  }
}
