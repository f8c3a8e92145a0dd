/*
 * Builds and runs the settings panel for one of two proxy services, picked by the constructor's
 * boolean: TN (true) has an X forwarding switch, and FTP (false) has an outside-access switch and
 * an anonymous server address. Construction downloads the config into a temporary file. readconf
 * then parses that file into fields and the rules list, and addBody lays out one editable control
 * per setting. handleOK and the Edit button both call saveconf, which rewrites the same temporary
 * file from the controls; handleOK then uploads it. A line that cannot be parsed stops the form
 * and opens the raw text editor instead.
 */
import java.awt.Button;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;
import java.io.File;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class tnproxy extends Base {

	/**
	 * Input controls, one per setting; xforward_f exists only for TN, and external_f and anon_f
	 * only for FTP, so saveconf touches only the ones of its own variant.
	 */
	TextField groupid_f;
	TextField tnproxpath_f;
	TextField userid_f;
	TextField timeout_f;
	Choice auth_f;
	Choice xforward_f;
	Choice external_f;
	TextField anon_f;
	tnproxyrules rules_f;

	/**
	 * Values parsed from the config file, seeded with defaults in addBody so a key absent from the
	 * file keeps its default; tnproxpath holds the directory under either variant's key name.
	 */
	String groupid;
	String tnproxpath;
	String userid;
	String timeout;
	boolean auth;
	boolean xforward;
	boolean external;
	String anon;
	String rules;
	pktinfo pktrc;

	/**
	 * Pass TN or FTP as the constructor's type to set tn.
	 */
	boolean tn;
	public static boolean TN = true;
	public static boolean FTP = false;
	/**
	 * capname titles the edit panels; proxpath is the config key for the directory, which differs
	 * between the two variants.
	 */
	String capname;
	String proxpath;

	/**
	 * The whole panel is built inside the constructor, so download and readconf run as soon as the
	 * object is created.
	 */
	tnproxy(Base parent, boolean type) {
		super(parent, "TNPROXY", "");
		tn = type;
		addBody();
	}

	void addBody() {

		if(tn) {
			component = cglue.TNPROXY;
			capname = new String("TNPROXY");
			lowname = new String("tnproxy");
			proxpath = new String("tnproxpath");
		}
		else {
			component = cglue.FTPROXY;
			capname = new String("FTPROXY");
			lowname = new String("ftproxy");
			proxpath = new String("ftproxpath");
			// The superclass was given the TNPROXY title, so only the FTP variant needs to relabel
			// it.
			paneltitle.setText(capname);
		}
		
		// Defaults must be set before readconf, which overwrites only the keys it finds.
		groupid = new String("staff");
		tnproxpath = new String("/home/hermes");
		userid = new String("hermes");
		timeout = new String("300");
		auth = true;
		xforward = false;
		external = false;
		anon = new String("");

		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		body.setLayout(gb);


		// tmpfn is taken before the rc check; on a failed download the panel is marked incomplete
		// and left without controls.
		pktrc = download();
		tmpfn = pktrc.str;
		if(pktrc.rc != 0) {
			complete = false;
			return;
		}

		// The rules list must exist before readconf, which adds each permit or deny line to it.
		rules_f = new tnproxyrules(fw);

		int rc;
		// A -1 from readconf calls closefd and shows the top panel; every negative result,
		// including -3 after the editor has been opened for a bad line, stops the layout here.
		if((rc = readconf()) == -1) {
			fw.c.closefd();
			fw.newpanel(fw.getTop());
		}
		if(rc < 0) return; // error or not complete

		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		Button editbutton = new Button("Edit");
		editbutton.addActionListener(this);
		gb.setConstraints(editbutton, gbc);
		body.add(editbutton);

		// Each setting is a label that ends at RELATIVE followed by its control at REMAINDER,
		// giving two columns per row.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		Label l1 = new Label("Group name which " + lowname + " should run under");
		gb.setConstraints(l1, gbc);
		body.add(l1);

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		groupid_f = new TextField(groupid, 8);
		gb.setConstraints(groupid_f, gbc);
		body.add(groupid_f);
		groupid_f.addFocusListener(this);

		gbc.gridwidth = GridBagConstraints.RELATIVE;
		Label l2 = new Label("Directory which " + lowname + " should run under");
		gb.setConstraints(l2, gbc);
		body.add(l2);

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		tnproxpath_f = new TextField(tnproxpath, 20);
		gb.setConstraints(tnproxpath_f, gbc);
		body.add(tnproxpath_f);
		tnproxpath_f.addFocusListener(this);

		gbc.gridwidth = GridBagConstraints.RELATIVE;
		Label l3 = new Label("User name which " + lowname + " should " + "run under");
		gb.setConstraints(l3, gbc);
		body.add(l3);

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		userid_f = new TextField(userid, 8);
		gb.setConstraints(userid_f, gbc);
		body.add(userid_f);
		userid_f.addFocusListener(this);

		gbc.gridwidth = GridBagConstraints.RELATIVE;
		Label l4 = new Label("Maximum idle time in seconds before disconnect");
		gb.setConstraints(l4, gbc);
		body.add(l4);

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		timeout_f = new TextField(timeout, 4);
		gb.setConstraints(timeout_f, gbc);
		body.add(timeout_f);
		timeout_f.addFocusListener(this);

		gbc.gridwidth = GridBagConstraints.RELATIVE;
		Label l5 = new Label("Require authentication for users in protected networks");
		gb.setConstraints(l5, gbc);
		body.add(l5);

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		auth_f = new Choice();
		auth_f.addItem("Yes");
		auth_f.addItem("No");
		// Selecting by label rather than index ties the choice to the Yes/No words saveconf
		// compares against.
		if(auth) auth_f.select("Yes");
		else auth_f.select("No");
		gb.setConstraints(auth_f, gbc);
		body.add(auth_f);
		auth_f.addFocusListener(this);

		if(tn) {
			gbc.gridwidth = GridBagConstraints.RELATIVE;
			Label l6 = new Label("Allow XWindows forwarding");
			gb.setConstraints(l6, gbc);
			body.add(l6);

			gbc.gridwidth = GridBagConstraints.REMAINDER;
			xforward_f = new Choice();
			xforward_f.addItem("Yes");
			xforward_f.addItem("No");
			if(xforward) xforward_f.select("Yes");
			else xforward_f.select("No");
			gb.setConstraints(xforward_f, gbc);
			body.add(xforward_f);
			xforward_f.addFocusListener(this);
		}
		else {
			gbc.gridwidth = GridBagConstraints.RELATIVE;
			Label l7 = new Label("Allow FTP from outside network");
			gb.setConstraints(l7, gbc);
			body.add(l7);

			gbc.gridwidth = GridBagConstraints.REMAINDER;
			external_f = new Choice();
			external_f.addItem("Yes");
			external_f.addItem("No");
			if(external) external_f.select("Yes");
			else external_f.select("No");
			gb.setConstraints(external_f, gbc);
			body.add(external_f);
			external_f.addFocusListener(this);

			gbc.gridwidth = GridBagConstraints.RELATIVE;
			Label l8 = new Label("Anonymous FTP server address");
			gb.setConstraints(l8, gbc);
			body.add(l8);

			gbc.gridwidth = GridBagConstraints.REMAINDER;
			anon_f = new TextField(anon, 16);
			gb.setConstraints(anon_f, gbc);
			body.add(anon_f);
			anon_f.addFocusListener(this);

		}

		// gbc still holds REMAINDER from the last control, so the rules list gets a full row of
		// its own.
		gb.setConstraints(rules_f, gbc);
		body.add(rules_f);
		sp.add(body);
	}

	/**
	 * Parses the downloaded file line by line and returns 0 on success, a negative code from the
	 * file layer, or -3 for a missing file or a bad statement. Keys are matched
	 * case-insensitively. auth changes its default only on no, and xforward and external change
	 * theirs only on yes, so any other word leaves the default.
	 */
	int readconf() {
		int fd;
		if(tmpfn.equals("")) {
			fw.msgline.setText("Internal error: " + lowname + " config " +
			 "file has not been downloaded yet");
			return -3;
		}
        File t = new File(tmpfn);
		if(t.exists() && t.isFile()) {
			pktrc = fw.c.opencbcfile(tmpfn, 0);
			if(pktrc.rc < 0) {
				fw.msgline.setText(pktrc.errmsg);
				return pktrc.rc;
			}
			fd = pktrc.rc;
		}
		else {
			fw.msgline.setText("Internal error: the downloaded " + lowname + " conf file cannot be found");
			return -3;
		}

		StringTokenizer attr;
        String str;
		String val;

		while(true) {
			pktrc = fw.c.cbcreadLine(fd);
			if(pktrc.rc != 0) {
				// A read result of -2 ends the loop like end of input; other nonzero codes are
				// reported as errors.
				if(pktrc.rc == -2) break;
				fw.msgline.setText(pktrc.errmsg);
				fw.c.closefile(fd);
				return pktrc.rc;
			}
			if(pktrc.str == null) break;
			// lineno counts every line read, blank and comment lines included, so after a bad
			// statement it holds that line's position.
			lineno++;
			if(pktrc.str.trim().length() == 0 ||
			   pktrc.str.trim().substring(0, 1).equals("#")) continue; 

			// Separators include '=' and ':', so "timeout = 600", "timeout:600" and "timeout 600"
			// all give key timeout and value 600; only the second token is kept as the value.
			attr = new StringTokenizer(pktrc.str.trim(), " \t=:");
			try { str = attr.nextToken().toLowerCase();
			} catch(NoSuchElementException e) { continue; }
			try { val = attr.nextToken();
			} catch(NoSuchElementException e) {
				complete = false; fw.c.closefile(fd);
				fw.newpanel(new edit(this, parent_panel, "EDIT " + capname));
				fw.msgline.setText("Highlighted line contains an invalid statement, please correct and retry");
				return -3;
			}
			if(str.equals("groupid")) { groupid = val; continue; }
			if(str.equals(proxpath)) { tnproxpath = val; continue; }
			if(str.equals("userid")) { userid = val; continue; }
			if(str.equals("timeout")) { timeout = val; continue; }
			if(str.equals("auth")) {
				if(val.toLowerCase().equals("no")) auth = false;
				continue;
			}
			if(tn) {
				if(str.equals("xforward")) {
					if(val.toLowerCase().equals("yes")) xforward = true;
					continue;
				}
			} else {
				if(str.equals("external")) {
					if(val.toLowerCase().equals("yes")) external = true;
					continue;
				}
				if(str.equals("anonymousftp")) { anon = val; continue; }
			}
			// Rule lines are stored whole and untrimmed because saveconf writes list items back
			// verbatim; any other unknown key aborts the same way as a missing value.
			if(str.equals("permit") || str.equals("deny")) 
				rules_f.body.addItem(pktrc.str);
			else { complete = false; fw.c.closefile(fd);
				fw.newpanel(new edit(this, parent_panel, "EDIT " + capname));
				fw.msgline.setText("Highlighted line contains an invalid statement, please correct and retry");
				return -3;
			}
		}
		// The marker is always the last item, and saveconf skips it.
		rules_f.body.addItem("[end marker]");

        fw.c.closefile(fd);
		// The temporary file is deleted only after a clean parse; saveconf later opens the same
		// path to write the new config.
		t.delete();
		return 0;
	}

    /**
     * Only a successful save is uploaded, and only a successful upload returns to the parent
     * panel; on any failure the form stays open with the message already shown.
     */
    public void handleOK() {
		if(saveconf() < 0) return;

		pktrc = upload();
		if(pktrc.rc < 0) return;

		fw.msgline.setText("New " + lowname + " config file " + "successfully created");
		fw.newpanel(parent_panel);
    }

    /**
     * Writes the controls back in a fixed order: groupid, the directory key, userid, timeout,
     * auth, then xforward for TN or external plus an optional anonymousftp for FTP, then the
     * rules. Returns 0, the open call's negative code, or -1 after any failed write, closing the
     * file first.
     */
    public int saveconf() {

		pktrc = fw.c.opencbcfile(tmpfn, 0);
		if(pktrc.rc < 0) {
			fw.msgline.setText(pktrc.errmsg);
			return pktrc.rc;
		}
		int fd = pktrc.rc;

		pktrc = fw.c.cbcwriteLine(fd, 
				("groupid = " + groupid_f.getText() + "\n"));
		if(pktrc.rc != 0) {
			fw.msgline.setText(pktrc.errmsg);
			fw.c.closefile(fd); 
			return -1;
		}
		pktrc = fw.c.cbcwriteLine(fd, proxpath + " = " +
				tnproxpath_f.getText() + "\n");
		if(pktrc.rc != 0) {
			fw.msgline.setText(pktrc.errmsg);
			fw.c.closefile(fd); 
			return -1;
		}
		pktrc = fw.c.cbcwriteLine(fd, 
				("userid = " + userid_f.getText() + "\n"));
		if(pktrc.rc != 0) {
			fw.msgline.setText(pktrc.errmsg);
			fw.c.closefile(fd); 
			return -1;
		}
		pktrc = fw.c.cbcwriteLine(fd, 
				("timeout = " + timeout_f.getText() + "\n"));
		if(pktrc.rc != 0) {
			fw.msgline.setText(pktrc.errmsg);
			fw.c.closefile(fd); 
			return -1;
		}

		String str;
		if(auth_f.getSelectedItem().toLowerCase().equals("no")) 
			str = new String("no");
		else str = new String("yes");
		pktrc = fw.c.cbcwriteLine(fd, 
				("auth = " + str + "\n"));
		if(pktrc.rc != 0) {
			fw.msgline.setText(pktrc.errmsg);
			fw.c.closefile(fd); 
			return -1;
		}
		
		if(tn) {
			if(xforward_f.getSelectedItem().toLowerCase().equals("yes")) 
				str = new String("yes");
			else str = new String("no");
			pktrc = fw.c.cbcwriteLine(fd, 
					("xforward = " + str + "\n"));
			if(pktrc.rc != 0) {
				fw.msgline.setText(pktrc.errmsg);
				fw.c.closefile(fd); 
				return -1;
			}
		}
		else {
			if(external_f.getSelectedItem().toLowerCase().equals("yes")) 
				str = new String("yes");
			else str = new String("no");
			pktrc = fw.c.cbcwriteLine(fd, 
					("external = " + str + "\n"));
			if(pktrc.rc != 0) {
				fw.msgline.setText(pktrc.errmsg);
				fw.c.closefile(fd); 
				return -1;
			}
			// An empty address is left out because readconf would reject a key with no value.
			if(anon_f.getText().length() > 0) {
				pktrc = fw.c.cbcwriteLine(fd, 
					("anonymousftp = " + anon_f.getText() + "\n"));
				if(pktrc.rc != 0) {
				fw.msgline.setText(pktrc.errmsg);
				fw.c.closefile(fd); 
				return -1;
				}
			}
		}
		// the last list item is the end marker and is not written
		for(int i = 0; i < rules_f.body.getItemCount() - 1; i++) {
			pktrc = fw.c.cbcwriteLine(fd, 
				(rules_f.body.getItem(i) + "\n"));
			if(pktrc.rc != 0) {
				fw.msgline.setText(pktrc.errmsg);
				fw.c.closefile(fd); 
				return -1;
			}
		}
		fw.c.closefile(fd);
		return 0;
		
	}

	/**
	 * Edit saves the current controls first so the raw editor starts from them; a failed save
	 * keeps the form open but still reports the action as handled. lineno is cleared because the
	 * editor is not being opened for a bad line here.
	 */
	protected boolean moreAction(String arg) {
		if( "Edit".equals(arg)) {
			lineno = 0;
			if(saveconf() < 0) return true;
			fw.newpanel(new edit(this, parent_panel, "EDIT " + capname));
			return true;
		}
		return false; 
	}
}
