/*
 * Combines a help panel, its navigation buttons and an index frame with a text area whose HTML can
 * be shown in the panel on demand. init stacks the rows in a GridBagLayout and wires every button
 * to actionPerformed and keyPressed; key presses are forwarded to the help panel so they reach it
 * even while a button holds focus. actionPerformed maps each button to a paging, history, index or
 * display call on the panel.
 */
import jHelp.htmlHelpIndexFrame;
import jHelp.htmlHelpPanel;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Locale;

public class jHelpPanel extends Applet implements ActionListener, KeyListener {

  Button okButton;
  Button clearButton;
  Button dfltButton;
  Button upButton;
  Button downButton;
  Button prevButton;
  Button nextButton;
  Button indexButton;
  TextArea ta;
  htmlHelpPanel help;
  htmlHelpIndexFrame hi;

  public void init() {

    setBackground(Color.lightGray);

    GridBagLayout g = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    setLayout(g);

    // Navigation buttons

    prevButton = newActionButton("< Prev");
    nextButton = newActionButton("Next >");
    upButton = newActionButton("Page Up");
    downButton = newActionButton("Page Down");
    indexButton = newActionButton("Index");

    // New help panel

    help = new htmlHelpPanel(this, "helpdocs/about.html", prevButton, nextButton, new Locale("en", "US"));
    help.setGoToBase("helpdocs/");                                
    hi = new htmlHelpIndexFrame("Demo Index", "helpdocs/help.idx", 
                                "helpdocs/help.wdx", this, help, new Locale("en", "US"));

    // Controls bar

    Container controlCon = new Panel();
    controlCon.add(prevButton);
    controlCon.add(nextButton);
    controlCon.add(upButton);
    controlCon.add(downButton);
    controlCon.add(indexButton);
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.insets = new Insets(10, 5, 0, 5);
    // REMAINDER ends the row, so every component added in init gets a row of its own.
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.fill = GridBagConstraints.HORIZONTAL;
    g.setConstraints(controlCon, c);
    add(controlCon);

    // Help panel

    c.weightx = 1.0;
    // Only the help panel has weighty 1, so it takes all extra height when the applet grows.
    c.weighty = 1.0;
    c.insets = new Insets(0, 5, 5, 5);
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.fill = GridBagConstraints.BOTH;
    g.setConstraints(help, c);
    add(help);

    // Label for text area

    c.weightx = 0.0;
    c.weighty = 0.0;
    c.insets = new Insets(5, 5, 0, 5);
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.fill = GridBagConstraints.NONE;
    Label label = new Label("Enter some HTML below, and press 'Display Dynamic.'");
    g.setConstraints(label, c);
    add(label);

    // Add the text area

    c.weightx = 1.0;
    c.weighty = 0.0;
    c.insets = new Insets(0, 5, 5, 5);
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.fill = GridBagConstraints.HORIZONTAL;
    // Five rows by 66 columns, prefilled with a sample so Display Dynamic has something to show at
    // once.
    ta = new TextArea("<H2>Dynamic HTML</H2>\n<p>jHelp now supports HTML generated on the fly!</p>\n", 5, 66);
    ta.setBackground(Color.blue);
    ta.setForeground(Color.white);
    g.setConstraints(ta, c);
    add(ta);

    // Buttons to display text area

    okButton = newActionButton("Display Dynamic");
    clearButton = newActionButton("Clear TextArea");
    dfltButton = newActionButton("Display Default");
    Container con = new Panel();
    con.add(okButton);
    con.add(clearButton);
    con.add(dfltButton);
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.insets = new Insets(0, 5, 10, 5);
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.fill = GridBagConstraints.HORIZONTAL;
    g.setConstraints(con, c);
    add(con);

    validate();
    // The applet and each button forward key presses, so they reach the help panel whichever of
    // them has focus.
    addKeyListener(this);
  }

  private Button newActionButton(String label) {

    Button b;
    b = new Button(label);
    b.addActionListener(this);
    b.addKeyListener(this);
    return b;
  }

  /**
   * Draws a two-pixel bevel over a light gray fill: white on the top and left edges, gray and dark
   * gray on the bottom and right.
   */
  public void paint(Graphics g) {
  
    int width = getSize().width;
    int height = getSize().height;

    // Fill background

    g.setColor(Color.lightGray);
    g.fillRect(0, 0, width, height);

    // Draw highlighted edges

    g.setColor(Color.white);
    g.drawLine(1, height - 2, 1, 1);
    g.drawLine(1, 1, width - 2, 1);

    // Draw shadowed edges

    g.setColor(Color.gray);
    g.drawLine(1, height - 2, width - 1, height - 2);
    g.drawLine(width - 2, height - 2, width - 2, 1);
    g.setColor(Color.darkGray);
    g.drawLine(0, height - 1, width - 1, height - 1);
    g.drawLine(width - 1, height - 1, width - 1, 0);

    return;
  }

  public void start() {

    // Focusing the panel sends key presses straight to it.
    help.requestFocus();
  } // start


  public void keyPressed(KeyEvent evt) {

    // Re-delivers the same event to the help panel.
    help.dispatchEvent(evt);
  }
  /**
   * Both empty methods are required by KeyListener.
   */
  public void keyReleased(KeyEvent evt) {

  }
  public void keyTyped(KeyEvent evt) {

  }

  public void actionPerformed(ActionEvent evt) {

    Object source = evt.getSource();

    if(source.equals(clearButton)) {

      // Focus returns to the cleared area so typing can start at once.
      ta.setText("");
      ta.requestFocus();
    }
    else if(source.equals(upButton))
      help.pageUp();
    else if(source.equals(downButton))
      help.pageDown();
    else if(source.equals(prevButton))
      help.goBack();
    else if(source.equals(nextButton))
      help.goForward();
    else if(source.equals(indexButton))
      hi.setVisible(true);
    else if(source.equals(dfltButton)) {
      if(help != null)
        help.goTo("about.html");
    }
    else if(source.equals(okButton)) {
      if(help != null) {
        // The text area's contents are handed to the panel first, then the panel is sent to its
        // DYNAMIC page to display them.
        help.addHTMLString(this, ta.getText(), null);
        help.goTo(htmlHelpPanel.DYNAMIC);
      }
    }

    return;
  }
}
