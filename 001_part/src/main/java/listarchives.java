/*
 * Lists the files of the fw_archive directory under the HOME value read from the daemon
 * connection, one row each with a check box, size and date, and acts on the one selected file. The
 * check boxes share a CheckboxGroup, so at most one file is selected at a time. View Contents
 * reads the file as a tar archive into the text area. Delete and Rename change the file, then
 * refresh builds a fresh panel so that the list is read again rather than edited in place.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.io.File;

/** class for managing the archive files on the local system */
public class listarchives extends Base {

  Dir dir;
  CheckboxGroup group= new CheckboxGroup();
  TextField newname_f;
  TextArea contents_a;

  /**
   * creates the archive list panel
   * @param f handle of the calling panel
   */
  listarchives(Base f) {
    super(f, "T.Rex Archive Files", "Select an archive file and the desired action");
    addBody();
    canbutton.setLabel("Return");
  }

  void addBody() {
    GridBagLayout g= new GridBagLayout();
    GridBagConstraints c= new GridBagConstraints();
    body.setLayout(g);
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(10, 10, 10, 10);
    try {
      // If this throws, the message is shown, complete is cleared and the body is left without
      // rows or buttons.
      dir= new Dir(fw.c.getvar("HOME").str + System.getProperty("file.separator") + "fw_archive");
    }
    catch (IllegalArgumentException iae) {
      fw.msgline.setText("Archive directory error: " + iae.getMessage());
      complete= false;
      return;
    }
    // The heading uses a Label in the first column so that it lines up over the check boxes.
    row(g, c, new Label("Archive Filenames"), "Size in Bytes", "Date Created");
    for (int i=0; i<dir.count; i++)
      row(g, c, new Checkbox(dir.filenames[i], group, false),
          String.valueOf(new File(dir, dir.filenames[i]).length()), dir.moddates[i]);
    String[] labels= {"View Contents", "Delete", "Rename to"};
    // row leaves gridwidth at REMAINDER, so it is reset here to put the three buttons on one row;
    // the text field then ends that row, and the text area gets a row of its own.
    c.gridwidth = 1;
    for (int i=0; i<labels.length; i++) {
      Button b= new Button(labels[i]);
      b.setActionCommand(labels[i]);
      b.addActionListener(this);
      g.setConstraints(b, c);
      body.add(b);
    }
    c.gridwidth = GridBagConstraints.REMAINDER;
    newname_f= new TextField(20);
    g.setConstraints(newname_f, c);
    body.add(newname_f);
    contents_a= new TextArea(8, 60);
    contents_a.setEditable(false);
    g.setConstraints(contents_a, c);
    body.add(contents_a);
    sp.add(body);
  }

  /** adds a row: a file's check box (or the heading), its size and date */
  void row(GridBagLayout g, GridBagConstraints c, Component first, String size, String date) {
    // The first two cells take one column each, and the date cell ends the row.
    c.gridwidth = 1;
    g.setConstraints(first, c);
    body.add(first);
    Label l= new Label(size);
    g.setConstraints(l, c);
    body.add(l);
    c.gridwidth = GridBagConstraints.REMAINDER;
    l= new Label(date);
    g.setConstraints(l, c);
    body.add(l);
  }

  void addOK() {
  }

  /** views, deletes or renames the selected archive file */
  public void menubuttons(String ac) {
    Checkbox b= group.getSelectedCheckbox();
    // With nothing selected no action runs, including a rename.
    if (b == null) {
      fw.msgline.setText("Must select an archive file");
      return;
    }
    File f= new File(dir, b.getLabel());
    if ("View Contents".equals(ac)) {
      tarinfo pi= fw.c.readtar(f.getPath());
      if (pi.rc != 0) {
        fw.msgline.setText(pi.errmsg);
        return;
      }
      contents_a.setText("");
      // The dates are multiplied as long values, since in int arithmetic a value such as 3,000,000
      // times 1000 would pass the int limit.
      for (int i=0; i<pi.names.length; i++)
        contents_a.append(pi.names[i] + "  " + pi.sizes[i] + "  " + Dir.datetime(pi.dates[i] * 1000L) + "\n");
    } else if ("Delete".equals(ac)) {
      // The list is rebuilt only when the delete succeeds.
      if (!f.delete()) fw.msgline.setText("Cannot delete " + f);
      else refresh("File " + b.getLabel() + " deleted");
    } else if ("Rename to".equals(ac)) {
      File to= new File(dir, newname_f.getText().trim());
      // An existing target is rejected before renameTo runs, so no file is replaced.
      if (newname_f.getText().trim().length() == 0) fw.msgline.setText("Must specify the new file name");
      else if (to.exists() || !f.renameTo(to)) fw.msgline.setText("Cannot rename " + f + " to " + to);
      else refresh("File " + b.getLabel() + " renamed to " + to.getName());
    }
  }

  /** shows the list again with a message */
  void refresh(String msg) {
    // The new panel gets the same parent, so Return still goes where it did from this panel.
    fw.newpanel(new listarchives(parent_panel));
    fw.msgline.setText(msg);
  }
}
