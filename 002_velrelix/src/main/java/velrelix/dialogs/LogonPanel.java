/*
 * Stacks a user-name label, its field, a password label and its field in one left-aligned column
 * with a 12-point sans-serif font, and masks the password with '*'. It totals its own size from
 * font metrics as it adds each row, and getPreferredSize and getMinimumSize both report that
 * total.
 */
package velrelix.dialogs;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * LogonPanel.  Displays the logon panel components in a
 * vertical panel.
 *
 */
class LogonPanel extends Panel {
  int hsize;
  int vsize;

  public LogonPanel(Label userLabel, TextField user, Label passwordLabel, TextField password) {
    setFont(new Font("sansserif", Font.PLAIN, 12));
    FontMetrics fm = getToolkit().getFontMetrics(getFont());
    // Average character width; each field is sized to hold 18 of them.
    int w = fm.stringWidth("abcdefghijklmnopqrstuvwxyz")/26;
    GridBagLayout msgGbl = new GridBagLayout();
    GridBagConstraints msgGbc = new GridBagConstraints();
    setLayout(msgGbl);
    msgGbc.insets = new Insets(0,0,0,0);
    msgGbc.weighty = 1;
    msgGbc.weightx = 1;
    msgGbc.fill = msgGbc.NONE;
    msgGbc.anchor = msgGbc.WEST;
    msgGbc.gridwidth = msgGbc.REMAINDER;
    msgGbl.setConstraints(userLabel, msgGbc);
    add(userLabel);
    vsize += fm.getHeight()+msgGbc.insets.top+msgGbc.insets.bottom;
    msgGbc.insets = new Insets(0,0,2,0);
    msgGbc.fill = msgGbc.NONE;
    msgGbl.setConstraints(user, msgGbc);
    add(user);
    // Side insets are 0, so hsize becomes w*18, for example 108 when w is 6.
    hsize = Math.max(hsize, w*18)+msgGbc.insets.left+msgGbc.insets.right;
    // Each field row adds 10 pixels plus the font height and its 2-pixel bottom inset; with a
    // 15-pixel font height the four rows total 15+27+15+27 = 84.
    vsize += 10+fm.getHeight()+msgGbc.insets.top+msgGbc.insets.bottom;
    msgGbc.insets = new Insets(0,0,0,0);
    msgGbc.anchor = msgGbc.WEST;
    msgGbc.gridwidth = msgGbc.REMAINDER;
    msgGbl.setConstraints(passwordLabel, msgGbc);
    add(passwordLabel);
    vsize += fm.getHeight()+msgGbc.insets.top+msgGbc.insets.bottom;
    password.setEchoChar('*');
    msgGbc.insets = new Insets(0,0,2,0);
    msgGbc.fill = msgGbc.NONE;
    msgGbl.setConstraints(password, msgGbc);
    add(password);
    hsize = Math.max(hsize, w*18)+msgGbc.insets.left+msgGbc.insets.right;
    vsize += 10+fm.getHeight()+msgGbc.insets.top+msgGbc.insets.bottom;
    }

  public Dimension getPreferredSize() {
    return new Dimension(hsize, vsize);
    }

  /**
   * A layout that asks for the minimum gets the same computed size.
   */
  public Dimension getMinimumSize() {
    return getPreferredSize();
    }
  }
