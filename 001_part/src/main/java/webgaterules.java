/*
 * Edits one gateway rule at a time in a row of fields and converts between those fields and a rule
 * text line. readRule parses a line into the fields, readEditline builds a line back from them,
 * and itemStateChanged keeps the destination fields disabled and empty while deny is chosen. A
 * permit rule must carry a redirect target and a deny rule must not. pd and the address strings
 * hold the values of the last parsed line.
 */
import java.awt.Choice;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class webgaterules extends Rules implements ItemListener {

	/**
	 * 0 for permit and 1 for deny, matching the order the items are added to pd_f, so
	 * pd_f.select(pd) picks the right entry.
	 */
	int pd;
	String fromaddr, toaddr, toport, destaddr, destport;
	String useaddr;
	Choice pd_f;
	TextField fromaddr_f, toaddr_f, toport_f, destaddr_f, destport_f;

	webgaterules(fwwin lfw) {
		super(lfw);
		body.addActionListener(this);
	}

	public void addEditline() {
		// Two rows of six: headings on top and the matching inputs beneath them in the same column
		// order.
		GridLayout gl = new GridLayout(2, 6);

		editline.setLayout(gl);
		Label l1 = new Label("Permit/Deny");
		editline.add(l1);
		l1 = new Label("From Address");
		editline.add(l1);
		l1 = new Label("Local IP");
		editline.add(l1);
		l1 = new Label("Local Port");
		editline.add(l1);
		l1 = new Label("Dest IP");
		editline.add(l1);
		l1 = new Label("Dest Port");
		editline.add(l1);

		pd_f = new Choice();
		fromaddr_f = new TextField();
		toaddr_f = new TextField();
		toport_f = new TextField(4);
		destaddr_f = new TextField();
		destport_f = new TextField(4);

		pd_f.addItem("permit");
		pd_f.addItem("deny");

		editline.add(pd_f);
		editline.add(fromaddr_f);
		editline.add(toaddr_f);
		editline.add(toport_f);
		editline.add(destaddr_f);
		editline.add(destport_f);

		// Item events drive the enabling of the destination fields; focus events go to the Rules
		// base, as body's action events do.
		pd_f.addItemListener(this);
		pd_f.addFocusListener(this);
		fromaddr_f.addFocusListener(this);
		toaddr_f.addFocusListener(this);
		toport_f.addFocusListener(this);
		destaddr_f.addFocusListener(this);
		destport_f.addFocusListener(this);

		add("North", editline);
	}

	String readEditline() {
		String s;
		String from, to, port, dest, dport;

		boolean deny;

		s = pd_f.getSelectedItem();
		deny = (s.equals("deny")) ? true : false;
		s = s.concat(" from ");
		from = fromaddr_f.getText();
		if (from.length() == 0) {
			focus_prompt = new String("Must specify from address");
			fromaddr_f.requestFocus();
			return null;
		}
		s = s.concat(from).concat(" to ");
		to = toaddr_f.getText();
		if (to.length() == 0) {
			focus_prompt = new String("Must specify to address");
			toaddr_f.requestFocus();
			return null;
		}
		s = s.concat(to).concat(" ");
		port = toport_f.getText();
		if (port.length() == 0) {
			focus_prompt = new String("Must specify to port");
			toport_f.requestFocus();
			return null;
		}
		s = s.concat(port);
		dest = destaddr_f.getText();

		// A deny line ends after the port; filled destination fields are rejected rather than
		// silently dropped.
		if (deny) {
			if ((dest.length() > 0) || (destport_f.getText().length() > 0)) {
				focus_prompt = new String("Dest IP/Dest Port must not be specified for a \"deny\" rule");
				destaddr_f.requestFocus();
				return null;
			}
			return s;
		}

		s = s.concat(" redirect ");
		if (dest.length() == 0) {
			focus_prompt = new String("Must specify destination address");
			destaddr_f.requestFocus();
			return null;
		}
		s = s.concat(dest).concat(" ");
		dport = destport_f.getText();
		if (dport.length() == 0) {
			focus_prompt = new String("Must specify destination port");
			destport_f.requestFocus();
			return null;
		}
		s = s.concat(dport);
		return s;
	}

	public int readRule(String l) {
		String s;
		StringTokenizer st = new StringTokenizer(l.trim(), " \t=:");

		useaddr = new String();
		try {
			s = st.nextToken().toLowerCase();
		}
		catch (NoSuchElementException e) {
			fw.msgline.setText("Line is empty");
			return -1;
		}
		if (s.equals("permit"))
			pd = 0;
		else
			if (s.equals("deny"))
				pd = 1;
			else {
				fw.msgline.setText("Line must be permit or deny");
				return -1;
			}

		try {
			s = st.nextToken().toLowerCase();
		}
		catch (NoSuchElementException e) {
			fw.msgline.setText("Missing \"from\" keyword");
			return -1;
		}
		// A line without "from" after the action returns 0 with a message, so it is not treated as
		// an error, but the fields are left unchanged.
		if (!s.equals("from")) {
			fw.msgline.setText("An old style permit/deny rule is not replicated");
			return 0;
		}
		try {
			fromaddr = st.nextToken().toLowerCase();
		}
		catch (NoSuchElementException e) {
			fw.msgline.setText("Missing from address");
			return -1;
		}
		try {
			s = st.nextToken().toLowerCase();
		}
		catch (NoSuchElementException e) {
			fw.msgline.setText("Missing \"to\" keyword");
			return -1;
		}
		if (!s.equals("to")) {
			fw.msgline.setText("Missing \"to\" keyword");
			return -1;
		}
		try {
			toaddr = st.nextToken().toLowerCase();
		}
		catch (NoSuchElementException e) {
			fw.msgline.setText("Missing to address");
			return -1;
		}
		try {
			toport = st.nextToken().toLowerCase();
		}
		catch (NoSuchElementException e) {
			fw.msgline.setText("Missing to port");
			return -1;
		}
		// Running out of tokens here is valid only for deny: the destination fields are cleared
		// and disabled and the rest are filled in.
		try {
			s = st.nextToken().toLowerCase();
		}
		catch (NoSuchElementException e) {
			if (pd == 1) {
				destaddr = new String();
				destaddr_f.setText(destaddr);
				destaddr_f.setEnabled(false);
				destport = new String();
				destport_f.setText(destport);
				destport_f.setEnabled(false);
				pd_f.select(pd);
				fromaddr_f.setText(fromaddr);
				toaddr_f.setText(toaddr);
				toport_f.setText(toport);
				return 0;
			}
			fw.msgline.setText("Missing \"redirect\" keyword");
			return -1;
		}
		// Re-enabled before the checks, since an earlier deny line may have disabled them.
		destaddr_f.setEnabled(true);
		destport_f.setEnabled(true);
		if (pd == 1) {
			fw.msgline.setText("Invalid parameter \"" + s + "\" on deny line");
			return -1;
		}
		if (!s.equals("redirect")) {
			fw.msgline.setText("Missing \"redirect\" keyword");
			return -1;
		}
		try {
			destaddr = st.nextToken().toLowerCase();
		}
		catch (NoSuchElementException e) {
			fw.msgline.setText("Missing destination address");
			return -1;
		}
		try {
			destport = st.nextToken().toLowerCase();
		}
		catch (NoSuchElementException e) {
			fw.msgline.setText("Missing destination port");
			return -1;
		}
		pd_f.select(pd);
		fromaddr_f.setText(fromaddr);
		toaddr_f.setText(toaddr);
		toport_f.setText(toport);
		destaddr_f.setText(destaddr);
		destport_f.setText(destport);
		return 0;
	}

	public void itemStateChanged(ItemEvent e) {

		// Selecting permit only re-enables the fields; whatever was cleared under deny stays
		// empty.
		String s = (String) e.getItem();
		if (s.equals("deny")) {
			destaddr_f.setEnabled(false);
			destaddr_f.setText("");
			destport_f.setEnabled(false);
			destport_f.setText("");
			return;
		}
		if (s.equals("permit")) {
			destaddr_f.setEnabled(true);
			destport_f.setEnabled(true);
		}
	}
}
