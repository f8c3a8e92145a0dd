/*
 * Lays out a prompt label above a text component for input dialogs built on MessageBox. A subclass
 * assigns tcData in its own getMessagePanel and then calls this one, which adds the component,
 * fills in the initial text and grows the inherited hsize and vsize. After the dialog is shown,
 * getData reads the trimmed entry.
 */
package velrelix.dialogs;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextComponent;
import java.awt.TextField;

/**
 * InputBoxBase.  A generic input box that is used by other
 * boxes that accept user input.
 *
 */
class InputBoxBase extends MessageBox {
  TextComponent tcData;
  Label lbl;

  InputBoxBase(Frame frame, String title, String prompt, String message) {
    super(frame, title, message, 9);
    // lbl is created in getMessagePanel, so the prompt is set only once that panel exists.
    if (lbl!=null) lbl.setText(prompt);
    }

  Panel getMessagePanel(String message) {
    GridBagLayout msgGbl = new GridBagLayout();
    GridBagConstraints msgGbc = new GridBagConstraints();
    Panel p = new Panel(msgGbl);
    msgGbc.insets = new Insets(0,0,2,0);
    msgGbc.weighty = 0;
    msgGbc.weightx = 1;
    msgGbc.fill = msgGbc.NONE;
    msgGbc.anchor = msgGbc.WEST;
    msgGbc.gridwidth = msgGbc.REMAINDER;
    lbl = new Label("");
    msgGbl.setConstraints(lbl, msgGbc);
    p.add(lbl);
    if (tcData!=null) {
      if (message!=null) tcData.setText(message);
      msgGbc.fill = msgGbc.HORIZONTAL;
      msgGbc.weighty = 1;
      msgGbc.weightx = 1;
      msgGbl.setConstraints(tcData, msgGbc);
      p.add(tcData);
      }
    FontMetrics fm = getToolkit().getFontMetrics(getFont());
    int w;
    // Average character width: a 156-pixel alphabet gives 6, which adds 300 to hsize.
    w = fm.stringWidth("abcdefghijklmnopqrstuvwxyz")/26;
    hsize += w*50;
    if (!(tcData instanceof TextField)) {
      tcData.addKeyListener(getKeyListener());
      vsize += fm.getHeight()*6;
      }
    else {
      vsize += fm.getHeight()*3;
      }
    return p;
    }

  String getData() {
    // Returns null unless the response is 1.
    if (getResponse()==1)
      return tcData.getText().trim();
    else
      return null;
    }
  }
