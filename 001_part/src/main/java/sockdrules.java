/*
 * Provides an AWT editor for one rule line, in a client variant or a server variant chosen by the
 * constructor type. addEditline builds the shared grid of widgets: permit/deny, from and
 * destination address/mask, port operator and number, and log flags. addServer then appends
 * command, protocol and proxy rows, so it depends on the widgets and layout that addEditline
 * stored in fields. readEditline turns the widget state into one rule text line. readRule does the
 * reverse: it tokenizes a line, checks it and loads the values back into the widgets, so a change
 * to a keyword or operator spelling in one method must be matched in the other.
 */
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Rule dialog whose output depends on the client flag: client rules get a "client " prefix and
 * leave out the command, protocol and proxy parts.
 */
public class sockdrules extends Rules {
  /**
   * Index into pd_c set by readRule: 0 for pass (permit), 1 for block (deny).
   */
  int pd;
  /**
   * True only for the CLIENT type; readEditline and readRule check it to skip every server-only
   * part.
   */
  boolean client;
  /**
   * Type codes for the constructor; any value other than CLIENT builds a server editor.
   */
  static final int CLIENT  = 0;
  static final int SERVER  = 1;
  
  /**
   * Address and mask parsed by readRule from the "from:" and "to:" items, then copied into the
   * text fields once the whole line is accepted.
   */
  String fromaddr;
  String frommask;
  String destaddr;
  String destmask;
  /**
   * Index of op_c: 0 no operator, 1 "=", 2 "!=", 3 "<", 4 ">", 5 "<=", 6 ">=". This matches the
   * order in which addEditline adds the items.
   */
  int op;
  /**
   * Port number text as parsed by readRule; it is reset to empty at the start of each call.
   */
  String port;
  String command;
  
  Choice pd_c;
  TextField fromaddr_f;
  TextField frommask_f;
  TextField destaddr_f;
  TextField destmask_f;
  Choice op_c;
  TextField port_f;

  Checkbox logerror_cb;
  Checkbox logconn_cb;
  Checkbox logdisconn_cb;
  Checkbox logdata_cb;
  Checkbox logio_cb;
  
  Checkbox cmdbind_cb;
  Checkbox cmdbindreply_cb;
  Checkbox cmdconnect_cb;
  Checkbox cmdudpassoc_cb;
  Checkbox cmdudpreply_cb;
  
  Checkbox protcp_cb;
  Checkbox proudp_cb;

  Choice prox_c;

  /**
   * Layout of editline, kept so that addServer can add more rows to the same grid.
   */
  GridBagLayout gbl;
  /**
   * Kept as fields because addServer changes their text from "Local" to "Dest".
   */
  Label destaddr_l;
  Label destmask_l;
  
  /**
   * For a server type, addServer runs here and reads gbl, editline, destaddr_l, destmask_l and the
   * command, protocol and proxy widgets. addEditline must therefore have built all of these before
   * the constructor reaches this point.
   */
  sockdrules(fwwin win, int type) {
    super(win);
    
    if (type == CLIENT)
      client = true;
    else {
      client = false;
      addServer();
    }
    body.addActionListener(this);
  }

  /**
   * Builds the editline grid: a header row of five labels closed with REMAINDER and the matching
   * input row below it, then a port header row, a port input row and a log row. Each of the last
   * three rows starts with an empty label so its content lines up from the second column on. Every
   * widget, including the server-only ones, is created here and gets this object as its focus
   * listener; editline is then placed at the north of this container.
   */
  public void addEditline() {

    // Setup layout
    GridBagLayout layout = new GridBagLayout();
    gbl = layout;
    GridBagConstraints constraints = new GridBagConstraints();
    editline.setLayout(layout);
    constraints.anchor = GridBagConstraints.WEST;

    // dst/src-address

    pd_c = new Choice();
    fromaddr_f = new TextField(12);
    frommask_f = new TextField(12);
    destaddr_f = new TextField(12);
    destmask_f = new TextField(12);
    op_c = new Choice();
    port_f = new TextField(9);

    logerror_cb = new Checkbox("error");
    logconn_cb = new Checkbox("connect");
    logdisconn_cb = new Checkbox("disconnect");
    logdata_cb = new Checkbox("data");
    logio_cb = new Checkbox("iooperation");

    cmdbind_cb = new Checkbox("bind");
    cmdbindreply_cb = new Checkbox("bindreply");
    cmdconnect_cb = new Checkbox("connect");
    cmdudpassoc_cb = new Checkbox("udpassociate");
    cmdudpreply_cb = new Checkbox("udpreply");

    protcp_cb = new Checkbox("tcp");
    proudp_cb = new Checkbox("udp");

    prox_c = new Choice();

    // Add components to the dialog box
    pd_c.addItem("permit");
    pd_c.addItem("deny");
    // Deny (index 1) is the default choice for a new rule.
    pd_c.select(1);

    constraints.gridwidth = 1;
    Label label = new Label("Permit/Deny");
    layout.setConstraints(label, constraints);
    editline.add(label);

    constraints.gridwidth = 1;
    Label fromaddrlabel = new Label("From Address");
    layout.setConstraints(fromaddrlabel, constraints);
    editline.add(fromaddrlabel);

    constraints.gridwidth = 1;
    Label frommasklabel = new Label("From Addr Mask");
    layout.setConstraints(frommasklabel, constraints);
    editline.add(frommasklabel);

    constraints.gridwidth = 1;
    destaddr_l = new Label("Local Address");
    layout.setConstraints(destaddr_l, constraints);
    editline.add(destaddr_l);

    // REMAINDER on the fifth label closes the header row, so the next component starts the input
    // row.
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    destmask_l = new Label("Local Addr Mask");
    layout.setConstraints(destmask_l, constraints);
    editline.add(destmask_l);

    constraints.gridwidth = 1;
    layout.setConstraints(pd_c, constraints);
    editline.add(pd_c);

    constraints.gridwidth = 1;
    layout.setConstraints(fromaddr_f, constraints);
    editline.add(fromaddr_f);

    constraints.gridwidth = 1;
    layout.setConstraints(frommask_f, constraints);
    editline.add(frommask_f);

    constraints.gridwidth = 1;
    layout.setConstraints(destaddr_f, constraints);
    editline.add(destaddr_f);

    constraints.gridwidth = GridBagConstraints.REMAINDER;
    layout.setConstraints(destmask_f, constraints);
    editline.add(destmask_f);

    // port-stuff

    constraints.gridwidth = 1;
    // Empty label that fills the first column, so "Port op" sits above op_c in the second column.
    Label porthelp2 = new Label();
    layout.setConstraints(porthelp2, constraints);
    editline.add(porthelp2);

    constraints.gridwidth = 1;
    Label portoplabel = new Label("Port op");
    layout.setConstraints(portoplabel, constraints);
    editline.add(portoplabel);

    constraints.gridwidth = GridBagConstraints.REMAINDER;
    Label portnumlabel = new Label("Port Number");
    layout.setConstraints(portnumlabel, constraints);
    editline.add(portnumlabel);

    constraints.gridwidth = 1;
    Label porthelp = new Label();
    layout.setConstraints(porthelp, constraints);
    editline.add(porthelp);

    constraints.gridwidth = 1;
    layout.setConstraints(op_c, constraints);
    editline.add(op_c);

    constraints.gridwidth = GridBagConstraints.REMAINDER;
    layout.setConstraints(port_f, constraints);
    editline.add(port_f);

    // The item order defines the op indices used by readEditline and readRule; index 0 means no
    // port comparison.
    op_c.addItem("None");
    op_c.addItem("=");
    op_c.addItem("!=");
    op_c.addItem("<");
    op_c.addItem(">");
    op_c.addItem("<=");
    op_c.addItem(">=");
    op_c.select(0);

    constraints.gridwidth = 1;
    Label logfillerlabel = new Label();
    layout.setConstraints(logfillerlabel, constraints);
    editline.add(logfillerlabel);

    // The log checkboxes sit in one panel that reuses the editline layout object and spans the
    // rest of the row after the filler label.
    Panel logusepanel = new Panel();
    logusepanel.setLayout(layout);
    logusepanel.add(new Label("Log:"));
    logusepanel.add(logerror_cb);
    logusepanel.add(logconn_cb);
    logusepanel.add(logdisconn_cb);
    logusepanel.add(logdata_cb);
    logusepanel.add(logio_cb);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    layout.setConstraints(logusepanel, constraints);
    editline.add(logusepanel);

    pd_c.addFocusListener(this);
    fromaddr_f.addFocusListener(this);
    frommask_f.addFocusListener(this);
    destaddr_f.addFocusListener(this);
    destmask_f.addFocusListener(this);
    op_c.addFocusListener(this);
    port_f.addFocusListener(this);
    logerror_cb.addFocusListener(this);
    logconn_cb.addFocusListener(this);
    logdisconn_cb.addFocusListener(this);
    logdata_cb.addFocusListener(this);
    logio_cb.addFocusListener(this);
    cmdbind_cb.addFocusListener(this);
    cmdbindreply_cb.addFocusListener(this);
    cmdconnect_cb.addFocusListener(this);
    cmdudpassoc_cb.addFocusListener(this);
    cmdudpreply_cb.addFocusListener(this);
    protcp_cb.addFocusListener(this);
    proudp_cb.addFocusListener(this);
    prox_c.addFocusListener(this);
    add("North", editline);
  }

  /**
   * Appends three rows to editline through the stored gbl: command checkboxes, protocol checkboxes
   * and the proxy choice. Each row starts with an empty first-column label, like the log row.
   * prox_c gets its two items only here, so in a client editor it stays empty.
   */
  void addServer() {
    // CMDPANEL

    GridBagConstraints constraints = new GridBagConstraints();
    constraints.anchor = GridBagConstraints.WEST;
    
    constraints.gridwidth = 1;
    Label cmdfillerlabel = new Label();
    gbl.setConstraints(cmdfillerlabel, constraints);
    editline.add(cmdfillerlabel);

    Panel cmdusepanel = new Panel();
    cmdusepanel.setLayout(gbl);
    cmdusepanel.add(new Label("Command:"));
    cmdusepanel.add(cmdbind_cb);
    cmdusepanel.add(cmdbindreply_cb);
    cmdusepanel.add(cmdconnect_cb);
    cmdusepanel.add(cmdudpassoc_cb);
    cmdusepanel.add(cmdudpreply_cb);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    gbl.setConstraints(cmdusepanel, constraints);
    editline.add(cmdusepanel);

    // PROTOCOLPANEL
    constraints.gridwidth = 1;
    Label proofillerlabel = new Label();
    gbl.setConstraints(proofillerlabel, constraints);
    editline.add(proofillerlabel);

    Panel prousepanel = new Panel();
    prousepanel.setLayout(gbl);
    prousepanel.add(new Label("Protocol:"));
    prousepanel.add(protcp_cb);
    prousepanel.add(proudp_cb);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    gbl.setConstraints(prousepanel, constraints);
    editline.add(prousepanel);
    
    // PROXYPANEL
    constraints.gridwidth = 1;
    Label proxyfillerlabel = new Label();
    gbl.setConstraints(proxyfillerlabel, constraints);
    editline.add(proxyfillerlabel);

    Panel proxyusepanel = new Panel();
    proxyusepanel.setLayout(gbl);
    proxyusepanel.add(new Label("Proxy:"));
    prox_c.addItem("socks_v4");
    prox_c.addItem("socks_v5");
    proxyusepanel.add(prox_c);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    gbl.setConstraints(proxyusepanel, constraints);
    editline.add(proxyusepanel);

    // Change some labels
    destaddr_l.setText("Dest Address");
    // In server mode the destination fields name the target of the request rather than a local
    // address.
    destmask_l.setText("Dest Addr Mask");

    // Marks editline as needing a new layout, because rows and label texts changed after it was
    // built.
    editline.invalidate();
  }

  /**
   * Returns a string containing the text in the line frame If no such string
   * exists then null is returned
   */
  String readEditline() {
    // Temporary vars
    String pd;
    String fromaddr;
    String frommask;
    String destaddr;
    String destmask;
    String tmp;
    String logstring;
    String cmdstring;
    String pstring;
    boolean portgiven = false;

    String line = new String();

    if (client)
      line = line.concat("client ");

    if (pd_c.getSelectedItem().equals("permit"))
      line = line.concat("pass { ");
    else
      line = line.concat("block { ");

    line = line.concat("from: ");
    fromaddr = fromaddr_f.getText();
    // An empty required field stops the build: focus_prompt gets the message, the field takes
    // focus and null is returned. A caller must treat null as "not ready" rather than as an empty
    // rule.
    if (fromaddr.length() == 0) {
      focus_prompt = new String("Must specify from address");
      fromaddr_f.requestFocus();
      return null;
    }
    line = line.concat(fromaddr).concat("/");

    frommask = frommask_f.getText();
    if (frommask.length() == 0) {
      focus_prompt = new String("Must specify from mask");
      frommask_f.requestFocus();
      return null;
    }
    line = line.concat(frommask).concat(" ");

    line = line.concat("to: ");
    destaddr = destaddr_f.getText();
    if (destaddr.length() == 0) {
      focus_prompt = new String("Must specify dest address");
      destaddr_f.requestFocus();
      return null;
    }
    line = line.concat(destaddr).concat("/");

    destmask = destmask_f.getText();
    if (destmask.length() == 0) {
      focus_prompt = new String("Must specify dest mask");
      destmask_f.requestFocus();
      return null;
    }
    line = line.concat(destmask).concat(" ");

    // A non-zero index writes "port" plus the operator text; for example, index 6 gives "port >=
    // ".
    int op = op_c.getSelectedIndex();
    if (op > 0) {
      portgiven = true;
      op_c.getSelectedItem();
      line = line.concat("port ").concat(op_c.getSelectedItem()).concat(" ");
    }

    // A number without an operator still writes "port 80". An operator without a number is
    // rejected, so "port" plus an operator never appears without a value.
    tmp = port_f.getText();
    if (tmp.length() > 0) {
      if (portgiven == false)
	line = line.concat("port ");
      line = line.concat(tmp).concat(" ");
    } else if (portgiven == true) {
      focus_prompt = new String(
			 "Must specify a port number when a port comparison is selected");
      port_f.requestFocus();
      return null;
    }

    // Each ticked box adds its own label, so the checkbox labels double as the keywords that
    // readRule accepts. With no box ticked, the "log:" part is left out.
    logstring = new String();
    if (logerror_cb.getState()
	== true)
      logstring = logstring.concat(logerror_cb.getLabel()).concat(" ");
    if (logconn_cb.getState()
	== true)
      logstring = logstring.concat(logconn_cb.getLabel()).concat(" ");
    if (logdisconn_cb.getState()
	== true)
      logstring = logstring.concat(logdisconn_cb.getLabel()).concat(" ");
    if (logdata_cb.getState()
	== true)
      logstring = logstring.concat(logdata_cb.getLabel()).concat(" ");
    if (logio_cb.getState()
	== true)
      logstring = logstring.concat(logio_cb.getLabel()).concat(" ");
    if (logstring.length() > 0)
      line = line.concat("log: ").concat(logstring);
    // Add the server-only parts of the rule
    if (client == false) {
      // The command and protocol parts follow the same pattern as the log part and are left out
      // when nothing is ticked.
      cmdstring = new String();
      if (cmdbind_cb.getState()
	  == true)
	cmdstring = cmdstring.concat(cmdbind_cb.getLabel()).concat(" ");
      if (cmdbindreply_cb.getState()
	  == true)
	cmdstring = cmdstring
	  .concat(cmdbindreply_cb.getLabel()).concat(" ");
      if (cmdconnect_cb.getState()
	  == true)
	cmdstring = cmdstring.concat(cmdconnect_cb.getLabel()).concat(
								    " ");
      if (cmdudpassoc_cb.getState()
	  == true)
	cmdstring = cmdstring
	  .concat(cmdudpassoc_cb.getLabel()).concat(" ");
      if (cmdudpreply_cb.getState()
	  == true)
	cmdstring = cmdstring
	  .concat(cmdudpreply_cb.getLabel()).concat(" ");
      if (cmdstring.length() > 0)
	line = line.concat("command: ").concat(cmdstring);
      
      pstring = new String();
      if (protcp_cb.getState()
	  == true)
	pstring = pstring.concat(protcp_cb.getLabel()).concat(" ");
      if (proudp_cb.getState()
	  == true)
	pstring = pstring.concat(proudp_cb.getLabel()).concat(" ");
      if (pstring.length() > 0)
	line = line.concat("protocol: ").concat(pstring);

      // The proxy part is written for every server rule, because prox_c holds items there and an
      // AWT Choice with items has a selection.
      line = line.concat("proxyprotocol: ").concat(prox_c.getSelectedItem()).concat(" ");
    }
    line = line.concat("}");


    return line;
  }

  /**
   * Parses a rule line back into the widgets and returns 0, or returns -1 after writing the reason
   * to fw.msgline. Spaces, tabs and braces all act as separators, so "{" and "}" never appear as
   * tokens. The first one or two tokens name the statement and are lower-cased. The rest is read
   * as keyword/value pairs in any order, and keywords are compared case-sensitively.
   */
  public int readRule(String line) {
    // Reads a rule and inits the dialog from it
    // (readRule returns 0 if line is of correct type, -1 if not)
    // (Sets the status-line)

    StringTokenizer tok = new StringTokenizer(line.trim(), " \t{}");

    // Temp vars
    String tmpstr;
    String p1;
    String p2;

    // The destination fields, port, op and every checkbox are cleared before parsing, so they stay
    // cleared on a -1 return. The from fields keep their earlier text.
    destaddr_f.setText("");
    destmask_f.setText("");
    op_c.select(0);
    port_f.setText("");
    op = 0;
    port = "";

    boolean logerror = false;
    logerror_cb.setState(logerror);

    boolean logconn = false;
    logconn_cb.setState(logconn);

    boolean logdisconn = false;
    logdisconn_cb.setState(logdisconn);

    boolean logdata = false;
    logdata_cb.setState(logdata);

    boolean logio = false;
    logio_cb.setState(logio);

    boolean cmdbind = false;
    cmdbind_cb.setState(cmdbind);

    boolean cmdbindreply = false;
    cmdbindreply_cb.setState(cmdbindreply);

    boolean cmdconnect = false;
    cmdconnect_cb.setState(cmdconnect);

    boolean cmdudpassoc = false;
    cmdudpassoc_cb.setState(cmdudpassoc);

    boolean cmdudpreply = false;
    cmdudpreply_cb.setState(cmdudpreply);

    boolean protcp = false;
    protcp_cb.setState(protcp);
    
    boolean proudp = false;
    proudp_cb.setState(proudp);
    
    int proxy = 0;
    // Only a server editor has items in prox_c; AWT Choice.select throws on an index outside its
    // items.
    if(client == false)  
      prox_c.select(proxy);

    // Test if we got enough tokens
    try {
      // nextToken throws on an empty line or one made only of separators, and that case is
      // reported as an empty line.
      p1 = tok.nextToken().toLowerCase();
    } catch (NoSuchElementException e) {
      fw.msgline.setText("Encountered an empty line");
      return -1;
    }

    // Choose statement mode
    if (p1.equals("client") || p1.equals("pass") || p1.equals("block"))
      {
        // "client" must be followed by a second token, which is then checked for pass or block.
        // For "pass" or "block" alone, the same token is reused as p2. The client flag is not
        // checked here, so a server editor also accepts the "client" prefix.
        if (p1.equals("client"))
          {
            try
              {
                p2 = tok.nextToken().toLowerCase();
              } catch (NoSuchElementException e)
              {
                fw.msgline.setText("Encountered an incomplete line");
                return -1;
              }
          }
        else
          p2 = p1;
      }
    else
      {
        fw.msgline.setText("Invalid statement type " + p1);
        return -1;
      }
    
    // We're ready to start parsing the line.
    // Set first token
    if (p2.equals("pass"))
      pd = 0;
    else if (p2.equals("block"))
      pd = 1;
    else {
      fw.msgline.setText("Invalid statement type \"" + p2 + "\"");
      return -1;
    }

    // Read tokens in from the tokenizer
    try {
      // Loads the first keyword/value pair; a statement with no pair after pass or block fails
      // here.
      p1 = tok.nextToken();
      p2 = tok.nextToken();
    } catch (NoSuchElementException e) {
      fw.msgline.setText("client statement is missing arguments");
      return -1;
    }
    
    int pos;
    boolean loggingstatement = false;
    boolean commandstatement = false;
    boolean protocolstatement = false;
    // Each pass handles the pair p1/p2, then reads the next keyword, any extra list values and the
    // next value; the loop ends when no keyword is left. Unknown keywords, and server keywords in
    // a client editor, are skipped along with their value and raise no error.
    while (true) {
      loggingstatement = false;
      commandstatement = false;
      protocolstatement = false;
      if (p1.equals("from:")) {
	pos = p2.indexOf('/');
	if (pos == -1) {
	  fw.msgline.setText("From address/mask not complete");
	  return -1;
	}
	fromaddr = p2.substring(0, pos);
	frommask = p2.substring(pos + 1);
      } else if (p1.equals("to:")) {
	pos = p2.indexOf('/');
	if (pos == -1) {
	  fw.msgline.setText("Dest address/mask not complete");
	  return -1;
	}
	destaddr = p2.substring(0, pos);
	destmask = p2.substring(pos + 1);
      } else if (p1.length() >= 4 && p1.substring(0, 4).equals("port")) {
	int portoplength = 0;
	// operator attached to the "port" keyword
	if (p1.length() > 4) {
	  // Operator joined to the keyword: "<" and ">" exclude "<=" and ">=" so that the
	  // two-character forms reach their own cases.
	  tmpstr = p1.substring(4);
	  if (tmpstr.substring(0, 1).equals("=")) {
	    portoplength = 1;
	    op = 1;
	  } else if (tmpstr.substring(0, 1).equals("<") && !tmpstr.startsWith("<=")) {
	    portoplength = 1;
	    op = 3;
	  } else if (tmpstr.substring(0, 1).equals(">") && !tmpstr.startsWith(">=")) {
	    portoplength = 1;
	    op = 4;
	  } else if (tmpstr.length() > 1
		     && tmpstr.substring(0, 2).equals("!=")) {
	    portoplength = 2;
	    op = 2;
	  } else if (tmpstr.length() > 1
		     && tmpstr.substring(0, 2).equals("<=")) {
	    portoplength = 2;
	    op = 5;
	  } else if (tmpstr.length() > 1
		     && tmpstr.substring(0, 2).equals(">=")) {
	    portoplength = 2;
	    op = 6;
	  } else {
	    fw.msgline.setText("Invalid \"port\" argument");
	    return -1;
	  }
	  // If the number is also attached, as in "port=80", port becomes "80" and the p2 already read
	  // is really the next keyword. That token is shifted into p1, a new value is read and the
	  // loop restarts without the usual tail reads. Otherwise, as in "port<=" followed by "1024",
	  // p2 is the number.
	  if (tmpstr.length() > portoplength) {
	    port = tmpstr.substring(portoplength);
	    // p2 is the next keyword: take it up as the next statement
	    p1 = p2;
	    try {
	      p2 = tok.nextToken();
	    } catch (NoSuchElementException e) {
	      fw.msgline.setText("statement is missing arguments");
	      return -1;
	    }
	    continue;
	  } else
	    port = p2;
	} else {
	  // operator in the value token
	  tmpstr = p2;
	  // Operator in the value token: p1 and p2 are reused for its first one and two characters.
	  // "port >=1024" gives p1 ">" and p2 ">=", so op is 6, portoplength is 2 and port becomes
	  // "1024". "port eq 80" gives op 1 with the whole value used by the operator, so the next
	  // token "80" is read as the number.
	  int tmplength = p2.length();
	  p1 = p2.substring(0, 1);
	  if (tmplength > 1) {
	    p2 = p2.substring(0, 2);
	  } else
	    p2 = new String();
	  if (p1.equals("=")) {
	    portoplength = 1;
	    op = 1;
	  } else if (p1.equals("<") && !p2.equals("<=")) {
	    portoplength = 1;
	    op = 3;
	  } else if (p1.equals(">") && !p2.equals(">=")) {
	    portoplength = 1;
	    op = 4;
	  } else if (p2.equalsIgnoreCase("eq")) {
	    portoplength = 2;
	    op = 1;
	  } else if (p2.equalsIgnoreCase("ne") || p2.equals("!=")) {
	    portoplength = 2;
	    op = 2;
	  } else if (p2.equalsIgnoreCase("lt")) {
	    portoplength = 2;
	    op = 3;
	  } else if (p2.equalsIgnoreCase("gt")) {
	    portoplength = 2;
	    op = 4;
	  } else if (p2.equalsIgnoreCase("le") || p2.equals("<=")) {
	    portoplength = 2;
	    op = 5;
	  } else if (p2.equalsIgnoreCase("ge") || p2.equals(">=")) {
	    portoplength = 2;
	    op = 6;
	  }
	  // When no operator matches, as in "port 80", portoplength stays 0 and op keeps its value (0
	  // after the reset above), so the whole value "80" becomes the port.
	  if (tmplength == portoplength) {
	    try {
	      tmpstr = tok.nextToken();
	    } catch (NoSuchElementException e) {
	      fw.msgline.setText("Missing port number");
	      return -1;
	    }
	  } else if (tmplength > portoplength) {
	    tmpstr = tmpstr.substring(portoplength);
	  } else {
	    op = 0;
	  }
	  port = tmpstr;
	}
      } else if (p1.equals("log:")) {
	// The first log value comes from p2. Further values are picked up after the next keyword is
	// read below, since list items are separated only by whitespace.
	loggingstatement = true;
	if (p2.equalsIgnoreCase("error"))
	  logerror = true;
	else if (p2.equalsIgnoreCase("connect"))
	  logconn = true;
	else if (p2.equalsIgnoreCase("disconnect"))
	  logdisconn = true;
	else if (p2.equalsIgnoreCase("data"))
	  logdata = true;
	else if (p2.equalsIgnoreCase("iooperation"))
	  logio = true;
	else {
	  fw.msgline.setText("Invalid log value");
	  return -1;
	}
      } else if (client == false && p1.equals("command:")) {
	commandstatement = true;
	if (p2.equalsIgnoreCase("bind"))
	  cmdbind = true;
	else if (p2.equalsIgnoreCase("bindreply"))
	  cmdbindreply = true;
	else if (p2.equalsIgnoreCase("connect"))
	  cmdconnect = true;
	else if (p2.equalsIgnoreCase("udpassociate"))
	  cmdudpassoc = true;
	else if (p2.equalsIgnoreCase("udpreply"))
	  cmdudpreply = true;
	else
	  {
	    fw.msgline.setText("Invalid command value");
	    return -1;
	  }
      } else if (client == false && p1.equals("protocol:")) {
	protocolstatement = true;
	if (p2.equalsIgnoreCase("tcp"))
	  protcp = true;
	else if (p2.equalsIgnoreCase("udp"))
	  proudp = true;
	else {
	  fw.msgline.setText("Invalid protocol value");
	  return -1;
	}
      } else if (client == false && p1.equals("proxyprotocol:")) {
	if (p2.equalsIgnoreCase("socks_v4"))
	  proxy = 0;
	else if (p2.equalsIgnoreCase("socks_v5"))
	  proxy = 1;
	else {
	  fw.msgline.setText("Invalid proxyprotocol value");
	  return -1;
	}
      }
      

      // Running out of tokens here is the normal end of a line.
      try {
        p1 = tok.nextToken();
      } catch (NoSuchElementException e) {
        break;
      }
      // Tokens that are log values extend the list, and the first other token becomes the next
      // keyword. "connect" is both a log value and a command value, so right after "log:" it is
      // taken as a log value.
      if (loggingstatement == true) {
	while (p1.equalsIgnoreCase("error")
	       || p1.equalsIgnoreCase("connect")
	       || p1.equalsIgnoreCase("disconnect")
	       || p1.equalsIgnoreCase("data")
	       || p1.equalsIgnoreCase("iooperation")) {
	  if (p1.equalsIgnoreCase("error"))
	    logerror = true;
	  else if (p1.equalsIgnoreCase("connect"))
	    logconn = true;
	  else if (p1.equalsIgnoreCase("disconnect"))
	    logdisconn = true;
	  else if (p1.equalsIgnoreCase("data"))
	    logdata = true;
	  else if (p1.equalsIgnoreCase("iooperation"))
	    logio = true;
	  
          try {
            p1 = tok.nextToken();
          } catch (NoSuchElementException e) {
	    // null marks that the line ended inside the list, which stops the outer loop below.
	    p1 = null;
	    break;
          }
	}
      }
      if (commandstatement == true) {
	while (p1.equalsIgnoreCase("bind")
	       || p1.equalsIgnoreCase("bindreply")
	       || p1.equalsIgnoreCase("connect")
	       || p1.equalsIgnoreCase("udpassociate")
	       || p1.equalsIgnoreCase("udpreply")) {
	  if (p1.equalsIgnoreCase("bind"))
	    cmdbind = true;
	  else if (p1.equalsIgnoreCase("bindreply"))
	    cmdbindreply = true;
	  else if (p1.equalsIgnoreCase("connect"))
	    cmdconnect = true;
	  else if (p1.equalsIgnoreCase("udpassociate"))
	    cmdudpassoc = true;
	  else if (p1.equalsIgnoreCase("udpreply"))
	    cmdudpreply = true;
	  
          try {
            p1 = tok.nextToken();
          } catch (NoSuchElementException e) {
	    p1 = null;
	    break;
          }
	}
      }
      // Unlike the log and command lists, only one extra protocol value is taken. "protocol: tcp
      // udp" is read fully, but a third value would be treated as a keyword.
      if (protocolstatement == true)
	{
	  if (p1.equalsIgnoreCase("tcp") 
	      || p1.equalsIgnoreCase("udp"))
	    {
	      if (p1.equalsIgnoreCase("tcp"))
		protcp = true;
	      else if (p1.equalsIgnoreCase("udp"))
		proudp = true;
	      
	      try{
		p1 = tok.nextToken();
	      } catch (NoSuchElementException e) {
		p1 = null;
		// This break leaves the outer while directly, because the enclosing if is not a loop.
		break;
	      }
	    }
	}
      
      if (p1 == null) {
        break;
      }
      // Every keyword needs a value, so a keyword at the end of the line makes the whole line
      // invalid.
      try {
        p2 = tok.nextToken();
      } catch (NoSuchElementException e) {
	fw.msgline.setText("statement is missing arguments");
	return -1;
      }
    } // end of while(true)
    // Set values
    pd_c.select(pd);
    // Parsed values reach the widgets only after the whole line is accepted. Server-only widgets
    // are left untouched in a client editor.
    fromaddr_f.setText(fromaddr);
    frommask_f.setText(frommask);
    destaddr_f.setText(destaddr);
    destmask_f.setText(destmask);
    op_c.select(op);
    port_f.setText(port);
    logerror_cb.setState(logerror);
    logconn_cb.setState(logconn);
    logdisconn_cb.setState(logdisconn);
    logdata_cb.setState(logdata);
    logio_cb.setState(logio);
    if(client == false)
      {
	cmdbind_cb.setState(cmdbind);
	cmdbindreply_cb.setState(cmdbindreply);
	cmdconnect_cb.setState(cmdconnect);
	cmdudpassoc_cb.setState(cmdudpassoc);
	cmdudpreply_cb.setState(cmdudpreply);
	protcp_cb.setState(protcp);
	proudp_cb.setState(proudp);
	prox_c.select(proxy);
      }

    return 0; // It was ok :-)
  }
}
