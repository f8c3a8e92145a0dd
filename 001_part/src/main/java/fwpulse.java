/*
 * Builds the FWPULSE configuration panel. On construction it downloads the config file to a temp
 * file and parses it into field values and a list of network rules, and only if that works does it
 * lay out the text fields, a Yes/No takeover choice and the fwpulserules list. saveconf rewrites
 * the same temp file from the GUI in a fixed order; handleOK then uploads it, and the Edit button
 * opens a text edit panel on it. Every fw.c descriptor opened here is closed on each exit path,
 * and field errors set focus_prompt and move focus rather than writing the message line.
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

public class fwpulse extends Base {
    /**
     * Each value is held twice: the String keeps what readconf parsed and seeds the matching
     * TextField, while saveconf reads only the TextFields.
     */
    TextField hostname_f;
    String hostname;
    TextField email_f;
    String email;
    TextField wakeup_f;
    String wakeup;
    Choice auto_f;
    boolean auto;
    TextField threshold_f;
    String threshold;
    TextField delay_f;
    String delay;
    TextField pport_f;
    String pport;
    TextField key_f;
    String key;
    /**
     * Holds the network statements as list items, with "[end marker]" appended as the last item by
     * readconf.
     */
    fwpulserules rules_f;
    pktinfo pktrc;
    /**
     * Used to title the edit panel "EDIT FWPULSE" on every path that opens it.
     */
    String capname;

    fwpulse(Base pp) {
	super(pp, "FWPULSE", "");

	addBody();
    }

    void addBody() {
	component = cglue.FWPULSE;

	int    rc;

	capname = new String("FWPULSE");
	lowname = new String("fwpulse");

	// Defaults that stay in effect when the file has no line for a keyword; with no wakeup line
	// the field shows 300.
	hostname = new String();
	email = new String();
	wakeup = new String("300");
	threshold = new String("3");
	delay = new String("300");
	pport = new String("742");
	key = new String();
	auto = false;

	Button button;
	Label label;

	GridBagLayout gbag = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	body.setLayout(gbag);

	// The download result's str is the temp file name that both readconf and saveconf use; on a
	// nonzero rc the panel is left incomplete with no GUI, and fwwin.newpanel will not switch to
	// an incomplete panel.
	pktrc = download();
	tmpfn = pktrc.str;

	if(pktrc.rc != 0) {
	    complete = false;
	    return;
	}

	// create components

	rules_f = new fwpulserules(fw);

	// read the config file

	rc = readconf();

	// if an internal error occured, escape to the 
	// top window because the user cannot continue

	if(rc == -1) {
	    // readconf returns its own failures as -3, so -1 can only be an rc passed up from fw.c;
	    // the connection is closed and the window falls back to the login top panel.
	    fw.c.closefd();
	    fw.newpanel(fw.getTop());
	}

	// on any error, stop without adding the GUI components

	if(rc >= 0) {

	    // Each row pairs a label laid out with RELATIVE width and its field with REMAINDER, which
	    // ends the row.
	    gbc.anchor = GridBagConstraints.WEST;
	    gbc.gridwidth = GridBagConstraints.REMAINDER;


	    button = new Button("Edit");
	    button.addActionListener(this);
	    gbag.setConstraints(button, gbc);
	    body.add(button);

	    gbc.gridwidth = GridBagConstraints.RELATIVE;
	    label = new Label("Hostname to assume on a takeover");
	    gbag.setConstraints(label, gbc);
	    body.add(label);

	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    hostname_f = new TextField(hostname, 8);
	    gbag.setConstraints(hostname_f, gbc);
	    body.add(hostname_f);
	    hostname_f.addFocusListener(this);

	    gbc.gridwidth = GridBagConstraints.RELATIVE;
	    label = new Label("Email address to send alerts to");
	    gbag.setConstraints(label, gbc);
	    body.add(label);

	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    email_f = new TextField(email, 20);
	    gbag.setConstraints(email_f, gbc);
	    body.add(email_f);
	    email_f.addFocusListener(this);

	    gbc.gridwidth = GridBagConstraints.RELATIVE;
	    label = new Label("Interval in seconds between each "+
		"check to the remote firewall");
	    gbag.setConstraints(label, gbc);
	    body.add(label);

	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    wakeup_f = new TextField(wakeup, 4);
	    gbag.setConstraints(wakeup_f, gbc);
	    body.add(wakeup_f);
	    wakeup_f.addFocusListener(this);

	    gbc.gridwidth = GridBagConstraints.RELATIVE;
	    label = new Label("Private port number to use for monitoring "+
	        "remote firewall");
	    gbag.setConstraints(label, gbc);
	    body.add(label);

	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    pport_f = new TextField(pport, 5);
	    gbag.setConstraints(pport_f, gbc);
	    body.add(pport_f);
	    pport_f.addFocusListener(this);

	    gbc.gridwidth = GridBagConstraints.RELATIVE;
	    label = new Label("Private encryption key for communications "+
	        "with remote firewall");
	    gbag.setConstraints(label, gbc);
	    body.add(label);

	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    key_f = new TextField(key, 31);
	    gbag.setConstraints(key_f, gbc);
	    body.add(key_f);
	    key_f.addFocusListener(this);

	    gbc.gridwidth = GridBagConstraints.RELATIVE;
	    label = new Label("Maximum seconds to wait for a non-response");
	    gbag.setConstraints(label, gbc);
	    body.add(label);

	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    threshold_f = new TextField(threshold, 4);
	    gbag.setConstraints(threshold_f, gbc);
	    body.add(threshold_f);
	    threshold_f.addFocusListener(this);

	    gbc.gridwidth = GridBagConstraints.RELATIVE;
	    label = new Label("Seconds during startup to ignore any "+
		  "non-response");
	    gbag.setConstraints(label, gbc);
	    body.add(label);

	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    delay_f = new TextField(delay, 4);
	    gbag.setConstraints(delay_f, gbc);
	    body.add(delay_f);
	    delay_f.addFocusListener(this);

	    gbc.gridwidth = GridBagConstraints.RELATIVE;
	    label = new Label("Perform Automatic Takeover");
	    gbag.setConstraints(label, gbc);
	    body.add(label);

	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    auto_f = new Choice();
	    auto_f.addItem("Yes");
	    auto_f.addItem("No");
	    // Shows Yes only when readconf met an autotakeover line.
	    if(auto == true)
	        auto_f.select("Yes");
	    else
	        auto_f.select("No");
	    gbag.setConstraints(auto_f, gbc);
	    body.add(auto_f);
	    auto_f.addFocusListener(this);

	    // The rules list alone fills both directions, taking the space left under the field rows.
	    gbc.fill = GridBagConstraints.BOTH;
	    gbag.setConstraints(rules_f, gbc);
	    body.add(rules_f);

	    // now add the body to the scroll pane

	    sp.add(body);
	}
    }

    /**
     * Returns 0 on success, -3 when the temp file is missing or a statement is invalid, or the
     * negative rc from opening or reading the file. An invalid statement marks this panel
     * incomplete and switches to the edit panel.
     */
    int readconf() {
	File f;
	int conf_fd;
	String tmps, tmps1;
	StringTokenizer st;

	// the name of the tmp file should be defined

	if(tmpfn.equals("")) {
	    fw.msgline.setText(new StringBuffer("Internal error: ").
		append(lowname).append(" config ").
		append("file has not been downloaded yet").toString());
	    return -3;
	}

	// does the tmp file exist and is it really a file?

	f = new File(tmpfn);
	if(!f.exists() || !f.isFile()) {
	    fw.msgline.setText(new StringBuffer("Internal error: the "+
		"downloaded ").append(lowname).
		append(" conf file cannot be found").toString());
	    return -3;
	}

	// open the config file for reading

	pktrc = fw.c.opencbcfile(tmpfn, 0);
	if(pktrc.rc < 0) {
	    fw.msgline.setText(pktrc.errmsg);
	    return pktrc.rc;
	}
	conf_fd = pktrc.rc;

	// keep reading lines until EOF (-2) or error

	while(true) {
	    // rc -2 means end of file; any other nonzero rc is an error, and a null str also ends the
	    // loop.
	    pktrc = fw.c.cbcreadLine(conf_fd);

	    if(pktrc.rc != 0) {
		if(pktrc.rc != -2) {
		    fw.msgline.setText(pktrc.errmsg);
		    fw.c.closefile(conf_fd);
		    return pktrc.rc;
		} else {
		    break;
		}
	    }
	    if(pktrc.str == null) {
		break;
	    }

	    // Counted before blank and comment lines are skipped, so it matches the file's line number
	    // when a bad statement is found; moreAction resets it to 0.
	    lineno++;

	    // Skip comment and blank lines unmodified

	    if(pktrc.str.trim().length() == 0)
	        continue;
	    if(pktrc.str.trim().substring(0,1).
		   equals("#") == true)
		continue;

	    // Because '=' and ':' are delimiters, "wakeup = 300", "wakeup:300" and "wakeup 300" all
	    // give the tokens wakeup and 300; only the keyword is lowercased, the value is kept as
	    // written.
	    st = new StringTokenizer(pktrc.str.trim(), " \t=:");
	    try { tmps = st.nextToken().toLowerCase(); }
		catch (NoSuchElementException nsee) { continue; }
	    try { tmps1 = st.nextToken(); }

		// If this is the autotakeover keyword, then it
		// isn't necessary, so leave it an empty string

		catch (NoSuchElementException nsee) {
		// autotakeover is the only keyword allowed to stand alone; any other keyword without a
		// value is an invalid statement.
		if(!tmps.equals("autotakeover")) {
		    complete = false;
		    fw.c.closefile(conf_fd);
		    fw.newpanel(new edit(this, parent_panel, 
		        new StringBuffer("EDIT ").append(capname).toString()));
		    fw.msgline.
			setText("Highlighted line contains an "+
			"invalid statement, please correct and retry");
		    return -3;
		}
		tmps1 = new String();
	    }

	    // now process the current line based on keyword

	    if(tmps.equals("hostname"))
		hostname = tmps1;
	    else if(tmps.equals("email"))
		email = tmps1;
	    else if(tmps.equals("wakeup"))
		wakeup = tmps1;
	    else if(tmps.equals("threshold"))
		threshold = tmps1;
	    else if(tmps.equals("startup_delay"))
		delay = tmps1;
	    else if(tmps.equals("autotakeover"))
		auto = true;
	    else if(tmps.equals("private_port")) {
		// The key is exactly eight further tokens of three characters that parse as integers,
		// rejoined with single spaces; "private_port 742 012 034 056 078 090 123 234 255" gives
		// pport 742 and key "012 034 056 078 090 123 234 255". Tokens after the eighth are
		// ignored.
		pport = tmps1;
		key = new String();

		for(int j = 0; j < 8; j++) {
		    try { tmps1 = st.nextToken(); }
			catch (NoSuchElementException nsee) {
			complete = false;
			fw.c.closefile(conf_fd);
			fw.newpanel(new edit(this, parent_panel,
		            new StringBuffer("EDIT ").append(capname).toString()));
			fw.msgline.setText("Highlighted line contains "+
			    "an invalid statement, please correct and retry");
			return -3;
		    }
		    if(tmps1.length() != 3) {
			complete = false;
			fw.c.closefile(conf_fd);
			fw.newpanel(new edit(this, parent_panel,
		            new StringBuffer("EDIT ").append(capname).toString()));
			fw.msgline.setText("Highlighted line contains "+
			    "an invalid statement, please correct and retry");
			return -3;
		    }
		    try { Integer.valueOf(tmps1); }
		        catch(NumberFormatException e) {
			complete = false;
			fw.c.closefile(conf_fd);
			fw.newpanel(new edit(this, parent_panel,
		            new StringBuffer("EDIT ").append(capname).toString()));
			fw.msgline.setText("Highlighted line contains "+
			    "an invalid statement, please correct and retry");
			return -3;
		    }
		    key = key.concat(tmps1);
		    if(j < 7)
			key = key.concat(" ");
		}
	    } else if(tmps.equals("network")) {
		// Network lines are stored whole with their original spacing and are written back
		// unchanged by saveconf.
		rules_f.body.addItem(pktrc.str);
            } else {
		complete = false;
		fw.c.closefile(conf_fd);
		fw.newpanel(new edit(this, parent_panel,
		    new StringBuffer("EDIT ").append(capname).toString()));
		fw.msgline.setText("Highlighted line contains an "+
		    "invalid statement, please correct and retry");
		return -3;
            }
	}
	// Added after the last rule; saveconf leaves out the final list item for this reason.
	rules_f.body.addItem("[end marker]");

	// close the conf file and PULSE tmp file (which is just
	// a copy of the config file that the daemon downloaded)

	fw.c.closefile(conf_fd);
	// The temp file is deleted only after a full parse; saveconf later recreates it under the same
	// name.
	f.delete();

	// everything OK, return 0

	return 0;
    }

    /**
     * Uploads only after saveconf succeeds, and leaves this panel showing if either step fails.
     */
    public void handleOK() {
	if(saveconf() < 0)
	    return;
	pktrc = upload();
	if(pktrc.rc < 0)
	    return;
	fw.msgline.setText(new StringBuffer("New ").append(lowname).
	    append(" config file ").append("successfully created").toString());
	fw.newpanel(parent_panel);
    }

    /**
     * Writes hostname, email, wakeup, threshold, startup_delay, autotakeover, private_port with
     * key, then the rules, in that order. An empty optional field just drops its line, but an
     * empty email, port or key aborts with -1; any write error also returns -1.
     */
    public int saveconf() {
	File f;
	int conf_fd;
	String tmps;

	// open the tempfile anew

	f = new File(tmpfn);
	pktrc = fw.c.opencbcfile(tmpfn, 0);
	if(pktrc.rc < 0) {
	    fw.msgline.setText(pktrc.errmsg);
	    return pktrc.rc;
	}
	conf_fd = pktrc.rc;

	// write config lines based on values in GUI

	tmps = hostname_f.getText();
	if(tmps.length() > 0) {
	    pktrc = fw.c.cbcwriteLine(conf_fd, new StringBuffer("hostname = ").
		append(tmps).append("\n").toString());
	    if(pktrc.rc != 0) {
		fw.msgline.setText(pktrc.errmsg);
		fw.c.closefile(conf_fd);
		return -1;
	    }
	}

	tmps = email_f.getText();
	if(tmps.length() > 0) {
	    pktrc = fw.c.cbcwriteLine(conf_fd, new StringBuffer("email = ").
		append(tmps).append("\n").toString());
	    if(pktrc.rc != 0) {
		fw.msgline.setText(pktrc.errmsg);
		fw.c.closefile(conf_fd);
		return -1;
	    }
	} else {
	    focus_prompt = new String("Missing required email address");
	    email_f.requestFocus();
	    fw.c.closefile(conf_fd);
	    return -1;
	}

	tmps = wakeup_f.getText();
	if(tmps.length() > 0) {
	    pktrc = fw.c.cbcwriteLine(conf_fd, new StringBuffer("wakeup = ").
		append(tmps).append("\n").toString());
	    if(pktrc.rc != 0) {
		fw.msgline.setText(pktrc.errmsg);
		fw.c.closefile(conf_fd);
		return -1;
	    }
	}

	tmps = threshold_f.getText();
	if(tmps.length() > 0) {
	    pktrc = fw.c.cbcwriteLine(conf_fd, new StringBuffer("threshold = ").
		append(tmps).append("\n").toString());
	    if(pktrc.rc != 0) {
		fw.msgline.setText(pktrc.errmsg);
		fw.c.closefile(conf_fd);
		return -1;
	    }
	}

	tmps = delay_f.getText();
	if(tmps.length() > 0) {
	    pktrc = fw.c.cbcwriteLine(conf_fd, new StringBuffer("startup_delay = ").
		append(tmps).append("\n").toString());
	    if(pktrc.rc != 0) {
		fw.msgline.setText(pktrc.errmsg);
		fw.c.closefile(conf_fd);
		return -1;
	    }
	}

	if(auto_f.getSelectedItem().equals("Yes")) {
	    pktrc = fw.c.cbcwriteLine(conf_fd, "autotakeover\n");
	    if(pktrc.rc != 0) {
		fw.msgline.setText(pktrc.errmsg);
		fw.c.closefile(conf_fd);
		return -1;
	    }
	}

	tmps = pport_f.getText();
	if(tmps.length() > 0) {
	    // No newline follows the port, so the key written next lands on the same line, e.g.
	    // "private_port 742 " then "012 034 056 078 090 123 234 255\n", the form readconf expects.
	    pktrc = fw.c.cbcwriteLine(conf_fd, new StringBuffer("private_port ").
		append(tmps).append(" ").toString());
	    if(pktrc.rc != 0) {
		fw.msgline.setText(pktrc.errmsg);
		fw.c.closefile(conf_fd);
		return -1;
	    }
	} else {
	    focus_prompt = new String("Missing required private port number");
	    pport_f.requestFocus();
	    fw.c.closefile(conf_fd);
	    return -1;
	}

	tmps = key_f.getText();
	if(tmps.length() > 0) {
	    // Uses the same eight three-digit check as readconf, but the key is written as typed
	    // rather than in its rejoined form.
	    StringTokenizer st = new StringTokenizer(tmps.trim(), " \t=:");
	    String tmps1;
	    for(int j = 0; j < 8; j++) {
	        try { tmps1 = st.nextToken(); }
		    catch (NoSuchElementException nsee) {
		    focus_prompt = new String("Private key must contain "+
			"8 3-digit numbers");
		    key_f.requestFocus();
		    fw.c.closefile(conf_fd);
		    return -1;
		}
		if(tmps1.length() != 3) {
		    focus_prompt = new String("Private key must contain "+
			"8 3-digit numbers");
		    key_f.requestFocus();
		    fw.c.closefile(conf_fd);
		    return -1;
		}
		try { Integer.valueOf(tmps1); }
		    catch(NumberFormatException e) {
		    focus_prompt = new String("Private key must contain "+
			"8 3-digit numbers");
		    key_f.requestFocus();
		    fw.c.closefile(conf_fd);
		    return -1;
		}
	    }
	    pktrc = fw.c.cbcwriteLine(conf_fd, new StringBuffer(tmps).
		append("\n").toString());
	    if(pktrc.rc != 0) {
		fw.msgline.setText(pktrc.errmsg);
		fw.c.closefile(conf_fd);
		return -1;
	    }
	} else {
	    focus_prompt = new String("Missing required private key");
	    key_f.requestFocus();
	    fw.c.closefile(conf_fd);
	    return -1;
	}

	// for firewall rules, just write the lines in the list

	for(int i = 0; i < rules_f.body.getItemCount()-1; i++) {
	    pktrc = fw.c.cbcwriteLine(conf_fd, new StringBuffer(rules_f.
		body.getItem(i)).append("\n").toString());
	    if(pktrc.rc != 0) {
		fw.msgline.setText(pktrc.errmsg);
		fw.c.closefile(conf_fd);
		return -1;
	    }
	}

	// close the conf file

	fw.c.closefile(conf_fd);

	// everything OK, return 0

	return 0;
    }

    /**
     * Saves the current fields to the temp file before opening the edit panel, so the editor sees
     * unsaved changes; returns true when the command was handled, even if saving failed.
     */
    protected boolean moreAction(String cmd)
    {
        if ("Edit".equals(cmd)) {
            lineno = 0;

            if(saveconf() < 0) return true;
            fw.newpanel(new edit(this, parent_panel,
                new StringBuffer("EDIT ").append(capname).toString()));
            return true;
        }

        return false;
    }
}
