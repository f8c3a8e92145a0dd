/*
 * Collects the host, user, password and authentication type, then on Login runs the handshake in
 * order: open the connection, send CHALLENGE with the user name, read the reply, set the key from
 * the password and host, send AUTH with the password, and read the reply. The first negative rc
 * stops the chain, closes the connection and shows its message. On success the main menu opens
 * with this panel as its parent, so the menu's Return closes the connection and comes back here.
 */
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;

/** class for the login panel, the first panel of a connection */
public class login extends Base {

  TextField host_f, user_f, password_f;
  Choice auth_c;

  /**
   * creates the login panel; it talks to no daemon until OK
   * @param f handle of mainpanel object
   */
  login(fwwin f) {
    super(f, "T.Rex Login", "Enter the firewall host, user name and password");
    addBody();
    okbutton.setLabel("Login");
    canbutton.setLabel("Quit");
  }

  void addBody() {
    GridBagLayout g= new GridBagLayout();
    GridBagConstraints c= new GridBagConstraints();
    body.setLayout(g);
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(10, 10, 10, 10);
    host_f= field(g, c, "Host", "localhost");
    user_f= field(g, c, "User", "");
    password_f= field(g, c, "Password", "");
    // The password is masked as it is typed.
    password_f.setEchoChar('*');
    // The selected index is sent as the auth value, so the order of these items must match the
    // list given in handleOK.
    auth_c= new Choice();
    auth_c.add("Default");
    auth_c.add("GWUSER");
    auth_c.add("Local");
    // RELATIVE gives the label every column but the last, and the choice takes the rest.
    c.gridwidth = GridBagConstraints.RELATIVE;
    Label l= new Label("Authentication");
    g.setConstraints(l, c);
    body.add(l);
    c.gridwidth = GridBagConstraints.REMAINDER;
    g.setConstraints(auth_c, c);
    body.add(auth_c);
    sp.add(body);
  }

  /** adds a labelled text field row */
  TextField field(GridBagLayout g, GridBagConstraints c, String label, String text) {
    Label l= new Label(label);
    c.gridwidth = GridBagConstraints.RELATIVE;
    g.setConstraints(l, c);
    body.add(l);
    TextField t= new TextField(text, 20);
    c.gridwidth = GridBagConstraints.REMAINDER;
    g.setConstraints(t, c);
    body.add(t);
    return t;
  }

  /** connects, authenticates and shows the main menu */
  public void handleOK() {
    String host= host_f.getText().trim();
    int auth= auth_c.getSelectedIndex();  // AUTHDEF, AUTHGWU, AUTHLCL
    pktinfo p= fw.c.openfd(host);
    // Each step runs only while rc is not negative, so p holds the first failure.
    if (p.rc >= 0) p= fw.c.sendpkt(auth, cglue.CHALLENGE, user_f.getText(), 1);
    if (p.rc >= 0) p= fw.c.recvpkt(1);
    if (p.rc >= 0) p= fw.c.setkey(password_f.getText(), host);
    if (p.rc >= 0) p= fw.c.sendpkt(auth, cglue.AUTH, password_f.getText(), 1);
    if (p.rc >= 0) p= fw.c.recvpkt(1);
    if (p.rc < 0) {
      fw.c.closefd();
      fw.msgline.setText(p.errmsg);
      return;
    }
    // The password is cleared so it is not left in the field when the menu returns to this panel.
    password_f.setText("");
    fw.getFrame().setTitle("T.Rex " + host);
    fw.newpanel(new mainmenu(this));
  }
}
