/*
 * Rule panel for padmin rootuser lines. readRule splits a stored line into username, address and
 * mask fields, and readEditline rebuilds "rootuser name addr mask" from them. A username is
 * required in both directions. The address and mask are optional, and the mask is kept only after
 * an address.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class padminrules2 extends Rules {
    String username;
    String fromaddr;
    String frommask;
    TextField username_f;
    TextField fromaddr_f;
    TextField frommask_f;

    padminrules2(fwwin parent)
    {
        super(parent);
        body.addActionListener (this);
    }

    public void addEditline()
    {
	    GridBagLayout gb=new GridBagLayout();
    	GridBagConstraints constraints=new GridBagConstraints();
        editline.setLayout(gb);

		constraints.anchor = GridBagConstraints.WEST;
		username_f=new TextField();
		fromaddr_f=new TextField();
		frommask_f=new TextField();

		constraints.fill=GridBagConstraints.HORIZONTAL;
		constraints.gridwidth=1;
		Label label = new Label("Username");
		gb.setConstraints(label,constraints);
		editline.add(label);
		constraints.gridwidth=GridBagConstraints.RELATIVE;
		label = new Label("From Address");
		gb.setConstraints(label,constraints);
		editline.add(label);
		constraints.gridwidth=GridBagConstraints.REMAINDER;
		label = new Label("From Address Mask");
		gb.setConstraints(label,constraints);
		editline.add(label);

		constraints.gridwidth=1;
		gb.setConstraints(username_f,constraints);
		editline.add(username_f);

		constraints.gridwidth=GridBagConstraints.RELATIVE;
		gb.setConstraints(fromaddr_f,constraints);
        editline.add(fromaddr_f);
		constraints.gridwidth=GridBagConstraints.REMAINDER;
		gb.setConstraints(frommask_f,constraints);
        editline.add(frommask_f);

    	username_f.addFocusListener(this);
    	fromaddr_f.addFocusListener(this);
		frommask_f.addFocusListener(this);

		this.add("North",editline);
	}

	String readEditline()
	{
		String rule = new String("rootuser ");
		String username = username_f.getText();
		// An empty username sets focus_prompt, moves focus to the field and returns null instead
		// of a rule.
		if (username.length() == 0)
		{
			focus_prompt = new String("Must specify username for rootuser");
			username_f.requestFocus();
			return(null);
		}
	
		rule = rule.concat(username);
		String fromaddr = fromaddr_f.getText();
		if (fromaddr.length() > 0)
		{
			rule = rule.concat(" ").concat(fromaddr);
			String frommask = frommask_f.getText();
			if (frommask.length() > 0)
				rule = rule.concat(" ").concat(frommask);
		}
		return(rule);
	}

	public int readRule(String line)
	{
		// Space and tab are the only delimiters; tokens past the mask are ignored.
		StringTokenizer st=new StringTokenizer(line.trim()," \t");
		
        // Only the address fields are cleared here; the username field changes only once a
        // username token is found.
        fromaddr=new String();
		fromaddr_f.setText(fromaddr);
    	frommask=new String();
		frommask_f.setText(frommask);

		// Skip the leading "rootuser" keyword
		try {
			// The first token is consumed without checking that it is rootuser, and its lowercased
			// value is discarded.
			st.nextToken().toLowerCase();
       	}
		catch (NoSuchElementException e)
		{
			fw.msgline.setText("Encountered an empty line");
			return(-1);
       	}

		try {
			// A line holding just the keyword fails here with -1.
			username=st.nextToken();
       	}
		catch (NoSuchElementException e)
		{
			fw.msgline.setText("Did not find required username");
			return(-1);
       	}
		username_f.setText(username);
			 
		try {
     		fromaddr=st.nextToken();
       	}
		catch (NoSuchElementException e)
		{
			// Address and mask may be absent, and the line is still accepted with 0.
			return(0);
   		}
		fromaddr_f.setText(fromaddr);
		
		try {
     		frommask=st.nextToken();
       	}
		catch (NoSuchElementException e)
		{
			return(0);
   		}
		frommask_f.setText(frommask);
		return(0);
	}
}
