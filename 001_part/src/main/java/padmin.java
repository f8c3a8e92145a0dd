/*
 * Presents and edits the padmin configuration. addBody downloads the file to the temporary path
 * tmpfn, and readconf parses it into timeout and port text fields plus two rule panels. The Edit
 * button or OK then writes the form back to the same path, and OK also uploads it. Download must
 * come before readconf or saveconf, since both use tmpfn. A bad keyword or a missing value sends
 * the user to an edit panel instead of the form.
 */
import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;
import java.io.File;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class padmin extends Base
{
    /**
     * Input fields for the idle timeout and port; saveconf reads these, not the string fields
     * below.
     */
    TextField timeout_f;
    TextField port_f;
    padminrules1 prules_f;
    padminrules2 rrules_f;
    /**
     * Defaults of 600 and 741 from addBody, replaced by any timeout or port line in the file, then
     * used to seed the text fields.
     */
    String timeout;
    String port;
    String prules;
    String rrules;
    pktinfo	pktrc;
	String capname;

    padmin(Base p)
    {
		super(p, "PADMIN", "");
		addBody();
    }

void addBody()
{
    this.component = cglue.PADMIN;
    capname = new String("PADMIN");
    lowname = new String("padmin");
    timeout = new String("600");
    port = new String("741");
    GridBagLayout gb=new GridBagLayout();
    GridBagConstraints gc=new GridBagConstraints();
    body.setLayout(gb);
	/*
	 * Download configuration file 
	 */
	pktrc = this.download();
	// The temporary path is kept for readconf and saveconf; on a nonzero rc the form is left
	// unbuilt.
	tmpfn = pktrc.str;
	if (pktrc.rc != 0) { this.complete = false; return; }

	/*
	 * Create panels
	 */
    prules_f = new padminrules1(fw);
    rrules_f = new padminrules2(fw);

	/*
	 * Read contents of configuration file
	 */
    int linecount;
	// A -1 result closes descriptors and moves back to the top panel. Every negative result stops
	// the form from being built, and the syntax-error cases have already opened an edit panel.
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

	/*
	 * Display configuration file
	 */
    gc.anchor=GridBagConstraints.WEST;
	// REMAINDER puts the Edit button alone on its row; each label below uses RELATIVE so that its
	// text field, set to REMAINDER, ends the same row.
	gc.gridwidth=GridBagConstraints.REMAINDER;
    Button edit_b = new Button("Edit");
    edit_b.addActionListener(this);
    gb.setConstraints(edit_b,gc);
    body.add(edit_b);

    gc.gridwidth=GridBagConstraints.RELATIVE;
    Label timeo_l = new Label("Maximum idle time in seconds before disconnect");
    gb.setConstraints(timeo_l,gc);
    body.add(timeo_l);
    gc.gridwidth=GridBagConstraints.REMAINDER;
    timeout_f = new TextField(timeout,4);
    gb.setConstraints(timeout_f,gc);
    body.add(timeout_f);
	timeout_f.addFocusListener(this);

    gc.gridwidth=GridBagConstraints.RELATIVE;
    Label port_l = new Label("Port number to use for padmin server");
    gb.setConstraints(port_l,gc);
    body.add(port_l);
    gc.gridwidth=GridBagConstraints.REMAINDER;
    port_f = new TextField(port,5);
    gb.setConstraints(port_f,gc);
    body.add(port_f);
	port_f.addFocusListener(this);

    // gc still holds REMAINDER, so each rule panel takes a full row of its own.
    gb.setConstraints(prules_f,gc);
    body.add(prules_f);
    
    gb.setConstraints(rrules_f,gc);
    body.add(rrules_f);

    sp.add(body);
}

/**
 * Returns 0 on success, -3 for internal or syntax errors, or the negative rc of a failed open or
 * read; the temporary file is deleted only on success.
 */
int readconf()
{
	/*
	 *	Read and process the padmin configuration file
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
    
	// The loop ends on a null line or rc -2; any other nonzero rc is shown, the file is closed and
	// the rc is returned.
	while (true) {
		pktrc = fw.c.cbcreadLine(fd);
		if (pktrc.rc == 0)
		{
			linein = pktrc.str;
			// No more lines
			if (linein == null)
				break;
			// lineno counts every line read, blank and comment lines included, so on a syntax
			// error it holds the failing line's number.
			lineno++;
			if (linein.trim().length() == 0)
				// Skip blank lines
				continue;
			if (linein.trim().substring(0,1).equals("#"))
				// Skip comments
				continue;
			// Splitting on space, tab, '=' and ':' makes "timeout=600", "timeout: 600" and
			// "timeout 600" equivalent.
			st=new StringTokenizer(linein.trim()," \t=:");
			String op;
            try {
                op=st.nextToken();
            }
            catch (NoSuchElementException e)
            {
    			continue;
            }
			String val;
            try {
                // Every statement needs a value: a lone keyword closes the file and opens the
                // editor.
                val=st.nextToken();
            }
			catch (NoSuchElementException e)
			{
				complete = false;
				fw.c.closefile(fd);
		    	fw.newpanel(new edit(this,parent_panel, "EDIT " + capname));
				fw.msgline.setText("Highlighted line contains an invalid statement, please correct and retry");
				return(-3);
			}
            // timeout and port match in any case, but permit, deny and rootuser must be lowercase.
            if (op.equalsIgnoreCase("timeout"))
                timeout = val;
            else
            if (op.equalsIgnoreCase("port"))
				port = val;
            else
            if (op.equals("permit") ||
                op.equals("deny"))
            {
                // The raw line, not the tokens, is stored, so saveconf writes rule lines back as
                // they were read.
                prules_f.body.addItem(pktrc.str);
            }
            else
            if (op.equals("rootuser"))
            {
                rrules_f.body.addItem(pktrc.str);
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
	// Each list ends with a marker entry, which saveconf leaves out by stopping one item short.
	prules_f.body.addItem("[end marker]");
	rrules_f.body.addItem("[end marker]");

	/*
    *	Close configuration files and delete the temporary copy
    */
 	fw.c.closefile(fd);
	f.delete();
	return(0);
}

/**
 * Saving must succeed before upload; a failure in either step keeps this panel open.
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

/**
 * Writes the timeout and port lines (each omitted when its field is empty), then the permit/deny
 * rules, then the rootuser rules. Returns 0, or a negative value after showing the error and
 * closing the file.
 */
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
	String timeout = timeout_f.getText();
    if (timeout.length() > 0)
    {
		pktrc = fw.c.cbcwriteLine(fd, "timeout " + 
									timeout + "\n");
        if (pktrc.rc != 0)
        {
			fw.msgline.setText(pktrc.errmsg);
			fw.c.closefile(fd);
            return(-1);
        }
    }

    String port = port_f.getText();
    if (port.length() > 0)
    {
		pktrc = fw.c.cbcwriteLine(fd, "port " + 
									port + "\n");
        if (pktrc.rc != 0)
        {
			fw.msgline.setText(pktrc.errmsg);
			fw.c.closefile(fd);
            return(-1);
        }
    }

	// getItemCount() - 1 drops the last entry, the end marker from readconf; with items A, B and
	// the marker, only A and B are written.
	for (int i=0; i < prules_f.body.getItemCount() -  1; i++)
	{
		pktrc=fw.c.cbcwriteLine(fd, prules_f.body.getItem(i) + "\n");
        if (pktrc.rc != 0)
        {
			fw.msgline.setText(pktrc.errmsg);
			fw.c.closefile(fd);
            return(-1);
        }
	}

	for (int i=0; i < rrules_f.body.getItemCount() - 1; i++)
	{
		pktrc=fw.c.cbcwriteLine(fd, rrules_f.body.getItem(i) + "\n");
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
 * Saves the form first so the editor sees its current contents. A failed save still returns true,
 * meaning the action was handled, without opening the editor. lineno is cleared here, unlike the
 * syntax-error path, which leaves it at the failing line.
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
