package jHelp.index;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ResourceBundle;

import velrelix.widgets.EnterButton;
import velrelix.wizard.WizardFrame;

/**
 * The file selection screen.  This displays a list of available docs to choose
 * from (filtered by type if applicable) and a list of ones to use.
 */
class FileSelectionPanel extends Panel implements ActionListener {

	/** The "add" button.  Enabled only while there are available files. */
	EnterButton addButton;

	/** The "remove"button. */
	EnterButton removeButton;

	/** The "Select All"button. */
	EnterButton selectButton;
	
	/** The Refresh button */
	EnterButton refreshButton;

	/** List box: all available files */
	List availableFiles;

	/** List box: files selected */
	List currentFiles;

	/** Document Path */
	String path;

	/** Global New Wizard Frame */
	WizardFrame wf;

	/** Suffixes to use */
	String[] extensions = { ".htm", ".html" };

	/** Limit the files shown to these types */
	FileFilter filter;

	/** I18N support */
	static ResourceBundle resources = ResourceBundle.getBundle (
		"jHelp.index.IndexResources");

	/* Save this guy off */
	IndexNamePanel ip;

	/**
	 * Constructor.
	 * Layout the initial panel
	 * @param wf WizardFrame we're attempting to nest in.
	 * @param ip Panel holding the document path and project file.
	 */
	public FileSelectionPanel(WizardFrame wf, IndexNamePanel ip) {
		this.wf = wf;
		this.ip = ip;

		filter = new FileFilter (extensions);

		// Enter on either list moves that list's selected items to the other list; key presses
		// from any other source are ignored.
		KeyAdapter keyListener = new KeyAdapter () {
			public void keyPressed(KeyEvent e) {
				Object obj = e.getSource();
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					if (obj.equals(availableFiles)) {
						// or do nothing if nothing's picked
						addFiles();
					} else if (obj.equals(currentFiles)) {
						removeFiles();
					}
				}
			}
		};

		// The buttons
		addButton = new EnterButton(resources.getString(IndexKeys.ADD),
			this,wf.getKeyListener());

		removeButton = new EnterButton(resources.getString(IndexKeys.REMOVE),
			this,wf.getKeyListener());

		selectButton = new EnterButton(resources.getString(IndexKeys.SELECT),
			this,wf.getKeyListener());

		refreshButton = new EnterButton(resources.getString(IndexKeys.REFRESH),
			this,wf.getKeyListener());

		// The two selection lists
		availableFiles = new List(8,true);
		// Both lists allow multiple selection with 8 visible rows. A double-click fires an action
		// event, which actionPerformed treats like Add or Remove.
		availableFiles.addActionListener(this);
		availableFiles.addKeyListener(keyListener);

		currentFiles = new List (8, true);
		currentFiles.addActionListener(this);
		currentFiles.addKeyListener(keyListener);

		// Layout...
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		setLayout(gridbag);

		/**
		 * Select:
		 * o with a list of document choices
		 * o with Select All
		 * List here, 8
		 */
		c.insets = new Insets (0,0,0,0);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.WEST;

		// available files:
		Label lab = new Label (resources.getString(IndexKeys.AVAIL));
		gridbag.setConstraints(lab,c);
		add (lab);

		c.insets = new Insets (0, 0, 5, 5);
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(availableFiles, c);
		add(availableFiles);

		/** Buttons */
		Panel p = new Panel (new GridLayout(3,1,5,5));
		p.add(addButton);
		p.add(selectButton);
		p.add(refreshButton);
		c.insets = new Insets(0, 0, 5, 0);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(p,c);
		add(p);

		/**
		 * Confirm docs to use:
		 * o List of ones to use
		 * o Remove button
		 */
		c.insets = new Insets(0, 0, 0, 0);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.WEST;
		lab = new Label (resources.getString(IndexKeys.CURRENT));
		gridbag.setConstraints(lab,c);
		add (lab);

		c.insets = new Insets (0, 0, 5, 5);
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(currentFiles,c);
		add(currentFiles);

		c.insets = new Insets (0, 0, 5, 0);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(removeButton,c);
		add (removeButton);
	}

	/**
	 * Refresh your listing, in case another defined file pattern
	 * has added or removed a new file...
	 */
	private void refresh() {
		// Only the available list is rebuilt here. The selected list is kept, and getFiles drops
		// any entry whose file is no longer listed.
		availableFiles.removeAll();
		addButton.setEnabled(false);
		removeButton.setEnabled(false);
		selectButton.setEnabled(false);
		getFiles();
	}

	/**
	 * Set the bounds
	 */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);

		// This runs whenever the panel is laid out. For the same directory it only rescans and
		// keeps the selection. For a new directory it clears both lists and reloads the selection
		// from the project file.
		if ((path != null) && (ip.getDocumentPath().equals(path))) {
			refresh();
		} else {
			path = ip.getDocumentPath();
			availableFiles.removeAll();
			currentFiles.removeAll();
			readProjData();
			addButton.setEnabled(false);
			removeButton.setEnabled(false);
			selectButton.setEnabled(false);
			refreshButton.setEnabled(false);
			getFiles();
		}
		// set a relevant help screen
		wf.setHelpFile("panel2.html");
	}

	/** 
	 * Read Project Data for the currentFiles list
	 */
	public void readProjData() {
		// If the project file is missing or any read step fails, currentFiles stays as it was;
		// only a complete read replaces it.
		FileInputStream fs = null;
		File f = new File(ip.getProjectFile());
		if (!f.exists()) return;

		// else 
		htmlHelpIndexBuilderProject proj;
		try {
			fs = new FileInputStream (f);
			ObjectInputStream ois = openProjectStream(fs);
			proj = (htmlHelpIndexBuilderProject) ois.readObject();
		} catch (Exception e) {
			return;
		} finally {
			/* good citizens close files */
			try { fs.close(); } catch (Exception e) {}
		}

		this.setDocs(proj.getSources());
	}

	/**
	 * Open a project stream that only resolves project and core classes.
	 */
	private static ObjectInputStream openProjectStream(InputStream in)
			throws IOException {
		// Only classes in java.lang, java.util and jHelp.index may be resolved. Any other class
		// makes readObject throw, and the callers treat that as having no project.
		return new ObjectInputStream(in) {
			protected Class resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				String name = desc.getName();
				// Array names lose their "[" prefixes and the "L...;" wrapper, so
				// "[[Ljava.lang.String;" is checked as "java.lang.String". Primitive arrays such
				// as "[I" resolve without the package check.
				int i = 0;
				while (i < name.length() && name.charAt(i) == '[') i++;
				if (i > 0) {
					if (name.charAt(i) != 'L') return super.resolveClass(desc);
					name = name.substring(i + 1, name.length() - 1);
				}
				int dot = name.lastIndexOf('.');
				// A class in the default package gets the package "" and is rejected.
				String pkg = (dot == -1) ? "" : name.substring(0, dot);
				if (!(pkg.equals("java.lang") || pkg.equals("java.util")
						|| pkg.equals("jHelp.index")))
					throw new InvalidClassException(name, "not a project class");
				return super.resolveClass(desc);
			}
		};
	}

	/**
	 * Add all files selected in list
	 */
	public void addFiles() {
		// Items move by name: each selected name is removed from the available list and appended
		// to the selected list.
		String selected[] = availableFiles.getSelectedItems();
		for (int i = 0; i < selected.length; i++) {
			availableFiles.remove(selected[i]);
			currentFiles.addItem(selected[i]);
		}
		// Buttons follow the list contents, so Add and Select All are never enabled over an empty
		// available list.
		if (currentFiles.getItemCount() > 0) removeButton.setEnabled(true);
		if (availableFiles.getItemCount() == 0) {
			addButton.setEnabled(false);
			selectButton.setEnabled(false);
		}
	}

	/**
	 * Remove all files selected from current list
	 */
	public void removeFiles() {
		String selected[] = currentFiles.getSelectedItems();
		for (int i = 0; i < selected.length; i++) {
			currentFiles.remove(selected[i]);
			availableFiles.addItem(selected[i]);
		}
		if (availableFiles.getItemCount() > 0) {
			addButton.setEnabled(true);
			selectButton.setEnabled(true);
		}
		if (currentFiles.getItemCount() == 0) {
			removeButton.setEnabled(false);
		}
	}

	/**
	 * Action initiated by user.
	 */
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		// Select All only highlights every available item; the user still presses Add to move
		// them.
		if (obj.equals(selectButton)) {
			for (int i = 0; i < availableFiles.getItemCount(); i++)
				availableFiles.select(i);
		}
		if (obj.equals(addButton) || obj.equals(availableFiles)) addFiles();
		if (obj.equals(removeButton) || obj.equals(currentFiles)) removeFiles();
		if (obj.equals(refreshButton)) refresh();
	}

	/**
	 * Given a path name, return the list of matching files for this 
	 * this directory
	 */
	public void getFiles() {
		// An unusable path shows the Invalid message as the only item and disables both lists.
		// Clearing path makes the next setBounds treat the directory as new.
		File f = new File (path);
		if (!(f.isDirectory())) {
			availableFiles.addItem(resources.getString(IndexKeys.INVALID));
			availableFiles.setEnabled(false);
			currentFiles.setEnabled(false);
			path = null;
			return;
		}

		availableFiles.setEnabled(true);
		currentFiles.setEnabled(true);
		refreshButton.setEnabled(true);

		try {
			String files[] = f.list(filter);

			// if the directory can't be listed, fall back to the parent directory
			if (files == null) {
				// The parent is reached by appending "..", so "/docs" becomes "/docs/..". The text
				// field and path both take the new value.
				ip.setDocumentPath (path + File.separator + "..");
				path = ip.getDocumentPath();
				files = new File(path).list(filter);
			}

			// Names already in the selected list are kept out of the available list, so a file
			// never shows in both lists.
			for (int i = 0; i < files.length; i++) {
				boolean dup = false;
				for (int j = 0; j < currentFiles.getItemCount(); j++)
					if (currentFiles.getItem(j).equals(files[i])) {
						dup = true;
						break;
					}
				if (!dup) availableFiles.addItem (files[i]);
			}

			// check to make sure removes and existing entries have not 
			// gone away...
			for (int i = 0; i < currentFiles.getItemCount(); i++) {
				boolean present = false;
				String entry = currentFiles.getItem(i);
				for (int j = 0; j < files.length; j++)
					if (entry.equals (files[j])) {
						present = true;
						break;
					}
				if (!present) {
					currentFiles.remove (entry);
					// Removing an item shifts the later items down, so stepping i back rechecks
					// the item that moved into this slot.
					i--;
				}
			}
		} catch (Exception e) {}

		// This method only ever enables buttons; callers disable them before calling it.
		if (availableFiles.getItemCount() > 0) {
			addButton.setEnabled(true);
			selectButton.setEnabled(true);
		}
		if (currentFiles.getItemCount() > 0) removeButton.setEnabled(true);
	}

	/**
	 * Return all selected documents.
	 */
	public String[] getDocs() {
		return (currentFiles.getItems());
	}

	/**
	 * Set the viewable documents.
	 */
	public void setDocs(String docs[]) {
		// Replaces the whole selection with the given names in order, without checking for
		// duplicates or whether the files exist.
		currentFiles.removeAll();
		for (int i = 0; i < docs.length; i++) 
			currentFiles.addItem(docs[i]);
	}

	/**
	 * Set the path.
	 */
	public void setPath(String path) {
		this.path = path;
	}
}
