/*
 * Help window with a button row at the top and an htmlHelpPanel in the centre. Button clicks, the
 * panel's events and the search dialog's events all come to actionPerformed, which tells them
 * apart by event class first and by source next. Closing the window only hides it and tells the
 * optional jhelp listener. The index button stays disabled until setHelpIndex is given an index
 * frame.
 */
package jHelp;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

/** The help window: one htmlHelpPanel with its navigation, search, print, index and close buttons */
public class htmlHelpFrame extends Frame implements ActionListener
{
  private htmlHelpPanel panel;
  private Button back, forward, search, print, close, index;
  private htmlHelpIndexFrame helpIndex;
  private htmlJhelpListener jhelpListener;
  private ResourceBundle resources;

  public htmlHelpFrame(Object inst, String helpFile)
  {
    this(inst, helpFile, Locale.getDefault());
  }

  public htmlHelpFrame(Object inst, String helpFile, int width, int height)
  {
    // This runs after the constructor's own 500 by 400 size, so these values replace it.
    this(inst, helpFile, Locale.getDefault());
    setSize(width, height);
  }

  public htmlHelpFrame(Object inst, String helpFile, Locale locale)
  {
    // Button labels and the default title come from this bundle for the given locale.
    resources = ResourceBundle.getBundle("jHelp.htmlResources", locale);
    setTitle(resources.getString(htmlResources.DFLT_TITLE));
    setBackground(Color.lightGray);
    setLayout(new BorderLayout());

    Panel buttons = new Panel(new FlowLayout(FlowLayout.LEFT));
    back = addButton(buttons, htmlResources.BACK);
    forward = addButton(buttons, htmlResources.FORWARD);
    search = addButton(buttons, htmlResources.SEARCH);
    print = addButton(buttons, htmlResources.PRINT);
    index = addButton(buttons, htmlResources.INDEX);
    close = addButton(buttons, htmlResources.CLOSE);
    // Enabled later by setHelpIndex when an index frame is given.
    index.setEnabled(false);
    add("North", buttons);

    // the caller's own Applet or Frame is the instance the pages load through
    panel = new htmlHelpPanel(inst, helpFile, back, forward, locale);
    // The panel reports its events to this frame.
    panel.addActionListener(this);
    add("Center", panel);
    setSize(500, 400);

    addWindowListener(new WindowAdapter()
      {
      public void windowClosing(WindowEvent we)
      {
        hideFrame();
      }
      });
  }

  private Button addButton(Panel p, String key)
  {
    Button b = new Button(resources.getString(key));
    b.addActionListener(this);
    p.add(b);
    return b;
  }

  public void setShowBase(String base)
  {
    panel.setGoToBase(base);
  }

  public void setPrintButtonVisible(boolean b)
  {
    print.setVisible(b);
  }

  public void setIndexButtonVisible(boolean b)
  {
    index.setVisible(b);
  }

  public void setHelpIndex(htmlHelpIndexFrame hi)
  {
    helpIndex = hi;
    // Passing null disables the button again.
    index.setEnabled(hi != null);
  }

  public void setJhelpListener(htmlJhelpListener l)
  {
    jhelpListener = l;
    // The panel is given the same listener.
    panel.setJhelpListener(l);
  }

  public void addFile(Object inst, String fileName)
  {
    panel.addFile(inst, fileName);
  }

  public void show(String fileName)
  {
    panel.goTo(fileName);
    setVisible(true);
    toFront();
  }

  public void show(String fileName, int i)
  {
    panel.goTo(fileName, i);
    setVisible(true);
    toFront();
  }

  private void hideFrame()
  {
    setVisible(false);
    // The listener is optional; without one, hiding is the only effect.
    if (jhelpListener != null) jhelpListener.handleJhelpHideFrame(this);
  }

  public void actionPerformed(ActionEvent e)
  {
    Object o = e.getSource();
    // A canvas event carries the page title as its action command.
    if (e instanceof htmlCanvasEvent) setTitle(e.getActionCommand());
    else if (e instanceof htmlSearchEvent)
    {
      htmlSearchData d = ((htmlSearchEvent) e).getData();
      // Any search event ID other than FIND and FINDNEXT clears the highlights.
      if (e.getID() == htmlSearchEvent.FIND) panel.find(d.getSearchText(), d.getMatchCase(), d.getWholeWord());
      else if (e.getID() == htmlSearchEvent.FINDNEXT) panel.findNext(d.getSearchText(), d.getMatchCase(), d.getWholeWord());
      else panel.clearHighlights();
    }
    else if (o == back) panel.goBack();
    else if (o == forward) panel.goForward();
    else if (o == search)
    {
      // The dialog starts with the last search text and options, and its actions are sent to this
      // method.
      htmlSearchDialog sd = new htmlSearchDialog(this, panel.getLastSearchText(), panel.getLastMatchCase(), panel.getLastWholeWord(), resources);
      sd.addActionListener(this);
      sd.show();
    }
    else if (o == print) panel.printHelpFile(this);
    else if (o == index && helpIndex != null)
    {
      // Reached only when an index frame was set; a click without one does nothing, since the
      // close test also fails.
      helpIndex.setVisible(true);
      helpIndex.toFront();
    }
    else if (o == close) hideFrame();
  }
}
