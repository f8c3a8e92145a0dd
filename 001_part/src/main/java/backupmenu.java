/*
 * Menu panel with three buttons; menubuttons turns their action commands into a new backup,
 * restoremenu or listarchives panel passed to newpanel. Both constructors, whether given a Base or
 * an fwwin, run newmm to build the body and relabel the cancel button to Return.
 */
import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/** class for the backup/restore menu */
public class backupmenu extends Base {

  /* Create backup/restore menu panel from another panel. */
  backupmenu (Base f) {
    super(f, "T.Rex Backup/Restore Menu", "Click on the desired action");
    newmm();
  }

  /**
   * creates backup/restore menu panel
   * @param f handle of mainpanel object
   */
  backupmenu(fwwin f) {
    super(f, "T.Rex Backup/Restore Menu", "Click on the desired action");
    newmm();
    
  }
  
  /** add menu to mainpanel panel  */
  void newmm() {
    addBody();
    canbutton.setLabel("Return");
  }
  
 void addBody() {
    GridBagLayout g= new GridBagLayout();
    GridBagConstraints c= new GridBagConstraints();
    Button b;
    body.setLayout(g);
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(10, 10, 10, 10);
    c.gridwidth = GridBagConstraints.REMAINDER;
    // The backup and restore labels embed the current frame title.
    b= new Button(new StringBuffer("Backup from ").append(fw.getFrame().getTitle()).toString());
    b.setActionCommand("backup");
    b.addActionListener(this);
    g.setConstraints(b, c);
    body.add(b);
    b= new Button(new StringBuffer("Restore to ").append(fw.getFrame().getTitle()).toString());
    b.setActionCommand("restore");
    b.addActionListener(this);
    g.setConstraints(b, c);
    body.add(b);
    b= new Button("Manage Archive Files on Local System");
    b.setActionCommand("manage");
    b.addActionListener(this);
    g.setConstraints(b, c);
    body.add(b);
    sp.add(body);
  }

  void addOK() {
  }

  /** activates appropriate panel for menu button selected */
  public void menubuttons(String ac) {
    // Each panel is given this menu as its parent, and any other command is ignored.
    if ("backup".equals(ac)) fw.newpanel(new backup(this));
    else if ("manage".equals(ac)) fw.newpanel(new listarchives(this));
    else if("restore".equals(ac)) fw.newpanel(new restoremenu (this));
  }

}
