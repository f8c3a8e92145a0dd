/*
 * Shows a component's config file in a text area. addBody makes sure the parent panel's temporary
 * file exists, downloading it if needed. It then reads the whole file through the native cbc
 * calls, optionally highlights the line in parent_panel.lineno, and deletes the local copy.
 * handleOK writes the text back line by line to the same path, then calls parent_panel.upload;
 * handleCan simply returns to return_to_panel. The mouse helper moves focus into the text area the
 * first time the pointer enters it.
 */
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class edit extends Base {
	protected JTextArea edit_a;
	Base return_to_panel;
	boolean editable;
	pktinfo pktrc;
	mouse m;

	/**
	 * Removes itself after the first mouseEntered, so later visits of the pointer leave focus
	 * where the user put it.
	 */
	static class mouse extends MouseAdapter {
		private edit owner;

		public void mouseEntered(MouseEvent e) {
			owner.edit_a.requestFocus();
			owner.edit_a.removeMouseListener(owner.m);
		}

		public void mouseExited(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
		}

		public void mouseClicked(MouseEvent e) {
		}

		mouse(edit e) {
			super();
			owner = e;
		}
	}

	edit(Base parent, Base return_to, String s) {
		super(parent, s, "");
		return_to_panel = return_to;
		editable = true;
		addBody();
	}

	edit(Base parent, Base return_to, String s, boolean can_edit) {
		super(parent, s, "");
		return_to_panel = return_to;
		editable = can_edit;
		addBody();
	}

	void addBody() {
		pktinfo pktrc;
		File tmpfile = new File(parent_panel.tmpfn);

		if (!tmpfile.exists()) {
			pktrc = parent_panel.download();
			if (pktrc.rc < 0) {
				complete = false;
				return;
			}
			// Rebuilt from tmpfn because download can change the path the parent holds.
			tmpfile = new File(parent_panel.tmpfn);
		}
		if (parent_panel.tmpfn.equals("")) {
			fw.msgline.setText("Internal error: config file has not been downloaded yet");
			complete = false;
			return;
		}
		if (tmpfile.exists() && tmpfile.isFile()) {
			pktrc = fw.c.opencbcfile(parent_panel.tmpfn, 0);
			if (pktrc.rc < 0) {
				fw.msgline.setText(pktrc.errmsg);
				complete = false;
				return;
			}
			int fd = pktrc.rc;
			pktrc = fw.c.cbcreadFile(fd);
			if (pktrc.rc != 0) {
				fw.msgline.setText(pktrc.errmsg);
				fw.c.closefile(fd);
				complete = false;
				return;
			}
			edit_a = new JTextArea(pktrc.str);
			if (!editable)
				edit_a.setEditable(false);
			if (parent_panel.lineno != 0) {
				int st = 0, en;

				// Select the requested line, or go to the start if it is past the end
				for (lineno = 0; true; ) {
					en = pktrc.str.indexOf('\n', st);

					if (en == -1) {
						en = pktrc.str.length();
						if (lineno + 1 < parent_panel.lineno) {
							st = en = 0;
							break;
						}
					}
					if (++lineno == parent_panel.lineno)
						break;
					st = en+1;
				}
				edit_a.setCaretPosition(st);
				edit_a.select(st, en);
			}
			else {
				edit_a.setCaretPosition(0);
			}
			fw.c.closefile(fd);
			// The local copy is deleted once it has been read; handleOK recreates the file at the
			// same path.
			tmpfile.delete();
			remove(sp);
			// Make the JTextArea mimic an AWT TextArea

			edit_a.setBackground(SystemColor.control);
			edit_a.setForeground(SystemColor.controlText);
			edit_a.setFont(new Font("TimesRoman", Font.PLAIN, fwmain.fontsize));
			add(new JScrollPane(edit_a));
			edit_a.requestFocus();
			m = new mouse(this);
			edit_a.addMouseListener(m);
		}
		else {
			fw.msgline.setText("Internal error: the downloaded config file cannot be found");
			complete = false;
		}
	}

	public void handleCan() {
		fw.newpanel(return_to_panel);
	}

	/**
	 * StringTokenizer drops empty tokens, so blank lines in the editor are not written back; every
	 * line that is written gets its own trailing newline. Stops at the first failed write and
	 * returns -1 after showing the error.
	 */
	private int split_line(int fd, String text) {
		StringTokenizer st = new StringTokenizer(text, "\n");
		String line;

		while (true) {
			try {
				line = st.nextToken();
			}
			catch (NoSuchElementException e) {
				break;
			}
			if ((pktrc = fw.c.cbcwriteLine(fd, line+"\n")).rc != cglue.OK) {
				fw.msgline.setText(pktrc.errmsg);
				return -1;
			}
		}
		return (0);
	}

	public void handleOK() {
		File tmpfn = new File(parent_panel.tmpfn);

		pktrc = fw.c.opencbcfile(parent_panel.tmpfn, 0);
		if (pktrc.rc < 0) {
			fw.msgline.setText(pktrc.errmsg);
			return;
		}
		int fd = pktrc.rc;
		// The file is closed on both paths before upload, and any failure leaves the user on this
		// panel with the edited text intact.
		if (split_line(fd, edit_a.getText()) < 0) {
			fw.c.closefile(fd);
			return;
		}
		fw.c.closefile(fd);
		pktrc = parent_panel.upload();
		if (pktrc.rc != cglue.OK) {
			fw.msgline.setText(pktrc.errmsg);
			return;
		}
		fw.msgline.setText("New config file successfully created");
		fw.newpanel(return_to_panel);
	}
}
