package jHelp;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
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
import java.util.zip.ZipFile;

public final class htmlHelpSearchPanel extends Panel implements ActionListener {
	/** Search field */
	TextField searchField;

	/** Topics list */
	List topicList;

	/** Documents list */
	List docList;

	/** Go button */
	Button goButton;

	/** Search topics vector */
	Vector data;

	/** Search or topic documents vector */
	Vector docData;

	/** HTML help frame or panel */
	Object hf;

	/** Resources */
	private ResourceBundle resources;

	/** Help index zip or jar file name */
	String zipfile;

	/** Help index file name */
	String filename;

	/** Applet or Frame */
	Object instance;

	/**
	 * Constructor of data search panel
	 * @param ifn		Help index file name
	 * @param inst		Help instance, may be frame or applet
	 * @param hframe	Frame panel
	 */
	public htmlHelpSearchPanel(
		String ifn,
		Object inst,
		Object hframe
	) {
		this(ifn, inst, hframe, null, ResourceBundle.getBundle("jHelp.htmlResources"));
	}

	/**
	 * Constructor of data search panel
	 * @param ifn		Help index file name
	 * @param inst		Help instance, may be frame or applet
	 * @param hframe	Frame panel
	 * @param z			Help index zip or jar file name
	 */
	public htmlHelpSearchPanel(
		String ifn,
		Object inst,
		Object hframe,
		String z
	) {
		this(ifn, inst, hframe, z, ResourceBundle.getBundle("jHelp.htmlResources"));
	}

	/**
	 * Constructor of data search panel for internationalized version
	 * @param ifn		Help index file name
	 * @param inst		Help instance, may be frame or applet
	 * @param hframe	Frame panel
	 */
	public htmlHelpSearchPanel(
		String ifn,
		Object inst,
		Object hframe,
		Locale locale
	) {
		this(ifn, inst, hframe, null, ResourceBundle.getBundle("jHelp.htmlResources", locale));
	}

	/**
	 * Constructor of data search panel for internationalized version
	 * @param ifn		Help index file name
	 * @param inst		Help instance, may be frame or applet
	 * @param hframe	Frame panel
	 * @param z			Help index zip or jar file name
	 */
	public htmlHelpSearchPanel(
		String ifn,
		Object inst,
		Object hframe,
		String z,
		Locale locale
	) {
		this(ifn, inst, hframe, z, ResourceBundle.getBundle("jHelp.htmlResources", locale));
	}

	/**
	 * Internal constructor of data search panel for internationalized version
	 * @param ifn		Help index file name
	 * @param inst		Help instance, may be frame or applet
	 * @param hframe	Frame panel
	 * @param z			Help index zip or jar file name
	 * @param r			Resource bundle
	 */
	public htmlHelpSearchPanel(
		String ifn,
		Object inst,
		Object hframe,
		String z,
		ResourceBundle r
	) {
		hf = hframe;
		zipfile = z;
		filename = ifn;
		instance = inst;
		resources = r;

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		// Set the GridBagLayout
		setLayout(gbl);

		gbc.insets = new Insets(0, 10, 0, 10);

		Label searchLabel = new Label(resources.getString(htmlResources.SRCH_ENTER));
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(searchLabel, gbc);
		add(searchLabel);

		searchField = new TextField("", 25);
		gbc.insets = new Insets(0, 10, 5, 10);
		gbl.setConstraints(searchField, gbc);
		add(searchField);

		topicList = new List();
		topicList.addActionListener(this);
		gbc.insets = new Insets(5, 10, 5, 10);
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(topicList, gbc);
		add(topicList);

		gbc.insets = new Insets(5, 10, 0, 10);
		Label docLabel = new Label(resources.getString(htmlResources.SRCH_FOUND));
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(docLabel, gbc);
		add(docLabel);

		docList = new List();
		docList.addActionListener(this);
		docList.setBackground(new Color(204, 255, 255));
		gbc.insets = new Insets(0, 10, 5, 10);
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(docList, gbc);
		add(docList);

		goButton = new Button(resources.getString(htmlResources.GOTO));
		goButton.addActionListener(this);
		Panel subPanel = new Panel();
		subPanel.setLayout(new BorderLayout());
		subPanel.add("East", goButton);
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
		gbl.setConstraints(subPanel, gbc);
		add(subPanel);

		data = new Vector();
		docData = new Vector();

		// Create generic keyboard listener
		KeyAdapter kad = new KeyAdapter() {
			// Enter repeats the list actions here so the keyboard gives the same result as
			// actionPerformed.
			public void keyPressed(KeyEvent kevt) {
				int code = kevt.getKeyCode();
				Object source = kevt.getSource();
				switch (code) {
					case KeyEvent.VK_ENTER:
						if (source.equals(topicList)) {
							int index = topicList.getSelectedIndex();
							if (index != -1) {
								htmlHelpIndexWord word =
									(htmlHelpIndexWord) data.elementAt(index);
								docList.removeAll();
								// A new vector is built instead of clearing the old one, so
								// docData indexes match the rebuilt docList.
								docData = new Vector();
								htmlWordVectorItem[] item = word.getElements();
								for (int i=0; i<item.length; i++) {
									docList.addItem(item[i].title);
									docData.addElement(item[i]);
								}
								// Selecting the first document lets a following Enter or Go open
								// it at once.
								docList.select(0);
								docList.requestFocus();
							}
						} else if(source.equals(docList)) {
							int index = docList.getSelectedIndex();
							if (index != -1) {
								htmlWordVectorItem item =
									(htmlWordVectorItem) docData.elementAt(index);
								kevt.consume(); // the list's own action would show it again
								if (hf instanceof htmlHelpFrame) {
									((htmlHelpFrame) hf).show(item.filename, item.index);
									((htmlHelpFrame) hf).requestFocus();
								} else if (hf instanceof htmlHelpPanel) {
									((htmlHelpPanel) hf).goTo(item.filename, item.index);
									((htmlHelpPanel) hf).requestFocus();
								}
							}
						}
						break;
				}
				if (source.equals(searchField)) {
					char c = kevt.getKeyChar();
					if (c != '\0') {
						// The key includes the typed character because keyPressed runs before that
						// character reaches the field. With "ap" in the field, pressing "p"
						// searches for "app".
						String key = (searchField.getText() + c).toLowerCase();
						int i = 0;
						int maxItem = topicList.getItemCount();
						// The scan expects topics in ascending lower-case order. It stops at the
						// first name that sorts after the key, so no later topic is reached.
						while (i < maxItem) {
							String name = topicList.getItem(i).toLowerCase();
							if (name.startsWith(key)) {
								topicList.select(i);
								topicList.makeVisible(i);
								return;
							} else if (name.compareTo(key) > 0) {
								return;
							}
							i++;
						}
					}
				}
			}
		};
		// Add the keyboard listener to the fields
		searchField.addKeyListener(kad);
		topicList.addKeyListener(kad);
		docList.addKeyListener(kad);
		readIndex();
	}

	/**
	 * Set panel's bounds
	 * @param x		X origin
	 * @param y		Y origin
	 * @param w		Width
	 * @param h		Height
	 */
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
	}

	/**
	 * Find a word in the search vector
	 * @param w		Requested term
	 * @return		The index word found or null if no word found
	 */
	htmlHelpIndexWord getWordData(String w) {
		htmlHelpIndexWord word = null;
		boolean drapeau = false;

		synchronized(data) {
			for(int i = 0; i < data.size(); i++) {
				word = (htmlHelpIndexWord) data.elementAt(i);
				// w must already be in lower case, since only the stored term is lowered. The
				// first match wins.
				if (w.equals(word.getTerm().toLowerCase())) {
					drapeau = true;
					break;
				}
			}
		}

		// Without this reset, a failed search would return the last word scanned.
		if (drapeau == false) {
			word = null;
		}

		return word;
	}

	/**
	 * Handle list and button actions
	 * @param evt	Action event
	 */
	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		if (source.equals(topicList)) {
			int index = topicList.getSelectedIndex();
			if (index != -1) {
				htmlHelpIndexWord word = (htmlHelpIndexWord) data.elementAt(index);
				docList.removeAll();
				docData = new Vector();
				htmlWordVectorItem[] item = word.getElements();
				for (int i=0; i<item.length; i++) {
					docList.addItem(item[i].title);
					docData.addElement(item[i]);
				}
				docList.select(0);
				docList.requestFocus();
			}
		} else if (source.equals(goButton) || source.equals(docList)) {
			int index = docList.getSelectedIndex();
			if (index != -1) {
				htmlWordVectorItem item = (htmlWordVectorItem) docData.elementAt(index);
				// Only htmlHelpFrame and htmlHelpPanel are handled, and any other hf ignores the
				// request.
				if (hf instanceof htmlHelpFrame) {
					((htmlHelpFrame) hf).show(item.filename, item.index);
					((htmlHelpFrame) hf).requestFocus();
				} else if (hf instanceof htmlHelpPanel) {
					((htmlHelpPanel) hf).goTo(item.filename, item.index);
					((htmlHelpPanel) hf).requestFocus();
				}
			}
		}
	}

	/**
	 * Separate data to append to the topic list. Avoid duplicate entries
	 * @param ois	Data input stream
	 */
	private void readIndexData(ObjectInputStream ois) throws Exception {
		htmlHelpIndexWord word = null;
		String term = "";

		try {
			// This loop ends only by an exception. An EOFException marks the normal end of the
			// index.
			while(true) {
				htmlHelpIndexData data1 = (htmlHelpIndexData) ois.readObject();
				// Records with the same term, compared in lower case, are merged only when they
				// come one after another, so the stream must be sorted by term. The first record's
				// spelling becomes the topic shown.
				if (! data1.toString().toLowerCase().equals(term)) {
					if (word != null) {
						word.trimToSize();
						// data and topicList are filled in step, so a topicList index selects the
						// same word in data.
						data.addElement(word);
						topicList.addItem(word.getTerm());
					}
					word = new htmlHelpIndexWord(
						data1.toString(),
						data1.getPlainTitle(),
						data1.getFileName(),
						data1.getIndex()
					);
					term = data1.toString().toLowerCase();
				} else {
					word.addElement(
						data1.getPlainTitle(),
						data1.getFileName(),
						data1.getIndex()
					);
				}
			}
		} catch (Exception e) {
			// At end of file the last word is still pending, since no later record came to flush
			// it, so it is added here. On any other exception it is dropped.
			if (e instanceof EOFException) {
				if (word != null) {
					data.addElement(word);
					topicList.addItem(word.getTerm());
				}
			}
			// End of file is passed on too; the caller ignores it
			throw e;
		}
	}

	/**
	 * Create and initialize index data
	 */
	private void readIndex() {
		InputStream is = null;
		// The source is chosen in this order: an applet resource, an http URL, a plain file when
		// no zip is given, and otherwise an entry in the zip file.
		if (instance instanceof Applet) {
			try {
				is = ((Applet) instance).getClass().getResource(filename).openStream();
				ObjectInputStream ois = new ObjectInputStream(is);
				readIndexData(ois);
			} catch (Exception e) {
				// End of file is the normal finish of readIndexData, so only other errors are
				// printed.
				if (! (e instanceof EOFException)) {
					System.out.println(resources.getString(htmlResources.INDEX_ERROR) + e.toString());
				}
			} finally {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		} else if (filename.startsWith("http:")) {
			try {
				is = new URL(filename).openStream();
				ObjectInputStream ois = new ObjectInputStream(is);
				// Only htmlHelpIndexData and String may be read from a URL stream. Any other class
				// makes readObject throw, which is logged and ends loading.
				ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("jHelp.htmlHelpIndexData;java.lang.String;!*"));
				readIndexData(ois);
			} catch (Exception e) {
				if (! (e instanceof EOFException)) {
					System.out.println(resources.getString(htmlResources.INDEX_ERROR) + e.toString());
				}
			} finally {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		} else if (zipfile == null) {
			String separator;
			try {
				separator = System.getProperty("file.separator");
			} catch (SecurityException se) {
				System.out.println(resources.getString(htmlResources.NO_SEPARATOR));
				separator = "/";
			}
			// Index paths are written with '/', and this turns them into the platform separator.
			// If the property may not be read, '/' is kept.
			filename = filename.replace('/', separator.charAt(0));
			try {
				is = new FileInputStream(filename);
				ObjectInputStream ois = new ObjectInputStream(is);
				readIndexData(ois);
			} catch (Exception e) {
				if (! (e instanceof EOFException)) {
					System.out.println(resources.getString(htmlResources.INDEX_ERROR) + e.toString());
				}
			} finally {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		} else {
			ZipFile zf = null;
			try {
				zf = new ZipFile(zipfile);
				is = zf.getInputStream(zf.getEntry(filename));
				ObjectInputStream ois = new ObjectInputStream(is);
				readIndexData(ois);
			} catch (Exception e) {
				if (! (e instanceof EOFException)) {
					System.out.println(resources.getString(htmlResources.INDEX_ERROR) + e.toString());
				}
			} finally {
				try {
					zf.close();
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
