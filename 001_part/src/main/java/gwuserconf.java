import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;

/** class for the gateway users and groups menu */
public class gwuserconf extends Base {

  TextField name_f;

  /* row by row: gwuser's ADDUSER..MODUSER, delete user, ADDGROUP..MODGROUP, delete group */
  static final String[] labels= {"Add User", "Clone User", "Modify User", "Delete User",
                                 "Add Group", "Clone Group", "Modify Group", "Delete Group"};

  /**
   * creates the gateway users panel
   * @param f handle of the calling panel
   */
  gwuserconf(Base f) {
    super(f, "T.Rex Gateway Users", "Enter a user or group name and click on the desired action");
    addBody();
    canbutton.setLabel("Return");
  }

  void addBody() {
    GridBagLayout g= new GridBagLayout();
    GridBagConstraints c= new GridBagConstraints();
    body.setLayout(g);
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(10, 10, 10, 10);
    Label l= new Label("Name");
    g.setConstraints(l, c);
    body.add(l);
    c.gridwidth = GridBagConstraints.REMAINDER;
    name_f= new TextField(16);
    g.setConstraints(name_f, c);
    body.add(name_f);
    for (int i=0; i<labels.length; i++) {
      c.gridwidth = i%4 == 3 ? GridBagConstraints.REMAINDER : 1;
      Button b= new Button(labels[i]);
      b.setActionCommand(labels[i]);
      b.addActionListener(this);
      g.setConstraints(b, c);
      body.add(b);
    }
    sp.add(body);
  }

  void addOK() {
  }

  /** opens gwuser for the action, or deletes the user or group */
  public void menubuttons(String ac) {
    for (int i=0; i<labels.length; i++) {
      if (!labels[i].equals(ac)) continue;
      if (i%4 != 3) {
        fw.newpanel(new gwuser(this, i/4*3 + i%4, name_f.getText()));
        return;
      }
      pktinfo p= fw.c.sendpkt(i < 4 ? cglue.GWUSER : cglue.GWGROUP, cglue.DELGWUSER, name_f.getText(), 1);
      if (!failed(p) && !failed(p= fw.c.recvpkt(1))) fw.msgline.setText(p.str);
      return;
    }
  }
}
