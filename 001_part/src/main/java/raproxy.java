/*
 * Presents and edits the raproxy configuration, a list of permit and deny rules. addBody downloads
 * the file, and readconf parses it into one rule panel. The Edit button or OK writes the panel
 * back to the temporary path tmpfn, and OK then uploads it. saveconf stops one item short, so the
 * end marker that readconf appends is never written. A line with an unknown keyword or no value
 * sends the user to an edit panel.
 */
import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class raproxy extends Base {

    raproxyrules rules_f;
    pktinfo	pktrc;
    String capname;
    String lowname;

    raproxy(Base p)
    {
	super(p, "RAPROXY", "");
	addBody();
    }    

void addBody()
{
    this.component = cglue.RAPROXY;
    capname = new String("RAPROXY");
    lowname = new String("raproxy");
    GridBagLayout gb=new GridBagLayout();
    GridBagConstraints gc=new GridBagConstraints();
    body.setLayout(gb);

	/*
	 * Download configuration file 
	 */
	pktrc = this.download();
	// The temporary path is kept for readconf and saveconf; a nonzero rc leaves the panel without
	// a body.
	tmpfn = pktrc.str;
	if (pktrc.rc != 0) { this.complete = false; return; }

	/*
	 * Create panels
	 */
    rules_f = new raproxyrules(fw);

    int linecount;

	/*
	 * Read contents of configuration file
	 */
	if ((linecount=readconf()) == -1)
	{
		fw.c.closefd();
        fw.newpanel(fw.getTop());
	}
    if (linecount < 0)
    {
        /* Error encountered */
        return;
    }

    gc.anchor=GridBagConstraints.WEST;
	gc.gridwidth=GridBagConstraints.REMAINDER;
    Button edit_b = new Button("Edit");
    edit_b.addActionListener(this);
    gb.setConstraints(edit_b,gc);
    body.add(edit_b);

	// BOTH lets the rules panel stretch to fill its cell in both directions.
	gc.fill=GridBagConstraints.BOTH;
    gb.setConstraints(rules_f,gc);
    body.add(rules_f);

	sp.add(body);
}

/**
 * Returns 0 on success, -3 for internal or syntax errors, or the negative rc of a failed open or
 * read; the temporary file is deleted only on success.
 */
int readconf()
{
	/*
	 *	Read and process the raproxy configuration file
	 */
	int fd;

	if (tmpfn.equals(""))
	{
		fw.msgline.setText("Internal error: " + lowname + " config " +
				"file has not been downloaded yet");
			return(-3);
	}

	File f = new File(tmpfn);
	if (!f.exists() || !f.isFile())
	{
		fw.msgline.setText("Internal error: the downloaded " + lowname +
				" conf file cannot be found");
		return(-3);
	}

	pktrc = fw.c.opencbcfile(tmpfn, 0);
	if (pktrc.rc < 0)
	{
		fw.msgline.setText(pktrc.errmsg);
		return(pktrc.rc);
	}
	fd = pktrc.rc;
	String linein;
    StringTokenizer st;
    
	while (true) {
		pktrc = fw.c.cbcreadLine(fd);
		if (pktrc.rc == 0)
		{
			linein = pktrc.str;
			// No more lines
			if (linein == null)
				break;
			// lineno counts every line read, including blanks and comments, so a syntax error
			// leaves it at the failing line.
			lineno++;
			if (linein.trim().length() == 0)
				// Skip blank lines
				continue;
			if (linein.trim().substring(0,1).equals("#"))
				// Skip comments
				continue;
			st=new StringTokenizer(linein.trim()," \t=:");
			String op;
            try {
                // Lowercasing here lets PERMIT or Deny match as well.
                op=st.nextToken().toLowerCase();
            }
            catch (NoSuchElementException e)
            {
    			continue;
            }
			try {
			    // The second token is required but not kept; a rule with only its keyword goes to
			    // the editor.
			    st.nextToken();
            }
			catch (NoSuchElementException e)
			{
				complete = false;
				fw.c.closefile(fd);
		    	fw.newpanel(new edit(this,parent_panel, "EDIT " + capname));
				fw.msgline.setText("Highlighted line contains an invalid statement, please correct and retry");
				return(-3);
			}
            if (op.equals("permit") ||
                op.equals("deny"))
            {
                // The raw line is kept so saveconf writes it back unchanged.
                rules_f.body.addItem(pktrc.str);
            }
            else
            {
                /* Invalid parameter or rule */
                complete = false;
                fw.c.closefile(fd);
                fw.newpanel(new edit(this,parent_panel, "EDIT " + capname));
				fw.msgline.setText("Highlighted line contains an invalid statement, please correct and retry");
                return(-3);
            }
        }
        else
		if (pktrc.rc == -2)
			break;
		else
		{
			fw.msgline.setText(pktrc.errmsg);
			fw.c.closefile(fd);
			return(pktrc.rc);
		}
    }
	// Closing marker entry, which saveconf omits.
	rules_f.body.addItem("[end marker]");
	fw.c.closefile(fd);
	f.delete();
	return(0);
}

/**
 * Upload runs only after a successful save; a failure in either step keeps this panel open.
 */
public void handleOK()
{
	if (saveconf() < 0) return;

	pktrc = upload();
	if (pktrc.rc < 0) return;
	
	fw.msgline.setText("New " + lowname + " config file " +
						"successfully created");
	fw.newpanel(parent_panel);
}

public int saveconf()
{
	/*
	 *	Save the configuration file
	 */
	int fd;

	File f = new File(tmpfn);

	pktrc = fw.c.opencbcfile(tmpfn,0);
	if (pktrc.rc < 0)
	{
		fw.msgline.setText(pktrc.errmsg);
		return(pktrc.rc);
	}
	fd = pktrc.rc;
    
	// Stops one short of getItemCount() to leave out the trailing marker added by readconf; two
	// rules plus the marker write two lines.
	for (int i=0; i < rules_f.body.getItemCount() - 1; i++)
	{
		pktrc=fw.c.cbcwriteLine(fd, rules_f.body.getItem(i) + "\n");
        if (pktrc.rc != 0)
        {
			fw.msgline.setText(pktrc.errmsg);
			fw.c.closefile(fd);
            return(-1);
        }
	}
    
	fw.c.closefile(fd);
	return(0);
}

/**
 * Saves first so the editor opens on the current rules, and a failed save still reports the action
 * as handled. lineno is reset to 0 before the editor opens.
 */
protected boolean moreAction(String action)
{
	if ("Edit".equals(action))
	{
		lineno = 0;
		if (saveconf() < 0) return(true);
		fw.newpanel(new edit(this,parent_panel, "EDIT " + capname));
		return(true);
	}
	return(false);
}

}
