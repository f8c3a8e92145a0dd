/*
 * Supplies the edit row for the proxy's permit and deny rules: a four-way Choice plus three text
 * fields for users or groups, source address and destination address. readEditline turns the row
 * into one rule line, and readRule parses a line back into the row, so both must keep the same
 * format and the same choice order.
 */
import java.awt.Choice;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class tnproxyrules extends Rules {

	/**
	 * pd is the index into pd_f's four items, from 0 for permit users to 3 for deny groups.
	 */
	int pd;
	String users;
	String fromaddr;
	String toaddr;
	Choice pd_f;
	TextField users_f;
	TextField fromaddr_f;
	TextField toaddr_f;

	tnproxyrules(fwwin fw) {
		super(fw);
		// Registers this object for action events from the inherited body list.
		body.addActionListener(this);
	}

	public void addEditline() {
        // With rows fixed at 2, GridLayout derives the column count from the 8 components, giving
        // four columns with each label above its control.
        GridLayout grid = new GridLayout(2, 5);
        editline.setLayout(grid);
        editline.add(new Label("Permit/Deny"));
        editline.add(new Label("Users or Groups"));
        editline.add(new Label("From Address"));
        editline.add(new Label("To Address"));
        pd_f = new Choice();
        users_f = new TextField();
        fromaddr_f = new TextField();
        toaddr_f = new TextField();
        pd_f.addItem("permit users");
        pd_f.addItem("permit groups");
        pd_f.addItem("deny users");
        pd_f.addItem("deny groups");
        editline.add(pd_f);
        editline.add(users_f);
        editline.add(fromaddr_f);
        editline.add(toaddr_f);
        pd_f.addFocusListener(this);
        users_f.addFocusListener(this);
        fromaddr_f.addFocusListener(this);
        toaddr_f.addFocusListener(this);
		add("North", editline);
	}

	/**
	 * Builds a rule like "deny groups=staff from x to y", with the Choice label supplying the
	 * first two words. Checks the fields in order users, from, to; on the first empty one it sets
	 * focus_prompt, focuses that field and returns null.
	 */
	String readEditline() { String str;
		str = pd_f.getSelectedItem() + "=";
		String users_s = users_f.getText();
		if(users_s.length() == 0) {
			focus_prompt = new String("Must specify users/groups or '*'");
			users_f.requestFocus();
			return null;
		}
		str = str + users_s + " from ";
		String fromaddr_s = fromaddr_f.getText();
		if(fromaddr_s.length() == 0) {
			focus_prompt = new String("Must specify from address");
			fromaddr_f.requestFocus();
			return null;
		}
		str = str + fromaddr_s + " to ";
		String toaddr_s = toaddr_f.getText();
		if(toaddr_s.length() == 0) {
			focus_prompt = new String("Must specify to address");
			toaddr_f.requestFocus();
			return null;
		}
		return (str + toaddr_s);
	}
			
	/**
	 * Parses a rule into the edit row and returns 0, or -1 with the reason on the message line;
	 * the row changes only if every part parses. Tracing "deny groups=staff from x to y": pd_str
	 * deny and str groups give pd 3, then users staff, fromaddr x and toaddr y. Keywords and both
	 * addresses are lowercased but the users list is not, and tokens after the to address are
	 * ignored.
	 */
	public int readRule(String str) {
        StringTokenizer attr;
        String pd_str;
        attr = new StringTokenizer(str.trim(), " \t=:");
        try { pd_str = attr.nextToken().toLowerCase();
        } catch(NoSuchElementException e) {
            fw.msgline.setText("Line is empty");
            return -1;
        }
        try { str = attr.nextToken().toLowerCase(); 
        } catch(NoSuchElementException e) {
            fw.msgline.setText("Missing \"users\" or \"groups\"");
			return -1;
		}
		if(pd_str.equals("permit")) {
			if(str.equals("users")) pd = 0;
			else if(str.equals("groups")) pd = 1;
			else {
				fw.msgline.setText("Missing \"users\" or \"groups\"");
				return -1;
			}
		}
		else if(pd_str.equals("deny")) {
			if(str.equals("users")) pd = 2;
			else if(str.equals("groups")) pd = 3;
			else {
				fw.msgline.setText("Missing \"users\" or \"groups\"");
				return -1;
			}
		}
		else { fw.msgline.setText("Invalid statement type " + pd_str);
			return -1; }
        try { users = attr.nextToken();
        } catch(NoSuchElementException e) {
            fw.msgline.setText("Missing users or groups list");
            return -1;
        }
        try { str = attr.nextToken().toLowerCase(); 
        } catch(NoSuchElementException e) {
            fw.msgline.setText("Missing \"from\" keyword");
			return -1;
		}
		if(!str.equals("from")) {
			fw.msgline.setText("Missing \"from\" keyword");
			return -1;
		}
		try { fromaddr = attr.nextToken().toLowerCase();
		} catch(NoSuchElementException e) {
			fw.msgline.setText("Missing from address");
			return -1;
		}
        try { str = attr.nextToken().toLowerCase(); 
        } catch(NoSuchElementException e) {
            fw.msgline.setText("Missing \"to\" keyword");
			return -1;
		}
		if(!str.equals("to")) {
			fw.msgline.setText("Missing \"to\" keyword");
			return -1;
		}
		try { toaddr = attr.nextToken().toLowerCase();
		} catch(NoSuchElementException e) {
			fw.msgline.setText("Missing to address");
			return -1;
		}
		// pd follows pd_f's item order, so selecting by index shows the same words the rule
		// started with.
		pd_f.select(pd); users_f.setText(users); 
		fromaddr_f.setText(fromaddr); toaddr_f.setText(toaddr);
		return 0;
	}
}
