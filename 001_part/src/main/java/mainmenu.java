import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/** class for the main menu; the sub-menus are built when clicked */
public class mainmenu extends Base {

  /* Create main menu panel from the login panel. */
  mainmenu(Base f) {
    super(f, "T.Rex Main Menu", "Click on the desired action");
    newmm();
  }

  /**
   * creates main menu panel as the root of a new window
   * @param f handle of mainpanel object, set later by setRootwin
   */
  mainmenu(fwwin f) {
    super(f, "T.Rex Main Menu", "Click on the desired action");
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
    String[] labels= {"Configure Components", "Start/Stop Services", "Backup/Restore", "Monitor Logs"};
    String[] acts= {"config", "ss", "backup", "monitor"};
    body.setLayout(g);
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(10, 10, 10, 10);
    c.gridwidth = GridBagConstraints.REMAINDER;
    for (int i=0; i<labels.length; i++) {
      Button b= new Button(labels[i]);
      b.setActionCommand(acts[i]);
      b.addActionListener(this);
      g.setConstraints(b, c);
      body.add(b);
    }
    sp.add(body);
  }

  void addOK() {
  }

  /** logs out: back to the login panel, or closes a window it is the root of */
  public void handleCan() {
    fw.c.closefd();
    fw.newpanel(parent_panel);
  }

  /** activates appropriate panel for menu button selected */
  public void menubuttons(String ac) {
    if ("config".equals(ac)) fw.newpanel(new configmenu(this));
    else if ("ss".equals(ac)) fw.newpanel(new ssmenu(this));
    else if ("backup".equals(ac)) fw.newpanel(new backupmenu(this));
    else if ("monitor".equals(ac)) fw.newpanel(new monitor(this));
  }

}
