/*
 * Builds the window that shows the help index, either as a single index panel or, when a search
 * file is given, as a tabbed panel with index, find and query tabs. The frame remembers the size
 * and position passed to its setSize and setLocation overrides and reapplies them each time it is
 * shown. When hf is an htmlHelpFrame, the frame registers itself with it so that frame can reach
 * the index. Closing the window only hides it.
 */
package jHelp;

import jHelp.tabs.TabPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

public class htmlHelpIndexFrame extends Frame
{
  /**
   * Default size, replaced by any setSize call and reapplied by show() and setVisible(true).
   */
  private int hsize = 320;
  private int vsize = 400;
  Object hf;
  Dimension screenSize;
  Point origin;
  private ResourceBundle resources;

  public htmlHelpIndexFrame(String title, String index, Object ob, Object hf)
  {
    this(title, index, null, ob, hf, null, Locale.getDefault());
  }

   public htmlHelpIndexFrame(String title, String index, Object ob, Object hf, Locale locale)
  {
    this(title, index, null, ob, hf, null, locale);
  }

  public htmlHelpIndexFrame(String title, String index, Object ob, Object hf, String zipfile)
  {
    this(title, index, null, ob, hf, zipfile, Locale.getDefault());
  }

  public htmlHelpIndexFrame(String title, String index, String search, Object ob, Object hf)
  {
    this(title, index, search, ob, hf, null, Locale.getDefault());
  }

   public htmlHelpIndexFrame(String title, String index, String search, Object ob, Object hf, Locale locale)
  {
    this(title, index, search, ob, hf, null, locale);
  }

  public htmlHelpIndexFrame(String title, String index, String search, Object ob, Object hf, String zipfile)
  {
    this(title, index, search, ob, hf, zipfile, Locale.getDefault());
  }

  /**
   * All other constructors delegate here; a null search gives no tabs, and a null zipfile makes
   * the index panel read outside a zip.
   */
  public htmlHelpIndexFrame(String title, String index, String search, Object ob, Object hf, String zipfile, Locale locale)
  {
    super(title);

    this.hf = hf;
    resources = ResourceBundle.getBundle("jHelp.htmlResources", locale);

    setBackground(Color.lightGray);
    setLayout(new BorderLayout());

    // set up the index panel

    htmlHelpIndexPanel hip = new htmlHelpIndexPanel(index, ob, hf, zipfile, resources);

    // add everything to the frame, either inside a tabbed panel (if there is
    // word index) or inside the index panel

    if (search != null)
    {
      // The index panel becomes the first tab; the query panel is handed the search panel so it
      // can work through it.
      TabPanel tp = new TabPanel(resources.getString(htmlResources.IDX_INDEX), hip);

      htmlHelpSearchPanel hsp = new htmlHelpSearchPanel(search, ob, hf, zipfile, resources);
      tp.add(resources.getString(htmlResources.IDX_FIND), hsp);

      htmlHelpQueryPanel hqp = new htmlHelpQueryPanel(hsp, hf, resources);
      tp.add(resources.getString(htmlResources.IDX_QUERY), hqp);

      add("Center", tp);
    }
    else
    {
      add("Center", hip);
    }

    // initially place the window near the top right corner of the screen

    screenSize = getToolkit().getScreenSize();
    // Uses the default width, so with a 1280-pixel screen x is 1280 - 320 - 40 = 920, leaving the
    // right edge 40 pixels from the screen edge.
    origin = new Point(screenSize.width-hsize-40, 10);

    // store the new frame in the htmlHelpFrame

    if (hf instanceof htmlHelpFrame) ((htmlHelpFrame) hf).setHelpIndex(this);

    addWindowListener(new WindowAdapter()
      {
      public void windowClosing(WindowEvent we)
      {
        // Hiding keeps the panels and their loaded index for reuse when shown again.
        setVisible(false);
      }
      });
  }

  // need to store new size when setSize() is called, and ensure that the
  // new size is used when show() is called

  public void setSize(int w, int h)
  {
    hsize = w;
    vsize = h;
    super.setSize(hsize, vsize);
  }

  public void setSize(Dimension d)
  {
    hsize = d.width;
    vsize = d.height;
    super.setSize(hsize, vsize);
  }

  public void setLocation(int x, int y)
  {
    origin = new Point(x, y);
    super.setLocation(x, y);
  }

  public void setLocation(Point p)
  {
    origin = new Point(p.x, p.y);
    super.setLocation(p.x, p.y);
  }

  public void show()
  {
    // Restores the last size and origin set through the overrides before showing.
    super.setSize(hsize, vsize);
    super.setLocation(origin.x, origin.y);
    super.show();
  }

  public void setVisible(boolean b)
  {
    if (b)
    {
      // Size and origin are reapplied only when showing; hiding passes straight through.
      super.setSize(hsize, vsize);
      super.setLocation(origin.x, origin.y);
    }
    super.setVisible(b);
  }
}
