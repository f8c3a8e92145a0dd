package jHelp;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Each line of topicList matches the element of data at the same position. readIndexData fills
 * both together, and the handlers look entries up by the selected index, so the two must stay in
 * step.
 */
public final class htmlHelpIndexPanel extends Panel implements ActionListener
{
  TextField searchField;
  List topicList;
  Button goButton;
  Vector data;
  Object hf;
  private ResourceBundle resources;
  String zipfile;

  public htmlHelpIndexPanel(String fileName, Object ob, Object hf)
  {
    this(fileName, ob, hf, null, ResourceBundle.getBundle("jHelp.htmlResources"));
  }

    public htmlHelpIndexPanel(String fileName, Object ob, Object hf, String zipfile)
  {
    this(fileName, ob, hf, zipfile, ResourceBundle.getBundle("jHelp.htmlResources"));
  }

    public htmlHelpIndexPanel(String fileName, Object ob, Object hf, Locale locale)
  {
    this(fileName, ob, hf, null, ResourceBundle.getBundle("jHelp.htmlResources", locale));
  }

 public htmlHelpIndexPanel(String fileName, Object ob, Object hf, String zipfile, Locale locale)
  {
    this(fileName, ob, hf, zipfile, ResourceBundle.getBundle("jHelp.htmlResources", locale));
  }

 public htmlHelpIndexPanel(String fileName, Object ob, Object hf, String zipfile, ResourceBundle resources)
  {
    this.hf = hf;
    this.zipfile = zipfile;
    this.resources = resources;

    // set up the layout of this panel

    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    
    setLayout(gb);
    // The insets are replaced before each component, so each row's spacing is set by the
    // assignment made just before its setConstraints call.
    c.insets = new Insets(0, 10, 0, 10);

    // first is the search box and label

    Label searchLabel = new Label(resources.getString(htmlResources.TXTLBL));
    c.weightx = 1;
    c.weighty = 0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = GridBagConstraints.REMAINDER;
    gb.setConstraints(searchLabel, c);
    add(searchLabel);

    searchField = new TextField("", 25);
    c.weightx = 1;
    c.weighty = 0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(0, 10, 5, 10);
    gb.setConstraints(searchField, c);
    add(searchField);

    // now the topic list

    topicList = new List();
    topicList.addActionListener(this);
    c.insets = new Insets(5, 10, 5, 10);
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.fill = GridBagConstraints.BOTH;
    gb.setConstraints(topicList, c);
    add(topicList);

    // finally the go button

    goButton = new Button(resources.getString(htmlResources.GOTO));
    goButton.addActionListener(this);

    Panel p = new Panel();

    p.setLayout(new BorderLayout());
    p.add("East", goButton);
    c.weightx = 1;
    c.weighty = 0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.CENTER;
    gb.setConstraints(p, c);
    add(p);

    // now read the index and populate the topic list

    readIndex(fileName, ob);

    // add a key listener controlling the topicList

    KeyAdapter kl = new KeyAdapter()
    {
      public void keyPressed(KeyEvent ke)
      {
        switch(ke.getKeyCode())
        {
          case KeyEvent.VK_ENTER:
            int index = topicList.getSelectedIndex();

            // if we have a selection, find the index entry for it and
            // send the appropriate page to the help frame

            if (index != -1)
            {
              htmlHelpIndexData hid = (htmlHelpIndexData) data.elementAt(index);
              ke.consume();  // the list's own action would show it again

              if (hf instanceof htmlHelpFrame)
              {
                ((htmlHelpFrame) hf).show(hid.getFileName(), hid.getIndex());
                ((htmlHelpFrame) hf).requestFocus();
              }
              else if (hf instanceof htmlHelpPanel)
              {
                ((htmlHelpPanel) hf).goTo(hid.getFileName(), hid.getIndex());
                ((htmlHelpPanel) hf).requestFocus();
              }
            }
        }

        // keyPressed fires before the field inserts the typed character, so the character is
        // appended here to search on the text as it will read. Items are lowercased and trimmed,
        // so indentation is ignored, and the first match in list order is selected.
        char c = ke.getKeyChar();

        if (c != (char)0)
        {
          String searchString = searchField.getText()+c;

          searchString = searchString.toLowerCase();

          // do a text search for the new string

          for (int i=0; i<topicList.getItemCount(); i++)
          {
            String s = topicList.getItem(i).toLowerCase().trim();

            if (s.startsWith(searchString))
            {
              topicList.select(i);
              topicList.makeVisible(i);
              break;
            }
          }
        }
      }
    };

    searchField.addKeyListener(kl);
    topicList.addKeyListener(kl);
  }

  public void actionPerformed(ActionEvent ae)
  {
    Object o = ae.getSource();

    if (o.equals(goButton) || o.equals(topicList))
    {
      // check the contents of the selected list item

      int index = topicList.getSelectedIndex();

      if (index != -1)
      {
        htmlHelpIndexData hid = (htmlHelpIndexData) data.elementAt(index);

        if (hf instanceof htmlHelpFrame)
        {
          ((htmlHelpFrame) hf).show(hid.getFileName(), hid.getIndex());
          ((htmlHelpFrame) hf).requestFocus();
        }
        else if (hf instanceof htmlHelpPanel)
        {
          ((htmlHelpPanel) hf).goTo(hid.getFileName(), hid.getIndex());
          ((htmlHelpPanel) hf).requestFocus();
        }
      }
    }
  }

  /**
   * Reads entries until readObject hits the end of the stream. That EOFException is how this loop
   * finishes, and the callers ignore it while printing any other exception.
   */
  private void readIndexData(ObjectInputStream ois) throws Exception
  {
    // An entry may have at most 12 topic levels, that is, 11 DELIM separators. lastTopics keeps
    // the previous entry's levels so that only the levels that changed get a header line.
    String[] lastTopics = new String[12];
    String[] thisTopics = new String[12];

    for (int i=0; i<12; i++) lastTopics[i] = "";

    while (true)
    {
      htmlHelpIndexData hid = null;

      hid = (htmlHelpIndexData) ois.readObject();

      // get the text part of the index entry, and break it up into
      // individual topics (separated by newline characters)

      String topics = hid.toString();
      int fromIndex = 0;
      int newIndex = 0;
      int nTopics = 0;

      // Example: "Files"+DELIM+"Open" gives nTopics 1, with "Files" as level 0 and "Open" as the
      // leaf. If the previous entry also began with "Files", only the leaf line "     Open
      // title" is added.
      while ((newIndex = topics.indexOf(htmlHelpIndexData.DELIM, fromIndex)) != -1)
      {
        thisTopics[nTopics++] = topics.substring(fromIndex, newIndex);
        fromIndex = newIndex+1;
      }

      thisTopics[nTopics] = topics.substring(fromIndex);

      // add the topics to the index list, indenting one more level each time
      // the topics change from their previous values

      String indent = "";

      for (int i=0; i<nTopics; i++)
      {
        if (!thisTopics[i].equals(lastTopics[i]))
        {
          // a change occured, so reset all the lastTopics from here inwards

          for (int j=i; j<12; j++) lastTopics[j] = "";

          // A header line carries the title of the entry that introduced it, and selecting the
          // header opens that same entry.
          topicList.addItem(indent+thisTopics[i]+"     "+hid.getTitle());
          data.addElement(hid);

          lastTopics[i] = thisTopics[i];
        }

        indent = indent+"     ";
      }

      // now add (indented by one more level) the actual title from the index
      // and the corresponding information to the list and vector

      indent = indent+thisTopics[nTopics];

      // The leaf line is always added, even when it repeats the previous entry's topics, so each
      // entry yields at least one line.
      lastTopics[nTopics] = thisTopics[nTopics];

      topicList.addItem(indent+"     "+hid.getTitle());
      data.addElement(hid);
    }
  }

  /**
   * The source is chosen in this order: the applet's class resource, a URL starting with "http:",
   * a plain file, or an entry in zipfile. Only the "http:" prefix is treated as a URL.
   */
  private void readIndex(String fileName, Object ob)
  {
    // initialise the vector of data

    data = new Vector();

    // if we're in an applet, then attempt to load the index through the
    // getResource() method of the applet's class

    if (ob instanceof java.applet.Applet)
    {
      InputStream is = null;

      try
      {
        java.applet.Applet app = (java.applet.Applet) ob;

        is = app.getClass().getResource(fileName).openStream();

        ObjectInputStream ois = new ObjectInputStream(is);

        readIndexData(ois);
      }
      catch (Exception e)
      {
        // End of stream is the normal way an index finishes, so only other errors are printed.
        if (!(e instanceof EOFException))
        {
          System.out.println(resources.getString(htmlResources.INDEX_ERROR)+e.toString());
        }
      }
      finally
      {
        try
        {
          is.close();
        }
        catch (Exception e)
        { }
      }
    }

    // accept URLs

    else if (fileName.startsWith("http:"))
    {
      InputStream is = null;

      try
      {
        is = (new URL(fileName)).openStream();

        ObjectInputStream ois = new ObjectInputStream(is);
        // Accepts only htmlHelpIndexData and String objects. Any other class in the stream makes
        // readObject throw, and that is printed like any other read error.
        ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("jHelp.htmlHelpIndexData;java.lang.String;!*"));

        readIndexData(ois);
      }
      catch (Exception e)
      {
        if (!(e instanceof EOFException))
        {
          System.out.println(resources.getString(htmlResources.INDEX_ERROR)+e.toString());
        }
      }
      finally
      {
        try
        {
          is.close();
        }
        catch (Exception e)
        { }
      }
    }
    else
    {

      // not an applet, or zipped along with the help text : assume we're an application
      // get the file system separator and replace '/' with this character

      if (zipfile == null)
      {
        String fs = null;

        try
        {
          // Index paths are written with '/' and converted to the local separator. If the property
          // cannot be read, '/' is kept.
          fs = System.getProperty("file.separator");
        }
        catch (SecurityException e)
        {
          System.out.println(resources.getString(htmlResources.NO_SEPARATOR));
          fs = "/";
        }

        fileName = fileName.replace('/', fs.charAt(0));
        FileInputStream fis = null;

        try
        {
          fis = new FileInputStream(fileName);

          ObjectInputStream ois = new ObjectInputStream(fis);

          readIndexData(ois);
        }
        catch (Exception e)
        {
          if (!(e instanceof EOFException))
          {
            System.out.println(resources.getString(htmlResources.INDEX_ERROR)+e.toString());
          }
        }
        finally
        {
          try
          {
            fis.close();
          }
          catch (Exception e)
          { }
        }
      }

      // else we can get a zip input stream

      else
      {
        InputStream is = null;
        ZipFile zf = null;

        try
        {
          zf = new ZipFile(zipfile);
          // The entry name is used exactly as given, since zip entry names use '/' whatever the
          // platform.
          ZipEntry ze = zf.getEntry(fileName);

          is = zf.getInputStream(ze);

          ObjectInputStream ois = new ObjectInputStream(is);

          readIndexData(ois);
        }
        catch (Exception e)
        {
          if (!(e instanceof EOFException))
          {
            System.out.println(resources.getString(htmlResources.INDEX_ERROR)+e.toString());
          }
        }
        finally
        {
          try
          {
            zf.close();
            is.close();
          }
          catch (Exception e)
          { }
        }
      }
    }
  }
}
