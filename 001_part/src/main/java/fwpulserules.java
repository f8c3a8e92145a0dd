import java.awt.Choice;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class fwpulserules extends Rules {
    TextField ipaddr_f;
    String ipaddr;
    TextField netmask_f;
    String netmask;
    TextField netif_f;
    String netif;
    TextField router_f;
    String router;
    Choice alias_f;
    boolean alias;
    TextField cport_f;
    String cport;

    fwpulserules(fwwin FW) {
	super(FW);
	body.addActionListener(this);
    }

    public void addEditline() {
	// With a nonzero row count GridLayout works out the columns from the twelve components, giving
	// two rows of six, so each label sits directly above the input added in the same position
	// below.
	GridLayout gl = new GridLayout(2,3);
	editline.setLayout(gl);

	editline.add(new Label("IP address"));
	editline.add(new Label("Network interface"));
	editline.add(new Label("Router address"));
	editline.add(new Label("Netmask"));
	editline.add(new Label("Critical Port"));
	editline.add(new Label("Alias"));

	ipaddr_f = new TextField();
	netif_f = new TextField();
	router_f = new TextField();
	netmask_f = new TextField();
	cport_f = new TextField();
	alias_f = new Choice();

	alias_f.addItem("Yes");
	alias_f.addItem("No");
	alias_f.select("No");

	editline.add(ipaddr_f);
	editline.add(netif_f);
	editline.add(router_f);
	editline.add(netmask_f);
	editline.add(cport_f);
	editline.add(alias_f);

	ipaddr_f.addFocusListener(this);
	router_f.addFocusListener(this);
	netif_f.addFocusListener(this);
	netmask_f.addFocusListener(this);
	cport_f.addFocusListener(this);
	alias_f.addFocusListener(this);

	add("North", editline);
    }

    /**
     * Returns the rebuilt statement, or null once any input fails, leaving focus on that input.
     */
    String readEditline() {
	String edittoken, tmps;

	// construct the reconstructed line based on GUI editline

        edittoken = new String("network ip_address=");

	tmps = ipaddr_f.getText();
	if(tmps.length() == 0) {
	    focus_prompt = new String("Must specify IP address");
	    ipaddr_f.requestFocus();
	    return null;
	} else
	    edittoken = edittoken.concat(tmps);

	edittoken = edittoken.concat(" net_if=");
	tmps = netif_f.getText();
	if(tmps.length() == 0) {
	    focus_prompt = new String("Must specify network interface");
	    netif_f.requestFocus();
	    return null;
	} else
	    edittoken = edittoken.concat(tmps);

	tmps = router_f.getText();
	// The router may be empty only when Alias is Yes; an empty router is then simply left out of
	// the line.
	if(tmps.length() == 0 && !alias_f.getSelectedItem().equals("Yes")) {
	    focus_prompt = new String("Must specify router address");
	    router_f.requestFocus();
	    return null;
	} else if(tmps.length() > 0)
	    edittoken = edittoken.concat(" router=").concat(tmps);

	tmps = netmask_f.getText();
	if(tmps.length() > 0)
	    edittoken = edittoken.concat(" netmask=").concat(tmps);

	tmps = cport_f.getText();
	if(tmps.length() > 0) {

	    // make sure that the critical port is a number

	    try { Integer.valueOf(tmps); }
		catch(NumberFormatException e) {
		focus_prompt = new String("Critical Port must be a "+
		    "valid number");
		cport_f.requestFocus();
		return null;
	    }
	    // Accepts 1 to 65535, so 0 or 70000 is rejected after the number check passes.
	    if(Integer.parseInt(tmps) <= 0 || Integer.parseInt(tmps) > 65535) {
		focus_prompt = new String("Critical Port must be between 1 and 65535");
		cport_f.requestFocus();
		return null;
	    }

	    edittoken = edittoken.concat(" critical_port=").concat(tmps);
	}

	if(alias_f.getSelectedItem().equals("Yes"))
	    edittoken = edittoken.concat(" alias");

	return edittoken;
    }

    /**
     * Returns 0 and fills the inputs, or -1 with a message. All values and inputs are cleared
     * first and inputs are set only after the required checks, so a failed parse leaves them
     * mostly blank.
     */
    public int readRule(String item) {
	Integer inttest;
	StringTokenizer st;
	String token;

	st = new StringTokenizer(item.trim(), " \t=:");

	ipaddr = new String();
	ipaddr_f.setText(ipaddr);
	netmask = new String();
	netmask_f.setText(netmask);
	netif = new String();
	netif_f.setText(netif);
	cport = new String();
	cport_f.setText(cport);
	router = new String();
	router_f.setText(router);
	alias = false;

	// get the first token, which should define the type of line

	try { token = st.nextToken().toLowerCase(); }
	    catch (NoSuchElementException nsee) {
	    fw.msgline.setText("Line is empty");
	    return -1;
	}

	if(!token.equalsIgnoreCase("network")) {
	    fw.msgline.setText("Statement type not \"network\"");
	    return -1;
	}

	// now cycle through the rest of the tokens

	while(true) {
	    try { token = st.nextToken().toLowerCase(); }
		catch (NoSuchElementException nsee) { break; }
	    if(token.equals("ip_address")) {
		try { token = st.nextToken().toLowerCase(); }
		    catch (NoSuchElementException nsee) {
		    fw.msgline.setText("Missing value after \"ip_address\"");
		    return -1;
		}
		ipaddr = token;
	    }
	    if(token.equals("net_if")) {
		try { token = st.nextToken().toLowerCase(); }
		    catch (NoSuchElementException nsee) {
		    fw.msgline.setText("Missing value after \"net_if\"");
		    return -1;
		}
		netif = token;
	    }
	    if(token.equals("router")) {
		try { token = st.nextToken().toLowerCase(); }
		    catch (NoSuchElementException nsee) {
		    fw.msgline.setText("Missing value after \"router\"");
		    return -1;
		}
		router = token;
	    }
	    if(token.equals("netmask")) {
		try { token = st.nextToken().toLowerCase(); }
		    catch (NoSuchElementException nsee) {
		    fw.msgline.setText("Missing value after \"netmask\"");
		    return -1;
		}
		netmask = token;
	    }
	    if(token.equals("critical_port")) {
		try { token = st.nextToken().toLowerCase(); }
		    catch (NoSuchElementException nsee) {
		    fw.msgline.setText("Missing value after "+
			"\"critical_port\"");
		    return -1;
		}
		try { inttest = Integer.valueOf(token); }
		    catch(NumberFormatException e) { 
		    fw.msgline.setText("Value after \"critical_port\" "+
			"must be a valid number");
		    return -1;
		}
		if(inttest.intValue() <= 0 || inttest.intValue() > 65535) {
		    fw.msgline.setText("Value after \"critical_port\" "+
			"must be between 0 and 65535");
		    return -1;
		}
		cport = token;
	    }
	    if(token.equals("alias"))
		alias = true;
	}

	// there must be at least an ip address and a network interface

	if(ipaddr == null || ipaddr.length() == 0) {
	    fw.msgline.setText("Missing required \"ip_address\" value");
	    return -1;
	}
	ipaddr_f.setText(ipaddr);
	if(netif == null || netif.length() == 0) {
	    fw.msgline.setText("Missing required \"net_if\" value");
	    return -1;
	}
	netif_f.setText(netif);
	if(alias == false && (router == null || router.length() == 0)) {
	    fw.msgline.setText("Missing required \"router\" value");
	    return -1;
	} 
	router_f.setText(router);
	netmask_f.setText(netmask);
	cport_f.setText(cport);
	if(alias)
	    alias_f.select("Yes");
	else
	    alias_f.select("No");

        return 0;
    }
}
