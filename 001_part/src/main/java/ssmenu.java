/*
 * Builds a panel of Start, Stop and Refresh buttons for the services the server reports, and turns
 * each button press into one request and reply exchange whose reply text goes to the message line.
 * The constructor calls addBody, which asks getcomps for a bitmask of present components and lays
 * out one grid row per service. Every button sends its action command back to this object, and
 * menubuttons maps that command to a component code and an action code for request. When the
 * connection fails, both addBody and request close the descriptor held by fw.c and switch fw to
 * its top panel, unless the code is cglue.NONFATAL.
 */
import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;

public class ssmenu extends Base
    {
    /**
     * addBody runs inside the constructor right after super, so the body, sp, okbutton and
     * canbutton fields it uses must already exist once super returns; the two buttons are
     * relabelled only after the body is built.
     */
    ssmenu(Base p)
	{
	super(p,"T.Rex Start/Stop Services Menu","Click on the desired action");
	addBody();
	okbutton.setLabel("Continue");		// change button names
	canbutton.setLabel("Return");
	}

    /* -----------------------------------------------------------------------------
     *  Add Body
     * -----------------------------------------------------------------------------
     */

    void addBody()
	{
	// Each service row is a label followed by Start, Stop and Refresh buttons. The single
	// constraints object c is reused: gridwidth is 1 for the first three cells and REMAINDER on
	// Refresh, so GridBagLayout ends the row there. Rows whose bit in the getcomps mask is clear
	// are left out, while the INETD, PADMIN and SYSLOGD rows are added whatever the mask holds.
	Button bb;
	GridBagLayout gb = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();

	body.setLayout(gb);
	// A negative result is an error code rather than a mask; any non-negative value is read bit by
	// bit below.
	long pids = getcomps();
	if (pids < 0)
	    {
	    // complete is cleared and the method returns before sp.add, so the body panel is never
	    // attached. Only a code other than NONFATAL also drops the connection and returns to the
	    // top panel.
	    this.complete = false;
	    if (pids != cglue.NONFATAL)
		{
		fw.c.closefd();
		fw.newpanel(fw.getTop());
		}
	    return;
	    }
	// anchor and insets are set once and stay in c for every component added below, so each cell
	// is left-aligned with a 10-pixel margin on all sides.
	c.anchor = GridBagConstraints.WEST;
	c.insets = new Insets(10,10,10,10);

	// Example: a mask of 0x21 has bits 0x1 and 0x20 set, so the APACHE and APROXY rows appear,
	// while the fwpulse and fwpulsed rows and the later optional rows do not.
	if ((pids&0x1L) != 0)			// apache
	    {
	    // Reset to 1 at the start of every row because the previous row left c.gridwidth at
	    // REMAINDER; without the reset the label would end its row alone.
	    c.gridwidth = 1;
	    Label ll = new Label("APACHE");
	    gb.setConstraints(ll,c);
	    body.add(ll);
	    bb = new Button("Start");
	    bb.setActionCommand("startapache");
	    bb.addActionListener(this);
	    gb.setConstraints(bb,c);
	    body.add(bb);
	    bb = new Button("Stop");
	    bb.setActionCommand("stopapache");
	    bb.addActionListener(this);
	    gb.setConstraints(bb,c);
	    body.add(bb);
	    // REMAINDER makes Refresh the last cell of the row, so the next label starts a new line.
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    bb = new Button("Refresh");
	    bb.setActionCommand("refapache");
	    bb.addActionListener(this);
	    gb.setConstraints(bb,c);
	    body.add(bb);
	    }
	if ((pids&0x20L) != 0)			// aproxy
	    {
	    c.gridwidth = 1;
	    Label ll = new Label("APROXY");
	    gb.setConstraints(ll,c);
	    body.add(ll);
	    bb = new Button("Start");
	    bb.setActionCommand("startaproxy");
	    bb.addActionListener(this);
	    gb.setConstraints(bb,c);
	    body.add(bb);
	    bb = new Button("Stop");
	    bb.setActionCommand("stopaproxy");
	    bb.addActionListener(this);
	    gb.setConstraints(bb,c);
	    body.add(bb);
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    bb = new Button("Refresh");
	    bb.setActionCommand("refaproxy");
	    bb.addActionListener(this);
	    gb.setConstraints(bb,c);
	    body.add(bb);
	    }
	if ((pids&0x8L) != 0)			// fwpulse
	    {
	    c.gridwidth = 1;
	    Label ll = new Label("FWPULSE");
	    gb.setConstraints(ll,c);
	    body.add(ll);
	    bb = new Button("Start");
	    bb.setActionCommand("startfwpulse");
	    bb.addActionListener(this);
	    gb.setConstraints(bb,c);
	    body.add(bb);
	    bb = new Button("Stop");
	    bb.setActionCommand("stopfwpulse");
	    bb.addActionListener(this);
	    gb.setConstraints(bb,c);
	    body.add(bb);
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    bb = new Button("Refresh");
	    bb.setActionCommand("reffwpulse");
	    bb.addActionListener(this);
	    gb.setConstraints(bb,c);
	    body.add(bb);
	    }
	if ((pids&0x10L) != 0)			// fwpulsed
	    {
	    c.gridwidth = 1;
	    Label ll = new Label("FWPULSED");
	    gb.setConstraints(ll,c);
	    body.add(ll);
	    bb = new Button("Start");
	    bb.setActionCommand("startfwpulsed");
	    bb.addActionListener(this);
	    gb.setConstraints(bb,c);
	    body.add(bb);
	    bb = new Button("Stop");
	    bb.setActionCommand("stopfwpulsed");
	    bb.addActionListener(this);
	    gb.setConstraints(bb,c);
	    body.add(bb);
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    bb = new Button("Refresh");
	    bb.setActionCommand("reffwpulsed");
	    bb.addActionListener(this);
	    gb.setConstraints(bb,c);
	    body.add(bb);
	    }

	// INETD has no mask test and is always shown; its Start and Stop buttons are disabled below,
	// which leaves only Refresh usable.
	c.gridwidth = 1;
	Label ll = new Label("INETD");
	gb.setConstraints(ll,c);
	body.add(ll);
	bb = new Button("Start");
	bb.setActionCommand("startinetd");
	bb.addActionListener(this);
	gb.setConstraints(bb,c);
	body.add(bb);
	bb.setEnabled(false);
	bb = new Button("Stop");
	bb.setActionCommand("stopinetd");
	bb.addActionListener(this);
	gb.setConstraints(bb,c);
	body.add(bb);
	bb.setEnabled(false);
	c.gridwidth = GridBagConstraints.REMAINDER;
	bb = new Button("Refresh");
	bb.setActionCommand("refinetd");
	bb.addActionListener(this);
	gb.setConstraints(bb,c);
	body.add(bb);

	// PADMIN is handled the same way: it is always present, with Start and Stop disabled.
	c.gridwidth = 1;
	ll = new Label("PADMIN");
	gb.setConstraints(ll,c);
	body.add(ll);
	bb = new Button("Start");
	bb.setActionCommand("startpadmin");
	bb.addActionListener(this);
	gb.setConstraints(bb,c);
	body.add(bb);
	bb.setEnabled(false);
	bb = new Button("Stop");
	bb.setActionCommand("stoppadmin");
	bb.addActionListener(this);
	gb.setConstraints(bb,c);
	body.add(bb);
	bb.setEnabled(false);
	c.gridwidth = GridBagConstraints.REMAINDER;
	bb = new Button("Refresh");
	bb.setActionCommand("refpadmin");
	bb.addActionListener(this);
	gb.setConstraints(bb,c);
	body.add(bb);

	if ((pids&0x1000L) != 0)		// fwmon
	    {
	    c.gridwidth = 1;
	    ll = new Label("FWMON");
	    gb.setConstraints(ll,c);
	    body.add(ll);
	    bb = new Button("Start");
	    bb.setActionCommand("startfwmon");
	    bb.addActionListener(this);
	    gb.setConstraints(bb,c);
	    body.add(bb);
	    bb = new Button("Stop");
	    bb.setActionCommand("stopfwmon");
	    bb.addActionListener(this);
	    gb.setConstraints(bb,c);
	    body.add(bb);
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    bb = new Button("Refresh");
	    bb.setActionCommand("reffwmon");
	    bb.addActionListener(this);
	    gb.setConstraints(bb,c);
	    body.add(bb);
	    }

	if ((pids&0x8000L) != 0)		// rpcproxy
	    {
	    c.gridwidth = 1;
	    ll = new Label("RPCPROXY");
	    gb.setConstraints(ll,c);
	    body.add(ll);
	    bb = new Button("Start");
	    bb.setActionCommand("startrpcproxy");
	    bb.addActionListener(this);
	    gb.setConstraints(bb,c);
	    body.add(bb);
	    bb = new Button("Stop");
	    bb.setActionCommand("stoprpcproxy");
	    bb.addActionListener(this);
	    gb.setConstraints(bb,c);
	    body.add(bb);
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    bb = new Button("Refresh");
	    bb.setActionCommand("refrpcproxy");
	    bb.addActionListener(this);
	    gb.setConstraints(bb,c);
	    body.add(bb);
	    // Only the Refresh button of the RPCPROXY row is disabled; its Start and Stop stay active.
	    bb.setEnabled(false);
	    }

	if ((pids&0x20000L) != 0)		// smwrapd
	    {
	    c.gridwidth = 1;
	    ll = new Label("SMWRAPD");
	    gb.setConstraints(ll,c);
	    body.add(ll);
	    bb = new Button("Start");
	    bb.setActionCommand("startsmwrapd");
	    bb.addActionListener(this);
	    gb.setConstraints(bb,c);
	    body.add(bb);
	    bb = new Button("Stop");
	    bb.setActionCommand("stopsmwrapd");
	    bb.addActionListener(this);
	    gb.setConstraints(bb,c);
	    body.add(bb);
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    bb = new Button("Refresh");
	    bb.setActionCommand("refsmwrapd");
	    bb.addActionListener(this);
	    gb.setConstraints(bb,c);
	    body.add(bb);

	    // The aliases row depends on the smwrapd bit 0x20000 and has no bit of its own. Its Start
	    // and Stop are disabled, and menubuttons sends its commands to cglue.SMALIASES.
	    c.gridwidth = 1;
	    ll = new Label("SMWRAP Aliases");
	    gb.setConstraints(ll,c);
	    body.add(ll);
	    bb = new Button("Start");
	    bb.setActionCommand("startaliases");
	    bb.addActionListener(this);
	    gb.setConstraints(bb,c);
	    body.add(bb);
	    bb.setEnabled(false);
	    bb = new Button("Stop");
	    bb.setActionCommand("stopaliases");
	    bb.addActionListener(this);
	    gb.setConstraints(bb,c);
	    body.add(bb);
	    bb.setEnabled(false);
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    bb = new Button("Refresh");
	    bb.setActionCommand("refaliases");
	    bb.addActionListener(this);
	    gb.setConstraints(bb,c);
	    body.add(bb);
	    }

	// SYSLOGD is always shown, with all three buttons enabled.
	c.gridwidth = 1;
	ll = new Label("SYSLOGD");
	gb.setConstraints(ll,c);
	body.add(ll);
	bb = new Button("Start");
	bb.setActionCommand("startsyslogd");
	bb.addActionListener(this);
	gb.setConstraints(bb,c);
	body.add(bb);
	bb = new Button("Stop");
	bb.setActionCommand("stopsyslogd");
	bb.addActionListener(this);
	gb.setConstraints(bb,c);
	body.add(bb);
	c.gridwidth = GridBagConstraints.REMAINDER;
	bb = new Button("Refresh");
	bb.setActionCommand("refsyslogd");
	bb.addActionListener(this);
	gb.setConstraints(bb,c);
	body.add(bb);

	if ((pids&0x8000000L) != 0)		// webgate
	    {
	    c.gridwidth = 1;
	    ll = new Label("WEBGATE");
	    gb.setConstraints(ll,c);
	    body.add(ll);
	    bb = new Button("Start");
	    bb.setActionCommand("startwebgate");
	    bb.addActionListener(this);
	    gb.setConstraints(bb,c);
	    body.add(bb);
	    bb = new Button("Stop");
	    bb.setActionCommand("stopwebgate");
	    bb.addActionListener(this);
	    gb.setConstraints(bb,c);
	    body.add(bb);
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    bb = new Button("Refresh");
	    bb.setActionCommand("refwebgate");
	    bb.addActionListener(this);
	    gb.setConstraints(bb,c);
	    body.add(bb);
	    }

	// Reached only when getcomps succeeded; this attaches the filled body to sp.
	sp.add(body);
	}

    /* -----------------------------------------------------------------------------
     *  Add OK
     * -----------------------------------------------------------------------------
     */
 
    void addOK()
	{
	}

    /* -----------------------------------------------------------------------------
     *  Handle request
     * -----------------------------------------------------------------------------
     */

    void request(int code, int action)
	{
	// Sends one packet carrying the component code and the action with an empty string argument,
	// then reads one reply. Any negative rc stops the exchange and shows errmsg on the message
	// line. Codes other than NONFATAL also close the connection and return to the top panel, while
	// NONFATAL leaves the connection open for the next press.
	pktinfo p = fw.c.sendpkt(code,action,"",1);
	if (p.rc < 0)
	    {
	    if (p.rc != cglue.NONFATAL)
		{
		fw.c.closefd();
		fw.newpanel(fw.getTop());
		}
	    fw.msgline.setText(p.errmsg);
	    return;        
	    }
	// Reached only after a successful send; a receive failure is handled the same way as a send
	// failure.
	p = fw.c.recvpkt(1);
	if (p.rc < 0)
	    {
	    if (p.rc != cglue.NONFATAL)
		{
		fw.c.closefd();
		fw.newpanel(fw.getTop());
		}
	    fw.msgline.setText(p.errmsg);
	    return;        
	    }
	// On success the reply text is shown as received and replaces any earlier message.
	fw.msgline.setText(p.str);
	return;
	}

    /* -----------------------------------------------------------------------------
     *  Menu Buttons
     *  request(service, action): action 4 = start, 3 = stop, 20 = refresh
     * -----------------------------------------------------------------------------
     */

    public void menubuttons(String arg1)
	{
	// Each action command set in addBody is matched by exact string equality and sent as one
	// request. A string that matches none of them does nothing, and the order of the tests does
	// not matter because at most one can match. Example: the FWMON Stop button carries stopfwmon,
	// which becomes request(cglue.FWMON, cglue.STOPCOMP).
	if ("startapache".equals(arg1))
	    {
	    request(cglue.APACHE,cglue.STARTCOMP);
	    return;
	    }
	if ("stopapache".equals(arg1))
	    {
	    request(cglue.APACHE,cglue.STOPCOMP);
	    return;
	    }
	if ("refapache".equals(arg1))
	    {
	    request(cglue.APACHE,cglue.REFCOMP);
	    return;
	    }
	if ("startfwpulse".equals(arg1))
	    {
	    request(cglue.FWPULSE,cglue.STARTCOMP);
	    return;
	    }
	if ("startaproxy".equals(arg1))
	    {
	    request(cglue.APROXY,cglue.STARTCOMP);
	    return;
	    }
	if ("stopaproxy".equals(arg1))
	    {
	    request(cglue.APROXY,cglue.STOPCOMP);
	    return;
	    }
	if ("refaproxy".equals(arg1))
	    {
	    request(cglue.APROXY,cglue.REFCOMP);
	    return;
	    }
	if ("stopfwpulse".equals(arg1))
	    {
	    request(cglue.FWPULSE,cglue.STOPCOMP);
	    return;
	    }
	if ("reffwpulse".equals(arg1))
	    {
	    request(cglue.FWPULSE,cglue.REFCOMP);
	    return;
	    }
	if ("startfwpulsed".equals(arg1))
	    {
	    request(cglue.FWPULSED,cglue.STARTCOMP);
	    return;
	    }
	if ("stopfwpulsed".equals(arg1))
	    {
	    request(cglue.FWPULSED,cglue.STOPCOMP);
	    return;
	    }
	if ("reffwpulsed".equals(arg1))
	    {
	    request(cglue.FWPULSED,cglue.REFCOMP);
	    return;
	    }

	// The start and stop commands for INETD and PADMIN are mapped here even though addBody
	// disables their buttons, so enabling those buttons there needs no change here.
	if ("startinetd".equals(arg1))
	    {
	    request(cglue.INETD,cglue.STARTCOMP);
	    return;
	    }
	if ("stopinetd".equals(arg1))
	    {
	    request(cglue.INETD,cglue.STOPCOMP);
	    return;
	    }
	if ("refinetd".equals(arg1))
	    {
	    request(cglue.INETD,cglue.REFCOMP);
	    return;
	    }
	if ("startpadmin".equals(arg1))
	    {
	    request(cglue.PADMIN,cglue.STARTCOMP);
	    return;
	    }
	if ("stoppadmin".equals(arg1))
	    {
	    request(cglue.PADMIN,cglue.STOPCOMP);
	    return;
	    }
	if ("refpadmin".equals(arg1))
	    {
	    request(cglue.PADMIN,cglue.REFCOMP);
	    return;
	    }
	if ("startfwmon".equals(arg1))
	    {
	    request(cglue.FWMON,cglue.STARTCOMP);
	    return;
	    }
	if ("stopfwmon".equals(arg1))
	    {
	    request(cglue.FWMON,cglue.STOPCOMP);
	    return;
	    }
	if ("reffwmon".equals(arg1))
	    {
	    request(cglue.FWMON,cglue.REFCOMP);
	    return;
	    }
	if ("startrpcproxy".equals(arg1))
	    {
	    request(cglue.RPCPROXY,cglue.STARTCOMP);
	    return;
	    }
	if ("stoprpcproxy".equals(arg1))
	    {
	    request(cglue.RPCPROXY,cglue.STOPCOMP);
	    return;
	    }
	if ("refrpcproxy".equals(arg1))
	    {
	    request(cglue.RPCPROXY,cglue.REFCOMP);
	    return;
	    }

	if ("startsmwrapd".equals(arg1))
	    {
	    request(cglue.SMWRAPD,cglue.STARTCOMP);
	    return;
	    }
	if ("stopsmwrapd".equals(arg1))
	    {
	    request(cglue.SMWRAPD,cglue.STOPCOMP);
	    return;
	    }
	if ("refsmwrapd".equals(arg1))
	    {
	    request(cglue.SMWRAPD,cglue.REFCOMP);
	    return;
	    }
	// The aliases commands target cglue.SMALIASES, not SMWRAPD, although their row is shown under
	// the smwrapd bit.
	if ("startaliases".equals(arg1))
	    {
	    request(cglue.SMALIASES,cglue.STARTCOMP);
	    return;
	    }
	if ("stopaliases".equals(arg1))
	    {
	    request(cglue.SMALIASES,cglue.STOPCOMP);
	    return;
	    }
	if ("refaliases".equals(arg1))
	    {
	    request(cglue.SMALIASES,cglue.REFCOMP);
	    return;
	    }
	if ("startsyslogd".equals(arg1))
	    {
	    request(cglue.SYSLOG,cglue.STARTCOMP);
	    return;
	    }
	if ("stopsyslogd".equals(arg1))
	    {
	    request(cglue.SYSLOG,cglue.STOPCOMP);
	    return;
	    }
	if ("refsyslogd".equals(arg1))
	    {
	    request(cglue.SYSLOG,cglue.REFCOMP);
	    return;
	    }
	if ("startwebgate".equals(arg1))
	    {
	    request(cglue.WEBGATE,cglue.STARTCOMP);
	    return;
	    }
	if ("stopwebgate".equals(arg1))
	    {
	    request(cglue.WEBGATE,cglue.STOPCOMP);
	    return;
	    }
	if ("refwebgate".equals(arg1))
	    {
	    request(cglue.WEBGATE,cglue.REFCOMP);
	    return;
	    }
	}
    }
