/*
 * Builds and runs the configuration panel for the smwrap mail wrapper. It downloads a config file
 * to a temporary file and parses its keyword lines into fields and a rules list. It then lays out
 * one labelled control per setting, with the rules panel below them. readconf must fill the fields
 * and the rules list before addBody builds the controls from them. saveconf writes the panel back
 * into the same temporary file in the keyword form readconf accepts, and handleOK then uploads
 * that file. The Edit button saves the current values before switching to an edit panel.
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

public class smwrap extends Base
{
    // config information instance fields
    Choice      aliasreq_f;   //  interactive mode - Require aliases to send mail
    /**
     * Set true only by a "yes" value, in any case. Any other value leaves it as it was, which is
     * false by default.
     */
    boolean     aliasreq;

    TextField   groupid_f;    //  interactive mode - Group under which to run
    String      groupid;

    TextField   maxchildren_f;//  interactive mode - Max # of processes for processing mail
    String      maxchildren;

    TextField   maxbytes_f;   //  interactive mode - Max # of bytes in piece of mail
    String      maxbytes;

    TextField   maxreceipts_f;//  interactive mode - Max # of recipients per piece
    String      maxreceipts;

    TextField   postoffice_f; //  post office (not shown on the panel)
    String      postoffice;

    TextField   smtppath_f;   //  interactive mode - Path to sendmail executable
    String      smtppath;

    TextField   smwpdpath_f;  //  interactive mode - Directory of the smwrapd daemon
    String      smwpdpath;

    TextField   spoolpath_f;  //  interactive mode - Directory for spooling mail files
    String      spoolpath;

    TextField   undelivpath_f;//  interactive mode - Path for undelivered mail
    String      undelivpath;

    TextField   userid_f;     //  interactive mode - Userid under which to run
    String      userid;

    TextField   timeout_f;    //  interactive mode - Max secs. to wait for a message
    String      timeout;

    Choice      trace_f;      //  interactive mode - Indicates whether to trace processing
    boolean     trace;

    TextField   wakeup_f;     //  interactive mode - Interval in secs. for smwrapd
    String      wakeup;       //                     processing

    /**
     * Holds the permit and deny lines. readconf appends each one as read, then adds a final "[end
     * marker]" item, which saveconf leaves out.
     */
    smwraprules rules_f;      //  interactive mode - permit/deny rules

    /**
     * Result of the latest download, file or upload call. Its rc, str and errmsg are overwritten
     * by every call, so read them before making the next call.
     */
    pktinfo pktrc;

    /**
     * Used in the edit panel titles, giving "EDIT SMWRAP".
     */
    String capname;	      //  version of lowname with uppercase letters

    // constructor
    smwrap(Base lbase)
    {
        super(lbase, "SMWRAP", "");

        // add body components
        addBody();
    }

    void addBody()
    {

	// set up the body component
	component    = cglue.SMWRAP;

	capname = new String ("SMWRAP");
	lowname = new String ("smwrap");

        /* Defaults, replaced by any values found in the downloaded conf */

        aliasreq    =       false;
        groupid     =       "staff";
        maxchildren =       "10";
        maxbytes    =       "1500000";
        maxreceipts =       "100";
        // readconf has no branch for a postoffice keyword, so a postoffice line in the file is
        // rejected as invalid. saveconf never writes one.
        postoffice  =       "";
        smtppath    =       "/usr/lib/sendmail";
        smwpdpath   =       "/usr/local/etc";
        spoolpath   =       "/home/hermes";
        undelivpath =       "/home/hermes/sequestered";
        userid      =       "hermes";
        timeout     =       "600";
        trace       =       false;
        wakeup      =       "60";

	GridBagLayout     gridbag = new GridBagLayout();
	GridBagConstraints c      = new GridBagConstraints();

	body.setLayout (gridbag);

        /*  download the config file from the server */

        pktrc = super.download();

	// save temp file name at this level

        tmpfn = pktrc.str;
	// A nonzero rc means no usable temp file, so the panel is marked incomplete and left without
	// any controls.
	if (pktrc.rc != 0)
        {
	    complete = false;
	    return;
	}

	// create rules panel

	rules_f = new smwraprules (fw);

	// rules_f must exist before readconf runs, because readconf adds each permit or deny line to
	// its list.
	int rrc;

	// readconf itself returns only 0 or -3, so -1 can only be an rc passed through from the file
	// calls. In that case the connection's descriptor is closed and the view goes back to the top
	// panel.
	if ((rrc = readconf()) == -1)
	{
	    fw.c.closefd();
            fw.newpanel (fw.getTop());
	}

	// Any negative result stops here, so no controls are built. After -3, readconf has already
	// switched to the edit panel.
	if (rrc < 0) return;

	c.anchor = GridBagConstraints.WEST;

	// REMAINDER gives the Edit button a row of its own above the settings.
	c.gridwidth	= GridBagConstraints.REMAINDER;
        Button edit_f   = new Button ("Edit");
        edit_f.addActionListener(this);
        gridbag.setConstraints(edit_f, c);
        body.add (edit_f);

	// Add user id to run the SMWRAP/SMWRAPD under

	Label      userid_l = new Label ("User name to run smwrap and smwrapd under");

	// RELATIVE makes the label the next-to-last cell in its row. REMAINDER then ends the row with
	// the field, which gives a two-column grid of label and control.
	c.gridwidth	= GridBagConstraints.RELATIVE;

	gridbag.setConstraints(userid_l, c);
	body.add (userid_l);

	// The field starts with the value readconf parsed, or the default if the file had none. 8 is
	// the width in columns.
	userid_f = new TextField (userid, 8);

	c.gridwidth	= GridBagConstraints.REMAINDER;

	gridbag.setConstraints(userid_f, c);
	body.add (userid_f);
	// Focus events go to this panel's listener, which is inherited from Base.
	userid_f.addFocusListener (this);

	// Add group id to run the SMWRAP/SMWRAPD under

	Label      groupid_l = new Label ("Group name to run smwrap and smwrapd under");

	c.gridwidth	= GridBagConstraints.RELATIVE;

	gridbag.setConstraints(groupid_l, c);
	body.add (groupid_l);

	groupid_f = new TextField (groupid, 8);

	c.gridwidth	= GridBagConstraints.REMAINDER;

	gridbag.setConstraints(groupid_f, c);
	body.add (groupid_f);
	groupid_f.addFocusListener (this);

	// Add maximum bytes in one transmission

	Label      maxbytes_l = new Label ("Maximum size in bytes for a single piece of mail");

	c.gridwidth	= GridBagConstraints.RELATIVE;

	gridbag.setConstraints(maxbytes_l, c);
	body.add (maxbytes_l);

	maxbytes_f = new TextField (maxbytes, 8);

	c.gridwidth	= GridBagConstraints.REMAINDER;

	gridbag.setConstraints(maxbytes_f, c);
	body.add (maxbytes_f);
	maxbytes_f.addFocusListener (this);

	// Add maximum number of recipients per transmission

	Label      maxreceipts_l = new Label ("Maximum number of recipients allowed for a piece of mail");

	c.gridwidth	= GridBagConstraints.RELATIVE;

	gridbag.setConstraints(maxreceipts_l, c);
	body.add (maxreceipts_l);

	maxreceipts_f = new TextField (maxreceipts, 8);

	c.gridwidth	= GridBagConstraints.REMAINDER;

	gridbag.setConstraints(maxreceipts_f, c);
	body.add (maxreceipts_f);
	maxreceipts_f.addFocusListener (this);

	// Add maximum number of child processes allowed

	Label      maxchildren_l = new Label ("Maximum number of processes for processing mail");

	c.gridwidth	= GridBagConstraints.RELATIVE;

	gridbag.setConstraints(maxchildren_l, c);
	body.add (maxchildren_l);

	maxchildren_f = new TextField (maxchildren, 8);

	c.gridwidth	= GridBagConstraints.REMAINDER;

	gridbag.setConstraints(maxchildren_f, c);
	body.add (maxchildren_f);
	maxchildren_f.addFocusListener (this);

	// Add fully qualified directory of the smwrapd daemon

	Label      smwpdpath_l = new Label ("Fully qualified directory name for the smwrapd daemon");

	c.gridwidth	= GridBagConstraints.RELATIVE;

	gridbag.setConstraints(smwpdpath_l, c);
	body.add (smwpdpath_l);

	// Path fields are 20 columns wide, while the numeric and name fields use 8 or 4.
	smwpdpath_f = new TextField (smwpdpath, 20);

	c.gridwidth	= GridBagConstraints.REMAINDER;

	gridbag.setConstraints(smwpdpath_f, c);
	body.add (smwpdpath_f);
	smwpdpath_f.addFocusListener (this);

	// Add fully qualified directory for spooling mail files

	Label      spoolpath_l = new Label ("Fully qualified directory name for spooling mail files");

	c.gridwidth	= GridBagConstraints.RELATIVE;

	gridbag.setConstraints(spoolpath_l, c);
	body.add (spoolpath_l);

	spoolpath_f = new TextField (spoolpath, 20);

	c.gridwidth	= GridBagConstraints.REMAINDER;

	gridbag.setConstraints(spoolpath_f, c);
	body.add (spoolpath_f);
	spoolpath_f.addFocusListener (this);

	Label      undelivpath_l = new Label ("Fully qualified directory name for sequestered files");

	c.gridwidth	= GridBagConstraints.RELATIVE;

	gridbag.setConstraints(undelivpath_l, c);
	body.add (undelivpath_l);

	undelivpath_f = new TextField (undelivpath, 20);

	c.gridwidth	= GridBagConstraints.REMAINDER;

	gridbag.setConstraints(undelivpath_f, c);
	body.add (undelivpath_f);
	undelivpath_f.addFocusListener (this);

	// Add fully qualified file name of sendmail program

	Label      smtppath_l = new Label ("Fully qualified file name for the sendmail program");

	c.gridwidth	= GridBagConstraints.RELATIVE;

	gridbag.setConstraints(smtppath_l, c);
	body.add (smtppath_l);

	smtppath_f = new TextField (smtppath, 20);

	c.gridwidth	= GridBagConstraints.REMAINDER;

	gridbag.setConstraints(smtppath_f, c);
	body.add (smtppath_f);
	smtppath_f.addFocusListener (this);

	//  Add timeout value

	Label      timeout_l = new Label ("Maximum seconds to wait for a message");

	c.gridwidth	= GridBagConstraints.RELATIVE;

	gridbag.setConstraints(timeout_l, c);
	body.add (timeout_l);

	// Both seconds fields, timeout and wakeup, get 4 columns.
	timeout_f = new TextField (timeout, 4);

	c.gridwidth	= GridBagConstraints.REMAINDER;

	gridbag.setConstraints(timeout_f, c);
	body.add (timeout_f);
	timeout_f.addFocusListener (this);

	//  Add wakeup value

	Label      wakeup_l = new Label ("Interval in seconds for smwrapd processing");

	c.gridwidth	= GridBagConstraints.RELATIVE;

	gridbag.setConstraints(wakeup_l, c);
	body.add (wakeup_l);

	wakeup_f = new TextField (wakeup, 4);

	c.gridwidth	= GridBagConstraints.REMAINDER;

	gridbag.setConstraints(wakeup_f, c);
	body.add (wakeup_f);
	wakeup_f.addFocusListener (this);

        // add aliasreq choice

	Label      aliasreq_l = new Label ("Requires smwrap alias to send outbound mail");

	c.gridwidth	= GridBagConstraints.RELATIVE;

	gridbag.setConstraints(aliasreq_l, c);
	body.add (aliasreq_l);

        aliasreq_f = new Choice();

        aliasreq_f.addItem ("Yes");
        aliasreq_f.addItem ("No");

        // The Choice opens on the parsed or default boolean. saveconf later reads the selection
        // back, not the aliasreq field.
        if (aliasreq) aliasreq_f.select ("Yes");
        else          aliasreq_f.select ("No");
	c.gridwidth	= GridBagConstraints.REMAINDER;
        gridbag.setConstraints(aliasreq_f, c);
	body.add (aliasreq_f);
        aliasreq_f.addFocusListener (this);

        // add trace mode choice

	Label      trace_l = new Label ("Turn trace on");

	c.gridwidth	= GridBagConstraints.RELATIVE;

	gridbag.setConstraints(trace_l, c);
	body.add (trace_l);

        trace_f = new Choice();

        trace_f.addItem ("Yes");
        trace_f.addItem ("No");

        // Works the same way as aliasreq: "Yes" when trace was set by the file.
        if (trace) trace_f.select ("Yes");
        else       trace_f.select ("No");
	c.gridwidth	= GridBagConstraints.REMAINDER;
        gridbag.setConstraints(trace_f, c);
	body.add (trace_f);
        trace_f.addFocusListener (this);

	// rules panel

	c.gridwidth	= GridBagConstraints.REMAINDER;
        gridbag.setConstraints(rules_f, c);
	body.add (rules_f);

        // Only after every control is added is the body placed in sp.
        sp.add (body);
    }

    /**
     * Parses the downloaded temp file line by line into the setting fields and rules_f's list.
     * Returns 0 on success. Returns -3 after reporting a missing file or an invalid line, or
     * passes a negative rc through from the file calls. Only on success is the temp file deleted.
     */
    int readconf()
    {
	int fid;

	// open the temporary file and parse config information

	if (tmpfn.equals(""))
	{
	    fw.msgline.setText ("Internal error: " + lowname + " config " +
		"file has not been downloaded yet");
	    return -3;
	}

	File f = new File(tmpfn);

	// The file must exist and be a regular file, not a directory, before it is opened through
	// fw.c.
	if (!f.exists() || !f.isFile())
	{
	    fw.msgline.setText ("Internal error: the downloaded " + lowname +
		" conf file cannot be found");
	    return -3;
	}

	pktrc = fw.c.opencbcfile (tmpfn, 0);

	if (pktrc.rc < 0)
        {
	    fw.msgline.setText (pktrc.errmsg);
	    return pktrc.rc;
	}

	// A nonnegative rc from opencbcfile is the file id used by every later read and close.
	fid = pktrc.rc;

	while (true)
        {
	    pktrc = fw.c.cbcreadLine (fid);

	    // An rc of -2 marks end of file and ends the loop normally. Any other nonzero rc is an
	    // error: the file is closed and the rc is returned.
	    if (pktrc.rc != 0)
            {
		if (pktrc.rc != -2)
                {
		    fw.msgline.setText (pktrc.errmsg);
		    fw.c.closefile (fid);
		    return pktrc.rc;
		}
                else break;  // EOF
	    }

	    // A null line also ends the loop, as end of file does.
	    if (pktrc.str == null) break;

	    //  got good line from file

	    lineno++;

	    // get rid of comment line or blank line

	    if (pktrc.str.trim().length() == 0 ||
		pktrc.str.trim().substring(0,1).equals("#")) continue;

	    // got an executable line to parse, get the keyword and its
	    // value (unrecognized keywords are rejected)


            StringTokenizer _st = new StringTokenizer(
                                    pktrc.str.trim(), " \t=:");

            // Splitting on space, tab, '=' and ':' accepts "timeout = 600", "timeout:600" and
            // "timeout 600" alike, each giving the tokens timeout and 600. Only the first two
            // tokens are used for a setting, so extra tokens are ignored.
            String parm;

	    try
            {
                // The keyword is lowercased so that "MaxBytes" matches too. The value keeps its
                // case.
                parm = _st.nextToken().toLowerCase();
	    }
            catch (NoSuchElementException nsee)
            {
			// A nonblank line made only of delimiters, such as "==", yields no token and is
			// skipped like a blank line.
			continue;
            }

            String value;

	    try
            {
                value = _st.nextToken();
	    }
            catch (NoSuchElementException nsee)
            {
			// A keyword with no value counts as an invalid line. The file is closed and the edit
			// panel opened so the user can fix it. lineno was raised for every line read, blank
			// and comment lines included.
			complete = false;
			fw.c.closefile (fid);
			fw.newpanel (new edit (this, parent_panel, "EDIT " + capname));
			fw.msgline.setText ("Highlighted line contains an invalid " +
			"statement, please correct and retry");
			return -3;
            }

	    if (parm.equals("aliasreq"))
            {
                if (value.toLowerCase().equals("yes")) this.aliasreq = true;
		continue;
	    }

	    // Text settings store the value token as is, with no check of range or form. The panel
	    // shows it and saveconf writes it back unchanged.
	    if (parm.equals("groupid"))
            {
		this.groupid = value;
		continue;
	    }

	    if (parm.equals("maxbytes"))
            {
		this.maxbytes = value;
		continue;
	    }

	    if (parm.equals("maxchildren"))
            {
		this.maxchildren = value;
		continue;
	    }

	    if (parm.equals("maxreceipts"))
            {
		this.maxreceipts = value;
		continue;
	    }

	    if (parm.equals("smtppath"))
            {
		this.smtppath = value;
		continue;
	    }

	    if (parm.equals("smwpdpath"))
            {
		this.smwpdpath = value;
		continue;
	    }

	    if (parm.equals("spoolpath"))
            {
		this.spoolpath = value;
		continue;
	    }

	    if (parm.equals("undelivpath"))
            {
		this.undelivpath = value;
		continue;
	    }

	    if (parm.equals("userid"))
            {
		this.userid = value;
		continue;
	    }

	    if (parm.equals("timeout"))
            {
		this.timeout = value;
		continue;
	    }

	    if (parm.equals("trace"))
            {
                if (value.toLowerCase().equals("yes")) this.trace = true;
		continue;
	    }

	    if (parm.equals("wakeup"))
            {
		this.wakeup = value;
		continue;
	    }

	    if (parm.equals("permit") || parm.equals("deny"))
            {
                // The whole untrimmed line is kept as the rule, not its tokens. Tokens after the
                // value, such as addresses, are therefore preserved.
                rules_f.body.addItem (pktrc.str);
		continue;
	    }

	    // Any keyword not matched above is handled like a missing value: the panel is marked
	    // incomplete, the file closed and the edit panel opened.
	    complete = false;
	    fw.c.closefile (fid);
	    fw.newpanel (new edit (this, parent_panel, "EDIT " + capname));
	    fw.msgline.setText ("Highlighted line contains an invalid " +
	    "statement, please correct and retry");
	    return -3;
	}

    // The marker goes after every rule, so the list always ends with it. saveconf relies on this
    // to skip the last item.
    rules_f.body.addItem ("[end marker]");

	fw.c.closefile (fid);
	// The temp file is deleted once parsed. saveconf later writes to the same tmpfn path.
	f.delete();
	return 0;
    }

    /**
     * Writes the panel's current control values to tmpfn, one "keyword = value" line per setting
     * in a fixed order, followed by each rule line. Returns 0 on success, the negative open rc, or
     * -1 after the first failed write. The file is closed before every return.
     */
    public int saveconf()
    {
	// open the temporary file and write config information

	File f = new File(tmpfn);
	pktrc = fw.c.opencbcfile (tmpfn, 0);

	if (pktrc.rc < 0)
        {
	    fw.msgline.setText (pktrc.errmsg);
	    return pktrc.rc;
	}

	int fid = pktrc.rc;

	String aliasreq = null;

	// The Choice items are "Yes" and "No". Lowercasing gives the "yes" and "no" that readconf
	// compares against.
	if (aliasreq_f.getSelectedItem().toLowerCase().equals("yes"))  aliasreq = new String ("yes");
	else                                              aliasreq = new String ("no");

	// The " = " around the value is split away by readconf's delimiters, so each written line
	// reads back as a keyword and a value.
	pktrc = fw.c.cbcwriteLine (fid, 
	    "aliasreq = " + aliasreq + "\n");
		
	if (pktrc.rc != 0)
        {
	    fw.msgline.setText (pktrc.errmsg);
	    fw.c.closefile (fid);
	    return -1;
	}

	// Text fields are written exactly as typed. An empty field gives a line such as "groupid = ",
	// which readconf later rejects as missing its value.
	pktrc = fw.c.cbcwriteLine (fid, 
	    "groupid = " + groupid_f.getText() + "\n");
		
	if (pktrc.rc != 0)
        {
	    fw.msgline.setText (pktrc.errmsg);
	    fw.c.closefile (fid);
	    return -1;
	}

	pktrc = fw.c.cbcwriteLine (fid, 
	    "maxbytes = " + maxbytes_f.getText() + "\n");
		
	if (pktrc.rc != 0)
        {
	    fw.msgline.setText (pktrc.errmsg);
	    fw.c.closefile (fid);
	    return -1;
	}

	pktrc = fw.c.cbcwriteLine (fid, 
	    "maxchildren = " + maxchildren_f.getText() + "\n");
		
	if (pktrc.rc != 0)
        {
	    fw.msgline.setText (pktrc.errmsg);
	    fw.c.closefile (fid);
	    return -1;
	}

	pktrc = fw.c.cbcwriteLine (fid, 
	    "maxreceipts = " + maxreceipts_f.getText() + "\n");
		
	if (pktrc.rc != 0)
        {
	    fw.msgline.setText (pktrc.errmsg);
	    fw.c.closefile (fid);
	    return -1;
	}

	pktrc = fw.c.cbcwriteLine (fid, 
	    "smtppath = " + smtppath_f.getText() + "\n");
		
	if (pktrc.rc != 0)
        {
	    fw.msgline.setText (pktrc.errmsg);
	    fw.c.closefile (fid);
	    return -1;
	}

	pktrc = fw.c.cbcwriteLine (fid, 
	    "smwpdpath = " + smwpdpath_f.getText() + "\n");
		
	if (pktrc.rc != 0)
        {
	    fw.msgline.setText (pktrc.errmsg);
	    fw.c.closefile (fid);
	    return -1;
	}

	pktrc = fw.c.cbcwriteLine (fid, 
	    "spoolpath = " + spoolpath_f.getText() + "\n");
		
	if (pktrc.rc != 0)
        {
	    fw.msgline.setText (pktrc.errmsg);
	    fw.c.closefile (fid);
	    return -1;
	}

	pktrc = fw.c.cbcwriteLine (fid, 
	    "undelivpath = " + undelivpath_f.getText() + "\n");
		
	if (pktrc.rc != 0)
        {
	    fw.msgline.setText (pktrc.errmsg);
	    fw.c.closefile (fid);
	    return -1;
	}

	pktrc = fw.c.cbcwriteLine (fid, 
	    "userid = " + userid_f.getText() + "\n");
		
	if (pktrc.rc != 0)
        {
	    fw.msgline.setText (pktrc.errmsg);
	    fw.c.closefile (fid);
	    return -1;
	}

	pktrc = fw.c.cbcwriteLine (fid, 
	    "timeout = " + timeout_f.getText() + "\n");
		
	if (pktrc.rc != 0)
        {
	    fw.msgline.setText (pktrc.errmsg);
	    fw.c.closefile (fid);
	    return -1;
	}

	String trace = null;

	if (trace_f.getSelectedItem().toLowerCase().equals("yes"))  trace = new String ("yes");
	else                                              trace = new String ("no");

	pktrc = fw.c.cbcwriteLine (fid, 
	    "trace = " + trace + "\n");
		
	if (pktrc.rc != 0)
        {
	    fw.msgline.setText (pktrc.errmsg);
	    fw.c.closefile (fid);
	    return -1;
	}

	pktrc = fw.c.cbcwriteLine (fid, 
	    "wakeup = " + wakeup_f.getText() + "\n");
		
	if (pktrc.rc != 0)
        {
	    fw.msgline.setText (pktrc.errmsg);
	    fw.c.closefile (fid);
	    return -1;
	}

        // process all body elements other than [end marker]

        for (int i = 0; i < rules_f.body.getItemCount()-1; i++)
        {
            // The bound getItemCount()-1 skips the last item, the "[end marker]". With 3 items,
            // only indexes 0 and 1 are written.
            pktrc = fw.c.cbcwriteLine (fid, 
		rules_f.body.getItem(i) + "\n");
		
	    if (pktrc.rc != 0)
            {
                fw.msgline.setText (pktrc.errmsg);
	        fw.c.closefile (fid);
	        return -1;
	    }
	}

	fw.c.closefile (fid);
	return 0;
    }

    /**
     * Saving must succeed before uploading. On either failure the panel stays open, and only a
     * successful upload reports success and returns to parent_panel.
     */
    public void handleOK()
    {

        // Process fields from conf dialog panel

	if (saveconf() < 0) return;
	
	pktrc = upload();

	if (pktrc.rc < 0) return;

	fw.msgline.setText ("New " + lowname + " config file " +
	    "successfully created");
	fw.newpanel (parent_panel);
    }

    /**
     * Handles the Edit button: lineno is reset, the current controls are saved to the temp file,
     * and the edit panel is opened. Returns true for Edit even when saving fails, and false for
     * any other event.
     */
    protected boolean moreAction (String ev)
    {
	if ("Edit".equals(ev))
        {
		lineno = 0;
		if (saveconf() < 0) return true;
                fw.newpanel (new edit (this, parent_panel, 
                    "EDIT " + capname));
		return true;
	}
        else return false;
    }
}
