/*
 * Lists one archive's entries as checkboxes, all checked at first, beside their sizes and
 * modification times, and restores the chosen entries on Continue. addBody fills the rows from
 * fw.c.readtar for dir plus fn, and handleOK reads the checkbox states and passes the selected
 * names to fw.c.uploadtar for the same path.
 */
import java.awt.Checkbox;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;

public
class restore extends Base {
	Checkbox[] files;
	String fn;
	Dir dir;
	String[] filenames;
	int i;

	restore(Base parent_panel, Dir dir, String fn) {
		super(parent_panel,
			"T.Rex Restore",
			"Select files to restore and then clicked on \"Continue\"");
		this.fn = fn;
		this.dir = dir;
		addBody();
		okbutton.setLabel("Continue");
		canbutton.setLabel("Return");
	} // end of restore() constructor

	void addBody() {
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints gc = new GridBagConstraints();
		body.setLayout(gridbag);
		gc.anchor = gc.WEST;
		gc.insets = new Insets(10,10,10,10);
		tarinfo pi = fw.c.readtar(dir.toString() +
			System.getProperty("file.separator") + fn);
		// On a listing error no rows are built and complete is set to false.
		if (pi.rc != 0) {
			fw.msgline.setText(pi.errmsg);
			complete = false;
			return;
		}
		gc.gridwidth = 1;
		Label l = new Label("Filename");
		gridbag.setConstraints(l,gc);
		body.add(l);
		// Widths of 1, RELATIVE and REMAINDER give three cells per row and end the row after the
		// third.
		gc.gridwidth = GridBagConstraints.RELATIVE;
		l = new Label("Size in Bytes");
		gridbag.setConstraints(l,gc);
		body.add(l);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		l = new Label("Date Modified");
		gridbag.setConstraints(l,gc);
		body.add(l);
		filenames = pi.names;
		files = new Checkbox[filenames.length];
		Label[] size_l = new Label[filenames.length];
		Label[] date_l = new Label[filenames.length];
		for (i = 0; i < filenames.length; i++) {
			gc.gridwidth = 1;
			files[i] = new Checkbox(filenames[i],true);
			gridbag.setConstraints(files[i],gc);
			body.add(files[i]);
			gc.gridwidth = GridBagConstraints.RELATIVE;
			size_l[i] = new Label((new Integer(pi.sizes[i])).toString());
			gridbag.setConstraints(size_l[i],gc);
			body.add(size_l[i]);
			gc.gridwidth = GridBagConstraints.REMAINDER;
			date_l[i] = new Label(Dir.datetime(
				pi.dates[i] * (new Integer(1000)).longValue()));
			gridbag.setConstraints(date_l[i],gc);
			body.add(date_l[i]);
		}
		sp.add(body);
	} // end of addBody()

	public
	void handleOK() {
		String fns = new String();
		int count = 0;
		for (int i = 0; i < filenames.length; i++)
			if (files[i].getState()) {
				// Each chosen name is prefixed by a space, so checking a and c gives " a c".
				fns = fns.concat(" " + filenames[i]);
				count++;
			}
		if (count == 0) {
			fw.msgline.setText("Must select at least one file");
			return;
		}
		// When every box is checked, the list is sent empty rather than naming all entries.
		if (count == filenames.length)
			fns = new String();
		pktinfo pi = fw.c.uploadtar(dir.toString() +
			System.getProperty("file.separator") + fn, fns);
		if (pi.rc != 0) {
			// A closed connection also drops the descriptor and shows the top panel before the
			// error text is set.
			if (pi.rc == cglue.CLOSED) {
				fw.c.closefd();
				fw.newpanel(fw.getTop());
			}
			fw.msgline.setText(pi.errmsg);
			return;
		} else
			fw.msgline.setText("File " + fn + " restored successfully");
	} // end of handleOK()
}
