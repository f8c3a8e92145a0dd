/*
 * Builds the configuration menu. The mask returned by getcomps decides which per-component buttons
 * appear; INETD, PADMIN, SYSLOG, Secure Networks and Secure Ports are always added. Each button's
 * action command is one of the strings menubuttons matches. For components that have a form, the
 * fwmain.editmode flag chooses between the plain-text editcomponent panel and that form. Some
 * entries (inetd, smaliases, syslog, secnets, secports) always open editcomponent. If getcomps
 * fails, the panel is marked incomplete, and every failure other than NONFATAL also closes the
 * connection.
 */
import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class configmenu extends Base {
	/**
	 * addBody runs inside the constructor, after super has created the OK and Cancel buttons, so
	 * their labels can only be changed afterwards.
	 */
	configmenu(Base p) {
		super(p, "T.Rex Configuration Menu", "Click on the desired action");
		addBody();
		okbutton.setLabel("Continue");
		canbutton.setLabel("Return");
	}

	void addBody() {
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		body.setLayout(gb);
		long l;

		// A negative mask is an error code. For example, FAILED (-1) closes the descriptor and
		// returns to the top panel, while NONFATAL (-3) only marks this panel incomplete and keeps
		// the connection. In both cases no buttons are built.
		if ((l = getcomps()) < 0) {
			complete = false;
			if (l != cglue.NONFATAL) {
				fw.c.closefd();
				fw.newpanel(fw.getTop());
			}
			return;
		}
		// Every button shares these constraints: REMAINDER puts each one on its own row, and WEST
		// with 10-pixel insets lines them up in a single left-aligned column.
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10, 10, 10, 10);
		gbc.gridwidth = GridBagConstraints.REMAINDER;

		// Component bit for ID n is 1<<(n-1)
		Button b1;
		// Example: a mask of 65 (binary 1000001) has bit 0 for APACHE (1<<0) and bit 6 for GWUSER
		// (1<<6). It yields both Apache buttons and the GWUSER button, and none of the other
		// bit-gated buttons.
		if ((l&(1<<(cglue.APACHE-1))) != 0) {
			b1 = new Button("Configure Apache Proxy");
			b1.setActionCommand("apache");
			b1.addActionListener(this);
			gb.setConstraints(b1, gbc);
			body.add(b1);

			b1 = new Button("Configure Apache WebBlock");
			b1.setActionCommand("webblock");
			b1.addActionListener(this);
			gb.setConstraints(b1, gbc);
			body.add(b1);
		}
		if ((l&(1<<(cglue.FTPROXY-1))) != 0) {
			b1 = new Button("Configure FTPROXY");
			b1.setActionCommand("ftproxy");
			b1.addActionListener(this);
			gb.setConstraints(b1, gbc);
			body.add(b1);
		}
		if ((l&(1<<(cglue.FWPULSE-1))) != 0) {
			b1 = new Button("Configure FWPULSE");
			b1.setActionCommand("fwpulse");
			b1.addActionListener(this);
			gb.setConstraints(b1, gbc);
			body.add(b1);
		}
		if ((l&(1<<(cglue.APROXY-1))) != 0) {
			b1 = new Button("Configure APROXY");
			b1.setActionCommand("aproxy");
			b1.addActionListener(this);
			gb.setConstraints(b1, gbc);
			body.add(b1);
		}
		if ((l&(1<<(cglue.GWUSER-1))) != 0) {
			b1 = new Button("Configure GWUSER");
			b1.setActionCommand("gwuser");
			b1.addActionListener(this);
			gb.setConstraints(b1, gbc);
			body.add(b1);
		}
		// INETD and PADMIN buttons are added without consulting the mask.
		b1 = new Button("Configure INETD");
		b1.setActionCommand("inetd");
		b1.addActionListener(this);
		gb.setConstraints(b1, gbc);
		body.add(b1);

		b1 = new Button("Configure PADMIN");
		b1.setActionCommand("padmin");
		b1.addActionListener(this);
		gb.setConstraints(b1, gbc);
		body.add(b1);

		if ((l&(1<<(cglue.FWMON-1))) != 0) {
			b1 = new Button("Configure FWMON");
			b1.setActionCommand("fwmon");
			b1.addActionListener(this);
			gb.setConstraints(b1, gbc);
			body.add(b1);
		}
		if ((l&(1<<(cglue.RAPROXY-1))) != 0) {
			b1 = new Button("Configure RAPROXY");
			b1.setActionCommand("raproxy");
			b1.addActionListener(this);
			gb.setConstraints(b1, gbc);
			body.add(b1);
		}
		if ((l&(1<<(cglue.RPCPROXY-1))) != 0) {
			b1 = new Button("Configure RPCPROXY");
			b1.setActionCommand("rpcproxy");
			b1.addActionListener(this);
			gb.setConstraints(b1, gbc);
			body.add(b1);
		}
		// The SMWRAP bit also gates the aliases button; the SMALIASES bit itself is never tested.
		if ((l&(1<<(cglue.SMWRAP-1))) != 0) {
			b1 = new Button("Configure SMWRAP");
			b1.setActionCommand("smwrap");
			b1.addActionListener(this);
			gb.setConstraints(b1, gbc);
			body.add(b1);

			b1 = new Button("Configure SMWRAP Aliases");
			b1.setActionCommand("smaliases");
			b1.addActionListener(this);
			gb.setConstraints(b1, gbc);
			body.add(b1);
		}
		if ((l&(1<<(cglue.SOCKD-1))) != 0) {
			b1 = new Button("Configure SOCKD");
			b1.setActionCommand("sockd");
			b1.addActionListener(this);
			gb.setConstraints(b1, gbc);
			body.add(b1);
		}
		// SYSLOG is added whatever the mask holds.
		b1 = new Button("Configure SYSLOG");
		b1.setActionCommand("syslog");
		b1.addActionListener(this);
		gb.setConstraints(b1, gbc);
		body.add(b1);

		if ((l&(1<<(cglue.TNPROXY-1))) != 0) {
			b1 = new Button("Configure TNPROXY");
			b1.setActionCommand("tnproxy");
			b1.addActionListener(this);
			gb.setConstraints(b1, gbc);
			body.add(b1);
		}
		if ((l&(1<<(cglue.WEBGATE-1))) != 0) {
			b1 = new Button("Configure WEBGATE");
			b1.setActionCommand("webgate");
			b1.addActionListener(this);
			gb.setConstraints(b1, gbc);
			body.add(b1);
		}
		// The two security buttons are unconditional, and the body joins the scroll pane only on
		// this success path.
		b1 = new Button("Configure Secure Networks");
		b1.setActionCommand("secnets");
		b1.addActionListener(this);
		gb.setConstraints(b1, gbc);
		body.add(b1);

		b1 = new Button("Configure Secure Ports");
		b1.setActionCommand("secports");
		b1.addActionListener(this);
		gb.setConstraints(b1, gbc);
		body.add(b1);
		sp.add(body);
	}

	void addOK() {
	}

	/**
	 * Dispatches on the action command strings set in addBody; a string that matches none of them
	 * does nothing.
	 */
	public void menubuttons(String cmd) {
		if ("apache".equals(cmd)) {
			if (fwmain.editmode)
				fw.newpanel(new editcomponent(this, cglue.APACHE, "APACHE"));
			else
				fw.newpanel(new apache(this));
		}
		else if ("webblock".equals(cmd)) {
			// WebBlock edits the same APACHE component as the Apache proxy, but it opens a
			// different form and uses a different editor title.
			if (fwmain.editmode)
				fw.newpanel(new editcomponent(this, cglue.APACHE, "WEBBLOCK/APACHE"));
			else
				fw.newpanel(new webblock(this));
		}
		else if ("ftproxy".equals(cmd)) {
			// FTPROXY reuses the tnproxy form with its FTP mode, just as WEBGATE reuses aproxy
			// with its WEB mode.
			if (fwmain.editmode)
				fw.newpanel(new editcomponent(this, cglue.FTPROXY, "FTPROXY"));
			else
				fw.newpanel(new tnproxy(this, tnproxy.FTP));
		}
		else if ("fwpulse".equals(cmd)) {
			if (fwmain.editmode)
				fw.newpanel(new editcomponent(this, cglue.FWPULSE, "FWPULSE"));
			else
				fw.newpanel(new fwpulse(this));
		}
		else if ("aproxy".equals(cmd)) {
			// The editor title reads GENPROXY even though the component sent is APROXY.
			if (fwmain.editmode)
				fw.newpanel(new editcomponent(this, cglue.APROXY, "GENPROXY"));
			else
				fw.newpanel(new aproxy(this, aproxy.GEN));
		}
		else if ("gwuser".equals(cmd)) {
			if (fwmain.editmode)
				fw.newpanel(new editcomponent(this, cglue.GWUSER, "GWUSER"));
			else
				fw.newpanel(new gwuserconf(this));
		}
		else if ("inetd".equals(cmd)) {
			// INETD has no form, so it opens the raw editor even when editmode is off.
			fw.newpanel(new editcomponent(this, cglue.INETD, "INETD"));
		}
		else if ("padmin".equals(cmd)) {
			if (fwmain.editmode)
				fw.newpanel(new editcomponent(this, cglue.PADMIN, "PADMIN"));
			else
				fw.newpanel(new padmin(this));
		}
		else if ("fwmon".equals(cmd)) {
			if (fwmain.editmode)
				fw.newpanel(new editcomponent(this, cglue.FWMON, "FWMON"));
			else
				fw.newpanel(new fwmon(this));
		}
		else if ("raproxy".equals(cmd)) {
			if (fwmain.editmode)
				fw.newpanel(new editcomponent(this, cglue.RAPROXY, "RAPROXY"));
			else
				fw.newpanel(new raproxy(this));
		}
		else if ("rpcproxy".equals(cmd)) {
			if (fwmain.editmode)
				fw.newpanel(new editcomponent(this, cglue.RPCPROXY, "RPCPROXY"));
			else
				fw.newpanel(new rpcproxy(this));
		}
		else if ("smaliases".equals(cmd)) {
			// Like INETD, the aliases list and the secure nets, ports and syslog entries below
			// open only in the raw editor.
			fw.newpanel(new editcomponent(this, cglue.SMALIASES, "SMWRAP Aliases"));
		}
		else if ("smwrap".equals(cmd)) {
			if (fwmain.editmode)
				fw.newpanel(new editcomponent(this, cglue.SMWRAP, "SMWRAP"));
			else
				fw.newpanel(new smwrap(this));
		}
		else if ("secnets".equals(cmd)) {
			fw.newpanel(new editcomponent(this, cglue.SECNETS, "Secure Nets"));
		}
		else if ("secports".equals(cmd)) {
			fw.newpanel(new editcomponent(this, cglue.SECPORTS, "Secure Ports"));
		}
		else if ("sockd".equals(cmd)) {
			if (fwmain.editmode)
				fw.newpanel(new editcomponent(this, cglue.SOCKD, "SOCKD"));
			else
				fw.newpanel(new sockd(this));
		}
		else if ("syslog".equals(cmd)) {
			fw.newpanel(new editcomponent(this, cglue.SYSLOG, "SYSLOG"));
		}
		else if ("tnproxy".equals(cmd)) {
			if (fwmain.editmode)
				fw.newpanel(new editcomponent(this, cglue.TNPROXY, "TNPROXY"));
			else
				fw.newpanel(new tnproxy(this, tnproxy.TN));
		}
		else if ("webgate".equals(cmd)) {
			if (fwmain.editmode)
				fw.newpanel(new editcomponent(this, cglue.WEBGATE, "WEBGATE"));
			else
				fw.newpanel(new aproxy(this, aproxy.WEB));
		}
	}
}
