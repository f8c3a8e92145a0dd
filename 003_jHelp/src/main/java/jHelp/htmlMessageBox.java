/*
 * Modal dialog that shows a message split on newlines, one centred label per line inside a
 * recessed panel, above one button that closes it. showMessage finds the enclosing Frame to use as
 * owner. show packs the dialog and then centres it over that frame.
 */
package jHelp;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import velrelix.widgets.RecessPanel;

class htmlMessageBox extends Dialog implements ActionListener {

    private Button button;
    private Frame  parent;

    static public void showMessage(Container parent,
                                   String message,
                                   String title,
                                   String okLabel) {
        Container p;

        // Climbs the parent chain until it reaches a Frame or runs out of parents.
        for (p = parent; p != null &&
                 !(p instanceof Frame); p = p.getParent());
        (new htmlMessageBox((Frame) p, message, title, okLabel)).show();
    }

    public htmlMessageBox (Frame parent, String message, String title, String okLabel) {
        super (parent, title, true);
        int pos;

        this.parent = parent;

        Panel p = new RecessPanel();
        setBackground(Color.lightGray);
        setFont (new Font ("System", Font.PLAIN, 14));
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout (gbl);
        p.setLayout (gbl);

        // One label per line of the message; at least one, even for an empty message
        pos = 0;
        do {
            int lastpos = pos;
            pos = message.indexOf("\n", lastpos);
            // With no further newline, the last line runs to the end of the text.
            if (pos == -1) {
                pos = message.length();
            }
            htmlMessageLine ml = new htmlMessageLine (message.substring (lastpos, pos).trim());
            gbc.weightx = 0.0;
            gbc.weighty = 1.0;
            gbc.insets = new Insets (0,10,0,10);
            gbc.anchor = GridBagConstraints.CENTER;
            gbc.gridwidth = gbc.REMAINDER;
            gbc.fill = GridBagConstraints.NONE;
            gbl.setConstraints (ml, gbc);
            p.add (ml);
            // Steps past the newline; for "a\nb" this gives labels "a" and "b", while "a\n" gives
            // only "a" because pos reaches the length.
            pos++;
        } while (pos < message.length());

        // The panel stretches in both directions to take the spare space, while the button below
        // keeps its natural size.
        gbc.insets = new Insets (10,10,5,10);
        gbc.weightx = gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridwidth = gbc.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints (p, gbc);
        add (p);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets (0,5,10,5);
        button = new Button (okLabel);
        gbl.setConstraints (button, gbc);
        add (button);

        validate();
        button.addActionListener (this);
    }

    public void actionPerformed(ActionEvent e) {
        // Only the button closes the dialog.
        if (e.getSource().equals(button)) {
            dispose();
        }
    }

    public void show() {
        // pack comes first so getSize returns the dialog's real size before centring; Math.max
        // keeps the position from going negative.
        pack();
        setLocation (
            Math.max (0, parent.getLocation().x + (parent.getSize().width - getSize().width) / 2),
            Math.max (0, parent.getLocation().y + (parent.getSize().height - getSize().height) / 2)
        );
        super.show();
    }
}
