/*
 * Rule panel for raproxy lines of the form "permit from A to B". readRule parses a stored line
 * into a permit/deny choice and from and to address fields, and readEditline rebuilds the line
 * from them. Both addresses are required in each direction.
 */
import java.awt.Choice;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class raproxyrules extends Rules {
    int pd;
    String fromaddr;
    String toaddr;
    Choice pd_f;
    TextField fromaddr_f;
    TextField toaddr_f;

    raproxyrules(fwwin parent)
    {
        super(parent);
        body.addActionListener (this);
    }

    public void addEditline()
    {
        // Two rows of three cells are filled in order: the three labels take the first row, and
        // the inputs added below sit under them.
        GridLayout gb=new GridLayout(2,3);
        editline.setLayout(gb);
        editline.add(new Label("Permit/Deny"));
        editline.add(new Label("From Address"));
        editline.add(new Label("To Address"));

        pd_f=new Choice();
        fromaddr_f=new TextField(16);
        toaddr_f=new TextField(16);
        pd_f.addItem("permit");
        pd_f.addItem("deny");

        editline.add(pd_f);
        editline.add(fromaddr_f);
		editline.add(toaddr_f);

        pd_f.addFocusListener(this);
        fromaddr_f.addFocusListener(this);
        toaddr_f.addFocusListener(this);

        add("North",editline);
    }

    String readEditline()
    {
		String rule = pd_f.getSelectedItem().concat(" ").concat("from ");
		String fromaddr = fromaddr_f.getText();
		// A missing address sets focus_prompt, focuses that field and returns null instead of a
		// rule.
		if (fromaddr.length() == 0)
		{
			focus_prompt = new String("Must specify from address");
			fromaddr_f.requestFocus();
			return(null);
		}
		else
		{
			rule = rule.concat(fromaddr).concat(" ").concat("to ");
			String toaddr = toaddr_f.getText();
			if (toaddr.length() == 0)
			{
				focus_prompt = new String("Must specify to address");
				toaddr_f.requestFocus();
				return(null);
			}
			else
				rule = rule.concat(toaddr);
		}
        return(rule);
    }

    public int readRule(String linein)
    {
        // '=' and ':' also split tokens, so "deny from=A to=B" parses like the spaced form;
        // keywords and addresses are lowercased.
        StringTokenizer st=new StringTokenizer(linein.trim()," \t=:");

        String field1;
        try {
            field1=st.nextToken().toLowerCase();
        }
        catch (NoSuchElementException e)
        {
            fw.msgline.setText("Line is empty");
            return(-1);
        }
        // pd indexes the choice, 0 for permit and 1 for deny, in the order addEditline added them.
        if (field1.equals("permit"))
            pd = 0;
        else
        if (field1.equals("deny"))
            pd = 1;
        else
        {
			fw.msgline.setText("Invalid statement type " + field1);
			return(-1);
        }
        // The from and to keywords must appear in that order, each followed by an address; any gap
        // returns -1 with a message naming what is missing.
        try {
            field1=st.nextToken().toLowerCase();
        }
        catch (NoSuchElementException e)
        {
            fw.msgline.setText("Missing \"from\" keyword");
            return(-1);
        }
        if (field1.equals("from"))
        {
			try {
				fromaddr=st.nextToken().toLowerCase();
			}
			catch (NoSuchElementException e)
			{
				fw.msgline.setText("Missing from address");
				return(-1);
			}
		}
		else
		{
			fw.msgline.setText("Missing \"from\" keyword");
			return(-1);
		}

        try {
            field1=st.nextToken().toLowerCase();
        }
        catch (NoSuchElementException e)
        {
            fw.msgline.setText("Missing \"to\" keyword");
            return(-1);
        }
        if (field1.equals("to"))
        {
			try {
				toaddr=st.nextToken().toLowerCase();
			}
			catch (NoSuchElementException e)
			{
				fw.msgline.setText("Missing to address");
				return(-1);
			}
		}
		else
		{
			fw.msgline.setText("Missing \"to\" keyword");
			return(-1);
		}

		// The widgets are set only after the whole line parses, so a rejected line leaves the
		// editor unchanged; tokens after the to address are ignored.
		pd_f.select(pd);
		fromaddr_f.setText(fromaddr);
		toaddr_f.setText(toaddr);
        return(0);
    }
}
