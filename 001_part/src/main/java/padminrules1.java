/*
 * Rule panel for padmin permit/deny lines. readRule loads a stored line into a choice and two
 * address fields, and readEditline turns those inputs back into a line of the form "permit addr
 * mask". The choice index, 0 for permit and 1 for deny, matches the order in which addEditline
 * adds its items. readRule relies on that order when it calls select.
 */
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class padminrules1 extends Rules {
    int pd;
    String fromaddr;
    String frommask;
    Choice pd_f;
    TextField fromaddr_f;
    TextField frommask_f;

    padminrules1(fwwin parent)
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
		pd_f=new Choice();
		fromaddr_f=new TextField();
		frommask_f=new TextField();
		pd_f.addItem("permit");
		pd_f.addItem("deny");
		// Deny is the preselected choice.
		pd_f.select(1);

		constraints.fill=GridBagConstraints.HORIZONTAL;
		// Labels and inputs use the same gridwidth sequence, 1, RELATIVE, REMAINDER, so each input
		// lines up under its label on the second row.
		constraints.gridwidth=1;
		Label label = new Label("Permit/Deny");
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
		gb.setConstraints(pd_f,constraints);
		editline.add(pd_f);

		constraints.gridwidth=GridBagConstraints.RELATIVE;
		gb.setConstraints(fromaddr_f,constraints);
        editline.add(fromaddr_f);
		constraints.gridwidth=GridBagConstraints.REMAINDER;
		gb.setConstraints(frommask_f,constraints);
        editline.add(frommask_f);

        pd_f.addFocusListener(this);
    	fromaddr_f.addFocusListener(this);
		frommask_f.addFocusListener(this);

		this.add("North",editline);
	}

	String readEditline()
	{
		String rule = pd_f.getSelectedItem();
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
		// Only space and tab split tokens here, the keyword may be in any case, and tokens after
		// the mask are ignored.
		StringTokenizer st=new StringTokenizer(line.trim()," \t");
		
        // Address fields are cleared first, so a line that stops early leaves them blank rather
        // than holding the previous rule's values.
        fromaddr=new String();
		fromaddr_f.setText(fromaddr);
    	frommask=new String();
		frommask_f.setText(frommask);

		String pds;
		try {
			pds=st.nextToken().toLowerCase();
       	}
		catch (NoSuchElementException e)
		{
			fw.msgline.setText("Encountered an empty line");
			return(-1);
       	}
		if (pds.equals("permit"))
			pd = 0;
		else if (pds.equals("deny"))
			pd = 1;
		else
		{
			fw.msgline.setText("Invalid statement type "+pds);
			return(-1);
		}
		pd_f.select(pd);
			 
		try {
     		fromaddr=st.nextToken();
       	}
		catch (NoSuchElementException e)
		{
			// A missing address or mask is allowed and still returns 0.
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
