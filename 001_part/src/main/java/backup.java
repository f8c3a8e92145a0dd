/*
 * Lets the user pick typical and/or customized backup, open list editors for the files each type
 * covers, and name the archive file. addBody lays out the controls and proposes a file name not
 * yet present in the fw_archive directory under the HOME value. handleOK turns the checkboxes into
 * a bit flag and, once a name is given, calls dotar. dotar asks before overwriting an existing
 * file, then passes the full path and the flag to downloadtar and reports the result on msgline.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.io.File;

/** class for backup a product */
public class backup extends Base {

  CheckboxGroup group;
  Checkbox typical;
  Checkbox customized;
  TextField filename_f;
  Dir dir;
  /**
   * i is a shared scratch index, ver counts name suffixes in addBody, and flag holds the backup
   * type bits built in handleOK.
   */
  int i, ver, flag;

  /**
   * Backup types
   */
  public static final int TYPICAL=1;
  /**
   * Distinct bits so both types can be combined: TYPICAL|CUSTOM is 3.
   */
  public static final int CUSTOM=2;


  /**
   * creates backup panel
   * @param f handle of the calling panel
   */
  backup(Base f) {
    super(f, "T.Rex Backup", "Select the desired backup list(s) and then clicked on \"Continue\"");
    addBody();
    okbutton.setLabel("Continue");
    canbutton.setLabel("Return");
  }
  
  void addBody() {
    GridBagLayout g= new GridBagLayout();
    GridBagConstraints c= new GridBagConstraints();
    Label l;
    Button b;
    body.setLayout(g);
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(10, 10, 10, 10);
    // REMAINDER ends a grid row and RELATIVE places the next-to-last cell, so each list below
    // takes one row of spacer, label and button.
    c.gridwidth = GridBagConstraints.REMAINDER;
    typical= new Checkbox("Typical Backup", true);
    g.setConstraints(typical, c);	
    body.add(typical);
    c.gridwidth = GridBagConstraints.RELATIVE;
    // The spacer is added without constraints, so it takes the default width of one cell and
    // indents the row under the checkbox.
    body.add (new Label ("          "));
    l= new Label("T.Rex/Padmin files");
    g.setConstraints(l, c);
    body.add(l);
    c.gridwidth = GridBagConstraints.REMAINDER;
    b= new Button("Browse/Edit");
    b.addActionListener(this);
    b.setActionCommand("fwfiles");;
    g.setConstraints(b, c);
    body.add(b);
    c.gridwidth = GridBagConstraints.RELATIVE;
    body.add (new Label ("          "));
    l= new Label("Apache files");
    g.setConstraints(l, c);
    body.add(l);
    c.gridwidth = GridBagConstraints.REMAINDER;
    b= new Button("Browse/Edit");
    b.addActionListener(this);
    b.setActionCommand("apachefiles");;
    g.setConstraints(b, c);
    body.add(b);
    c.gridwidth = GridBagConstraints.RELATIVE;
    body.add (new Label ("          "));
    l= new Label("Selected system files");
    g.setConstraints(l, c);
    body.add(l);
    c.gridwidth = GridBagConstraints.REMAINDER;
    b= new Button("Browse/Edit");
    b.addActionListener(this);
    b.setActionCommand("systemfiles");;
    g.setConstraints(b, c);
    body.add(b);
    c.gridwidth = GridBagConstraints.REMAINDER;
    customized= new Checkbox("Customized Backup", false);
    g.setConstraints(customized, c);	
    body.add(customized);
    c.gridwidth = GridBagConstraints.RELATIVE;
    body.add (new Label ("          "));
    l= new Label("User selected files");
    g.setConstraints(l, c);
    body.add(l);
    c.gridwidth = GridBagConstraints.REMAINDER;
    b= new Button("Browse/Edit");
    b.addActionListener(this);
    b.setActionCommand("customfiles");
    g.setConstraints(b, c);
    body.add(b);
    try {
      // The directory path is HOME plus the platform file separator plus fw_archive. If Dir throws
      // IllegalArgumentException, the method returns before the file-name row is built and before
      // body is added at the end.
      dir= new Dir(new StringBuffer(String.valueOf(fw.c.getvar("HOME").str)).append(System.getProperty("file.separator")).append("fw_archive").toString());
    }
    catch (IllegalArgumentException iae) {
      fw.msgline.setText(new StringBuffer("Archive directory error: ").append(iae.getMessage()).toString());
      complete= false;
      return;
    }
    // default file name: last word of the frame title plus the first unused "_n" suffix
    String base= fw.getFrame().getTitle().trim();
    while ((i= base.indexOf(' ')) >= 0) base= base.substring(i+1);
    ver= 0;
    String fname= base;
    // Suffixes start at 1 and rise until no entry in dir.filenames matches. With host1_1 and
    // host1_2 present, the default is host1_3; the bare base name is never proposed.
    for (boolean available= false; !available;)  {
      available= true;
      fname= base.concat(new StringBuffer("_").append(String.valueOf(++ver)).toString());
      for (i=0; i<dir.count; i++) {
	if (fname.equals(dir.filenames[i])) {
	  available= false;
          break;
        }
      }
    }
    c.gridwidth= GridBagConstraints.RELATIVE;
    l= new Label("Backup to file");
    g.setConstraints(l, c);	
    body.add(l);
    c.gridwidth= GridBagConstraints.REMAINDER;
    filename_f= new TextField(fname);
    filename_f.addActionListener(this);
    g.setConstraints(filename_f, c);
    body.add(filename_f);
    sp.add(body);
  }
  
  /** Starts the backup with the selected backup types. */
  public void handleOK() {
    // Rebuilt on every click: typical alone gives 1, customized alone 2, both 3; 0 stops with a
    // message.
    flag= 0;
    if (typical.getState()) flag|= TYPICAL;
    if (customized.getState()) flag|= CUSTOM;
    if (flag == 0) {
      fw.msgline.setText("Must select at least one backup type");
      return;
    }
    if (filename_f.getText().length()== 0) {
      fw.msgline.setText("Must specified backup filename");
      return;
    }
    dotar();
  }
  
  /** checks whether the file already exists, then does a download */
  private void dotar() {
    // Only called from handleOK after its checks, so flag is nonzero and the name is non-empty
    // here.
    String filename= filename_f.getText();
    File f= new File(dir.getPath(),filename);
    if (f.exists()) {
      Button cont= new Button("Overwrite");
      Button can= new Button("Cancel");
      // dldisp is cleared before the modal dialog opens, and setVisible blocks until the dialog
      // closes. Any value other than FILECAN afterwards leads to deleting the old file.
      dldisp= new String("");
      Panel p= new Panel();
      p.setLayout(new GridLayout(1,5));
      p.add(new Label(""));
      cont.setActionCommand("FILECONT");
      cont.addActionListener(this);
      p.add(cont);
      p.add(new Label(""));
      can.setActionCommand("FILECAN");
      can.addActionListener(this);
      p.add(can);
      p.add(new Label(""));
      dldialog= new MyDialog(fw.getFrame(), paneltitle.getText(), true, 
				 new Label(new StringBuffer("File ").append(filename).append(" already exists and ").append("was last written ").append(Dir.datetime(f.lastModified())).toString()), 
				 new Label("Select \"Overwrite\" or \"Cancel\""), p);
      dldialog.setVisible(true);
      if (dldisp.equals("FILECAN")) return;
      // The existing file is deleted before downloadtar writes the new archive under the same
      // path.
      File fd= new File(dir.getPath(),filename);
      fd.delete();
    }
    pktinfo pi;
    String newfile= f.toString();
    pi= fw.c.downloadtar(newfile, flag);
    // A negative rc signals failure and errmsg is shown; otherwise the full path is reported.
    if (pi.rc < 0) {
      fw.msgline.setText(pi.errmsg);
    } else {
      fw.msgline.setText(new StringBuffer("Backup file ").append(newfile).append(" written successfully").toString());
    }
  }

  /**
   * Maps each Browse/Edit command to an editcomponent panel for its list after resetting lineno to
   * 0. It returns true for those four commands and false for any other, which is left unhandled
   * here.
   */
  protected boolean moreAction(String ac){
    if ("fwfiles".equals(ac)) {
      lineno=0;
      fw.newpanel(new editcomponent(this, cglue.TREXLIST, "T.Rex Files List "));
      return true;
    } else if ("apachefiles".equals(ac)) {
      lineno=0;
      component=cglue.APACHELIST;
      fw.newpanel(new editcomponent(this, cglue.APACHELIST, "Apache Files List "));
      return true;
    } else if ("systemfiles".equals(ac)) {
      lineno=0;
      component=cglue.SYSTEMLIST;
      fw.newpanel(new editcomponent(this, cglue.SYSTEMLIST, "Selected System Files List "));
      return true;
    } else if ("customfiles".equals(ac)) {
      lineno=0;
      component=cglue.CUSTOMLIST;
      fw.newpanel(new editcomponent(this, cglue.CUSTOMLIST, "User selected Files List "));
      return true;
    }else  return false;
  }


  
}
