/*
 * Builds and submits an AWT form for adding, cloning or modifying a user or a group record,
 * depending on the action code given to the constructor. The constructor checks that a name was
 * given for clone and modify, then addBody fetches defaults or the existing record into rec and
 * lays out one labelled row per field, adding user-only rows when isgwuser is true.
 * itemStateChanged keeps the telnet checkboxes consistent while the form is edited. handleOK calls
 * readInput to copy the widgets back into rec, rejecting a malformed date, then sends rec and
 * returns to the parent panel on success.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;

public class gwuser extends Base implements ItemListener {

	Button		showgroup_b;
	
	String		name;
	/**
	 * Password loaded for MODUSER, used by readInput to tell whether the password field was
	 * edited; empty for every other action.
	 */
	String		origpw;
	
	TextField 	name_f, realname_f, phone_f, group_f, password_f, password2_f;
	Choice		tokentype_f;
	TextField	key_f;
	Checkbox	protn_f, protnsa_f, unprotn_f, admtn_f;
	Checkbox	proftp_f, unproftp_f, getftp_f, putftp_f, delftp_f;
	Choice		locked_f;
	TextField	startdate_f;
	TextField	stopdate_f;
    /**
     * Access-times editor built from rec.accesstimes in addBody.
     */
    times		times_f;

	/**
	 * One of the six constants below; it picks the fetch call, which fields are editable or
	 * cleared, and is passed to the send call in handleOK.
	 */
	int			action;
	/**
	 * True for the three user actions; the phone, group, password, key, date and locked widgets
	 * exist only when it is true.
	 */
	boolean		isgwuser;
	/**
	 * Single record shared by the fetch in addBody, the widgets, readInput and the send in
	 * handleOK.
	 */
	gwrecord	rec;

	/**
	 * Values 0 to 2 are user actions and 3 to 5 are group actions; the constructor's isgwuser
	 * split relies on that grouping.
	 */
	public static final int ADDUSER		= 0;
	public static final int	CLONEUSER	= 1;
	public static final int MODUSER		= 2;
	public static final int ADDGROUP	= 3;
	public static final int	CLONEGROUP	= 4;
	public static final int MODGROUP	= 5;

	/**
	 * An empty name is accepted only for the two add actions; for clone or modify the constructor
	 * reports which name is missing and returns before any body is built.
	 */
	gwuser(Base p,int action,String name) {

		super(p,"GWUSER","");

		this.action = action;
		this.rec = new gwrecord();

		//------------------------------------
		//  make sure we have a username if
		//  using clone or mod
		//------------------------------------

		if (name.length() == 0 && (action==CLONEUSER || action==MODUSER || 
								action==CLONEGROUP || action==MODGROUP)) {
			if (action == CLONEUSER)
				fw.msgline.setText("Must specify username to clone user");
			else if (action == MODUSER)
				fw.msgline.setText("Must specify username to modify user");
			else if (action == CLONEGROUP)
				fw.msgline.setText("Must specify groupname to clone group");
			else 
				fw.msgline.setText("Must specify groupname to modify group");
			// The form is flagged incomplete so no form body exists for this panel.
			complete = false;
			return;
		}

		// For the add actions the name may be empty here; it is shown as the initial text of the
		// name field.
		rec.name = name;

		isgwuser = false;
		// Group actions keep isgwuser false and replace the panel title, so addBody omits every
		// user-only row.
		if (action ==ADDUSER || action==CLONEUSER || action==MODUSER) {
			lowname  = new String("gwuser");
			isgwuser = true;
		} else {
			lowname = new String("gwgroup");
			paneltitle.setText("GWGROUP");
		}

		addBody();

	}

	//==============================================
	//
	//  addBody()				add everything but 
	//							the buttons
	//
	//==============================================

	void addBody() {

		Label		l;
		pktinfo 	p;

		//-----------------------------------------------
		//  Get the default or the users current values
		//-----------------------------------------------

		rec.realname = new String("");
		rec.phone = new String("");
		rec.group = new String("");
		rec.password = new String("");
		rec.tokentype = 0;
		rec.key = new String("");
		rec.tnaccess = 0;
		rec.ftpaccess = 0;
		rec.locked = false;

		// The record fields were reset to empty strings, zeros and false just above, so any field
		// the fetch leaves untouched starts blank; add actions fetch defaults while clone and
		// modify fetch the named record.
		if (action==ADDUSER || action==ADDGROUP)
			p = fw.c.getgwdefault(action,rec);
		else
			p = fw.c.getgwuser(action,rec);
		// A negative return code aborts the form before any widget is created and shows the
		// returned error text.
		if (p.rc < 0) {
			complete = false;
			// Only a non-fatal code keeps this panel; any other negative code closes the
			// descriptor and switches to the top panel.
			if (p.rc != cglue.NONFATAL) {
				fw.c.closefd();
				fw.newpanel(fw.getTop());
			}
			fw.msgline.setText(p.errmsg);
			return;
		}

		// A new user starts with both dates at 0, which the date rows below show as NOW and NEVER.
		if (action == ADDUSER) {
			rec.startdate = 0;
			rec.stopdate = 0;
		}
		if (action == MODUSER)
			origpw = rec.password;
		else
			origpw = new String();

		GridBagLayout grb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		body.setLayout(grb);
		// Each row is a label with RELATIVE width followed by a field with REMAINDER width, so the
		// pair fills one row and the next label starts a new row.
		gbc.anchor = GridBagConstraints.WEST;

		//-------------------
		//  username
		//-------------------

		gbc.gridwidth = GridBagConstraints.RELATIVE;
		if (isgwuser)
			l = new Label("Username");
		else
			l = new Label("Groupname");
		grb.setConstraints(l,gbc);
		body.add(l);
		gbc.gridwidth = GridBagConstraints.REMAINDER;

		name_f = new TextField(rec.name,16);
		grb.setConstraints(name_f,gbc);
		body.add(name_f);
		name_f.addFocusListener(this);
		// On modify the name identifies the record, so it is shown but cannot be edited.
		if (action == MODUSER || action == MODGROUP)
			name_f.setEditable(false);

		//------------------
		//  user's real name
		//------------------

		gbc.gridwidth = GridBagConstraints.RELATIVE;
		if (isgwuser)
			l = new Label("User's Real Name");
		else
			l = new Label("Group's Real Name");
		grb.setConstraints(l,gbc);
		body.add(l);
		gbc.gridwidth = GridBagConstraints.REMAINDER;

		realname_f = new TextField(rec.realname,20);
		grb.setConstraints(realname_f,gbc);
		body.add(realname_f);
		realname_f.addFocusListener(this);

		//----------------
		//  Phone?
		//----------------

		if (isgwuser) {
			// Phone is a user-only row; readInput reads phone_f only under isgwuser because for a
			// group the field is never created.
			gbc.gridwidth = GridBagConstraints.RELATIVE;
			l = new Label("Phone Number");
			grb.setConstraints(l,gbc);
			body.add(l);
			gbc.gridwidth = GridBagConstraints.REMAINDER;

			phone_f = new TextField(rec.phone,10);
			grb.setConstraints(phone_f,gbc);
			body.add(phone_f);
			phone_f.addFocusListener(this);
		}

		//------------------
		//  Group Name?
		//------------------

		if (isgwuser) {
			gbc.gridwidth = GridBagConstraints.RELATIVE;
			l = new Label("Group Name");
			grb.setConstraints(l,gbc);
			body.add(l);

			// Group field and Show Group button share one cell via a 1x2 grid; the button's
			// "showgroup" command is handled in moreAction.
			Panel	gppanel = new Panel();
			gppanel.setLayout(new GridLayout(1,2));

			group_f = new TextField(rec.group,16);
			gppanel.add(group_f);
			group_f.addFocusListener(this);
			gbc.gridwidth = GridBagConstraints.REMAINDER;

			showgroup_b = new Button("Show Group");
			showgroup_b.setActionCommand("showgroup");
			gppanel.add(showgroup_b);
			showgroup_b.addActionListener(this);
			showgroup_b.addFocusListener(this);

			grb.setConstraints(gppanel,gbc);
			body.add(gppanel);
		}

		//------------------
		//  password?
		//------------------

		if (isgwuser) {
			gbc.gridwidth = GridBagConstraints.RELATIVE;
			l = new Label("Password");
			grb.setConstraints(l,gbc);
			body.add(l);
			gbc.gridwidth = GridBagConstraints.REMAINDER;

			// A cloned user starts with an empty password instead of the source user's.
			if (action == CLONEUSER)
				rec.password = new String();
			password_f = new TextField(rec.password,10);
			// Masks the password on screen; the text read back by readInput is unchanged.
			password_f.setEchoChar('*');
			grb.setConstraints(password_f,gbc);
			body.add(password_f);

		}

		//------------------
		//  token Type?
		//------------------

		gbc.gridwidth = GridBagConstraints.RELATIVE;
		l = new Label("Token Type");
		grb.setConstraints(l,gbc);
		body.add(l);
		gbc.gridwidth = GridBagConstraints.REMAINDER;


		tokentype_f = new Choice();
		tokentype_f.addItem("None");
		tokentype_f.addItem("CRYPTO");
		tokentype_f.addItem("SNK");
		// rec.tokentype is used as an index, so its values must follow the item order above: 0
		// None, 1 CRYPTO, 2 SNK.
		tokentype_f.select(rec.tokentype);
		grb.setConstraints(tokentype_f,gbc);
		body.add(tokentype_f);
		tokentype_f.addFocusListener(this);

		//------------------
		//  Token Key ?
		//------------------

		if (isgwuser) {
			gbc.gridwidth = GridBagConstraints.RELATIVE;
			l = new Label("Token Key");
			grb.setConstraints(l,gbc);
			body.add(l);
			gbc.gridwidth = GridBagConstraints.REMAINDER;

			key_f = new TextField(rec.key,32);
			grb.setConstraints(key_f,gbc);
			body.add(key_f);
			key_f.addFocusListener(this);
		}

		//------------------------
		//  Start/stop date/time
		//------------------------

		if (isgwuser) {
			String datestr;

			gbc.gridwidth = GridBagConstraints.RELATIVE;
			l = new Label("Start Date (mm/dd/yyyy)");
			grb.setConstraints(l,gbc);
			body.add(l);
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			// A stored 0 is shown as NOW; readInput turns NOW or an empty field back into 0.
			if (rec.startdate == 0) {
				datestr = new String("NOW");
				startdate_f = new TextField(datestr,12);
			} else {
				NumberFormat nf = NumberFormat.getInstance();
				nf.setMinimumIntegerDigits(2);
				Calendar cal = Calendar.getInstance();
				// Dates are stored in seconds, so they are scaled to milliseconds; a value of
				// 86400 becomes 86400000 ms, then is read in the default time zone.
				cal.setTime(new Date(new Integer(rec.startdate).longValue() * 1000));
				// Month is 0-based, hence +1, and the two-digit minimum pads it: March with day 5
				// gives "03/05/" followed by the year. The year goes through Integer.toString, so
				// it has no grouping separator.
				datestr = nf.format(cal.get(Calendar.MONTH)+1) + "/" + nf.format(cal.get(Calendar.DATE)) + "/" + Integer.toString(cal.get(Calendar.YEAR));
				startdate_f = new TextField(datestr,12);
			}
			grb.setConstraints(startdate_f,gbc);
			body.add(startdate_f);
			startdate_f.addFocusListener(this);
			gbc.gridwidth = GridBagConstraints.RELATIVE;

			l = new Label("Stop Date (mm/dd/yyyy)");
			grb.setConstraints(l,gbc);
			body.add(l);
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			if (rec.stopdate == 0) {
				datestr = new String("NEVER");
				stopdate_f = new TextField(datestr,12);
			} else {
				NumberFormat nf = NumberFormat.getInstance();
				nf.setMinimumIntegerDigits(2);
				Calendar cal = Calendar.getInstance();
				cal.setTime(new Date(new Integer(rec.stopdate).longValue() * 1000));
				datestr = nf.format(cal.get(Calendar.MONTH)+1) + "/" + nf.format(cal.get(Calendar.DATE)) + "/" + Integer.toString(cal.get(Calendar.YEAR));
				stopdate_f = new TextField(datestr,12);
			}
			grb.setConstraints(stopdate_f,gbc);
			body.add(stopdate_f);
			stopdate_f.addFocusListener(this);
		}

		//-------------------
		//  locked?
		//-------------------

		if (isgwuser) {
			gbc.gridwidth = GridBagConstraints.RELATIVE;
			l = new Label("User Locked?");
			grb.setConstraints(l,gbc);
			body.add(l);
			gbc.gridwidth = GridBagConstraints.REMAINDER;


			// The locked flag is edited as a yes/no choice; readInput maps "yes" back to true.
			locked_f = new Choice();
			locked_f.addItem("yes");
			locked_f.addItem("no");
			grb.setConstraints(locked_f,gbc);
			body.add(locked_f);
			locked_f.addFocusListener(this);
			// The choice is set from the fetched flag after its items are added, since select
			// needs the item to exist.
			if (rec.locked)
				locked_f.select("yes");
			else
				locked_f.select("no");
		}

		//---------------------
		//  Telnet Access
		//---------------------

		gbc.gridwidth = GridBagConstraints.RELATIVE;
		l = new Label("Telnet Access");
		grb.setConstraints(l,gbc);
		body.add(l);
		gbc.gridwidth = GridBagConstraints.REMAINDER;

		// Five checkboxes and one blank label fill the 2x3 grid: PRO_TN, PRO_TNSA, blank on the
		// first row, then UNPRO_TN and ADM_TN.
		Panel	tnaccesspanel = new Panel();
		tnaccesspanel.setLayout(new GridLayout(2,3,0,0));

		protn_f = new Checkbox("PRO_TN");
		if ((rec.tnaccess & gwrecord.PRO_TN) != 0)
			protn_f.setState(true);
		tnaccesspanel.add(protn_f);
		protn_f.addItemListener(this);

		protnsa_f = new Checkbox("PRO_TNSA");
		if ((rec.tnaccess & gwrecord.PRO_TNSA) != 0)
			protnsa_f.setState(true);
		tnaccesspanel.add(protnsa_f);
		protnsa_f.addItemListener(this);

		unprotn_f = new Checkbox("UNPRO_TN");
		if ((rec.tnaccess & gwrecord.UNPRO_TN) != 0)
			unprotn_f.setState(true);
		tnaccesspanel.add(new Label()); // Create a blank Label, so that the
										// UNPRO_TN box starts the second row.
		tnaccesspanel.add(unprotn_f);
		unprotn_f.addItemListener(this);

		admtn_f = new Checkbox("ADM_TN");
		if ((rec.tnaccess & gwrecord.ADM_TN) != 0)
			admtn_f.setState(true);
		tnaccesspanel.add(admtn_f);
		admtn_f.addItemListener(this);

		grb.setConstraints(tnaccesspanel,gbc);
		body.add(tnaccesspanel);


		//---------------------
		//  Ftp Access
		//---------------------

		gbc.gridwidth = GridBagConstraints.RELATIVE;
		l = new Label("FTP Access");
		grb.setConstraints(l,gbc);
		body.add(l);
		gbc.gridwidth = GridBagConstraints.REMAINDER;

		Panel	ftpaccesspanel = new Panel();
		// Same 2x3 grid: PRO_FTP, UNPRO_FTP and a blank on the first row, then GET_FTP, PUT_FTP
		// and DEL_FTP.
		ftpaccesspanel.setLayout(new GridLayout(2,3,0,0));

		proftp_f = new Checkbox("PRO_FTP");
		if ((rec.ftpaccess & gwrecord.PRO_FTP) != 0)
			proftp_f.setState(true);
		ftpaccesspanel.add(proftp_f);
		proftp_f.addItemListener(this);

		unproftp_f = new Checkbox("UNPRO_FTP");
		if ((rec.ftpaccess & gwrecord.UNPRO_FTP) != 0)
			unproftp_f.setState(true);
		ftpaccesspanel.add(unproftp_f);
		unproftp_f.addItemListener(this);

		ftpaccesspanel.add(new Label());  // blank label so the next
										// component starts the second row.

		getftp_f = new Checkbox("GET_FTP");
		if ((rec.ftpaccess & gwrecord.GET_FTP) != 0)
			getftp_f.setState(true);
		ftpaccesspanel.add(getftp_f);
		getftp_f.addItemListener(this);

		putftp_f = new Checkbox("PUT_FTP");
		if ((rec.ftpaccess & gwrecord.PUT_FTP) != 0)
			putftp_f.setState(true);
		ftpaccesspanel.add(putftp_f);
		putftp_f.addItemListener(this);


		delftp_f = new Checkbox("DEL_FTP");
		if ((rec.ftpaccess & gwrecord.DEL_FTP) != 0)
			delftp_f.setState(true);
		ftpaccesspanel.add(delftp_f);
		delftp_f.addItemListener(this);

		grb.setConstraints(ftpaccesspanel,gbc);
		body.add(ftpaccesspanel);

		//-----------------
		//  access times
		//-----------------

		Panel  ttp = new Panel();
		// The left cell stacks the "Access Times" label over a legends component, and the times
		// editor takes the rest of the row.
		ttp.setLayout(new GridLayout(2,1));
		l = new Label("Access Times");
		ttp.add(l);
		legends	le  = new legends();
		ttp.add(le);

		gbc.gridwidth = GridBagConstraints.RELATIVE;
		grb.setConstraints(ttp,gbc);
		body.add(ttp);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		times_f = new times(rec.accesstimes,fw);
		grb.setConstraints(times_f,gbc);
		body.add(times_f);
		times_f.addFocusListener(this);

		// The body is put into sp only after every row is added.
		sp.add(body);

	}

	//======================================
	//  moreAction
	//======================================

	protected boolean moreAction(String ac) {

        // The Show Group button opens the typed group as a MODGROUP panel with this form as
        // parent; an empty group field makes that new panel report the missing groupname. Any
        // other command returns false.
        if ("showgroup".equals(ac)) {
            fw.newpanel(new gwuser(this,MODGROUP,group_f.getText()));
            return true;
        }

        return false;

    }

    //****************************************************************************
    //
    //  ItemStateChanged((ItemEvent)event)  make sure Telnet Permissions are
	//	mutually exclusive.
    //
    //****************************************************************************

    public void itemStateChanged(ItemEvent event) {

		// Any checkbox change clears the message line, including the FTP boxes, whose labels match
		// none of the rules below.
		fw.msgline.setText("");

		// Only selections are checked; unchecking a box never changes the others.
		if(event.getStateChange() == ItemEvent.SELECTED) {

	        // For a Checkbox the event item is its label, so matching is on the label strings.
	        if(event.getItem().equals("PRO_TN")) {

				// PRO_TN vs ADM_TN
				if (admtn_f.getState()) {
					fw.msgline.setText("ADM_TN is currently selected, it requires PRO_TNSA and does not" +
										" work with PRO_TN");
					// AWT setState raises no ItemEvent, so undoing a box here does not re-enter
					// this handler.
					protn_f.setState(false); //un-select PRO-TN
				} else if (protnsa_f.getState()) {
					fw.msgline.setText("PRO_TN and PRO_TNSA are mutually exclusive, deselecting PRO_TNSA");
					protnsa_f.setState(false); // Un-select PRO_TNSA
				} 
			}
	        if(event.getItem().equals("PRO_TNSA")) {
				if (protn_f.getState()) {
					fw.msgline.setText("PRO_TN and PRO_TNSA are mutually exclusive, deselecting PRO_TN");
					protn_f.setState(false);
				}
			}
	        // Selecting ADM_TN with PRO_TN on swaps PRO_TN for PRO_TNSA; with PRO_TN off, no other
	        // box changes.
	        if(event.getItem().equals("ADM_TN")) {
				// Replace PRO_TN with PRO_TNSA...
				if (protn_f.getState()) {
					fw.msgline.setText("ADM_TN requires PRO_TNSA, PRO_TN selection automatically changed to PRO_TNSA");

					protn_f.setState(false); //un-select PRO-TN
					protnsa_f.setState(true); //select PRO-TNSA
				}
			}
		}
    }

	//======================================
	//  readInput()
	//======================================

	int readInput() {

		rec.name = name_f.getText();
		rec.realname = realname_f.getText();
		// The selected index fits a byte because the choice has three items, 0 to 2.
		rec.tokentype = (byte) tokentype_f.getSelectedIndex();

		//---------------------------------------------------------
		//  Telnet Access Bitmask: bit 0 : Protn
		//						   bit 2 : Unprotn
		//						   bit 1 : ProTnSa
		//						   bit 3 : AdmTn
		//---------------------------------------------------------

		rec.tnaccess = 0x00;
		// Both masks are rebuilt from 0, so an unchecked box clears its bit even if the fetched
		// record had it set.
		if (protn_f.getState())		rec.tnaccess |= gwrecord.PRO_TN;
		if (unprotn_f.getState())	rec.tnaccess |= gwrecord.UNPRO_TN;
		if (protnsa_f.getState())	rec.tnaccess |= gwrecord.PRO_TNSA;
		if (admtn_f.getState())	 	rec.tnaccess |= gwrecord.ADM_TN;


		//---------------------------------------------------------
		//  Ftp Access Bitmask: bit 0 : proftp
		//						   bit 1 : unproftp
		//						   bit 3 : getftp
		//						   bit 4 : putftp
		//						   bit 5 : delftp
		//---------------------------------------------------------

		rec.ftpaccess = 0x00;
		if (proftp_f.getState())	rec.ftpaccess |= gwrecord.PRO_FTP;
		if (unproftp_f.getState())	rec.ftpaccess |= gwrecord.UNPRO_FTP;
		if (getftp_f.getState())	rec.ftpaccess |= gwrecord.GET_FTP;
		if (putftp_f.getState())	rec.ftpaccess |= gwrecord.PUT_FTP;
		if (delftp_f.getState())	rec.ftpaccess |= gwrecord.DEL_FTP;


		// User-only widgets are read only here, because for a group they were never created.
		if (isgwuser) {
	
			String	tempstring;

			rec.phone = phone_f.getText();
			rec.group = group_f.getText();
			rec.key = key_f.getText();
			// The field starts with the loaded password on modify, so unchanged text matches
			// origpw and is sent as an empty string.
			rec.password = password_f.getText();

			//-----------------------------------------------------
			//  if we are modifying the user and the password 
			//  is not changed, send it as an empty string
			//------------------------------------------------------

			if (action == MODUSER && rec.password.equals(origpw))
				rec.password = new String();

			//---------------------------------------------------------
			//  Convert start/stop dates to GMT seconds. format will be
			//  mm/dd/yyyy.
			//---------------------------------------------------------

			int		year, month, day;
			Calendar cal;

			tempstring = startdate_f.getText();
			// An empty field or NOW, in any case, stores 0.
			if (tempstring.length() == 0 || 
				tempstring.equalsIgnoreCase("NOW")) {
				rec.startdate = 0;
			} else {
				// Only the length is checked; characters 3 and 6 are never examined, so any
				// separator is accepted.
				if (tempstring.length() != 10) {
					focus_prompt = new String("Start date must be in mm/dd/yyyy format");
					startdate_f.requestFocus();
					return -1;
				}
				try {
					// Fixed positions: "03/15/2024" gives month 2 (0-based), day 15 and year 2024
					// from the last four characters.
					month = Integer.valueOf(tempstring.substring(0,2)).intValue() - 1;
				} catch (NumberFormatException nf) {
					focus_prompt = new String("Start date must be in mm/dd/yyyy format");
					startdate_f.requestFocus();
					return -1;
				}
				try {
					day = Integer.valueOf(tempstring.substring(3,5)).intValue();
				} catch (NumberFormatException nf) {
					focus_prompt = new String("Start date must be in mm/dd/yyyy format");
					startdate_f.requestFocus();
					return -1;
				}
				try {
					year = Integer.valueOf(tempstring.substring(6)).intValue();
				} catch (NumberFormatException nf) {
					focus_prompt = new String("Start date must be in mm/dd/yyyy format");
					startdate_f.requestFocus();
					return -1;
				}
				cal = Calendar.getInstance();
				cal.clear(Calendar.YEAR);
				cal.clear(Calendar.MONTH);
				cal.clear(Calendar.DAY_OF_YEAR);
				// Sets local midnight of that date; set leaves the milliseconds from getInstance,
				// and the division by 1000 drops them.
				cal.set(year,month,day,0,0,0);
				// Milliseconds become seconds narrowed to int, matching the seconds scale addBody
				// reads back.
				rec.startdate = new Long(cal.getTime().getTime() / 1000).intValue();
			}

			// Same parsing as the start date; an empty field or NEVER stores 0.
			tempstring = stopdate_f.getText();
			if (tempstring.length() == 0 || 
				tempstring.equalsIgnoreCase("NEVER")) {
				rec.stopdate = 0;
			} else {
				if (tempstring.length() != 10) {
					focus_prompt = new String("Stop date must be in mm/dd/yyyy format");
					stopdate_f.requestFocus();
					return -1;
				}
				try {
					month = Integer.valueOf(tempstring.substring(0,2)).intValue() - 1;
				} catch (NumberFormatException nf) {
					focus_prompt = new String("Stop date must be in mm/dd/yyyy format");
					stopdate_f.requestFocus();
					return -1;
				}
				try {
					day = Integer.valueOf(tempstring.substring(3,5)).intValue();
				} catch (NumberFormatException nf) {
					focus_prompt = new String("Stop date must be in mm/dd/yyyy format");
					stopdate_f.requestFocus();
					return -1;
				}
				try {
					year = Integer.valueOf(tempstring.substring(6)).intValue();
				} catch (NumberFormatException nf) {
					focus_prompt = new String("Stop date must be in mm/dd/yyyy format");
					stopdate_f.requestFocus();
					return -1;
				}
				cal = Calendar.getInstance();
				cal.clear(Calendar.YEAR);
				cal.clear(Calendar.MONTH);
				cal.clear(Calendar.DATE);
				cal.set(year,month,day,0,0,0);
				rec.stopdate = new Long(cal.getTime().getTime() / 1000).intValue();
			}

			// Any item other than "yes" stores false.
			rec.locked = locked_f.getSelectedItem().equalsIgnoreCase("yes");

		}

		// Returns 0 on success; every failure above returns -1 after setting focus_prompt and
		// moving focus to the bad date field.
		return 0;

	}

	/**
	 * Nothing is sent unless readInput returns a non-negative value, so a bad date leaves the form
	 * open.
	 */
	public void handleOK() {

		if (readInput() < 0)
			return;
			
		//-----------------------------------------------
		//  save the information on the remote server
		//-----------------------------------------------

		pktinfo p = fw.c.putgwuser(action,rec);
		// Failure handling mirrors addBody: non-fatal codes keep the form open with the error
		// shown; others close the descriptor and switch to the top panel.
		if (p.rc < 0) {
			if (p.rc != cglue.NONFATAL) {
				fw.c.closefd();
				fw.newpanel(fw.getTop());
			}
			fw.msgline.setText(p.errmsg);
			return;
		}
		// On success control goes back to the parent panel and its message line shows the text
		// returned by the send.
		fw.newpanel(parent_panel);
		fw.msgline.setText(p.str);

	}
}
