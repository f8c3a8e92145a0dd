/*
 * Builds an AWT panel for editing a proxy configuration file, either the generic APROXY variant or
 * the WEBGATE variant, chosen by the constructor flag. Construction downloads the file to a
 * temporary name, and readconf parses it into string fields, filling in or deriving missing
 * process counts. Text fields, a trace choice and a rules list are then laid out, seeded from
 * those values. handleOK and the Edit button both call saveconf to write the fields back to the
 * same temporary file, which is then either uploaded or opened in a raw edit panel. Parse errors
 * close the file, set lineno to the offending line and switch to that edit panel with a message.
 */
import java.awt.Button;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;
import java.io.File;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class aproxy extends Base {

   /**
    * Edit fields are created in addBody and read back by saveconf. httplog_f and logformat_f are
    * created only when gen is false, so code that touches them must check gen first.
    */
   TextField gproxpath_f, timeout_f, nprocs_f, minspare_f,
      maxspare_f, maxprocs_f, checkprocs_f, maxuse_f,
      logformat_f;
   Choice dns_f, trace_f;
   TextField httplog_f;
   Rules rules_f;

   /**
    * Current setting values. They start as defaults in addBody, are overwritten by readconf and
    * then seed the text fields.
    */
   String gproxpath, timeout, nprocs, minspare, maxspare,
      maxprocs, checkprocs, maxuse, logformat, httplog;
   /**
    * trace becomes true only when the file has a trace line whose value is "yes".
    */
   boolean dns, trace;
   String rules;
   /**
    * Holds the result of the most recent download, file or line call and is reused by each one: rc
    * is the status, str the data, errmsg the message.
    */
   pktinfo pktrc;
   /**
    * True selects the APROXY behaviour and false the WEBGATE behaviour. The flag decides the
    * component, the names, which keys readconf accepts and which rows are shown.
    */
   boolean gen;

   /**
    * Values to pass as the constructor's generic flag.
    */
   public static final boolean GEN = true, WEB = false;
   /**
    * Upper-case name used to build the "EDIT ..." title of the raw edit panel.
    */
   String capname;



   /**
    * Always passes "APROXY" as the title. For the web gate, addBody replaces the panel title text
    * afterwards.
    */
   aproxy(Base b, boolean generic) {
      super(b,"APROXY","");
      gen = generic;
      addBody();
   }



   void addBody() {
      if (gen) {
         component = cglue.APROXY;
         capname = new String("APROXY");
         lowname = new String("aproxy");
      } else {
         component = cglue.WEBGATE;
         capname = new String("WEBGATE");
         lowname = new String("webgate");
         paneltitle.setText(capname);
      }

      // defaults
      gproxpath = new String("/home/hermes");
      timeout = new String("300");
      nprocs = new String("20");
      minspare = new String("5");
      maxspare = new String("20");
      maxprocs = new String("25");
      maxuse = new String("500");
      checkprocs = new String("5");
      logformat = new String("CLFExt");
      dns = false;
      httplog = new String("http.access.log");
      trace = false;

      GridBagLayout gbl = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();

      body.setLayout(gbl);

      // The download's str is the temporary file name that readconf and saveconf use. A nonzero rc
      // marks the panel incomplete and stops before any widget is built.
      pktrc = download();
      tmpfn = pktrc.str;
      if (pktrc.rc != 0) {
         complete = false;
         return;
      }

      // The rules list must exist before readconf runs, because permit and deny lines are appended
      // to it while parsing.
      if (gen) {
         rules_f = new aproxyrules(fw);
      } else {
         rules_f = new webgaterules(fw);
      }

      int rc;
      // Any negative result stops the layout. For -1 the file descriptor is also closed and the
      // top panel is shown. The -3 paths in readconf have already set a message and, in most
      // cases, switched to the edit panel.
      if ((rc = readconf()) == -1) {
         fw.c.closefd();
         fw.newpanel(fw.getTop());
      }
      if (rc < 0) {
         return;
      }

      // Each row is a label with RELATIVE width followed by a field with REMAINDER width, which
      // ends the row.
      gbc.anchor = GridBagConstraints.WEST;

      gbc.gridwidth = GridBagConstraints.REMAINDER;
      Button ebutton = new Button("Edit");
      ebutton.addActionListener(this);
      gbl.setConstraints(ebutton,gbc);
      body.add(ebutton);


      gbc.gridwidth = GridBagConstraints.RELATIVE;
      Label tmp = new Label("Directory which " + lowname +
         " should run under");
      gbl.setConstraints(tmp,gbc);
      body.add(tmp);

      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gproxpath_f = new TextField(gproxpath,20);
      gbl.setConstraints(gproxpath_f,gbc);
      body.add(gproxpath_f);
      gproxpath_f.addFocusListener(this);

      gbc.gridwidth = GridBagConstraints.RELATIVE;
      tmp = new Label("Maximum idle time in seconds before disconnect");
      gbl.setConstraints(tmp,gbc);
      body.add(tmp);

      gbc.gridwidth = GridBagConstraints.REMAINDER;
      timeout_f = new TextField(timeout,4);
      gbl.setConstraints(timeout_f,gbc);
      body.add(timeout_f);
      timeout_f.addFocusListener(this);

      gbc.gridwidth = GridBagConstraints.RELATIVE;
      tmp = new Label("Number of copies of " + lowname + " to run");
      gbl.setConstraints(tmp,gbc);
      body.add(tmp);

      gbc.gridwidth = GridBagConstraints.REMAINDER;
      nprocs_f = new TextField(nprocs,4);
      gbl.setConstraints(nprocs_f,gbc);
      body.add(nprocs_f);
      nprocs_f.addFocusListener(this);

      gbc.gridwidth = GridBagConstraints.RELATIVE;
      tmp = new Label("Minimum number of spare idle " + lowname +
         " processes");
      gbl.setConstraints(tmp,gbc);
      body.add(tmp);

      gbc.gridwidth = GridBagConstraints.REMAINDER;
      minspare_f = new TextField(minspare,4);
      gbl.setConstraints(minspare_f,gbc);
      body.add(minspare_f);
      minspare_f.addFocusListener(this);

      gbc.gridwidth = GridBagConstraints.RELATIVE;
      tmp = new Label("Maximum number of spare idle " + lowname +
         " processes");
      gbl.setConstraints(tmp,gbc);
      body.add(tmp);

      gbc.gridwidth = GridBagConstraints.REMAINDER;
      maxspare_f = new TextField(maxspare,4);
      gbl.setConstraints(maxspare_f,gbc);
      body.add(maxspare_f);
      maxspare_f.addFocusListener(this);

      gbc.gridwidth = GridBagConstraints.RELATIVE;
      tmp = new Label("Maximum number of " + lowname +
         " processes allowed");
      gbl.setConstraints(tmp,gbc);
      body.add(tmp);

      gbc.gridwidth = GridBagConstraints.REMAINDER;
      maxprocs_f = new TextField(maxprocs,4);
      gbl.setConstraints(maxprocs_f,gbc);
      body.add(maxprocs_f);
      maxprocs_f.addFocusListener(this);

      gbc.gridwidth = GridBagConstraints.RELATIVE;
      tmp = new Label("Number of times to use a process before replacing it");
      gbl.setConstraints(tmp,gbc);
      body.add(tmp);

      gbc.gridwidth = GridBagConstraints.REMAINDER;
      maxuse_f = new TextField(maxuse,4);
      gbl.setConstraints(maxuse_f,gbc);
      body.add(maxuse_f);
      maxuse_f.addFocusListener(this);

      gbc.gridwidth = GridBagConstraints.RELATIVE;
      tmp = new Label("Interval in seconds between checking and adjusting " +
         lowname + " processes");
      gbl.setConstraints(tmp,gbc);
      body.add(tmp);

      gbc.gridwidth = GridBagConstraints.REMAINDER;
      checkprocs_f = new TextField(checkprocs,4);
      gbl.setConstraints(checkprocs_f,gbc);
      body.add(checkprocs_f);
      checkprocs_f.addFocusListener(this);

      // These rows exist only for the web gate. saveconf uses the same gen test before reading
      // these fields.
      if (!gen) {
         gbc.gridwidth = GridBagConstraints.RELATIVE;
         tmp = new Label("HTTP log file name");
         gbl.setConstraints(tmp,gbc);
         body.add(tmp);

         gbc.gridwidth = GridBagConstraints.REMAINDER;
	 httplog_f = new TextField(httplog,16);
         gbl.setConstraints(httplog_f,gbc);
         body.add(httplog_f);
         httplog_f.addFocusListener(this);

         gbc.gridwidth = GridBagConstraints.RELATIVE;
         tmp = new Label("HTTP log format");
         gbl.setConstraints(tmp,gbc);
         body.add(tmp);

         gbc.gridwidth = GridBagConstraints.REMAINDER;
	 logformat_f = new TextField(logformat,20);
         gbl.setConstraints(logformat_f,gbc);
         body.add(logformat_f);
         logformat_f.addFocusListener(this);
      }

      gbc.gridwidth = GridBagConstraints.RELATIVE;
      tmp = new Label("Turn trace on");
      gbl.setConstraints(tmp,gbc);
      body.add(tmp);

      gbc.gridwidth = GridBagConstraints.REMAINDER;
      // Only Yes or No can be chosen, and the parsed trace flag preselects one of them.
      trace_f = new Choice();
      trace_f.addItem("Yes");
      trace_f.addItem("No");
      if (trace) {
         trace_f.select("Yes");
      } else {
         trace_f.select("No");
      }
      gbl.setConstraints(trace_f,gbc);
      body.add(trace_f);
      trace_f.addFocusListener(this);

      // The rules list is added last, with REMAINDER width, so it takes its own row.
      gbl.setConstraints(rules_f,gbc);
      body.add(rules_f);
      sp.add(body);
   }



// Parse config file for parameter values.

   int readconf() {

      // line numbers of the nprocs, minspare, maxspare and maxprocs values
      int nline, mline, xline, pline;

      // A tracker stays 0 when its value never appears in the file. The consistency checks after
      // the loop use this to choose between reporting a conflict and deriving the missing value.
      nline = mline = xline = pline = 0;

      // An empty name means no file has been downloaded to parse.
      if (tmpfn.equals("")) {
         fw.msgline.setText("Internal error: " + lowname + " config " +
            "file has not been downloaded yet");
         return -3;
      }

      File f = new File(tmpfn);
      if (f.exists() && f.isFile()) {
         // A non-negative rc is the descriptor used for the line reads below.
         pktrc = fw.c.opencbcfile(tmpfn,0);
         if (pktrc.rc < 0) {
            fw.msgline.setText(pktrc.errmsg);
            return pktrc.rc;
         }
         int fd = pktrc.rc;
         while (true) {
            pktrc = fw.c.cbcreadLine(fd);
            // An rc of -2 or a null line ends the loop normally. Any other nonzero rc closes the
            // file and returns that rc.
            if (pktrc.rc != 0) {
               if (pktrc.rc != -2) {
                  fw.msgline.setText(pktrc.errmsg);
                  fw.c.closefile(fd);
                  return pktrc.rc;
               } else {
                  break;
               }
            }
            if (pktrc.str == null) {
               break;
            }
            // Counted before the blank and comment test, so it tracks the physical line in the
            // file that the error paths point at.
            lineno++;

            // Blank lines and lines starting with # are skipped.
            if (pktrc.str.trim().length() == 0 ||
               pktrc.str.trim().substring(0,1).equals("#")) {
               continue;
             }

            String st, token;
            // Spaces, tabs, '=' and ':' all split tokens, so "timeout = 300" and "timeout:300"
            // both give the key and then the value. Only the key is lowercased.
            StringTokenizer t = new StringTokenizer
               (pktrc.str.trim()," \t=:");

            try {
               token = t.nextToken().toLowerCase();
            } catch (NoSuchElementException e) {
               continue;
            }
            // A key with no value is rejected and the raw edit panel is opened.
            try {
               st = t.nextToken();
            } catch (NoSuchElementException e) {
               complete = false;
               fw.c.closefile(fd);
               fw.newpanel(new edit(this,parent_panel,
                  new StringBuffer("EDIT ").append(capname).toString()));
               fw.msgline.setText("Highlighted line contains an " +
                  "invalid statement, please correct and retry");
               return -3;
            }
            if (token.equals("gproxpath")) {
               gproxpath = st;
            } else if (token.equals("timeout")) {
               timeout = st;
            } else if (token.equals("trace")) {
               // Any value other than yes leaves trace as it was, which is false unless an earlier
               // line set it.
               if (st.toLowerCase().equals("yes")) {
                  trace = true;
               }
            } else if (token.equals("nprocs")) {
               // An nprocs line may carry up to three numbers: nprocs, minspare, maxspare. "nprocs
               // = 10" gives minspare 10 and maxspare 15. "nprocs = 10 3" gives minspare 3 and
               // maxspare 15. Tokens after the third are ignored.
               nline = lineno;
               nprocs = st;
               try {
                  st = t.nextToken();
               } catch (NoSuchElementException e) {
                  minspare = nprocs;
                  try {
                     // maxspare is derived as nprocs + 5, so nprocs must parse as an integer right
                     // here.
                     int n = Integer.valueOf(nprocs);
                     maxspare = Integer.toString(n + 5);
                  } catch (NumberFormatException e2) {
                     complete = false;
                     fw.c.closefile(fd);
                     fw.newpanel(new edit(this,parent_panel,
                        new StringBuffer("EDIT ")
                        .append(capname).toString()));
                     fw.msgline.setText("nprocs on the highlighted line " +
                     "must be numeric");
                     return -3;
                  }
                  continue;
               }
               // mline and xline are set only when those values come from the file, which marks
               // them as explicit for the checks below.
               mline = lineno;
               minspare = st;
               try {
                  st = t.nextToken();
               } catch (NoSuchElementException e) {
                  try {
                     int n = Integer.valueOf(nprocs);
                     maxspare = Integer.toString(n + 5);
                  } catch (NumberFormatException e2) {
                     complete = false;
                     fw.c.closefile(fd);
                     fw.newpanel(new edit(this,parent_panel,
                        new StringBuffer("EDIT ")
                        .append(capname).toString()));
                     fw.msgline.setText("nprocs on the highlighted line " +
                     "must be numeric");
                     return -3;
                  }
                  continue;
               }
               xline = lineno;
               maxspare = st;
            } else if (token.equals("maxprocs")) {
               pline = lineno;
               maxprocs = st;
            } else if (token.equals("checkprocs")) {
               checkprocs = st;
            } else if (token.equals("maxuse")) {
               maxuse = st;
            } else if (!gen && token.equals("httplog")) {
               httplog = st;
            } else if (!gen && token.equals("logformat")) {
               logformat = st;
            } else if (token.equals("permit") || token.equals("deny")) {
               // Rule lines are stored untrimmed, exactly as read, and saveconf writes them back
               // unchanged.
               rules_f.body.addItem(pktrc.str);
            } else {
               complete = false;
               fw.c.closefile(fd);
               fw.newpanel(new edit(this,parent_panel,
                  new StringBuffer("EDIT ").append(capname).toString()));
               fw.msgline.setText("Highlighted line contains an " +
                  "invalid statement, please correct and retry");
               return -3;
            }
         }
         // Each count must be numeric. A failure points lineno at the line that supplied the
         // value.
         int ned, nas, xas, mpd;
         try {
            ned = Integer.valueOf(nprocs);
         } catch (NumberFormatException e) {
            complete = false;
            fw.c.closefile(fd);
            lineno = nline;
            fw.newpanel(new edit(this,parent_panel,
               new StringBuffer("EDIT ").append(capname).toString()));
            fw.msgline.setText("nprocs on the highlighted line must " +
               "be numeric");
            return -3;
         }
         try {
            nas = Integer.valueOf(minspare);
         } catch (NumberFormatException e) {
            complete = false;
            fw.c.closefile(fd);
            lineno = mline;
            fw.newpanel(new edit(this,parent_panel,
               new StringBuffer("EDIT ").append(capname).toString()));
            fw.msgline.setText("minspare on the highlighted line " +
               "must be numeric");
            return -3;
         }
         try {
            xas = Integer.valueOf(maxspare);
         } catch (NumberFormatException e) {
            complete = false;
            fw.c.closefile(fd);
            lineno = xline;
            fw.newpanel(new edit(this,parent_panel,
               new StringBuffer("EDIT ").append(capname).toString()));
            fw.msgline.setText("maxspare on the highlighted line " +
               "must be numeric");
            return -3;
         }
         try {
            mpd = Integer.valueOf(maxprocs);
         } catch (NumberFormatException e) {
            complete = false;
            fw.c.closefile(fd);
            lineno = pline;
            fw.newpanel(new edit(this,parent_panel,
               new StringBuffer("EDIT ").append(capname).toString()));
            fw.msgline.setText("maxprocs on the highlighted line " +
               "must be numeric");
            return -3;
         }
         // When minspare is above maxspare and both came from the file, it is an error. Otherwise
         // the missing side is derived. Example: "nprocs 30 40" gives minspare 40 and a derived
         // maxspare of 35, so xline is 0 and maxspare becomes 45. When only maxspare is explicit,
         // minspare becomes maxspare - 5, or maxspare itself if that result is negative.
         if (nas > xas) {
            if (mline != 0 && xline != 0) {
               complete = false;
               fw.c.closefile(fd);
               lineno = xline;
               fw.newpanel(new edit(this,parent_panel,
                  new StringBuffer("EDIT ").append(capname).toString()));
               fw.msgline.setText("maxspare on the highlighted line " +
                  "must not be less than minspare");
               return -3;
            } else if (xline == 0) {
               xas = nas + 5;
               maxspare = Integer.toString(xas);
            } else if (mline == 0) {
               nas = xas - 5;
               minspare = Integer.toString(nas);
               if (nas < 0) {
                  minspare = maxspare;
               }
            }
         }
         // A maxprocs below nprocs is an error only when both are explicit. A missing maxprocs
         // becomes nprocs + 5. A missing nprocs is reset to 20, or to maxprocs when maxprocs is
         // smaller. For example, "maxprocs = 12" alone makes nprocs 12.
         if (mpd < ned) {
            if (nline != 0 && pline != 0) {
               complete = false;
               fw.c.closefile(fd);
               lineno = pline;
               fw.newpanel(new edit(this,parent_panel,
                  new StringBuffer("EDIT ").append(capname).toString()));
               fw.msgline.setText("maxprocs on the highlighted line " +
                  "must not be greater than nprocs on line " +
                  nline);
               return -3;
            } else if (pline == 0) {
               mpd = ned + 5;
               maxprocs = Integer.toString(mpd);
            } else if (nline == 0) {
               ned = 20;
               nprocs = new String("20");
               if (ned > mpd) {
                  nprocs = maxprocs;
               }
            }
         }
         // Uses xas as it stands after the minspare step above. If maxspare is explicit, or
         // neither value is, maxprocs becomes maxspare + 5. If only maxprocs is explicit, maxspare
         // becomes maxprocs - 5; for example, "maxprocs = 12" gives 7. If that falls below
         // minspare, it is set to minspare instead, unless minspare is explicit and itself exceeds
         // maxprocs, which is reported as an error.
         if (mpd < xas) {
            if (xline != 0 && pline != 0) {
               complete = false;
               fw.c.closefile(fd);
               lineno = pline;
               fw.newpanel(new edit(this,parent_panel,
                  new StringBuffer("EDIT ").append(capname).toString()));
               fw.msgline.setText("maxprocs on the highlighted line " +
                  "must not less than maxspare on line " +
                  xline);
               return -3;
            } else if (xline != 0) {
               xas += 5;
               maxprocs = Integer.toString(xas);
            } else if (pline != 0) {
               int nxas = mpd - 5;
               maxspare = Integer.toString(nxas);
               if (nxas < nas) {
                  if (mline != 0 && mpd < nas) {
                     complete = false;
                     fw.c.closefile(fd);
                     lineno = pline;
                     fw.newpanel(new edit(this,parent_panel,
                        new StringBuffer("EDIT ").append(capname).toString()));
                     fw.msgline.setText("maxprocs on the highlighted line " +
                        "must not less than minspare on line " +
                        mline);
                     return -3;
                  } else {
                     maxspare = minspare;
                  }
               }
            } else {
               xas += 5;
               maxprocs = Integer.toString(xas);
            }
         }
         // Sentinel appended as the last list item. saveconf's loop stops one item short, so the
         // sentinel is never written.
         rules_f.body.addItem("[end marker]");
         fw.c.closefile(fd);
         // The temporary file is removed after a successful parse. saveconf later opens the same
         // name again to write the edited values.
         f.delete();
         return 0;
      } else {
         fw.msgline.setText("Internal error: the downloaded " +
            lowname + " conf file cannot be found");
         return -3;
      }
   }



   /**
    * Writes the fields to the temporary file and then uploads it. On either failure the panel
    * stays open. On success the parent panel is shown.
    */
   public void handleOK() {

      if (saveconf() < 0) {
         return;
      }

      pktrc = upload();
      if (pktrc.rc < 0) {
         return;
      }

      fw.msgline.setText("New " + lowname + " config file " +
         "successfully created");
      fw.newpanel(parent_panel);
      return;
   }



// Generate file with edit fields.

   public int saveconf() {

      File f = new File(tmpfn);
      // Each setting is written as a "key = value" line. gproxpath, timeout and trace are always
      // written, and the rest only when their field is non-blank. Any write failure closes the
      // descriptor and returns -1.
      pktrc = fw.c.opencbcfile(tmpfn,0);
      if (pktrc.rc < 0) {
         fw.msgline.setText(pktrc.errmsg);
         return pktrc.rc;
      }
      int fd = pktrc.rc;

      pktrc = fw.c.cbcwriteLine(fd,"gproxpath = " +
         gproxpath_f.getText() + "\n");
      if (pktrc.rc != 0) {
         fw.msgline.setText(pktrc.errmsg);
         fw.c.closefile(fd);
         return -1;
      }

      pktrc = fw.c.cbcwriteLine(fd,"timeout = " +
         timeout_f.getText() + "\n");
      if (pktrc.rc != 0) {
         fw.msgline.setText(pktrc.errmsg);
         fw.c.closefile(fd);
         return -1;
      }

      String tst = new String("");
      // The trace line is written as yes or no.
      if (trace_f.getSelectedItem().toLowerCase().equals("yes")) {
         tst = "yes";
      } else {
         tst = "no";
      }
      pktrc = fw.c.cbcwriteLine(fd,"trace = " + tst + "\n");
      if (pktrc.rc != 0) {
         fw.msgline.setText(pktrc.errmsg);
         fw.c.closefile(fd);
         return -1;
      }

  // Builds the same "nprocs = N [min [max]]" form that readconf parses, so "10", "3", "8" is
  // written as "nprocs = 10 3 8". A maxspare without a minspare is rejected, because on re-reading
  // it would sit in the minspare position.
  if (nprocs_f.getText().length() > 0) {
      String mas = minspare_f.getText();
      String mxs = maxspare_f.getText();
      if (mas.length() == 0 && mxs.length() > 0) {
         fw.msgline.setText("maxspare value must be accompanied "
            + "by non-blank minspare value");
         fw.c.closefile(fd);
         return -1;
      }
      String mstr = new String("");
      if (mas.length() > 0) {
         mstr = new String(" " + mas);
         if (mxs.length() > 0) {
            mstr = mstr.concat(" " + mxs);
         }
      }
      pktrc = fw.c.cbcwriteLine(fd,"nprocs = " +
         nprocs_f.getText() + mstr + "\n");
      if (pktrc.rc != 0) {
         fw.msgline.setText(pktrc.errmsg);
         fw.c.closefile(fd);
         return -1;
      }
   } else {
      // minspare and maxspare can only travel on the nprocs line, so they are rejected when nprocs
      // is blank.
      if (minspare_f.getText().length() > 0 ||
         maxspare_f.getText().length() > 0) {
         fw.msgline.setText("minspare and maxspare values must " +
            "be accompanied by non-blank nprocs value");
         fw.c.closefile(fd);
         return -1;
      }
   }
  if (maxprocs_f.getText().length() > 0) {
      pktrc = fw.c.cbcwriteLine(fd,"maxprocs = " +
         maxprocs_f.getText() + "\n");
      if (pktrc.rc != 0) {
         fw.msgline.setText(pktrc.errmsg);
         fw.c.closefile(fd);
         return -1;
      }
   }
  if (checkprocs_f.getText().length() > 0) {
      pktrc = fw.c.cbcwriteLine(fd,"checkprocs = " +
         checkprocs_f.getText() + "\n");
      if (pktrc.rc != 0) {
         fw.msgline.setText(pktrc.errmsg);
         fw.c.closefile(fd);
         return -1;
      }
   }
  if (maxuse_f.getText().length() > 0) {
      pktrc = fw.c.cbcwriteLine(fd,"maxuse = " +
         maxuse_f.getText() + "\n");
      if (pktrc.rc != 0) {
         fw.msgline.setText(pktrc.errmsg);
         fw.c.closefile(fd);
         return -1;
      }
   }

   // These fields exist only for the web gate, hence the gen test before using them.
   if (!gen) {
      if (httplog_f.getText().length() > 0) {
         pktrc = fw.c.cbcwriteLine(fd,"httplog = " +
            httplog_f.getText() + "\n");
         if (pktrc.rc != 0) {
            fw.msgline.setText(pktrc.errmsg);
            fw.c.closefile(fd);
            return -1;
         }
      }

      if (logformat_f.getText().length() > 0) {
         pktrc = fw.c.cbcwriteLine(fd,"logformat = " +
            logformat_f.getText() + "\n");
         if (pktrc.rc != 0) {
            fw.msgline.setText(pktrc.errmsg);
            fw.c.closefile(fd);
            return -1;
         }
      }
   }

      // Rules are written verbatim in list order. The loop stops before the last item, which
      // readconf filled with the end marker.
      for (int i = 0; i < rules_f.body.getItemCount() - 1; ++i) {
         pktrc = fw.c.cbcwriteLine(fd,rules_f.body.getItem(i)
            + "\n");
         if (pktrc.rc != 0) {
         fw.msgline.setText(pktrc.errmsg);
         fw.c.closefile(fd);
         return - 1;
         }
      }

      fw.c.closefile(fd);
      return 0;
   }



   /**
    * For "Edit", clears lineno, saves the current fields to the temporary file and opens the raw
    * edit panel on it. It returns true even when saving fails, so the command counts as handled.
    * Any other command returns false.
    */
   protected boolean moreAction(String cmd) {
      if ("Edit".equals(cmd)) {
         lineno = 0;
         if (saveconf() < 0) return true;
         fw.newpanel(new edit(this,parent_panel,
            new StringBuffer("EDIT ").append(capname).toString()));
         return true;
      }
      return false;
   }

}
