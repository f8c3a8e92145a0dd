/*
 * Provides the editing row for RPCPROXY permit rules and converts between one rule line and its
 * fields. addEditline lays out a protocol choice, address and port text fields and a privilege
 * choice. readEditline joins the fields into a rule string, and readRule splits a rule string back
 * into the fields. The rule form is permit, protocol, from, address, optional mask, port, to,
 * address, port with an optional high port, redirect, address, port, an optional using address,
 * port, and an optional priv.
 */
import java.awt.Choice;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public
class rpcproxyrules extends Rules {
	/**
	 * Index of the protocol in pd_f, from 0 for udp through 4 for tftp.
	 */
	int pd;
	String fromaddr, frommask, fromport;
	String toaddr, toport, hiport;
	String destaddr, destport;
	String useaddr, useport;
	boolean priv;

	Choice pd_f;
	TextField fromaddr_f, frommask_f, fromport_f, toaddr_f, toport_f, hiport_f;
	TextField destaddr_f, destport_f, useaddr_f, useport_f;
	Choice priv_f;

	rpcproxyrules(fwwin f) {
		super(f);
		// Registers this panel for action events from the inherited rule list body.
		body.addActionListener(this);
	} // end of rpcproxyrules() constructor

	/** Create the editing fields.
	 */
	public
	void addEditline() {
		// Eight rows of four cells hold exactly the 32 components added below, in order, with
		// blank labels as padding; adding or removing one shifts every later cell.
		GridLayout gridbag = new GridLayout(8,4);
		editline.setLayout(gridbag);
		pd_f = new Choice();
		fromaddr_f = new TextField();
		frommask_f = new TextField();
		fromport_f = new TextField();
		toaddr_f = new TextField();
		toport_f = new TextField();
		hiport_f = new TextField();
		destaddr_f = new TextField();
		destport_f = new TextField();
		useaddr_f = new TextField();
		useport_f = new TextField();
		priv_f = new Choice();

		// Item order must match the pd values readRule assigns, since readRule selects by index:
		// udp 0, tcp 1, udprpc 2, tcprpc 3, tftp 4.
		pd_f.addItem("permit udp");
		pd_f.addItem("permit tcp");
		pd_f.addItem("permit udprpc");
		pd_f.addItem("permit tcprpc");
		pd_f.addItem("permit tftp");
		editline.add(new Label("Permit"));
		editline.add(new Label("From Address"));
		editline.add(new Label("From Address Mask"));
		editline.add(new Label("From Port"));
		editline.add(pd_f);
		editline.add(fromaddr_f);
		editline.add(frommask_f);
		editline.add(fromport_f);
		editline.add(new Label());
		editline.add(new Label("To Address"));
		editline.add(new Label("To Port"));
		editline.add(new Label("High Port (Opt)"));
		editline.add(new Label());
		editline.add(toaddr_f);
		editline.add(toport_f);
		editline.add(hiport_f);
		editline.add(new Label());
		editline.add(new Label("Dest Address"));
		editline.add(new Label("Dest Port"));
		editline.add(new Label());
		editline.add(new Label());
		editline.add(destaddr_f);
		editline.add(destport_f);
		editline.add(new Label());
		editline.add(new Label());
		editline.add(new Label("Local Address (Opt)"));
		editline.add(new Label("Local Port"));
		editline.add(new Label("Use Privilege Port"));
		editline.add(new Label());
		editline.add(useaddr_f);
		editline.add(useport_f);
		priv_f.addItem("yes");
		priv_f.addItem("no");
		// Privilege defaults to no, which readEditline leaves out of the rule.
		priv_f.select("no");
		editline.add(priv_f);

        pd_f.addFocusListener(this);
        fromaddr_f.addFocusListener(this);
        frommask_f.addFocusListener(this);
        fromport_f.addFocusListener(this);
        toaddr_f.addFocusListener(this);
        toport_f.addFocusListener(this);
        hiport_f.addFocusListener(this);
        destaddr_f.addFocusListener(this);
        destport_f.addFocusListener(this);
        useaddr_f.addFocusListener(this);
        useport_f.addFocusListener(this);
		add("North",editline);
	} // end of addEditline()

	/** Return a string depicting one line of user entry. Should a rule be
	 *  filled half-way then this method will return null.
	 */
	String readEditline() {
		String rule;
		// Required fields are checked in layout order; the first empty one sets focus_prompt,
		// takes focus and makes the method return null.
		rule = pd_f.getSelectedItem().concat(" from ");
		String t = fromaddr_f.getText();
		if (t.length() == 0) {
			focus_prompt = "Must specify from address";
			fromaddr_f.requestFocus();
			return null;
		} else
			rule = rule.concat(t);

		t = frommask_f.getText();
		// The optional mask, high port and local address are added only when non-empty. For
		// example, permit tcp, from A, mask M, port 111, to B 111, high 120, dest C 2049, local D
		// 600 and priv yes gives "permit tcp from A mask M 111 to B 111-120 redirect C 2049 using
		// D 600 priv".
		if (t.length() > 0)
			rule = rule.concat(" mask ").concat(t);

		rule = rule.concat(" ");
		t = fromport_f.getText();
		if (t.length() == 0) {
			focus_prompt = "Must specify from port";
			fromport_f.requestFocus();
			return null;
		} else
			rule = rule.concat(t).concat(" to ");

		t = toaddr_f.getText();
		if (t.length() == 0) {
			focus_prompt = "Must specify to address";
			toaddr_f.requestFocus();
			return null;
		} else
			rule = rule.concat(t).concat(" ");

		t = toport_f.getText();
		if (t.length() == 0) {
			focus_prompt = "Must specify to port";
			toport_f.requestFocus();
			return null;
		} else
			rule = rule.concat(t);

		t = hiport_f.getText();
		if (t.length() > 0)
			rule = rule.concat("-").concat(t);

		rule = rule.concat(" redirect ");
		t = destaddr_f.getText();
		if (t.length() == 0) {
			focus_prompt = "Must specify destination address";
			destaddr_f.requestFocus();
			return null;
		} else
			rule = rule.concat(t).concat(" ");

		t = destport_f.getText();
		if (t.length() == 0) {
			focus_prompt = "Must specify destination port";
			destport_f.requestFocus();
			return null;
		} else
			rule = rule.concat(t);

		t = useaddr_f.getText();
		if (t.length() > 0)
			rule = rule.concat(" using ").concat(t);

		t = useport_f.getText();
		if (t.length() == 0) {
			focus_prompt = "Must specify local using port";
			useport_f.requestFocus();
			return null;
		} else
			rule = rule.concat(" ").concat(t);

		t = priv_f.getSelectedItem();
		if (t.toLowerCase().equals("yes"))
			rule = rule.concat(" priv");
		return rule;
	} // end of readEditline()

	public
	int readRule(String statement) {
		/* Extract parameters. */
		StringTokenizer st = new StringTokenizer(statement.trim()," \t=:");
		String type;
		try {
			type = st.nextToken().toLowerCase();
		} catch (NoSuchElementException e) {
			fw.msgline.setText("Line is empty");
			return -1;
		}

		// The protocol token is read before the type is checked, so "deny" alone reports a missing
		// protocol while "deny udp" reports an invalid type.
		String word;
		try {
			word = st.nextToken().toLowerCase();
		} catch (NoSuchElementException e) {
			fw.msgline.setText("Missing protocol parameter after permit");
			return -1;
		}
		if (!type.equals("permit")) {
			fw.msgline.setText("Invalid statement type");
			return -1;
		}
		if (word.equals("udp"))
			pd = 0;
		else if (word.equals("tcp"))
			pd = 1;
		else if (word.equals("udprpc"))
			pd = 2;
		else if (word.equals("tcprpc"))
			pd = 3;
		else if (word.equals("tftp"))
			pd = 4;
		else {
			fw.msgline.setText("Invalid protocol parameter after permit");
			return -1;
		}

		try {
			word = st.nextToken().toLowerCase();
		} catch (NoSuchElementException e) {
			fw.msgline.setText("Missing \"from\" keyword");
			return -1;
		}
		if (!word.equals("from")) {
			fw.msgline.setText("Missing \"from\" keyword");
			return -1;
		}

		try {
			fromaddr = st.nextToken().toLowerCase();
		} catch (NoSuchElementException e) {
			fw.msgline.setText("Missing from address");
			return -1;
		}
		try {
			word = st.nextToken().toLowerCase();
		} catch (NoSuchElementException e) {
			fw.msgline.setText("Missing from port");
			return -1;
		}
		// After the from address, the next token is the port unless it is mask, in which case the
		// mask value and then the port follow; without mask, frommask is empty.
		if (word.equals("mask")) {
			try {
				frommask = st.nextToken().toLowerCase();
			} catch (NoSuchElementException e) {
				fw.msgline.setText("Missing parameter for \"mask\"");
				return -1;
			}
			try {
				word = st.nextToken().toLowerCase();
			} catch (NoSuchElementException e) {
				fw.msgline.setText("Missing from port");
				return -1;
			}
		} else
			frommask = new String("");
		fromport = word;

		try {
			word = st.nextToken().toLowerCase();
		} catch (NoSuchElementException e) {
			fw.msgline.setText("Missing \"to\" keyword");
			return -1;
		}
		if (!word.equals("to")) {
			fw.msgline.setText("Missing \"to\" keyword");
			return -1;
		}
		try {
			toaddr = st.nextToken().toLowerCase();
		} catch (NoSuchElementException e) {
			fw.msgline.setText("Missing to address");
			return -1;
		}
		try {
			toport = st.nextToken().toLowerCase();
		} catch (NoSuchElementException e) {
			fw.msgline.setText("Missing to port");
			return -1;
		}
		// A range written as one token is split at the dash, so "111-120" gives toport 111 and
		// hiport 120.
		int index = toport.indexOf('-');
		if (index != -1) {
			hiport = toport.substring(index + 1);
			toport = toport.substring(0,index);
		}
		try {
			word = st.nextToken().toLowerCase();
		} catch (NoSuchElementException e) {
			fw.msgline.setText("Missing \"redirect\" keyword");
			return -1;
		}
		// A dash written as its own token, as in "111 - 120", takes the high port from the
		// following token; hiport is cleared only when no dash was found in the to port.
		if (word.equals("-")) {
			try {
				hiport = st.nextToken().toLowerCase();
			} catch (NoSuchElementException e) {
				fw.msgline.setText("Missing high port number following \"-\"");
				return -1;
			}
			try {
				word = st.nextToken().toLowerCase();
			} catch (NoSuchElementException e) {
				fw.msgline.setText("Missing \"redirect\" keyword");
				return -1;
			}
		} else if (index == -1)
			hiport = new String("");
		if (!word.equals("redirect")) {
			fw.msgline.setText("Missing \"redirect\" keyword");
			return -1;
		}

		try {
			destaddr = st.nextToken().toLowerCase();
		} catch (NoSuchElementException e) {
			fw.msgline.setText("Missing destination address");
			return -1;
		}
		try {
			destport = st.nextToken().toLowerCase();
		} catch (NoSuchElementException e) {
			fw.msgline.setText("Missing destination port");
			return -1;
		}
		try {
			word = st.nextToken().toLowerCase();
		} catch (NoSuchElementException e) {
			fw.msgline.setText("Missing port number");
			return -1;
		}
		// As with mask, an optional using address comes before the local port, and without it
		// useaddr is empty.
		if (word.equalsIgnoreCase("using")) {
			try {
				useaddr = st.nextToken().toLowerCase();
			} catch (NoSuchElementException e) {
				fw.msgline.setText("Missing address after \"using\"");
				return -1;
			}
			try {
				word = st.nextToken().toLowerCase();
			} catch (NoSuchElementException e) {
				fw.msgline.setText("Missing port number after \"using\"");
				return -1;
			}
		} else
			useaddr = new String("");
		useport = word;

		// One optional trailing token is read: none leaves privilege at no, priv sets yes, and
		// anything else is rejected.
		try {
			word = st.nextToken().toLowerCase();
		} catch (NoSuchElementException e) {
			word = new String("");
		}
		// priv_f is reset here, before this last check can fail, whereas the other fields are
		// filled only after the whole statement parses.
		priv_f.select("no");
		if (word.length() > 0 && !word.equalsIgnoreCase("priv")) {
			fw.msgline.setText("Unrecognizable keyword " + word);
			return -1;
		} else if (word.equalsIgnoreCase("priv"))
			priv_f.select("yes");

		// Every text field is overwritten, the optional ones with empty strings when absent, and 0
		// reports success against -1 for each error.
		pd_f.select(pd);
		fromaddr_f.setText(fromaddr);
		frommask_f.setText(frommask);
		fromport_f.setText(fromport);
		toaddr_f.setText(toaddr);
		toport_f.setText(toport);
		hiport_f.setText(hiport);
		destaddr_f.setText(destaddr);
		destport_f.setText(destport);
		useaddr_f.setText(useaddr);
		useport_f.setText(useport);
		return 0;
	} // end of readRule

} // end of rpcproxyrules
