package velrelix.dialogs;

import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * LogonBox.  A simple version of an input box that can be
 * used to logon to a system.  Synopsis:
 *
 * LogonBox lb = new LogonBox(parent, "Title");
 * lb.show();
 * String userName = lb.getUserName();
 * String password = lb.getPassword();
 * lb.dispose();
 *
 */
public class LogonBox extends MessageBox {
  TextField user;
  TextField password;
  Label userLabel;
  Label passwordLabel;

  public LogonBox(Frame frame, String title, String defaultUserName, String defaultPassword) {
    super(frame, title, null, 9, 4);
    // Labels and fields are built in getMessagePanel and are only filled here, after the super
    // constructor has run.
    userLabel.setText(resources.getString(DialogResources.USERNAME));
    passwordLabel.setText(resources.getString(DialogResources.PASSWORD));
    user.setText(defaultUserName);
    password.setText(defaultPassword);
    }

  public LogonBox(Frame frame, String title) {
    this(frame, title, "", "");
    }

  Panel getMessagePanel(String message) {
    userLabel = new Label("");
    user = new TextField("", 18);
    passwordLabel = new Label("");
    password = new TextField("", 18);
    LogonPanel p = new LogonPanel(userLabel, user, passwordLabel, password);
    // Both fields get the dialog's key listener.
    user.addKeyListener(getKeyListener());
    password.addKeyListener(getKeyListener());
    return p;
    }

  /**
   * Trimmed, so leading or trailing spaces in a password are lost. Returns null unless the
   * response is 1.
   */
  public String getPassword() {
    if (getResponse()==1)
      return password.getText().trim();
    else
      return null;
    }

  public String getUserName() {
    if (getResponse()==1)
      return user.getText().trim();
    else
      return null;
    }
  }
