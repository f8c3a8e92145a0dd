/*
 * Edits one aproxy rule at a time through an AWT form, converting between that form and a one-line
 * text rule. readRule tokenizes a line, checks its keyword order and, on success, copies the parts
 * into the text fields. readEditline goes the other way: it checks the fields and rebuilds the
 * line, or returns null with focus_prompt set and focus on the first bad field. A permit rule has
 * the shape "permit from A to B PORT redirect C DPORT" plus optional using, ooba, ignorerst and
 * userexit clauses; a deny rule is "deny A PORT" with no local, destination or optional parts. The
 * choice listener keeps the local and destination fields disabled while deny is selected.
 */
import java.awt.Choice;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/** class for managing aproxy rules */
public class aproxyrules extends Rules implements ItemListener {
  
  /**
   * Permit/deny as an index: 0 for permit, 1 for deny. This matches the order the items are added
   * to pd_f, so pd_f.select(pd) picks the matching entry.
   */
  int pd;
  
  Choice pd_f;
  /**
   * Rule parts held by readRule between tokenizing the line and copying the parts into the text
   * fields.
   */
  String fromaddr,toaddr,destaddr,toport,destport,useaddr,oobaport,ignorerst,userexit;
  TextField fromaddr_f,toaddr_f,toport_f,destaddr_f,destport_f,useaddr_f;
  TextField oobaport_f,ignorerst_f,userexit_f;
  Boolean ooba;

  aproxyrules(fwwin f) {
    super(f);
    body.addActionListener(this);
  }
  
  public void addEditline() {
    // Four rows of six cells: labels, inputs, labels for the optional clauses, then their inputs.
    // Empty labels pad the last two rows to six cells so each input sits under its label.
    GridLayout g= new GridLayout(4,6);
    editline.setLayout(g);
    editline.add(new Label("Permit/Deny"));
    editline.add(new Label("From Address"));
    editline.add(new Label("Local IP"));
    editline.add(new Label("Local Port"));
    editline.add(new Label("Dest IP"));
    editline.add(new Label("Dest Port"));
    pd_f= new Choice();
    fromaddr_f= new TextField();
    toaddr_f= new TextField();
    toport_f= new TextField(4);
    destaddr_f= new TextField();
    destport_f= new TextField(4);
    pd_f.addItem("permit");
    pd_f.addItem("deny");
    editline.add(pd_f);
    editline.add(fromaddr_f);
    editline.add(toaddr_f);
    editline.add(toport_f);
    editline.add(destaddr_f);
    editline.add(destport_f);
    editline.add(new Label());
    editline.add(new Label("Using IP"));
    editline.add(new Label("OOBA Port"));
    editline.add(new Label("IgnoreRST"));
    editline.add(new Label("Userexit"));
    editline.add(new Label());
    useaddr_f= new TextField();
    oobaport_f= new TextField(4);
    ignorerst_f= new TextField(3);
    userexit_f= new TextField(3);
    editline.add(new Label());
    editline.add(useaddr_f);
    editline.add(oobaport_f);
    editline.add(ignorerst_f);
    editline.add(userexit_f);
    editline.add(new Label());
    // Item events reach itemStateChanged, so switching to deny clears and disables the unused
    // fields at once.
    pd_f.addItemListener(this);
    pd_f.addFocusListener(this);
    fromaddr_f.addFocusListener(this);
    toaddr_f.addFocusListener(this);
    toport_f.addFocusListener(this);
    destaddr_f.addFocusListener(this);
    destport_f.addFocusListener(this);
    useaddr_f.addFocusListener(this);
    oobaport_f.addFocusListener(this);
    ignorerst_f.addFocusListener(this);
    userexit_f.addFocusListener(this);
    add("North", editline);
  }
  
  /**
   * Builds the rule text from the fields in the order readRule parses it, returning null at the
   * first failed check. Example: permit, from a, local b, port 80, dest c, dest port 8080 and
   * nothing else gives "permit from a to b 80 redirect c 8080"; deny with from a and port 23 gives
   * "deny a 23".
   */
  String readEditline() {
    boolean deny;
    String pds;
    String line;
    String t;
    int oport;
    pds= pd_f.getSelectedItem();
    // A deny line is written without the from keyword; readRule accepts deny lines with or without
    // it.
    if (pds.equals("deny")) {
      deny= true;
      line= pds.concat(" ");
    } else {
      deny= false;
      line= pds.concat(" from ");
    }
    t= fromaddr_f.getText();
    if (t.length() == 0) {
      focus_prompt= new String("Must specify from address");
      fromaddr_f.requestFocus();
      return null;
    }
    line= line.concat(t);
    if (deny) {
      if (toaddr_f.getText().length() > 0) {
	focus_prompt= new String("Local IP must not be specified for a \"deny\" rule");
	toaddr_f.requestFocus();
	return null;
      }
    } else {
      line= line.concat(" to ");
      t= toaddr_f.getText();
      if (t.length() == 0) {
	focus_prompt= new String("Must specify to address");
	toaddr_f.requestFocus();
	return null;
      }
      line= line.concat(t);
    }
    line= line.concat(" ");
    t= toport_f.getText();
    if (t.length() == 0) {
      focus_prompt= new String("Must specify to port");
      toport_f.requestFocus();
      return null;
    }
    line= line.concat(t);
    t= destaddr_f.getText();
    // Deny rules end after the local port, so any destination text is rejected rather than
    // dropped, and the optional clauses below are never written for deny.
    if (deny) {
      if ((t.length() > 0) || (destport_f.getText().length() > 0)) {
	focus_prompt= new String("Dest IP/Dest Port must not be specified for a \"deny\" rule");
	destaddr_f.requestFocus();
	return null;
      }
      return line;
    }
    line= line.concat(" redirect ");
    if (t.length() == 0) {
      focus_prompt= new String("Must specify destination address");
      destaddr_f.requestFocus();
      return null;
    }
    line= line.concat(t).concat(" ");
    t= destport_f.getText();
    if (t.length() == 0) {
      focus_prompt= new String("Must specify destination port");
      destport_f.requestFocus();
      return null;
    }
    line= line.concat(t);
    t= useaddr_f.getText();
    // The using address is appended as typed, with no format check.
    if (t.length() > 0) line= line.concat(new StringBuffer(" using ").append(t).toString());
    t= oobaport_f.getText();
    if (t.length() > 0) {
      try {
	// Integer.valueOf throws NumberFormatException for text such as "12a" or for values beyond the
	// int range.
	oport= Integer.valueOf(t).intValue();
      }
      catch (NumberFormatException e) {
	focus_prompt= new String("OOBA port must be numeric");
	oobaport_f.requestFocus();
	return null;
      }
      // Range check: for example, 70000 is refused while 0 and 65535 pass.
      if (oport<0 || oport>65535) {
	focus_prompt= new String("OOBA port must be between 0 and 65535");
	oobaport_f.requestFocus();
	return null;
      }
      // The clause is written with & in the slot that readRule consumes without storing, followed
      // by the port.
      line= line.concat(new StringBuffer(" ooba & ").append(t).toString());
    }
    t= ignorerst_f.getText();
    if (t.length() > 0) {
      try {
	// Parsed only to prove the text is numeric; the value is discarded and the original text is
	// appended.
	Integer.valueOf(t).intValue();
      }
      catch (NumberFormatException e) {
	focus_prompt= new String("IgnoreRST value must be numeric");
	ignorerst_f.requestFocus();
	return null;
      }
      line= line.concat(new StringBuffer(" ignorerst ").append(t).toString());
    }
    t= userexit_f.getText();
    if (t.length() > 0)  line= line.concat(new StringBuffer(" userexit ").append(t).toString());
    return line;
  }
  
  /** Read a rule from a rule line and put it the textfields 
    *  returns -1 for invalid rule, 0 for valid rule
    */
  public int readRule(String line) {
    boolean deny;
    String token;
    // Spaces, tabs, '=' and ':' all split tokens, so "to b:80" yields b then 80 and "using=x"
    // yields using then x. Every token is lowercased below, names included.
    StringTokenizer st= new StringTokenizer(line.trim()," \t=:");
    // Optional parts are reset so that values from a previously read rule are not shown for a line
    // that lacks them.
    useaddr= new String();
    oobaport= new String();
    ignorerst= new String();
    userexit= new String();
    try {
      token= st.nextToken().toLowerCase();
    }
    catch (NoSuchElementException e) {
      fw.msgline.setText("Line is empty");
      return -1;
    }
    if (token.equals("permit")) {
      pd= 0;
    } else if (token.equals("deny")) {
	pd= 1;
      } else {
      fw.msgline.setText("Line must be permit or deny");
      return -1;
    }
    try {
      token= st.nextToken().toLowerCase();
    }
    catch (NoSuchElementException e) {
      fw.msgline.setText("Missing \"from\" keyword");
      return -1;
    }
    // Without the from keyword, the second token is taken as the from address, which is allowed
    // only for deny. A permit line in that form returns 0 with a message and leaves the fields
    // untouched.
    if (!token.equals("from")) {
      if (pd != 1) {
	fw.msgline.setText("An old style permit rule is not replicated");
	return 0;
      }
      fromaddr= token;
    } else {
      try {
	fromaddr= st.nextToken().toLowerCase();
      }
      catch (NoSuchElementException e) {
	fw.msgline.setText("Missing from address");
	return -1;
      }
    }
    // Permit requires the to keyword and a local address; deny has no local address, so toaddr is
    // emptied.
    if (pd != 1) {
      try {
	token= st.nextToken().toLowerCase();
      }
      catch (NoSuchElementException e) {
	fw.msgline.setText("Missing \"to\" keyword");
	return -1;
      }
      if (!token.equals("to")) {
	fw.msgline.setText("Missing \"to\" keyword");
	return -1;
      }
      try {
	toaddr= st.nextToken().toLowerCase();
      }
      catch (NoSuchElementException e) {
	fw.msgline.setText("Missing to address");
	return -1;
      }
    } else {
      toaddr= new String();
    }
    try {
      toport= st.nextToken().toLowerCase();
    }
    catch (NoSuchElementException e) {
      fw.msgline.setText("Missing to port");
      return -1;
    }
    // The token after the port decides the form: no token means a complete deny rule, and anything
    // else must be redirect on a permit rule.
    try {
      token= st.nextToken().toLowerCase();
    }
    catch (NoSuchElementException e) {
      if (pd != 1) {
	fw.msgline.setText("Missing \"redirect\" keyword");
	return -1;
      } else {
	// Complete deny rule: clears and disables the local and destination fields, fills the rest and
	// reports success.
	toaddr= new String();
	toaddr_f.setText(toaddr);
	toaddr_f.setEnabled(false);
	destaddr= new String();
	destaddr_f.setText(destaddr);
	destaddr_f.setEnabled(false);
	destport= new String();
	destport_f.setText(destport);
	destport_f.setEnabled(false);
	useaddr_f.setText(useaddr);
	oobaport_f.setText(oobaport);
	ignorerst_f.setText(ignorerst);
	userexit_f.setText(userexit);
	pd_f.select(pd);
	fromaddr_f.setText(fromaddr);
	toport_f.setText(toport);
        return 0;
      }
    }
    // These fields are enabled as soon as a token follows the port, ahead of the deny check below.
    toaddr_f.setEnabled(true);
    destaddr_f.setEnabled(true);
    destport_f.setEnabled(true);
    if (pd == 1) {
      fw.msgline.setText(new StringBuffer("Invalid parameter \"").append(token).append("\" on deny line").toString());
      return -1;
    }
    if (!token.equals("redirect")) {
        fw.msgline.setText("Missing \"redirect\" keyword");
        return -1;
    }
    try {
      destaddr= st.nextToken().toLowerCase();
    }
    catch (NoSuchElementException e) {
      fw.msgline.setText("Missing destination address");
      return -1;
    }
    try {
      destport= st.nextToken().toLowerCase();
    }
    catch (NoSuchElementException e) {
      fw.msgline.setText("Missing destination port");
      return -1;
    }
    // Optional clauses may come in any order until the tokens run out. A repeated keyword keeps
    // its last value, and any other word rejects the line.
    for (;;) {
      try {
	token= st.nextToken().toLowerCase();
      }
      catch (NoSuchElementException e) {
	break;
      }
      if (token.equals("using")) {
	try {
	  useaddr= st.nextToken().toLowerCase();
	}
	catch (NoSuchElementException e) {
	  fw.msgline.setText("Missing using address after \"using\"");
	  return -1;
	}
      } else if (token.equals("ooba")) {
	try {
	  // The token after ooba is consumed but not stored; the port is the token after it. For
	  // example, "ooba & 8000" yields 8000.
	  st.nextToken().toLowerCase();
	}
	catch (NoSuchElementException e) {
	  fw.msgline.setText("Missing OOBA username after \"OOBA\"");
	  return -1;
	}
	try {
	  oobaport= st.nextToken().toLowerCase();
	}
	catch (NoSuchElementException e) {
	  fw.msgline.setText("Missing OOBA port after \"OOBA\"");
	  return -1;
	}
      } else if (token.equals("ignorerst")) {
	try {
	  ignorerst= st.nextToken().toLowerCase();
	}
	catch (NoSuchElementException e) {
	  fw.msgline.setText("Missing sleep value after \"IgnoreRST\"");
	  return -1;
	}
      } else if (token.equals("userexit")) {
	try {
	  userexit= st.nextToken().toLowerCase();
	}
	catch (NoSuchElementException e) {
	  fw.msgline.setText("Missing userexit name after \"userexit\"");
	  return -1;
	}
      } else {
	fw.msgline.setText(new StringBuffer("Invalid keyword").append(token).toString());
	return -1;
      }
    }
    // Reached only after the whole line has parsed. Text fields are written only here and in the
    // deny branch, so a line that returns -1 leaves them as they were.
    pd_f.select(pd);
    fromaddr_f.setText(fromaddr);
    toaddr_f.setText(toaddr);
    toport_f.setText(toport);
    destaddr_f.setText(destaddr);
    destport_f.setText(destport);
    useaddr_f.setText(useaddr);
    oobaport_f.setText(oobaport);
    ignorerst_f.setText(ignorerst);
    userexit_f.setText(userexit);
    return 0;
  }
  
  /** Listener for the permit/deny choice.
   * Disables and clears the local IP, dest IP and dest port
   * fields for "deny", enables them again for "permit".
   */
  public void itemStateChanged(ItemEvent ie) {
    String name=(String)ie.getItem();

    if (name.equals("deny")) {
        toaddr_f.setEnabled(false);
        toaddr_f.setText("");
        destaddr_f.setEnabled(false);
        destaddr_f.setText("");
        destport_f.setEnabled(false);
        destport_f.setText("");
    } else if (name.equals("permit")) {
        toaddr_f.setEnabled(true);
        destaddr_f.setEnabled(true);
        destport_f.setEnabled(true);
    }
  }
  

}
