package jHelp.index;

import java.awt.Checkbox;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ResourceBundle;

import velrelix.widgets.EnterButton;
import velrelix.widgets.ImageCanvas;
import velrelix.wizard.WizardFrame;

/**
 * Index File Name Panel.
 * This allows the user to specify the index file name and directory.
 * We allow user to navigate to make selection but must be able to parse 
 * mostly valid names typed in directly.
 */
class IndexNamePanel extends Panel implements ActionListener {

	/* Fields for input */
	TextField project;
	TextField indexName;
	TextField directory;

	/* Checks */
	Checkbox includeHeaders;
	Checkbox includeTitles;
	Checkbox doWords;

	/* Browse Buttons */
	EnterButton browsePrjButton;
	EnterButton browseButton;

	/* Global New Wizard Frame */
	WizardFrame wf;

	/** Use a resource bundle for all labels... */
	static ResourceBundle resources = ResourceBundle.getBundle (
		"jHelp.index.IndexResources");

	/**
	 * Constructor.
	 * Layout the Panel and get it ready to take in data.
	 */
	public IndexNamePanel(WizardFrame wf, java.awt.Image icon ){

		this.wf = wf;

		// Leaving the project field reloads the other fields from the project file, or points them
		// at the file's directory when the file does not exist yet.
		FocusAdapter focusListener = new FocusAdapter () {
			public void focusLost(FocusEvent e) {
				getProjectData();
			}
		};

		// Your basic icon....
		ImageCanvas ic = new ImageCanvas(icon);

		// fields for I/O and display
		project = new TextField ("*.iwp",25);
		project.addKeyListener(wf.getKeyListener());
		project.addFocusListener(focusListener);

		indexName = new TextField ("*.idx",25);
		indexName.addKeyListener(wf.getKeyListener());

		directory = new TextField (System.getProperty ("user.dir"),25);
		directory.addKeyListener(wf.getKeyListener());

		// browse button(s)
		browseButton = 
			new EnterButton(resources.getString(IndexKeys.BROWSE),this,wf.getKeyListener());

		browsePrjButton = 
			new EnterButton(resources.getString(IndexKeys.BROWSE),this,wf.getKeyListener());

		/*
		 * provide options for including headers and titles
		 */
		includeHeaders = new Checkbox (resources.getString(IndexKeys.INCL_HDR),true);
		includeHeaders.addKeyListener(wf.getKeyListener());

		includeTitles = new Checkbox (resources.getString(IndexKeys.INCL_TITL),false);
		includeTitles.addKeyListener(wf.getKeyListener());

		doWords = new Checkbox (resources.getString(IndexKeys.DO_WORDS),true);
		doWords.addKeyListener(wf.getKeyListener());

		/**
		 *  Layout all components
		 */
		GridBagLayout gridbag = new GridBagLayout ();
		GridBagConstraints c = new GridBagConstraints ();
		setLayout (gridbag);

		// first item: icon.
		c.insets = new Insets (0, 0, 0, 0);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints (ic, c);
		add (ic);

		/**
		 * Project Name:
		 * label, text field, button
		 */
		c.insets = new Insets (5, 0, 0, 0);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.WEST;
		Label lab = new Label (resources.getString(IndexKeys.PROJECT));
		gridbag.setConstraints(lab,c);
		add (lab);

		c.insets = new Insets (0, 0, 0, 5);
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(project,c);
		add(project);

		c.insets = new Insets (0, 0, 0, 0);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints (browsePrjButton,c);
		add (browsePrjButton);

		/**
		 * Index File:
		 * label, text field, button
		 */
		c.insets = new Insets (5, 0, 0, 0);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.WEST;
		lab = new Label (resources.getString(IndexKeys.NAME));
		gridbag.setConstraints(lab,c);
		add (lab);

		c.insets = new Insets (0, 0, 0, 5);
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints (indexName, c);
		add (indexName);

		c.insets = new Insets (0, 0, 0, 0);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints (browseButton, c);
		add (browseButton);


		/**
		 * Directory Name:
		 * label, text field
		 */
		c.insets = new Insets (5, 0, 0, 0);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.WEST;
		lab = new Label (resources.getString(IndexKeys.DOCDIR));
		gridbag.setConstraints(lab,c);
		add (lab);

		c.insets = new Insets (0, 0, 5, 5);
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(directory,c);
		add(directory);


		/**
		 * option: Show headers in index file?
		 */
		c.insets = new Insets (5, 0, 0, 0);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(includeHeaders,c);
		add (includeHeaders);

		/**
		 * option: Show titles in index file?
		 */
		c.insets = new Insets (5, 0, 0, 0);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(includeTitles,c);
		add (includeTitles);

		/**
		 * option: Create word list?
		 */
		c.insets = new Insets (5, 0, 0, 0);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(doWords,c);
		add (doWords);
	}

	/**
	 * Set the bounds
	 */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);

		// set a relevant help screen
		wf.setHelpFile("panel1.html");
	}

	/**
	 * User performed some action.
	 * See what ...
	 */
	public void actionPerformed (ActionEvent e) {
		Object obj = e.getSource();
		// Choosing an index file also moves the document directory to the folder the file was
		// chosen from.
		if (obj.equals(browseButton)) {
			String tmp;
			if ((tmp = selectIndexFile()) != null)
				indexName.setText(tmp);
			return;
		}

		if (obj.equals (browsePrjButton)) {
			String tmp;
			// A cancelled dialog returns null and leaves the field unchanged. A chosen file also
			// triggers a reload of the project's settings.
			if ((tmp = selectProjectFile()) != null) {
				project.setText(tmp);
				getProjectData();
			}
		}
	}

	/** 
	 * Run a file dialog to get the index file 
	 */
	public String selectIndexFile() {
		String tmp = null;

		FileDialog dialog = new FileDialog (wf,
			resources.getString(IndexKeys.DLG_1));

		/* start where you are now */
		String cur = getIndexFile();
		// The dialog opens in the directory of the current index name. A name without a separator
		// leaves the dialog at its default directory.
		int idx = cur.lastIndexOf(File.separator);
		if (idx != -1)
			dialog.setDirectory(cur.substring(0,idx));

		dialog.setFile ("*.idx");

		dialog.show();

		if ((dialog.getDirectory() != null) &&
			(dialog.getFile() != null)) {
			// The directory and file name are joined directly, without adding a separator.
			tmp = dialog.getDirectory() + dialog.getFile();
			setDocumentPath (dialog.getDirectory());
		}

		dialog.dispose();
		return (tmp);
	}

	/** 
	 * Run a file dialog to get the project file 
	 */
	public String selectProjectFile() {
		String tmp  = null;

		FileDialog dialog = new FileDialog (wf,
			resources.getString(IndexKeys.DLG_2));

		/** initial file */
		dialog.setFile ("*.iwp");

		dialog.show();

		if ((dialog.getDirectory() != null) &&
			(dialog.getFile() != null)) {
			tmp = dialog.getDirectory() + dialog.getFile();
		}

		dialog.dispose();
		return (tmp);
	}

	/**
	 * Return current document path.
	 */
	public String getDocumentPath () {
		// Surrounding whitespace is dropped, so "  /docs " is returned as "/docs".
		return (directory.getText().trim());
	}

	/**
	 * Set a new document path.
	 */
	public void setDocumentPath (String path) {
		directory.setText(path);
	}

	/**
	 * Return the index file.
	 * A wildcard name counts as nothing; ".idx" is appended if missing.
	 */
	public String getIndexFile() {
		String tmp = indexName.getText().trim();
		if (tmp.endsWith("*.idx")) tmp = "";
		else if ((tmp.length() > 0) && !(tmp.endsWith(".idx"))) tmp += ".idx";
		return (tmp);
	}

	/**
	 * Set a new index file
	 */
	public void setIndexFile (String index) {
		indexName.setText(index);
	}

	/**
	 * Return the project file.
	 * A wildcard name counts as nothing; ".iwp" is appended if missing.
	 */
	public String getProjectFile() {
		String tmp = project.getText().trim();
		if (tmp.endsWith("*.iwp")) tmp = "";
		else if ((tmp.length() > 0 ) && !(tmp.endsWith(".iwp"))) tmp += ".iwp";
		return (tmp);
	}

	/**
	 * Get header state
	 */
	public boolean useHeaders() {
		return (includeHeaders.getState());
	}

	/**
	 * Set header state
	 * @param state New State
	 */
	public void setHeaders(boolean state) {
		includeHeaders.setState(state);
	}

	/**
	 * Get title state
	 */
	public boolean useTitles() {
		return (includeTitles.getState());
	}

	/**
	 * Set title state
	 * @param state New State
	 */
	public void setTitles(boolean state) {
		includeTitles.setState(state);
	}

	/**
	 * Get word list state
	 */
	public boolean doWordList() {
		return (doWords.getState());
	}

	/**
	 * Set word list state
	 * @param state New State
	 */
	public void setWordList (boolean state) {
		doWords.setState(state);
	}


	/**
	 * Once a project name has been specified, divvy it up.
	 */
	public void getProjectData() {
		FileInputStream fs = null;
		File f = new File(getProjectFile());
		if (!f.exists()) {
			String tmp = f.getPath();
			int idx = tmp.lastIndexOf(File.separator);
			if (idx != -1) {
				setIndexFile(tmp.substring(0,idx) + File.separator + "*.idx");
				setDocumentPath(tmp.substring(0,idx));
			}
			return;
		}
		
		// else
		htmlHelpIndexBuilderProject proj;
		// Any open, read or cast failure returns before the fields below are set, so the panel
		// keeps its current values.
		try {
			fs = new FileInputStream(f);
			ObjectInputStream ois = openProjectStream(fs);
			proj = (htmlHelpIndexBuilderProject) ois.readObject();
		} catch (Exception e) {
			return;
		} finally {
			/* good citizens close files */
			try { fs.close(); } catch (Exception e) {}
		}

		setIndexFile (proj.getTarget());
		setDocumentPath (proj.getDocDir());
		setHeaders(proj.useHeaders());
		setTitles(proj.useTitles());
		setWordList(proj.doWords());
	}

	/**
	 * Open a project stream that only resolves project and core classes.
	 */
	private static ObjectInputStream openProjectStream(InputStream in)
			throws IOException {
		// This applies the same class check as FileSelectionPanel.openProjectStream, so both
		// panels accept the same project files.
		return new ObjectInputStream(in) {
			protected Class resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				String name = desc.getName();
				int i = 0;
				while (i < name.length() && name.charAt(i) == '[') i++;
				if (i > 0) {
					if (name.charAt(i) != 'L') return super.resolveClass(desc);
					name = name.substring(i + 1, name.length() - 1);
				}
				int dot = name.lastIndexOf('.');
				String pkg = (dot == -1) ? "" : name.substring(0, dot);
				if (!(pkg.equals("java.lang") || pkg.equals("java.util")
						|| pkg.equals("jHelp.index")))
					throw new InvalidClassException(name, "not a project class");
				return super.resolveClass(desc);
			}
		};
	}
}
