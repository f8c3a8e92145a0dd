/*
 * Builds an AWT form for editing a proxy daemon configuration held in a local temporary file, and
 * writes the form back out as a new configuration file. The constructor runs addBody, which gets
 * the temp file name from download(), asks the connection for the host's interface addresses and
 * makes one checkbox and port field per address. It then calls readconf to fill the form fields
 * from the file before laying the widgets out. saveconf works the other way: it keeps the old
 * file's unrecognised lines, writes the screen values and rules to a sibling file, and renames
 * that file over the old one. handleOK and the Edit button both call saveconf first; every
 * connection call leaves its result in the shared pktrc, and lineno counts the lines read so far.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.io.File;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class sockd extends Base {

    /**
     * Caps the number of interfaces kept; it sizes the three parallel arrays below, and the parse
     * loop in addBody stops adding once nifent reaches it.
     */
    final int MAXIFENT=100;	/* max number of interface entry */
    TextField logoutput_f;	/* the logoutput data */
    Checkbox syslog_cb, stderr_cb, stdout_cb;
    Choice external_c;		/* external choice */
    TextField method_f;		/* method data */
    TextField priv_f;		/* priveleged data */
    TextField notpriv_f;	/* non-priveleged data */
    TextField conntimeout_f; 	/* connect timeout data */
    TextField iotimeout_f;	/* io timeout data */
    Choice srchost_c;		/* srchost choice */
    sockdrules clntrules_f;	/* client rules data */
    sockdrules svrrules_f;	/* server rules data */
    /**
     * These plain values hold what readconf parses; addBody then passes them as the initial
     * contents of the matching widgets, so they must be set before the layout code runs.
     */
    String logoutput;		/* logoutput */
    boolean syslog=false;	/* syslog */
    boolean stderr=false;	/* stderr */
    boolean stdout=false;	/* stdout */
    String external;		/* external */
    String method;		/* method */
    String priv;		/* priveleged */
    String notpriv;		/* non-priveleged */
    String conntimeout;		/* connecttimeout */
    String iotimeout;		/* iotimeout */
    pktinfo pktrc;		/* return code */
    String capname;		/* CAPITALIZED component name */
    /**
     * Count of filled slots in iflist, intip_cb and intport_f. The same index refers to the same
     * interface in all three arrays and in external_c.
     */
    int nifent;			/* number of ifname entries */
    Checkbox intip_cb[]=new Checkbox[MAXIFENT]; /* list of IP addresses & state */
    TextField intport_f[]=new TextField[MAXIFENT];	/* list of ports */
    String iflist[]=new String[MAXIFENT]; /* should be able to handle all ifs) */

    // Constructor

    sockd(Base p) {

        // addBody is run from the constructor, so the whole page is built, or left incomplete,
        // before the constructor returns.
        super(p, "SOCKD", "");

        addBody();
    }

    // Construct the sockd page

    void addBody() {

        // Defaults used when the config file lacks the matching keyword; readconf overwrites them
        // as it finds each statement.
        component = cglue.SOCKD;
        capname = new String("SOCKD"); 
        lowname = new String("sockd");
	logoutput = new String();
	external = new String();
        method = new String("none");
        priv = new String("nobody");
        notpriv = new String("nobody");
        conntimeout = new String("30");
        iotimeout = new String("0");
	external_c=new Choice();

        GridBagLayout gb = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
        Component c = null;

	body.setLayout(gb);

        // download the config file
        pktrc = download();
        // The temp file name is stored even when the call fails; readconf later checks it for
        // emptiness and existence before opening it.
        tmpfn = pktrc.str;
        if (pktrc.rc != 0) {
            complete = false;
            return;
        }

        // Get the if names

        pktrc = fw.c.sendpkt(1, cglue.GETIFLIST, "", 1);
        // A NONFATAL code leaves the connection open and only shows the message. Any other
        // negative code closes the connection and returns the UI to the top panel.
        if (pktrc.rc < 0 ) {
            complete = false;
            fw.msgline.setText(pktrc.errmsg);

            // If we lost the connection reset the UI
            
            if (pktrc.rc != cglue.NONFATAL) {
                fw.c.closefd();
                fw.newpanel(fw.getTop());
            }
            return;
        }
        // The interface list comes back as a second packet after the request, as one
        // space-separated string.
        pktrc=fw.c.recvpkt(1);	/* list of interface names */
        if (pktrc.rc < 0 ) {
            complete = false;
            fw.msgline.setText(pktrc.errmsg);

            // If we lost the connection reset the UI
            
            if (pktrc.rc != cglue.NONFATAL) {
                fw.c.closefd();
                fw.newpanel(fw.getTop());
            }
            return;
        }
        String ifs = pktrc.str;
        String ip;
	for (int i; (ifs.length() > 0) && (nifent < MAXIFENT); ) {
		i = ifs.indexOf(' ');
                if (i < 0)  
		    ip = ifs; /* we may have only one ifc */
		else
		    ip = ifs.substring(0, i); /* first address in the list */
                // A dotted IPv4 address is at most 15 characters, so anything longer makes the
                // page give up and reset to the top panel.
                if (ip.length() > 15) {
                    fw.msgline.setText("Interanl error: ip address too long.");
                    fw.c.closefd();
                    fw.newpanel(fw.getTop());
                    return;
                }
		iflist[nifent] = ip; /* ip addr of interface */
		intip_cb[nifent] = new Checkbox(ip);
		// Each interface starts unchecked with port 1080. A matching "internal" line in the config
		// checks the box and can replace the port field.
		intport_f[nifent] = new TextField("1080");
		// external_c gets the addresses in the same order as iflist, so a Choice index equals an
		// iflist index; readconf's "external" case relies on this.
		external_c.addItem(ip);
		nifent++;		/* bump number of entries in array */
		if (i < 0)  
		    break;
		else
		    ifs = ifs.substring(i + 1);	/* strip off name */
	}

        // The rule lists and the srchost choice must exist before readconf runs, because readconf
        // adds rules to them and selects srchost entries.
        clntrules_f = new sockdrules(fw, sockdrules.CLIENT);
        svrrules_f = new sockdrules(fw, sockdrules.SERVER);
        srchost_c = new Choice();
        // Index 0 ("ALL") is treated as the default: saveconf writes a srchost line only when the
        // selected index is above 0.
        srchost_c.addItem("ALL");
        srchost_c.addItem("nounknown");

        // Parse the config file

        int rc = readconf();
        // -1 is taken to mean the connection was lost. Other negative codes, such as readconf's -3
        // for a bad line, just stop building the page, and those paths have already shown a
        // message or opened the edit panel.
        if (rc == -1) {
             
            // If we lost the connection reset the UI
            
            fw.c.closefd();
            fw.newpanel(fw.getTop());
        }
        if (rc < 0)
            return;

	// Everything below only lays out widgets. Fields are given their values here from what
	// readconf parsed, so a new setting must be parsed before this point to show up.
	gbc.anchor = GridBagConstraints.WEST;	/* left justify entries */

	gbc.gridwidth = GridBagConstraints.REMAINDER;
	c = new Button("Edit");
        ((Button)c).addActionListener(this);
	gb.setConstraints(c, gbc);
        body.add(c);

	gbc.gridwidth = 1;
	c = new Label("Log output to");
	gb.setConstraints(c, gbc);
	body.add(c);

	// The log row is a nested panel sharing the same GridBagLayout object: three blank labels plus
	// a caption make a header row, followed by the three checkboxes and the filename field.
	Container cc = new Panel();
	cc.setLayout(gb);
	gbc.gridwidth = 1;
	c = new Label("");
	gb.setConstraints(c, gbc);
	cc.add(c);
	gbc.gridwidth = 1;
	c = new Label("");
	gb.setConstraints(c, gbc);
	cc.add(c);
	gbc.gridwidth = 1;
	c = new Label("");
	gb.setConstraints(c, gbc);
	cc.add(c);
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	c = new Label("Optional Filename");
	gb.setConstraints(c, gbc);
	c.setFont(new Font("TimesRoman", Font.PLAIN, fwmain.fontsize - 2));
	cc.add(c);
	gbc.gridwidth = 1;
	c = syslog_cb = new Checkbox("syslog");
	syslog_cb.setState(syslog);
	gb.setConstraints(c, gbc);
	cc.add(c);
	c.addFocusListener(this);
	gbc.gridwidth = 1;
	c = stderr_cb = new Checkbox("stderr");
	stderr_cb.setState(stderr);
	gb.setConstraints(c, gbc);
	cc.add(c);
	c.addFocusListener(this);
	gbc.gridwidth = 1;
	c = stdout_cb = new Checkbox("stdout");
	stdout_cb.setState(stdout);
	gb.setConstraints(c, gbc);
	cc.add(c);
	c.addFocusListener(this);
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	c = logoutput_f = new TextField(logoutput, 20);
	gb.setConstraints(c, gbc);
	cc.add(c);
	c.addFocusListener(this);
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gb.setConstraints(cc, gbc);
	body.add(cc);

	gbc.gridwidth = 1;
	c = new Label("External IP address");
	gb.setConstraints(c, gbc);
	body.add(c);
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gb.setConstraints(external_c, gbc);
	body.add(external_c);
	external_c.addFocusListener(this);

	gbc.gridwidth = 1;
	c = new Label("Listen to Internal");
	gb.setConstraints(c, gbc);
	body.add(c);
	gbc.gridwidth = 1;
	c = new Label("IP Addresses");
	gb.setConstraints(c, gbc);
	body.add(c);
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	c = new Label("Ports");
	gb.setConstraints(c, gbc);
	body.add(c);
	// One row per interface: a blank spacer, the address checkbox and its port field. Any port
	// field replaced by readconf is the one added here, because parsing ran first.
	for (int i = 0; i < nifent; i++) {
		gbc.gridwidth = 1;
		c = new Label("");
		gb.setConstraints(c, gbc);
		body.add(c);
		gbc.gridwidth = 1;
		gb.setConstraints(intip_cb[i], gbc);
		body.add(intip_cb[i]);
		intip_cb[i].addFocusListener(this);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gb.setConstraints(intport_f[i], gbc);
		body.add(intport_f[i]);
		intport_f[i].addFocusListener(this);
	}

	gbc.gridwidth = 1;
	c = new Label("Privileged username");
	gb.setConstraints(c, gbc);
	body.add(c);
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	c = priv_f = new TextField(priv, 12);
	gb.setConstraints(c, gbc);
	body.add(c);
	c.addFocusListener(this);

	gbc.gridwidth = 1;
	c = new Label("Non-Privileged username");
	gb.setConstraints(c, gbc);
	body.add(c);
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	c = notpriv_f = new TextField(notpriv, 12);
	gb.setConstraints(c, gbc);
	body.add(c);
	c.addFocusListener(this);

	gbc.gridwidth = 1;
	c = new Label("Connection request timeout");
	gb.setConstraints(c, gbc);
	body.add(c);
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	c =  conntimeout_f = new TextField(conntimeout, 5);
	gb.setConstraints(c, gbc);
	body.add(c);
	c.addFocusListener(this);

	gbc.gridwidth = 1;
	c = new Label("Idle timeout");
	gb.setConstraints(c, gbc);
	body.add(c);
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	c = iotimeout_f = new TextField(iotimeout, 5);
	gb.setConstraints(c, gbc);
	body.add(c);
	c.addFocusListener(this);

	gbc.gridwidth = 1;
	c = new Label("Accepted source hosts");
	gb.setConstraints(c, gbc);
	body.add(c);
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gb.setConstraints(srchost_c, gbc);
	body.add(srchost_c);
	srchost_c.addFocusListener(this);

	gbc.gridwidth = GridBagConstraints.REMAINDER;
	c = new Label("");
	gb.setConstraints(c, gbc);
	body.add(c);

	gbc.gridwidth = GridBagConstraints.REMAINDER;
	c = new Label("Client Rules");
	gb.setConstraints(c, gbc);
	body.add(c);
	gbc.gridwidth = GridBagConstraints.REMAINDER;
        gb.setConstraints(clntrules_f, gbc);
	body.add(clntrules_f);

	gbc.gridwidth = GridBagConstraints.REMAINDER;
	c = new Label("");
	gb.setConstraints(c, gbc);
	body.add(c);

	gbc.gridwidth = GridBagConstraints.REMAINDER;
	c = new Label("Socks Rules");
	gb.setConstraints(c, gbc);
	body.add(c);
        clntrules_f.addFocusListener(this);
        gb.setConstraints(svrrules_f, gbc);
        body.add(svrrules_f);
        svrrules_f.addFocusListener(this);

	// The filled body panel is added to sp only after every widget is in place; the early returns
	// above skip this and leave the page body empty.
	sp.add(body);
    }

    // Read conf file & initialize the panel

    int readconf() {

        // Returns 0 after reaching end of file, -3 for local problems or a bad statement, and
        // otherwise the negative code from the connection call. A -3 for a bad statement has
        // already replaced the panel with the edit view.
        if (tmpfn.equals("")) {
            fw.msgline.setText("Internal error: " + lowname + " config " +
				    "file has not been downloaded yet");
            return -3;
        }
        File f = new File(tmpfn);
        if (!f.exists() || !f.isFile()) {
            fw.msgline.setText("Internal error: the downloaded " +
                    lowname + " conf file cannot be found");
            return -3;
        }

        // On success the connection returns a file number in rc, which every later read and close
        // on this file uses.
        pktrc = fw.c.opencbcfile(tmpfn, 0);
        if (pktrc.rc < 0) {
            fw.msgline.setText(pktrc.errmsg);
            return pktrc.rc;
        }
        int fn = pktrc.rc;  // get CBC file number

        while (true) {
	    int i=0;
	    String val=null;
	    String arg=null;

            pktrc = fw.c.cbcreadLine(fn);
            // -2 from cbcreadLine marks end of file. Only then are the end markers added to both
            // rule lists and the temp file deleted; any other non-zero code aborts with its
            // message.
            if (pktrc.rc != 0) {
                if (pktrc.rc != -2) {
                    complete = false;
                    fw.msgline.setText(pktrc.errmsg);
		    fw.c.closefile(fn);
                    return pktrc.rc;
                }
		clntrules_f.body.addItem("[end marker]");
		svrrules_f.body.addItem("[end marker]");
		fw.c.closefile(fn);
		f.delete();
		return 0;
            }
	    // Counted before blank and comment lines are skipped, so lineno matches the physical line
	    // number when an error opens the edit panel.
	    lineno++;

	    /* if the line is blank of have only blanks get another line */

            if (pktrc.str.trim().length() == 0)
                continue;

	    /* turn it into a sub-string to find the keyword */

            StringTokenizer toks = new StringTokenizer(pktrc.str.trim(), " \t=:");
            try {
                val = toks.nextToken();   
            }
	    catch(NoSuchElementException e) {
                continue;
	    }

	    /* if it's a comment get another line */

            if (pktrc.str.trim().substring(0, 1).equals("#"))
                continue;

	    /* every statement needs at least one argument */

	    try {
                // A keyword with nothing after it stops parsing and opens the edit view on the
                // file with an error message.
                arg = toks.nextToken();
	    }
	    catch(NoSuchElementException e) {
                complete = false;
                fw.c.closefile(fn);
                fw.newpanel(new edit(this, parent_panel, "EDIT " + capname));
                fw.msgline.setText("Highlighted line contains an invalid statement, please correct and retry");
                return -3;
	    }

            switch (val) { 	/* selects the keyword's case */

		 case "logoutput":
		 {
		    // Each argument is either one of the three log targets, which sets its flag, or a
		    // filename. For "logoutput: syslog /var/log/s" syslog becomes true and logoutput
		    // becomes "/var/log/s"; if there are several names, the last one is kept.
		    while (arg != null) {
			if (arg.equalsIgnoreCase("syslog"))
			        syslog = true;
			else if (arg.equalsIgnoreCase("stderr"))
                                stderr = true;
                        else if (arg.equalsIgnoreCase("stdout"))
			        stdout = true;
			else
			        logoutput = arg;
			try {
			    arg=toks.nextToken();
			}
			catch(NoSuchElementException e) {
			    break;
			}
		    }
	            break;
		 }
		 case "internal":
		 {
		    if (arg == null) {
                        fw.c.closefile(fn);
                        fw.newpanel(new edit(this, parent_panel, "EDIT " + capname));
                        fw.msgline.setText("Highlighted line is missing arguments, please correct and retry");
                        return -3;
                    }

		    // see which entry has this value

		    for (i = 0; i < nifent; i++)
			if (arg.equals(iflist[i])) {
                            intip_cb[i].setState(true);
			    break;	/* we have a match */
                        }
		    if (i < nifent) {
			try {
			    val=toks.nextToken();
			}
			catch(NoSuchElementException e) {
			    break;	/* no port given */
			}
			if (!val.equalsIgnoreCase("port")) {
                            complete = false;
                            fw.c.closefile(fn);
                            fw.newpanel(new edit(this, parent_panel, "EDIT " + capname));
                            fw.msgline.setText("Highlighted line contains an invalid keyword, please correct and retry");
                            return -3;
                        }
			try {
			    val=toks.nextToken();
			}
			catch(NoSuchElementException e) {
                            complete = false;
                            fw.c.closefile(fn);
                            fw.newpanel(new edit(this, parent_panel, "EDIT " + capname));
                            fw.msgline.setText("Highlighted line is missing arguments, please correct and retry");
                            return -3;
			}
                        // Replaces the whole field rather than setting its text. This works only
                        // because the layout code, which adds intport_f[i] to the body, runs after
                        // readconf.
                        intport_f[i] = new TextField(val);
		    }
	            break;
		 }
		 case "external":
		 {
		    // An address that matches no interface leaves the Choice on its current selection,
		    // which for a fresh AWT Choice is the first item added.
		    for (i = 0; i < nifent; i++) {
			if(iflist[i].equals(arg)) {
			   external_c.select(i);
			   break;
			}
		    }
	            break;
		 }
		 case "user.privileged":
		 {
		    priv = arg;
	            break;
		 }
		 case "user.notprivileged":
		 {
		    notpriv = arg;
	            break;
		 }
		 case "connecttimeout":
		 {
		    conntimeout = arg;
	            break;
		 }
		 case "iotimeout":
		 {
		    iotimeout = arg;
	            break;
		 }
		 // The method keyword is accepted, and nothing is recorded from it.
		 case "method":
		 	break;
		 case "srchost":
		 {
		    // Only "nounknown" (Choice index 1) is accepted as a srchost value; any other value
		    // stops parsing with an error.
		    if (arg.equalsIgnoreCase("nounknown"))
			srchost_c.select(1);
		    else  {

                        complete = false;
                        fw.c.closefile(fn);
                        fw.newpanel(new edit(this, parent_panel, "EDIT " + capname));
                        fw.msgline.setText("Highlighted line contains invalid keyword, please correct and retry");
                        return -3;

                    }
	            break;
		 }
		 case "client":
		 case "pass":
		 case "block":
		 {
		    /* collect the rule lines up to the closing brace */
		    String rule_s = new String();
		    // Joins the rule's lines into one string, starting with the line already read, until a
		    // line containing '}'. For "client pass {", "from: 0/0 to: 0/0", "}" the result is
		    // "client pass { from: 0/0 to: 0/0 }". Comment lines inside the rule are skipped, and
		    // trim drops the leading space added to the first line.
		    do {
                        if (!pktrc.str.trim().startsWith("#")) {
			    rule_s=rule_s.concat(" ").concat(pktrc.str).trim();
			    if (pktrc.str.indexOf('}') != -1)
			        break;
			}
                        pktrc = fw.c.cbcreadLine(fn);
	    		lineno++;
		    } while (pktrc.rc == 0);
                    // The loop exits with rc 0 only after breaking on a closing brace. -2 means
                    // the file ended inside the rule, and any other code is a read failure.
                    if (pktrc.rc != 0) {
                        if (pktrc.rc == -2) {
                    	    complete = false;
                    	    fw.c.closefile(fn);
                    	    fw.newpanel(new edit(this, parent_panel, "EDIT " + capname));
			    fw.msgline.setText("Highlighted line is incomplete," +
							pktrc.errmsg +
							" please correct and retry");
                    	    return -3;
                        }
			complete = false;
			fw.msgline.setText(pktrc.errmsg);
		    	fw.c.closefile(fn);
                    	return pktrc.rc;
		    }
		    // Rules starting with "client" go to the client list; "pass" and "block" rules go to
		    // the socks rules list.
		    if(val.equals("client"))
			            clntrules_f.body.addItem(rule_s);
		    else 
			            svrrules_f.body.addItem(rule_s);
	            break;
		 }
		 default:
	            break;
            }
        }
    }

    // Handle an ok on this panel

    public void handleOK() {

	// The new file is written locally first; upload runs only if saveconf returns 0, and the page
	// returns to its parent only if upload also succeeds.
	int rc=saveconf();
        if (rc < 0)
            return;

	pktrc = upload();
        if (pktrc.rc < 0)
            return;

        fw.msgline.setText("New " + lowname + " config file " +
                                    "successfully created");
        fw.newpanel(parent_panel);
    }

    /*
     * split an array of lines into file
     * but we only want lines with keyword
     */

    private int split_line(int fn, String line, String keyword) {

	StringTokenizer toks = null;
	String val = null;

	// Writes each newline-separated piece as its own line. With a keyword, it returns -3 at the
	// first piece that does not start with that keyword, after the earlier pieces have already
	// been written. A write failure returns -1, and running out of pieces returns 0.
	toks = new StringTokenizer(line, "\n"); /* split into lines */
	while(true) {
		try {
			val = toks.nextToken();   /* next line */
		}
		catch(NoSuchElementException e) {	/* end-of-tokens */
			return 0;
		}
		if (keyword != null) {
		    if (!val.trim().toLowerCase().startsWith(keyword.toLowerCase())) {
			    return -3;
                    }   
                }

		pktrc = fw.c.cbcwriteLine(fn, val + '\n'); 
        	if (pktrc.rc != 0) {
                            fw.msgline.setText(pktrc.errmsg);
                            return -1;
		}
	}
    }

    // Write out the new sockd.conf file

    public int saveconf() {
        File f, f1;
	int fn;
	String err1 = new String();
	String ln = new String();
	StringTokenizer toks;
	String token;
	boolean inrule = false;	/* reading the lines of a rule */

        // rc 0 from getconf is taken to mean an earlier copy exists in tmpfn whose unrecognised
        // lines must be kept. Otherwise the code skips straight to writing the screen values.
        pktrc = fw.c.getconf(component);
        tmpfn = pktrc.str;
        // The new file goes in the same directory as the old one so the final rename stays in one
        // directory. "/tmp/x/sockd.conf" gives "/tmp/x/_padmsoc.pd"; with no '/' or '\' the bare
        // name is used.
        int i = tmpfn.lastIndexOf('/');
	if (i < 0)
		i = tmpfn.lastIndexOf('\\');
	String tmpfn1;
        if (i < 0) 
            tmpfn1 = new String("_padmsoc.pd");
        else 
            tmpfn1 = tmpfn.substring(0, i+1).concat("_padmsoc.pd");
        f = new File(tmpfn1);   // Name of new file
	f1 = new File(tmpfn);	/* old file */

	/* we are either fresh or continuing editing system files */

	if (pktrc.rc == 0) {
		/* keep the lines we don't recognize from the old file */
                if (!f1.exists() || !f1.isFile()) {
                    fw.msgline.setText("Temp sockd.conf file cannot be found");
                    return -1;
                }

               pktrc = fw.c.opencbcfile(tmpfn, 0);
               if (pktrc.rc < 0) {
                   fw.msgline.setText(pktrc.errmsg);
                   return pktrc.rc;
               }
               fn = pktrc.rc;  // get CBC file number
	       while(true) {
                    pktrc = fw.c.cbcreadLine(fn);
                    if (pktrc.rc != 0) {
                        if (pktrc.rc != -2) {
                    	    fw.msgline.setText(pktrc.errmsg);
			    fw.c.closefile(fn);
                    	    return pktrc.rc;
			}
                	break;
                    }

        	    /* see if there was an error etc so that we can handle null below */

            	    if (pktrc.str == null)
                	break;

	    	    lineno++;

		/* if the line is blank, have only blanks or is a comment get another line */

            	    if (pktrc.str.trim().length() == 0 || pktrc.str.trim().substring(0, 1).equals("#"))
                    	continue;

	    	    /* turn it into a sub-string to find the keyword */

	    	    toks = new StringTokenizer(pktrc.str.trim(), " \t=!<>");
            	    try {
                        token = toks.nextToken().toLowerCase();  
            	    }
	    	    catch(NoSuchElementException e) {
                    	continue;
	    	    }

		    /* a rule's lines are written with the rule, up to its closing brace */

		    if (inrule || token.equals("client") || token.equals("pass") || token.equals("block")) {
			inrule = pktrc.str.indexOf('}') == -1;
			continue;
		    }

		    /* if it's not a known keyword save it */

            	    if ((!token.equals("logoutput:")) && (!token.equals("internal:")) &&
                		(!token.equals("external:")) && (!token.equals("user.privileged:")) &&
			        (!token.equals("user.notprivileged:")) && (!token.equals("connecttimeout:")) &&
                		(!token.equals("iotimeout:")) && (!token.equals("srchost:")) &&
			        (!token.equals("client")) && (!token.equals("pass")) &&
                		(!token.equals("block")) && (!token.equals("from:")) &&
			        (!token.equals("to:")) && (!token.equals("port")) &&
				(!token.equals("log:")) && (!token.equals("command:")) &&
                                (!token.equals("protocol:")) && (!token.equals("proxyprotocol:")) &&
			 	(!token.equals("}"))) {
				// Unrecognised statements are collected with their newlines and written after
				// everything else, so directives the form does not edit are carried over.
				err1=err1.concat(pktrc.str + "\n");
			}
		}
		fw.c.closefile(fn);
		// The old file is deleted after its extra lines are collected; the rename at the end puts
		// the new file under its name.
		f1.delete();
	    }

	    /* now write out what's on the screen */

            pktrc = fw.c.opencbcfile(tmpfn1, 0);
            if (pktrc.rc < 0) {
            	fw.msgline.setText(pktrc.errmsg);
            	return pktrc.rc;
            }
            fn=pktrc.rc;  // get CBC file number

	    String newfile = logoutput_f.getText();
	    // A logoutput line is written only when at least one target or a filename is set. For
	    // syslog plus file "s" it reads "logoutput: syslog s".
	    if ((newfile.length() > 0) || (syslog_cb.getState()) || (stderr_cb.getState()) || (stdout_cb.getState())) {
		ln = "logoutput: ";
		if (syslog_cb.getState())
		    ln = ln.concat("syslog ");
		if (stderr_cb.getState())
		    ln = ln.concat("stderr ");
		if(stdout_cb.getState())
		    ln = ln.concat("stdout ");
		if (newfile.length() > 0)
		    ln = ln.concat(newfile);
		pktrc = fw.c.cbcwriteLine(fn, ln + '\n');
                if (pktrc.rc != 0) {
            		fw.msgline.setText(pktrc.errmsg);
			fw.c.closefile(fn);
                    return -1;
		}
	    }
	    ln = "external: ";
	    ln = ln.concat(external_c.getSelectedItem());
	    pktrc = fw.c.cbcwriteLine(fn, ln + '\n');
            if (pktrc.rc != 0) {
            	fw.msgline.setText(pktrc.errmsg);
		fw.c.closefile(fn);
                return -1;
	    }
	    for(i = 0; i < nifent; i++) {
		ln = intip_cb[i].getLabel();
		if (intip_cb[i].getState()) {
		    if (intport_f[i].getText().length() != 0) 
			ln = ln.concat(" port = " + intport_f[i].getText());
		    pktrc = fw.c.cbcwriteLine(fn, "internal: " + ln + '\n');
            	    if (pktrc.rc != 0) {
                    	fw.msgline.setText(pktrc.errmsg);
			fw.c.closefile(fn);
                    	return -1;
		    }
		}
	    }
	    /*
	     * add the priveleged stuff
	     */
	    newfile = priv_f.getText();
	    if (newfile.length() > 0) 
		ln = "user.privileged: ".concat(newfile);
	    else {
            	fw.msgline.setText("Privileged username cannot be left blank");
		fw.c.closefile(fn);
                return -1;
	    }
	    pktrc = fw.c.cbcwriteLine(fn, ln + '\n');
            if (pktrc.rc != 0) {
            	fw.msgline.setText(pktrc.errmsg);
		fw.c.closefile(fn);
                return -1;
	    }
	    newfile = notpriv_f.getText();
	    if (newfile.length() > 0) 
		ln = "user.notprivileged: ".concat(newfile);
	    else {
            	fw.msgline.setText("Non-Privileged username cannot be left blank");
		fw.c.closefile(fn);
                return -1;
	    }
	    pktrc = fw.c.cbcwriteLine(fn, ln + '\n');
            if (pktrc.rc != 0) {
            	fw.msgline.setText(pktrc.errmsg);
		fw.c.closefile(fn);
                return -1;
	    }

	    newfile = conntimeout_f.getText();
	    if (newfile.length() > 0) 
		ln = "connecttimeout: ".concat(newfile);
	    else {
		ln = null;
	    }
	    if (ln != null) {
	    	pktrc = fw.c.cbcwriteLine(fn, ln + '\n');
            	if (pktrc.rc != 0) {
            	    fw.msgline.setText(pktrc.errmsg);
		    fw.c.closefile(fn);
                    return -1;
	    	}
	    }
	    newfile = iotimeout_f.getText();
	    if (newfile.length() > 0) 
		ln = "iotimeout: ".concat(newfile);
	    else {
		ln = null;
	    }
	    if (ln != null) {
	    	pktrc = fw.c.cbcwriteLine(fn, ln + '\n');
            	if (pktrc.rc != 0) {
            	    fw.msgline.setText(pktrc.errmsg);
		    fw.c.closefile(fn);
                    return -1;
	    	}
	    }
	    if (srchost_c.getSelectedIndex() > 0) {
		ln = "srchost: ";
		ln = ln.concat(srchost_c.getSelectedItem());
	    	pktrc = fw.c.cbcwriteLine(fn, ln + '\n');
            	if (pktrc.rc != 0) {
            	    fw.msgline.setText(pktrc.errmsg);
		    fw.c.closefile(fn);
                    return -1;
		}
	    }

	    /*
	     * add the rules
	     */
	    for (i = 0; i < clntrules_f.body.getItemCount() - 1; i++) {
		ln=clntrules_f.body.getItem(i);
	    	pktrc = fw.c.cbcwriteLine(fn,  ln + '\n');
            	if (pktrc.rc != 0) {
            	    fw.msgline.setText(pktrc.errmsg);
		    fw.c.closefile(fn);
                    return -1;
	    	}
	    }
	    for (i = 0; i < svrrules_f.body.getItemCount() - 1; i++) {
		int ndx;
		ln=svrrules_f.body.getItem(i);

		/*
		 * command:, protocol: and proxyprotocol: each start a new line
		 */

		if ((ndx = ln.toLowerCase().indexOf("command:")) != -1) {
	    	    String prefix = ln.substring(ndx);
		    ln = ln.substring(0, ndx).concat("\n").concat(prefix);
		}
		// The leading space keeps "proxyprotocol:" from matching. Adding 1 makes ndx point just
		// past that space and turns a miss (-1) into 0, which is why the test is against 0.
		if ((ndx = ln.toLowerCase().indexOf(" protocol:") + 1) != 0) {
	    		String prefix = ln.substring(ndx);
		    ln = ln.substring(0, ndx).concat("\n").concat(prefix);
		}
		if ((ndx = ln.toLowerCase().indexOf("proxyprotocol:")) != -1) {
	    	    String prefix = ln.substring(ndx);
		    ln = ln.substring(0, ndx).concat("\n").concat(prefix);
		}

	    	pktrc = fw.c.cbcwriteLine(fn, ln + '\n');
            	if (pktrc.rc != 0) {
            	    fw.msgline.setText(pktrc.errmsg);
		    fw.c.closefile(fn);
                    return -1;
	    	}
	    }

	    /*
	     * add the unrecognized lines
	     */
	    if (err1.length() > 0)
		if ((i = split_line(fn, err1, null)) < 0) {
		    	fw.c.closefile(fn);
		    	return -1;
		}

	    /* now replace the old file with the new one */

	    fw.c.closefile(fn);
	    // Closing the file first makes sure everything is written before the new file is renamed
	    // over the old name.
	    f.renameTo(f1);
        return 0;
    }

    /*
     * Overrides parent class
     */

    protected boolean moreAction(String cmd) {

	if ("Edit".equals(cmd)) {
            // lineno is reset and the current screen saved so the edit view opens on a file
            // matching the form. A failed save returns true with its message already shown; false
            // tells the caller that the command was not handled here.
            lineno = 0;
	    if (saveconf() < 0) return true;
            fw.newpanel(new edit(this, parent_panel, "EDIT " + capname));
            return true;
	}
        return false;
    }

}
