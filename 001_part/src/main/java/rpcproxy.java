/*
 * Edits the RPCPROXY configuration through a downloaded local copy. addBody downloads it, and
 * readconf parses it into the idle timeout, the listen queue length and the rule lines, which are
 * shown in two text fields and an rpcproxyrules list. saveconf rewrites the copy from those
 * widgets. Continue saves and uploads the file and then returns to the parent panel, while Edit,
 * or any invalid line met while parsing, opens a text editor panel on the copy.
 */
import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;
import java.io.File;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public
class rpcproxy extends Base {
	TextField timeout_f, qlen_f;
	rpcproxyrules rules_f;
	String capname;

	String timeout, qlen, rules;
	pktinfo pktrc;

	rpcproxy(Base parent_panel) {
		super(parent_panel,"RPCPROXY","");
		addBody();
	} // end of rpcproxy() constructor

	void addBody() {
		component = cglue.RPCPROXY;
		capname = "RPCPROXY";
		lowname = "rpcproxy";

		/* Default parameters. */
		timeout = "1800";
		qlen = "100";

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints gc = new GridBagConstraints();
		body.setLayout(gridbag);

		/* Download the config file. */
		pktrc = download();
		tmpfn = pktrc.str;
		if (pktrc.rc != 0) {
			complete = false;
			return;
		}

		// The rule list must exist before readconf runs, because readconf appends permit and deny
		// lines to it.
		rules_f = new rpcproxyrules(fw);
		/* Read the conf file. */
		int rc;
		// A result of -1 also drops the connection and shows the top panel, and any negative
		// result skips building the widgets.
		if ((rc = readconf()) == -1) {
			fw.c.closefd();
			fw.newpanel(fw.getTop());
		}
		if (rc < 0)
			return;

		gc.anchor = gc.WEST;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		Button b = new Button("Edit");
		b.addActionListener(this);
		gridbag.setConstraints(b,gc);
		body.add(b);

		gc.gridwidth = GridBagConstraints.RELATIVE;
		Label l = new Label("Maximum idle time in seconds before disconnect");
		gridbag.setConstraints(l,gc);
		body.add(l);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		timeout_f = new TextField(timeout,4);
		gridbag.setConstraints(timeout_f,gc);
		body.add(timeout_f);
		timeout_f.addFocusListener(this);

		gc.gridwidth = GridBagConstraints.RELATIVE;
		l = new Label("Length of Listen Queue");
		gridbag.setConstraints(l,gc);
		body.add(l);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		qlen_f = new TextField(qlen,4);
		gridbag.setConstraints(qlen_f,gc);
		body.add(qlen_f);
		qlen_f.addFocusListener(this);

		gridbag.setConstraints(rules_f,gc);
		body.add(rules_f);

		sp.add(body);
	} // end of addBody()

	/** Read in initial parameters from the configuration file.
	 */
	int readconf() {
		if (tmpfn.equals("")) {
			/* This should never be reached. */
			fw.msgline.setText("Internal error: " + lowname + " config " +
				"file has not been downloaded yet");
			return -3;
		}
		File f = new File(tmpfn);
		if (!(f.exists() && f.isFile())) {
			/* Same here. */
			fw.msgline.setText("Internal error: the downloaded " + lowname +
				" conf file cannot be found");
			return -3;
		}

		/* Open the file for read. */
		pktrc = fw.c.opencbcfile(tmpfn, 0);
		if (pktrc.rc < 0) {
			fw.msgline.setText(pktrc.errmsg);
			return pktrc.rc;
		}
		int fd = pktrc.rc;

		/* Read in all parameters from the file. */
		StringTokenizer st;
		// Reading stops at a null line or a nonzero code, and -2 is treated below as end of file.
		while ((pktrc = fw.c.cbcreadLine(fd)).rc == 0) {
			if (pktrc.str == null)
				break;
			// Blank and comment lines are counted too, so lineno holds the file line number of a
			// bad statement when the editor opens.
			lineno++;
			/* Ignore blank lines or commented lines. */
			if (pktrc.str.trim().length() == 0 ||
				pktrc.str.trim().substring(0,1).equals("#"))
				continue;
			
			// Space, tab, '=' and ':' all separate tokens, so "timeout = 1800" and "timeout:1800"
			// both give timeout and 1800, while a line of only separators such as "==" yields no
			// token and is skipped.
			st = new StringTokenizer(pktrc.str.trim()," \t=:");
			String var;
			try {
				var = st.nextToken().toLowerCase();
			} catch (NoSuchElementException e) {
				continue;
			}

			String value;
			// A keyword with no value, like any key other than timeout, qlen, permit or deny
			// below, closes the file and opens the editor.
			try {
				value = st.nextToken();
			} catch (NoSuchElementException e) {
				complete = false;
				fw.c.closefile(fd);
				fw.newpanel(new edit(this,parent_panel,"EDIT " + capname));
				fw.msgline.setText("Highlighted line contains an invalid " +
					"statement, please correct and retry");
				return -3;
			}

			/* Assign the parameter value to the corresponding field. */
			if (var.equals("timeout"))
				timeout = value;
			else if (var.equals("qlen"))
				qlen = value;
			else if (var.equals("permit") || var.equals("deny"))
				rules_f.body.addItem(pktrc.str);
			else {
				complete = false;
				fw.c.closefile(fd);
				fw.newpanel(new edit(this,parent_panel,"EDIT " + capname));
				fw.msgline.setText("Highlighted line contains an invalid " +
					"statement, please correct and retry");
				return -3;
			}
		}
		// On a clean end a final "[end marker]" entry is appended, and saveconf never writes it
		// back.
		if (pktrc.rc != 0 && pktrc.rc != -2) {
			/* A read error other than End-Of-File. */
			fw.msgline.setText(pktrc.errmsg);
			fw.c.closefile(fd);
			return pktrc.rc;
		} else
			rules_f.body.addItem("[end marker]");

		fw.c.closefile(fd);
		// The local copy is deleted once parsed, and saveconf later writes to the same name.
		f.delete();
		return 0;
	} // end of readconf()

	/** Standard handler for Continue button. */
	public
	void handleOK() {
		if (saveconf() < 0)
			return;

		pktrc = upload();
		if (pktrc.rc < 0)
			return;
		fw.msgline.setText("New " + lowname + " config file " +
			"successfully created");
		/* Return to the parent panel. */
		fw.newpanel(parent_panel);
	} // end of handleOK()

	public
	int saveconf() {
		new File(tmpfn);
		pktrc = fw.c.opencbcfile(tmpfn, 0);
		if (pktrc.rc < 0) {
			fw.msgline.setText(pktrc.errmsg); 
			return pktrc.rc;
		}
		int fd = pktrc.rc;

		pktrc = fw.c.cbcwriteLine(fd, "timeout = " + timeout_f.getText() +
			"\n");
		if (pktrc.rc != 0) {
			fw.msgline.setText(pktrc.errmsg);
			fw.c.closefile(fd);
			return -1;
		}

		pktrc = fw.c.cbcwriteLine(fd, "qlen = " + qlen_f.getText() +
			"\n");
		if (pktrc.rc != 0) {
			fw.msgline.setText(pktrc.errmsg);
			fw.c.closefile(fd);
			return -1;
		}

		// The loop stops one short of the item count to leave out the trailing end marker; with
		// three rules and the marker, items 0 to 2 are written.
		for (int count = 0; count < rules_f.body.getItemCount() - 1; count++) {
			pktrc = fw.c.cbcwriteLine(fd, rules_f.body.getItem(count) + "\n");
			if (pktrc.rc != 0) {
				fw.msgline.setText(pktrc.errmsg);
				fw.c.closefile(fd);
				return -1;
			}
		}

		fw.c.closefile(fd);
		return 0;
	} // end of saveconf()

	/** Extended handler to handle buttons other than Continue
	 *  and Cancel. Override the superclass method.
	 */
	protected
	boolean moreAction(String buttonLabel) {
		if ("Edit".equals(buttonLabel)) {
			lineno = 0;
			// lineno is cleared before saving, and the Edit label is reported as handled even when
			// saveconf fails, while every other label returns false.
			if (saveconf() < 0) return true;
			fw.newpanel(new edit(this,parent_panel,"EDIT " + capname));
			return true;
		} else
			return false;
	} // end of moreAction()

} // end of rpcproxy
