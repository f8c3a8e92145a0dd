/*
 * Builds a panel that lets the user pick which block lists on the server the proxy applies, each
 * with an optional time range and remap URL, and writes the choice back into the server's config
 * file. The constructor calls addBody, which downloads the config to a local temp file, asks the
 * server for the list directory's entries, lays out one checkbox row per entry, then ticks the
 * rows named by ProxyBlockList lines. handleOK calls saveconf, which downloads again and rewrites
 * the file, then uploads it. saveconf relies on the rows and nfiles that addBody set up.
 */
import java.awt.Checkbox;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.util.StringTokenizer;

public class webblock extends Base {

	/**
	 * Caps the number of rows; directory entries past the hundredth are ignored.
	 */
	final int MAXDIRENT = 100;

	/**
	 * Parallel arrays indexed by row: the checkbox name holds the full file name, and the time
	 * range and remap URL fields sit beside it.
	 */
	Checkbox checkbox[];
	TextField timerange[];
	TextField textfield[];
	String keyword;
	FileInputStream in;
	BufferedReader din;
	String line;
	final String listdir = "/etc/firewall/lists";
	/**
	 * Count of filled rows, set once addBody has parsed the directory listing; the loops in both
	 * methods stop here.
	 */
	int nfiles;
	pktinfo pktrc;

	webblock(Base p) {
		super(p, "WEBBLOCK", "Select lists of sites to block");

		checkbox = new Checkbox[MAXDIRENT];
		timerange = new TextField[MAXDIRENT];
		textfield = new TextField[MAXDIRENT];
		keyword = new String("ProxyBlockList");
		addBody();
	}

	void addBody() {
		// Characters allowed in a time range; a token made only of these, such as 9am-5pm, is
		// taken as the time range, anything else as the remap URL.
		final String special = "0123456789:apm-,";

		component = cglue.APACHE;

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		body.setLayout(gbl);

/********** Get the server file name **********/

		pktrc = download();

		// The local copy's path is kept for reading below and is deleted on every exit path.
		tmpfn = pktrc.str;
		if (pktrc.rc != 0) {
			complete = false;
			return;
		}


		gbc.anchor = GridBagConstraints.WEST;
		Label l = new Label("Block Lists");
		gbc.gridwidth = 1;
		gbl.setConstraints(l, gbc);
		body.add(l);

		l = new Label("Optional time range");
		gbc.gridwidth = 1;
		gbl.setConstraints(l, gbc);
		body.add(l);

		l = new Label("Optional URL to Remap Access");
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(l, gbc);
		body.add(l);


/********** Get list of dir files from server **********/


		pktrc = fw.c.sendpkt(1, cglue.GETLIST, "", 1);
		if (pktrc.rc != 0) {
			fw.msgline.setText(pktrc.errmsg);
			(new File(tmpfn)).delete();
			complete = false;
			return;
		}
		pktrc = fw.c.recvpkt(1);
		if (pktrc.rc != 0) {
			fw.msgline.setText(pktrc.errmsg);
			(new File(tmpfn)).delete();
			complete = false;
			return;
		}
		// The reply is one space-separated string of names, e.g. "ads games" gives rows for ads
		// and then games; each pass takes the text up to the next space.
		String dirents = pktrc.str;
		String filename;
		int ix, i = 0;
		while (dirents.length() > 0 && i < MAXDIRENT) {
			if ((ix = dirents.indexOf(' ')) < 0 )
				filename = dirents;
			else
				filename = dirents.substring(0, ix);
			// Only the first 16 characters are shown on the box, while setName keeps the full name
			// so config lines can be matched against it.
			if (filename.length() < 16)
				checkbox[i] = new Checkbox(filename);
			else
				checkbox[i] = new Checkbox(filename.substring(0, 16));
			checkbox[i].setName(filename);
			timerange[i] = new TextField(15);
			textfield[i] = new TextField(30);

			gbc.anchor = GridBagConstraints.WEST;
			gbc.gridwidth = 1;
			gbl.setConstraints(checkbox[i], gbc);
			body.add(checkbox[i]);

			gbc.gridwidth = 1;
			gbl.setConstraints(timerange[i], gbc);
			body.add(timerange[i]);

			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbl.setConstraints(textfield[i], gbc);
			body.add(textfield[i]);
			i++;
			// ix < 0 means the name just added was the last; without this, substring(ix+1) with ix
			// = -1 keeps the whole string and would add the same name again until MAXDIRENT.
			if (ix < 0) break;
			dirents = dirents.substring(ix+1);
		}
		nfiles = i;

/********** Read in and process the file **********/

		String token;
		String listpath;
		int fd;
		pktrc = fw.c.opencbcfile(tmpfn, 0);
		if (pktrc.rc < 0) {
			fw.msgline.setText(pktrc.errmsg);
			(new File(tmpfn)).delete();
			complete = false;
			return;
		}
		fd = pktrc.rc;
		fw.msgline.setText("Reading and processing input file " + tmpfn);

		for (;;) {
			pktrc = fw.c.cbcreadLine(fd);
			if (pktrc.rc != 0) {
				// A return code of -2 marks end of file; any other nonzero code aborts and removes
				// the temp file.
				if (pktrc.rc == -2)	// EOF
					break;
				fw.msgline.setText(pktrc.errmsg);
				fw.c.closefile(fd);
				(new File(tmpfn)).delete();
				complete = false;
				return;
			}
			if (pktrc.str == null) break;
			line = pktrc.str;
			if (line.trim().length() == 0) continue;


		// Read in parameters from line
			StringTokenizer st = new StringTokenizer(line.trim(), " \t=");
			token = st.nextToken();
			if (!token.equalsIgnoreCase(keyword)) continue;
			if (!st.hasMoreTokens()) continue;

			listpath = st.nextToken();
			for (i = 0; i < nfiles; i++) {
				// Only the part after the last '/' is compared, so /etc/firewall/lists/ads matches
				// the row named ads whatever directory the line gives.
				if (listpath.substring(listpath.lastIndexOf('/') + 1).equals(checkbox[i].getName()))  {
					checkbox[i].setState(true);
					if (st.hasMoreTokens()) {
						token = st.nextToken();
						int j;
						for (j = 0; j < token.length(); j++) {
							if (special.indexOf(token.substring(j, j+1)) == -1) break;
						}
						// The third token is a time range only if every character is in special,
						// and then a fourth token, if any, is the URL; otherwise the third token
						// is taken as the URL.
						if (j >= token.length()) {
							timerange[i].setText(token);
							if (st.hasMoreTokens())
								textfield[i].setText(st.nextToken());
						}
						else
							textfield[i].setText(token);
					}
					// Stops at the first row with that name.
					break;
				}
			}
		}
		fw.c.closefile(fd);

		(new File(tmpfn)).delete();		 // Let's be neat

		// Reached only on success; every early return leaves complete false and the body unadded.
		sp.add(body);
	}


/********** Handlers **********/

	public void handleOK() {

		fw.msgline.setText("");
		// The panel is switched only when saveconf returned 0 or more and the upload also
		// succeeded.
		if (saveconf() < 0) return;

		pktrc = upload();
		if (pktrc.rc < 0) return;

		fw.msgline.setText("New webblock config file successfully created");
		fw.newpanel(parent_panel);
	}

/********** File I/O **********/

	public int saveconf() {
		// Downloads a fresh copy, copies each line not managed here into a sibling file, appends
		// one line per checked row, then renames the sibling over the copy. Returns 0 on success,
		// -3 if the download fails, -1 on a write or rename failure, or the open or read code
		// otherwise.
		String filename;
		int fdin, fdout;
		int ix;

// Open the server file
		pktrc = download();
		tmpfn = pktrc.str;
		if (pktrc.rc != 0) return -3;

		// The output file goes in the same directory as the download; both separators are tried,
		// since the path may use either.
		ix = tmpfn.lastIndexOf('/');
		if (ix < 0) ix = tmpfn.lastIndexOf('\\');
		if (ix < 0)
			filename = new String("_padmhtt.pd");
		else
			filename = tmpfn.substring(0, ix+1).concat("_padmhtt.pd");

		// Read the current file. Copy everything that's not part of this panel to the output file
		pktrc = fw.c.opencbcfile(tmpfn, 0);
		if (pktrc.rc < 0) {
			fw.msgline.setText(pktrc.errmsg);
			(new File(tmpfn)).delete();
			return pktrc.rc;
		}
		fdin = pktrc.rc;

		pktrc = fw.c.opencbcfile(filename, 0);
		if (pktrc.rc < 0) {
			fw.msgline.setText(pktrc.errmsg);
			fw.c.closefile(fdin);
			(new File(tmpfn)).delete();
			(new File(filename)).delete();
			return pktrc.rc;
		}
		fdout = pktrc.rc;

		for (;;) {
			pktrc = fw.c.cbcreadLine(fdin);
			if (pktrc.rc != 0) {
				if (pktrc.rc == -2)	// EOF
					break;
				fw.msgline.setText(pktrc.errmsg);
				int rc = pktrc.rc;
				fw.c.closefile(fdin);
				fw.c.closefile(fdout);
				(new File(tmpfn)).delete();
				(new File(filename)).delete();
				return rc;
			}

		// Copy everyting not applicable to this panel
			if (pktrc.str == null) break;
			line = pktrc.str;
			if (line == null) break;

			// Determine if any of the keywords we manage are present in line
			if ((ix = line.indexOf(keyword)) != -1) {
				String words[] = line.trim().split("[ \t=]+");
				for (ix = 0; ix < nfiles; ix++) {
					if (words.length < 2 || !words[1].substring(words[1].lastIndexOf('/') + 1).equals(checkbox[ix].getName())) continue;
					break;
				}
			// continue if we found this record among those managed by us. It will get re-written later
				if (ix != nfiles) continue;
			}
			pktrc = fw.c.cbcwriteLine(fdout, line + "\n");
			if (pktrc.rc != 0) {
				fw.msgline.setText(pktrc.errmsg);
				fw.c.closefile(fdin);
				fw.c.closefile(fdout);
				(new File(tmpfn)).delete();
				(new File(filename)).delete();
				return -1;
			}
		}

	// Write new records for this panel
		for (int i = 0; i < nfiles; i++) {
			if (checkbox[i].getState() == false) continue;
			// Example: row ads checked with time 9am-5pm and no URL gives "ProxyBlockList
			// /etc/firewall/lists/ads 9am-5pm " followed by a newline, with blanks left where
			// fields are empty.
			pktrc = fw.c.cbcwriteLine(fdout, keyword + " "
											+ listdir + "/"
											+ checkbox[i].getName()
											+ " "
											+ timerange[i].getText() + " "
											+ textfield[i].getText() + "\n");
			if (pktrc.rc != 0) {
				fw.msgline.setText(pktrc.errmsg);
				fw.c.closefile(fdin);
				fw.c.closefile(fdout);
				(new File(tmpfn)).delete();
				(new File(filename)).delete();
				return -1;
			}
		}

	// Close files and rename the new over the original
		fw.c.closefile(fdin);
		fw.c.closefile(fdout);

		File f = new File(tmpfn);
		// The old copy is deleted first so that renameTo can take its name.
		f.delete();
		if (! (new File(filename)).renameTo(f)) {
			fw.msgline.setText("Rename of temp file failed.");
			return -1;
		}

		return 0;
	}
}
