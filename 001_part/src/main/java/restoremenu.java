import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;

/** Panel listing the archive files available for restore. */
public
class restoremenu extends Base {
	Dir dir;
	int i;
	int ver;

	int flag;
	public final static int TYPICAL = 1;
	public final static int CUSTOM = 2;

	restoremenu(Base parent_panel) {
		super(parent_panel,
			"T.Rex Restore",
			"Select the desired archive file");
		addBody();
		okbutton.setLabel("Continue");
		canbutton.setLabel("Return");
	} // end of restoremenu() constructor

	/**
	 * If the archive directory cannot be opened, the error is shown and the body is left empty,
	 * without even the header row.
	 */
	void addBody() {
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints gc = new GridBagConstraints();
		body.setLayout(gridbag);
		gc.anchor = gc.WEST;
		gc.insets = new Insets(10,10,10,10);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		try {
			// The archive directory is fw_archive under the HOME value returned by getvar, not the
			// local home directory.
			dir = new Dir(fw.c.getvar("HOME").str +
				System.getProperty("file.separator") + "fw_archive");
		} catch (IllegalArgumentException e) {
			fw.msgline.setText("Archive directory error: " + e.getMessage());
			return;
		}
		gc.gridwidth = GridBagConstraints.RELATIVE;
		Label l = new Label("Archive Filenames");
		gridbag.setConstraints(l,gc);
		body.add(l);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		l = new Label("Date Created");
		gridbag.setConstraints(l,gc);
		body.add(l);
		Button[] b = new Button[dir.count];
		Label[] l2 = new Label[dir.count];
		for (int i = 0; i < dir.count; i++) {
			gc.gridwidth = GridBagConstraints.RELATIVE;
			// Each button's action command is its file name, which is how menubuttons finds the
			// archive that was picked.
			b[i] = new Button(dir.filenames[i]);
			b[i].addActionListener(this);
			b[i].setActionCommand(dir.filenames[i]);
			gridbag.setConstraints(b[i],gc);
			body.add(b[i]);
			gc.gridwidth = GridBagConstraints.REMAINDER;
			l2[i] = new Label(dir.moddates[i]);
			gridbag.setConstraints(l2[i],gc);
			body.add(l2[i]);
		}
		sp.add(body);
	} // end of addBody()

	/** Intentionally empty: this panel adds no button row of its own. */
	void addOK() {
	} // end of addOK()

	/** Action handler for push button widgets from superclass Base. */
	public
	void menubuttons(String action) {
		// An action that matches no archive name is ignored.
		for (int i = 0; i < dir.count; i++)
			if (dir.filenames[i].equals(action)) {
				fw.newpanel(new restore(this,dir,action));
				return;
			}
	} // end of menubuttons

} // end of restoremenu
