/*
 * Starts the client. main reads the optional settings file first, so fontsize is known before the
 * main fwwin is built. It then installs a login panel as the top panel and shows the frame, and
 * closing the window calls newpanel(null). The static settings (fontsize, bufsize, editmode,
 * timezone) are read by other panels, as configmenu does with editmode. A missing file, a failed
 * read or a key without a value just stops reading, and any settings not yet read keep their
 * defaults.
 */
import jHelp.htmlHelpFrame;

import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class fwmain extends PFrame {
	public static fwmain tb;
	static fwwin mainpwin;		// The main Panel
	static int refcnt = 1;		// Reference Count
	public static int fontsize = 12;
	public static int bufsize = 60;
	public static boolean editmode = false;
	public static String timezone = "CST";
	public static String dosdir = "\\hoplite\\";
	public static htmlHelpFrame hf;

	// constructor
	fwmain() {
	}

	// Main routine
	public static void main(String args[]) {
		tb = new fwmain();
		readconf();
		mainpwin = new fwwin(true, tb);
		mainpwin.setFont(new Font("TimesRoman", Font.PLAIN, fontsize));
		tb.fw = mainpwin;
		login log = new login(mainpwin);
		mainpwin.add(log);
		mainpwin.inittop(log);
		tb.disable_open();

		tb.add(mainpwin);
		tb.pack();
		tb.setVisible(true);
		tb.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				mainpwin.newpanel(null);
			}
		});
	}

	static void readconf() {
		String confname;
		File conffile;

		// A backslash separator selects the Windows path built from dosdir; every other platform
		// uses the fixed Unix path.
		if (System.getProperty("file.separator").equals("\\")) {
			confname = new String(dosdir + "hoplite.con");
		}
		else {
			confname = new String("/etc/firewall/hoplite.conf");
		}
		conffile = new File(confname);
		if (conffile.exists() && conffile.isFile()) {
			FileInputStream inf;
			BufferedReader str;

			try {
				inf = new FileInputStream(conffile);
			}
			catch (FileNotFoundException fe) {
				return;
			}
			str = new BufferedReader(new InputStreamReader(inf));
			while (true) {
				String s1, s2;
				StringTokenizer st;

				try {
					s1 = str.readLine();
				}
				catch (IOException ie) {
					try {
						inf.close();
					}
					catch (IOException io) {
					}
					return;
				}
				if (s1 == null)
					break;
				// Blank lines and lines starting with # are skipped.
				if (s1.trim().length() == 0 || s1.trim().substring(0,1).equals("#"))
					continue;
				// Spaces, tabs, '=' and ':' all split tokens, so "fontsize = 14", "fontsize:14"
				// and "FontSize 14" all give fontsize 14.
				st = new StringTokenizer(s1.trim(), " \t=:");
				try {
					s1 = st.nextToken().toLowerCase();
				}
				catch (NoSuchElementException ex) {
					continue;
				}
				// A key with no value closes the file and stops reading, so later lines are
				// ignored.
				try {
					s2 = st.nextToken();
				}
				catch (NoSuchElementException ex) {
					try {
						inf.close();
					}
					catch (IOException io) {
					}
					return;
				}
				// Numeric settings take only all-digit values, so "-3" or "14pt" leave the default
				// in place. An editmode value other than yes turns edit mode off, and unknown keys
				// are ignored.
				if (s1.equalsIgnoreCase("fontsize") && s2.matches("[0-9]+"))
					fontsize = Integer.parseInt(s2);
				else if (s1.equalsIgnoreCase("bufsize") && s2.matches("[0-9]+"))
					bufsize = Integer.parseInt(s2);
				else if (s1.equalsIgnoreCase("editmode")) {
					if (s2.equalsIgnoreCase("yes"))
						editmode = true;
					else
						editmode = false;
				}
				else if (s1.equalsIgnoreCase("timezone")) {
					timezone = s2;
				}
			}
			try {
				inf.close();
			}
			catch (IOException io) {
			}
		}
	}

	/**
	 * refcnt starts at 1; these three methods are the only code here that changes or reads it.
	 */
	public static void inc_refcnt() {
		refcnt++;
	}

	public static void dec_refcnt() {
		refcnt--;
	}

	public static int get_refcnt() {
		return (refcnt);
	}
}
