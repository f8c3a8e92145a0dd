/*
 * Presents an editor for an Apache proxy configuration file and writes the edited file back. The
 * constructor calls addBody, which fetches the file through download, then calls readconf to parse
 * known directives into String fields and text areas, and then builds one widget per value.
 * handleOK and the Edit action both call saveconf first. saveconf writes a new file made of the
 * widget values followed by every unrecognised line of the old file, and renames it over the
 * downloaded name. handleOK then uploads that file, and Edit opens a raw edit panel on it. Every
 * method reads status from the shared pktrc right after each fw.c call, because the next call
 * overwrites it.
 */
import java.awt.Button;
import java.awt.Choice;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;
import java.io.File;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Pairs each single-value directive with a String, which readconf fills and addBody uses to seed
 * the widget, and a widget that saveconf reads back. The Strings are not consulted again after the
 * panel is built.
 */
public class apache extends Base
{

   /**
    * Holds the hostname-lookup mode as an index into the Choice items added in addBody: 0 is On, 1
    * is Off and 2 is Double. The field default of 0 shows On when the directive is absent.
    */
   Choice lookup_f;
   int lookup;

   TextField servername_f;
   String servername;

   TextField serverroot_f;
   String serverroot;

   TextField port_f;
   String port;

   TextField user_f;
   String user;

   TextField group_f;
   String group;

   TextField accesslog_f;
   String accesslog;

   TextField errorlog_f;
   String errorlog;

   TextField pidfile_f;
   String pidfile;

   TextField startserver_f;
   String startserver;

   TextField minspare_f;
   String minspare;

   TextField maxspare_f;
   String maxspare;

   TextField maxclient_f;
   String maxclient;

   TextField maxreqperchild_f;
   String maxreqperchild;

   TextField allowconnect_f;
   String allowconnect;

   TextField receivebufsize_f;
   String receivebufsize;

   TextField cacheroot_f;
   String cacheroot;

   TextField cachesize_f;
   String cachesize;

   TextField cachegcint_f;
   String cachegcint;

   TextField nocache_f;
   String nocache;

   /**
    * These text areas hold whole original config lines, keyword included, one per row. Single
    * fields hold only the value. saveconf writes these areas back verbatim through split_line.
    */
   JTextArea proxyblock_f;
   JTextArea listen_f;
   JTextArea dir_f;
   JTextArea priv_f;
   
   /**
    * Shared result holder that every fw.c call, download and upload replace. Its rc, str and
    * errmsg must be read before the next such call.
    */
   pktinfo pktrc;

   String capname;
   /**
    * The downloaded config as a File. readconf uses it for the existence check and deletes it once
    * parsing has succeeded.
    */
   File tmpfile;


   //=============================================================================
   apache(Base Parent)
   {
      // Titles the panel "APACHE" and hands the parent to Base before any widgets are built.
      super(Parent, "APACHE", "");

      addBody();
   }

   //=============================================================================
   // build the apache config panel
   //=============================================================================
   void addBody()
   {
      Button b;
      Label	l;
      int	readconf;

      // component identifies this config to fw.c; saveconf passes it to getconf to recover the
      // downloaded file name.
      component = cglue.APACHE;
      capname = new String("APACHE");
      lowname = new String("apache");
      GridBagLayout		gbl = new GridBagLayout();
      GridBagConstraints	gbc = new GridBagConstraints();
      body.setLayout(gbl);

      // download yields the local temp file name in str and a status in rc. On any nonzero rc,
      // complete is cleared and no widgets are built.
      pktrc = download();
      tmpfn = pktrc.str;
      if(pktrc.rc != 0)
      {
         complete = false;
         return;
      }

      // The four text areas must exist before readconf runs, because readconf appends Listen,
      // Directory, proxy-content and ProxyPrivClient lines directly into them.
      listen_f = new JTextArea(5, 48);
      listen_f.setFont(new Font("TimesRoman", Font.PLAIN, fwmain.fontsize));
      dir_f = new JTextArea(5, 48);
      dir_f.setFont(new Font("TimesRoman", Font.PLAIN, fwmain.fontsize));
      proxyblock_f = new JTextArea(5, 48);
      proxyblock_f.setFont(new Font("TimesRoman", Font.PLAIN, fwmain.fontsize));
      priv_f = new JTextArea(5, 48);
      priv_f.setFont(new Font("TimesRoman", Font.PLAIN, fwmain.fontsize));

      // A result of -1 closes the connection descriptor and returns to the top panel. That result
      // is also negative, so the next check stops the build as well, and so does any other
      // negative code such as -3.
      if((readconf = readconf()) == -1)
      {
         fw.c.closefd();
	 // return to top panel
         fw.newpanel(fw.getTop());
      }
      if(readconf < 0)
         return;

      // Add buttons
      gbc.anchor = GridBagConstraints.WEST;
      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      // The button's label "Edit" is the action string that moreAction compares against.
      b = new Button("Edit");
      b.addActionListener(this);
      gbl.setConstraints(b, gbc);
      body.add(b);


      // Specify Hostname of the Apache proxy server
      gbc.gridwidth = GridBagConstraints.RELATIVE; //next-to-last
      // Each single-value row places a label with RELATIVE width, so it takes the next-to-last
      // cell, and then a field with REMAINDER width that ends the row.
      l = new Label("Proxy hostname");
      gbl.setConstraints(l, gbc);
      body.add(l);

      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      servername_f = new TextField(servername, 20);
      gbl.setConstraints(servername_f, gbc);
      body.add(servername_f);
      servername_f.addFocusListener(this);

      // Specify Home Directory of the Apache proxy server
      gbc.gridwidth = GridBagConstraints.RELATIVE; //next-to-last
      l = new Label("Proxy home directory");
      gbl.setConstraints(l, gbc);
      body.add(l);

      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      serverroot_f = new TextField(serverroot, 20);
      gbl.setConstraints(serverroot_f, gbc);
      body.add(serverroot_f);
      serverroot_f.addFocusListener(this);


      // Specify the HTTP base port number
      gbc.gridwidth = GridBagConstraints.RELATIVE; //next-to-last
      l = new Label("Port number");
      gbl.setConstraints(l, gbc);
      body.add(l);

      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      port_f = new TextField(port, 5);
      gbl.setConstraints(port_f, gbc);
      body.add(port_f);
      port_f.addFocusListener(this);

      // User name of Apache child-server process
      gbc.gridwidth = GridBagConstraints.RELATIVE; //next-to-last
      l = new Label("User name");
      gbl.setConstraints(l, gbc);
      body.add(l);

      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      user_f = new TextField(user, 8);
      gbl.setConstraints(user_f, gbc);
      body.add(user_f);
      user_f.addFocusListener(this);

      // Group name for Apache parent-child server processes
      gbc.gridwidth = GridBagConstraints.RELATIVE; //next-to-last
      l = new Label("Group Name");
      gbl.setConstraints(l, gbc);
      body.add(l);

      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      group_f = new TextField(group, 8);
      gbl.setConstraints(group_f, gbc);
      body.add(group_f);
      group_f.addFocusListener(this);

      // Filename of the access log
      gbc.gridwidth = GridBagConstraints.RELATIVE; //next-to-last
      l = new Label("Access Log filename");
      gbl.setConstraints(l, gbc);
      body.add(l);

      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      accesslog_f = new TextField(accesslog, 20);
      gbl.setConstraints(accesslog_f, gbc);
      body.add(accesslog_f);
      accesslog_f.addFocusListener(this);

      // Log filename to contain application-error messages
      gbc.gridwidth = GridBagConstraints.RELATIVE; //next-to-last
      l = new Label("Error Log filename");
      gbl.setConstraints(l, gbc);
      body.add(l);

      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      errorlog_f = new TextField(errorlog, 20);
      gbl.setConstraints(errorlog_f, gbc);
      body.add(errorlog_f);
      errorlog_f.addFocusListener(this);

      // File to contain PID number of the Apache parent process
      gbc.gridwidth = GridBagConstraints.RELATIVE; //next-to-last
      l = new Label("File to contain PID number");
      gbl.setConstraints(l, gbc);
      body.add(l);

      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      pidfile_f = new TextField(pidfile, 20);
      gbl.setConstraints(pidfile_f, gbc);
      body.add(pidfile_f);
      pidfile_f.addFocusListener(this);


      // Choose hostname lookup: on, off or double reverse DNS mapping
      gbc.gridwidth = GridBagConstraints.RELATIVE; // next-to-last
      l = new Label("Hostname lookup");
      gbl.setConstraints(l, gbc);
      body.add(l);

      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      lookup_f = new Choice();
      lookup_f.addItem("On");
      lookup_f.addItem("Off");
      lookup_f.addItem("Double");
      // Selects by index, so the value readconf stored in lookup picks the matching item text.
      lookup_f.select(lookup);
      gbl.setConstraints(lookup_f, gbc);
      body.add(lookup_f);
      lookup_f.addFocusListener(this);

      // Number of servers to start initially
      gbc.gridwidth = GridBagConstraints.RELATIVE; // next-to-last
      l = new Label("Number of processes on startup");
      gbl.setConstraints(l, gbc);
      body.add(l);

      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      startserver_f = new TextField(startserver, 4);
      gbl.setConstraints(startserver_f, gbc);
      body.add(startserver_f);
      startserver_f.addFocusListener(this);

      // Minimum number of spare servers
      gbc.gridwidth = GridBagConstraints.RELATIVE; // next-to-last
      l = new Label("Minimum number of idle processes");
      gbl.setConstraints(l, gbc);
      body.add(l);

      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      minspare_f = new TextField(minspare, 4);
      gbl.setConstraints(minspare_f, gbc);
      body.add(minspare_f);
      minspare_f.addFocusListener(this);

      // Maximum number of spare servers
      gbc.gridwidth = GridBagConstraints.RELATIVE; // next-to-last
      l = new Label("Maximum number of idle processes");
      gbl.setConstraints(l, gbc);
      body.add(l);

      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      maxspare_f = new TextField(maxspare, 4);
      gbl.setConstraints(maxspare_f, gbc);
      body.add(maxspare_f);
      maxspare_f.addFocusListener(this);

      // Maximum number of server processes allowed to start
      gbc.gridwidth = GridBagConstraints.RELATIVE; // next-to-last
      l = new Label("Maximum number of processes");
      gbl.setConstraints(l, gbc);
      body.add(l);

      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      maxclient_f = new TextField(maxclient, 4);
      gbl.setConstraints(maxclient_f, gbc);
      body.add(maxclient_f);
      maxclient_f.addFocusListener(this);

      // Maximum number of requests to be served before a server exits
      gbc.gridwidth = GridBagConstraints.RELATIVE; // next-to-last
      l = new Label("Maximum re-use per process");
      gbl.setConstraints(l, gbc);
      body.add(l);

      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      maxreqperchild_f = new TextField(maxreqperchild, 4);
      gbl.setConstraints(maxreqperchild_f, gbc);
      body.add(maxreqperchild_f);
      maxreqperchild_f.addFocusListener(this);

      // TCP ports to which the CONNECT method may connect
      gbc.gridwidth = GridBagConstraints.RELATIVE; // next-to-last
      l = new Label("Port numbers to allow SSL tunneling");
      gbl.setConstraints(l, gbc);
      body.add(l);

      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      allowconnect_f = new TextField(allowconnect, 10);
      gbl.setConstraints(allowconnect_f, gbc);
      body.add(allowconnect_f);
      allowconnect_f.addFocusListener(this);

      // Specify the size of the proxy receive buffer
      gbc.gridwidth = GridBagConstraints.RELATIVE; //next-to-last
      l = new Label("Proxy receive buffer size");
      gbl.setConstraints(l, gbc);
      body.add(l);

      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      receivebufsize_f = new TextField(receivebufsize, 5);
      gbl.setConstraints(receivebufsize_f, gbc);
      body.add(receivebufsize_f);
      receivebufsize_f.addFocusListener(this);

      // Local directory containing cached documents
      gbc.gridwidth = GridBagConstraints.RELATIVE; // next-to-last
      l = new Label("Cache directory");
      gbl.setConstraints(l, gbc);
      body.add(l);

      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      cacheroot_f = new TextField(cacheroot, 20);
      gbl.setConstraints(cacheroot_f, gbc);
      body.add(cacheroot_f);
      cacheroot_f.addFocusListener(this);

      // Maximum disk space used by cache in Kbytes
      gbc.gridwidth = GridBagConstraints.RELATIVE; // next-to-last
      l = new Label("Cache size in kilobytes");
      gbl.setConstraints(l, gbc);
      body.add(l);

      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      cachesize_f = new TextField(cachesize, 4);
      gbl.setConstraints(cachesize_f, gbc);
      body.add(cachesize_f);
      cachesize_f.addFocusListener(this);

      // Interval in hours between cache garbage-collection runs
      gbc.gridwidth = GridBagConstraints.RELATIVE; // next-to-last
      l = new Label("Cache garbage collect interval (hours)");
      gbl.setConstraints(l, gbc);
      body.add(l);

      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      cachegcint_f = new TextField(cachegcint, 4);
      gbl.setConstraints(cachegcint_f, gbc);
      body.add(cachegcint_f);
      cachegcint_f.addFocusListener(this);

      // Hostname, URL, or IP range to prevent caching
      gbc.gridwidth = GridBagConstraints.RELATIVE; // next-to-last
      l = new Label("Sites that should not be cached");
      gbl.setConstraints(l, gbc);
      body.add(l);

      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      nocache_f = new TextField(nocache, 20);
      gbl.setConstraints(nocache_f, gbc);
      body.add(nocache_f);
      nocache_f.addFocusListener(this);

      // ProxyBlockContent / ProxyPermitContent lines (multiple lines)
      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      // Multi-line sections put the label on its own full row and the scrolling text area on the
      // row beneath it.
      l = new Label("Active contents blocking");
      gbl.setConstraints(l, gbc);
      body.add(l);

      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      JScrollPane proxyBlock_sp = new JScrollPane(proxyblock_f);
      gbl.setConstraints(proxyBlock_sp, gbc);
      body.add(proxyBlock_sp);
      proxyblock_f.addFocusListener(this);

      // Access permission for directory (multiple lines)
      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      l = new Label("Access permission");
      gbl.setConstraints(l, gbc);
      body.add(l);

      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      JScrollPane dir_sp = new JScrollPane(dir_f);
      gbl.setConstraints(dir_sp, gbc);
      body.add(dir_sp);
      dir_f.addFocusListener(this);

      // IP:port to listen on (multiple lines)
      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      l = new Label("Listen IP:port");
      gbl.setConstraints(l, gbc);
      body.add(l);

      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      JScrollPane listen_sp = new JScrollPane(listen_f);
      gbl.setConstraints(listen_sp, gbc);
      body.add(listen_sp);
      listen_f.addFocusListener(this);

      // Client IP address to be private (multiple lines)
      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      l = new Label("ProxyPrivClient IP address");
      gbl.setConstraints(l, gbc);
      body.add(l);

      gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
      JScrollPane priv_sp = new JScrollPane(priv_f);
      gbl.setConstraints(priv_sp, gbc);
      body.add(priv_sp);
      priv_f.addFocusListener(this);

      // The populated body is added to sp only after every row is in place.
      sp.add(body);
   }

   /**
    * Returns 0 after a full parse, -3 when no file name is set or the file is missing, or the
    * negative rc of a failed open or read. For single-value directives a repeat overwrites the
    * earlier value, so the last occurrence wins. For the multi-line kinds each occurrence is
    * appended to its text area.
    */
   int readconf()
   {
      StringTokenizer	st;
      String		token;
      String		token2;
      int		fd;

      // An empty tmpfn means download produced no file name, so no open is attempted.
      if(tmpfn.equals(""))
      {
         fw.msgline.setText("Internal error: "+ lowname +" config "+
	    "file has not been downloaded yet");
         return(-3);
      }

      tmpfile = new File(tmpfn);

      if((!tmpfile.exists()) || (!tmpfile.isFile()))
      {
         fw.msgline.setText("Internal error: the downloaded "+ lowname +
            " conf file cannot be found");
         return(-3);
      }

      // On success the rc of opencbcfile is the handle that every later read and close must use.
      pktrc = fw.c.opencbcfile(tmpfn, 0);
      if(pktrc.rc < 0)
      {
         fw.msgline.setText(pktrc.errmsg);
         return(pktrc.rc);
      }

      fd = pktrc.rc;

      while(true)
      {
         // An rc of -2 marks end of data and ends the loop normally. Any other nonzero rc reports
         // errmsg, closes the handle and returns that rc.
         pktrc = fw.c.cbcreadLine(fd);
         if(pktrc.rc != 0)
         {
            if(pktrc.rc == -2) // no more data
               break;
            else
            {
               fw.msgline.setText(pktrc.errmsg);

               fw.c.closefile(fd);
               return(pktrc.rc);
            }
         }
 
         if(pktrc.str == null)
            break;
         lineno++;

         // Lines that are blank after trimming, or whose first non-space character is '#', are
         // skipped and never stored.
         if(pktrc.str.trim().length() == 0 ||
            pktrc.str.trim().substring(0,1).equals("#"))
            continue; // comment or blank line
            
         // Space, tab, '=' and ':' all separate the keyword, so "Port 80", "Port=80" and "Port:80"
         // each yield the token "Port".
         st = new StringTokenizer(pktrc.str.trim(), " \t=:");
         try{
            token = st.nextToken();
         }
         catch(NoSuchElementException e)
         {
            continue;
         }
         try{
            // nextToken with an empty delimiter set returns the rest of the line from just after
            // the keyword, and only its leading separators are stripped. "ServerName  host:8080"
            // therefore gives "host:8080" with the inner colon kept.
            token2 = st.nextToken("").replaceFirst("^[ \t=:]+", ""); // the rest of the line
         }
         catch(NoSuchElementException e)
         {
              // A keyword with no value stores an empty string rather than leaving the field null.
              token2 = new String();
         }


         // Keywords are matched case-insensitively, so "servername" and "SERVERNAME" land in the
         // same field.
         if(token.equalsIgnoreCase("ServerName"))
            servername = token2;
 
         else if(token.equalsIgnoreCase("ServerRoot"))
             serverroot = token2;

         else if(token.equalsIgnoreCase("Port"))
            port = token2;

         else if(token.equalsIgnoreCase("User"))
            user = token2;

         else if(token.equalsIgnoreCase("Group"))
            group = token2;
      
         else if(token.equalsIgnoreCase("TransferLog"))
            accesslog = token2;

         else if(token.equalsIgnoreCase("ErrorLog"))
            errorlog = token2;

         else if(token.equalsIgnoreCase("PidFile"))
            pidfile = token2;

         else if(token.equalsIgnoreCase("HostnameLookups"))
         {
            // Any value other than On or Double, including an empty value, maps to index 1 (Off).
            if(token2.equalsIgnoreCase("On"))
              lookup = 0;
            else if(token2.equalsIgnoreCase("Double"))
              lookup = 2;
            else
               lookup = 1;
         }

         else if(token.equalsIgnoreCase("StartServers"))
            startserver = token2;

         else if(token.equalsIgnoreCase("MinSpareServers"))
            minspare = token2;

         else if(token.equalsIgnoreCase("MaxSpareServers"))
            maxspare = token2;

         else if(token.equalsIgnoreCase("MaxClients"))
            maxclient = token2;

         else if(token.equalsIgnoreCase("MaxRequestsPerChild"))
            maxreqperchild = token2;

         else if(token.equalsIgnoreCase("AllowConnect"))
            allowconnect = token2;

         else if(token.equalsIgnoreCase("ProxyReceiveBufferSize"))
            receivebufsize = token2;

         else if(token.equalsIgnoreCase("CacheRoot"))
            cacheroot = token2;

         else if(token.equalsIgnoreCase("CacheSize"))
            cachesize = token2;

         else if(token.equalsIgnoreCase("CacheGCInterval"))
            cachegcint = token2;

         else if(token.equalsIgnoreCase("NoCache"))
            nocache = token2;

         else if(token.equalsIgnoreCase("Listen"))
         {
            // The untrimmed original line is appended. A newline separator goes in only when the
            // area already has text, so no leading blank row appears.
            if(listen_f.getText().length() != 0)
               listen_f.append("\n");
            listen_f.append(pktrc.str);
         }

         else if(token.equalsIgnoreCase("<Directory") || token.equalsIgnoreCase("<DirectoryMatch"))
         {
            // Add first line we just read 
            if(dir_f.getText().length() != 0)
               dir_f.append("\n");
            // A <Directory or <DirectoryMatch opener starts a copy of the whole section into
            // dir_f, which is why the inner loop consumes lines here instead of the outer loop.
            dir_f.append(pktrc.str);

            // Read to end of Directory section and add to buffer
            while(true) {
               // The same end-of-data and error handling as the outer loop applies. An error here
               // returns without deleting the temp file.
               pktrc = fw.c.cbcreadLine(fd);
               if (pktrc.rc != 0)
               {
                  if(pktrc.rc == -2) // no more data
                     break;
                  else
                  {
                     fw.msgline.setText(pktrc.errmsg);
                     fw.c.closefile(fd);
                     return(pktrc.rc);
                  }
               }

               if(pktrc.str == null)
                  break;
               lineno++;

               // If we find a comment or blank line
               if(pktrc.str.trim().length() == 0 ||
                  pktrc.str.trim().substring(0,1).equals("#")) {
                  // Comment and blank lines inside a section are dropped, so they do not survive
                  // into dir_f or the rewritten file.
                  continue; // comment or blank line
               }

               dir_f.append("\n"+pktrc.str);
               // The section ends at the first trimmed line whose first 11 characters equal
               // "</Directory" in any case. That closes both </Directory> and </DirectoryMatch>,
               // and the closing line is kept in dir_f.
               if(pktrc.str.trim().length() > 10 && pktrc.str.trim().substring(0,11).equalsIgnoreCase("</Directory")) {
                  break;
               }
            }
         }

         else if(token.equalsIgnoreCase("CacheRoot"))
            cacheroot = token2;

         else if(token.equalsIgnoreCase("CacheSize"))
            cachesize = token2;

         else if(token.equalsIgnoreCase("ProxyBlockContent") ||
            token.equalsIgnoreCase("ProxyPermitContent"))
         {
            // ProxyBlockContent and ProxyPermitContent lines share one area and keep their
            // original order. saveconf later requires each row there to start with "Proxy".
            if(proxyblock_f.getText().length() != 0)
               proxyblock_f.append("\n");
            proxyblock_f.append(pktrc.str);
         }

         else if(token.equalsIgnoreCase("ProxyPrivClient"))
         {
            if(priv_f.getText().length() != 0)
               priv_f.append("\n");
            priv_f.append(pktrc.str);
         }

      }
      // end while - walk thru all of httpd lines

      fw.c.closefile(fd);
      // The temp file is deleted only on this success path, after the handle is closed.
      tmpfile.delete(); // delete tmp file now
      return(0);
   }

   //=============================================================================
   //=============================================================================
   // this method is invoked when the OK button is pressed
   //=============================================================================
   //=============================================================================
   public void handleOK()
   {

      // rebuild this config file and then upload it to the system
      if(saveconf() < 0)
         return;

      // upload runs only after saveconf has rebuilt the file. A negative rc leaves the user on
      // this panel with the edits in place.
      pktrc = upload();

      if(pktrc.rc < 0)
         return;

      // go to the parent panel
      fw.msgline.setText("New "+ lowname +" config file "+ "successfully created");

      // On success the panel is replaced by the parent panel.
      fw.newpanel(parent_panel);

   }

   // =========================================================================================
   // =========================================================================================
   // Break input string into separate lines assuming "\n" is end of line delimiter
   // if keyword is not null string, verify that each line starts with "keyword" value
   // Write each line to file with line-delim = "\n"
   // Return 0 = ok, -1 = write error, -3 - keyword mismatch
   // =========================================================================================
   // =========================================================================================
   private int split_line(int handle, String sin, String keyword)
   {
      StringTokenizer	st;
      String		token;

      // Tokenizing on "\n" skips empty rows, so blank lines typed into a text area are never
      // written.
      st = new StringTokenizer(sin, "\n");
      
      while(true) {

         try { token = st.nextToken(); }
         catch(NoSuchElementException e) { break; }

         // The check is a case-insensitive prefix test on the trimmed row. For example,
         // "proxyblockcontent .exe" passes for keyword "Proxy", and "Listener" would also pass for
         // "Listen".
         if(keyword != null && 
            ! token.trim().toLowerCase().startsWith(keyword.toLowerCase()) )
            return(-3);

         // Rows before a mismatch or a write error have already been written when this returns, so
         // the caller must close the handle and abandon the file.
         pktrc = fw.c.cbcwriteLine(handle, token+"\n");
         if(pktrc.rc != 0) {
            fw.msgline.setText(pktrc.errmsg);
            return(-1);
         }
      } // end of lines loop

      return(0);
   }

   /**
    * Writes a new file beside the downloaded one in this order: single-value directives in a fixed
    * order, then the proxy-content, Directory, Listen and ProxyPrivClient areas, then every
    * unrecognised line kept from the old file. It then renames the new file to the downloaded
    * name. Returns 0 on success or a negative value. A missing required value sets focus_prompt,
    * moves focus to that field and returns -1.
    */
   public int saveconf()
   {
      File			apachecnf_tmp;
      File			apachecnf;
      int			fd;
      int			in_section;
      int			slash;
      String			fn;
      String			new_httpdconf = new String();
      StringTokenizer		st;
      String			token;
      int			inc;

      // getconf reports the downloaded file name in str, and rc 0 means a downloaded copy exists
      // to merge from.
      pktrc = fw.c.getconf(component);
      tmpfn = pktrc.str;  // the name of downloaded conf file

      // create temp backup file name
      slash = tmpfn.lastIndexOf('/');
      if(slash < 0)
         slash = tmpfn.lastIndexOf('\\');

      if(slash < 0)
         fn = new String("_padmhtt.pd");
         // _padmhtt.pd is a tempfile which will store the new apache conf 
      else
         fn = tmpfn.substring(0, slash+1).concat("_padmhtt.pd");

      apachecnf_tmp = new File(fn);
      apachecnf = new File(tmpfn);

      // Save the current content of the downloaded conf file
      // before we rewrite it.
      if(pktrc.rc == 0)  // ... file is downloaded
      {
         // When getconf reports a download, the file must still exist on disk or the save is
         // refused before anything is written.
         if((!apachecnf.exists()) || (!apachecnf.isFile()))
         {
            fw.msgline.setText("Temp httpd.conf file cannot be found");
            return(-1);
         }
      
         // open the current conf file
         pktrc = fw.c.opencbcfile(tmpfn, 0);
         if(pktrc.rc < 0)
         {
            fw.msgline.setText(pktrc.errmsg);
            return(pktrc.rc);
         }
         fd = pktrc.rc;

         // loop until all lines are read ...
         while(true)
         {
            pktrc = fw.c.cbcreadLine(fd);
            if(pktrc.rc != 0)
            {
               if(pktrc.rc == -2) // no more data
                  break;
               else
               {
                  fw.msgline.setText(pktrc.errmsg);
                  fw.c.closefile(fd);
                  return(pktrc.rc);
               }
            }
 
            if(pktrc.str == null)
               break;
            lineno++;
 

            if(pktrc.str.trim().length() == 0 ||
               pktrc.str.trim().substring(0,1).equals("#"))
               continue; // comment or blank line
               
            // The keyword is split out with the same separators readconf uses, then lowercased for
            // the exact comparisons below.
            st = new StringTokenizer(pktrc.str.trim(), " \t=:");
            try { token = st.nextToken().toLowerCase(); }
            catch(NoSuchElementException e) { continue; }

            // Lines whose keyword the panel writes itself are dropped here, because saveconf emits
            // fresh copies below and keeping them would duplicate each directive. All other lines
            // are collected unchanged.
            if(        !token.equals("servername")
                     && !token.equals("serverroot")
                     && !token.equals("hostnamelookups")
                     && !token.equals("port")
                     && !token.equals("user")
                     && !token.equals("group")
                     && !token.equals("transferlog")
                     && !token.equals("errorlog")
                     && !token.equals("pidfile")
                     && !token.equals("startservers")
                     && !token.equals("listen")
                     && !token.equals("minspareservers")
                     && !token.equals("maxspareservers")
                     && !token.equals("maxclients")
                     && !token.equals("maxrequestsperchild")
                     && !token.equals("allowconnect")
                     && !token.equals("proxyreceivebuffersize")
                     && !token.equals("cacheroot")
                     && !token.equals("cachesize")
                     && !token.equals("cachegcinterval")
                     && !token.equals("nocache")
                     && !token.equals("proxyprivclient")
                     && !token.equals("proxyblockcontent")
                     && !token.equals("proxypermitcontent") ) {

               // Directory sections are skipped in full, because dir_f already holds them and
               // writes them back. Copying them here would repeat every section.
               if(token.equals("<directory")
                     || token.equals("<directorymatch")) {

                  // Directory section encountered, ignore contents to end of section
                  in_section = 1;
                  // in_section becomes 2 at the first non-comment line starting with
                  // "</Directory", in any case. End of data also stops the skip.
                  while(in_section == 1) {
                     pktrc = fw.c.cbcreadLine(fd);
                     if(pktrc.rc != 0) {

                        if(pktrc.rc == -2) // no more data
                           break;
                        else {

                           
                           fw.msgline.setText(pktrc.errmsg);
                           fw.c.closefile(fd);
                           return(pktrc.rc);
                        }
                     }

                     if(pktrc.str == null)
                        break;

                     if(pktrc.str.trim().length() != 0 &&
                        ! pktrc.str.trim().substring(0,1).equals("#")) {
                        // end of </Directory section found
                        if(pktrc.str.trim().length() > 10 &&
                           pktrc.str.trim().substring(0,11).equalsIgnoreCase("</Directory"))
                           in_section = 2;
                     }
                  }      
               }

               else
                  new_httpdconf = new_httpdconf.concat(pktrc.str+"\n");

            } // end of this line is NOT part one rewritten below
            
         } // end of while for each line

         // The old downloaded file is closed and deleted before the replacement is written, so a
         // later failure leaves only the partial new file at fn.
         fw.c.closefile(fd);
         apachecnf.delete(); // delete tmp apache file now
      }
      // end if downloaded

     String tmptxt;

     // open new httpd conf file for writing
     pktrc = fw.c.opencbcfile(fn, 0);
     if(pktrc.rc < 0)
     {
        fw.msgline.setText(pktrc.errmsg);
        return(pktrc.rc);
     }
     // From here fd refers to the new file; the old handle was already closed.
     fd = pktrc.rc;

     /////////////////////////               
     // Now read current parms that user may have updated via the GUI
     //////////////////////////
     tmptxt = servername_f.getText();
     // ServerName is optional and is omitted when empty. ServerRoot, Port, User and Group below
     // are required.
     if(tmptxt.length() > 0)
     {
        pktrc = fw.c.cbcwriteLine(fd, "ServerName "+ tmptxt +"\n");
        if(pktrc.rc != 0) 
        {
           fw.msgline.setText(pktrc.errmsg);
           fw.c.closefile(fd);
           return(-1);
        }
     }


     tmptxt = serverroot_f.getText();
     if(tmptxt.length() > 0)
     {
       pktrc = fw.c.cbcwriteLine(fd, "ServerRoot "+ tmptxt +"\n");
       if(pktrc.rc != 0) 
       {
          fw.msgline.setText(pktrc.errmsg);
          fw.c.closefile(fd);
          return(-1);
       }
     }
     else
     {
        // A required field left empty aborts the save. The partial file at fn is closed but not
        // renamed.
        focus_prompt = new String("Must specify ServerRoot");
        serverroot_f.requestFocus();
        fw.c.closefile(fd);
        return(-1);
     }

     tmptxt = port_f.getText();
     if(tmptxt.length() > 0)
     {
       pktrc = fw.c.cbcwriteLine(fd, "Port "+ tmptxt +"\n");
       if(pktrc.rc != 0) 
       {
          fw.msgline.setText(pktrc.errmsg);
          fw.c.closefile(fd);
          return(-1);
       }
     }
     else
     {
        focus_prompt = new String("Must specify port number");
        port_f.requestFocus();
        fw.c.closefile(fd);
        return(-1);
     }

     tmptxt = user_f.getText();
     if(tmptxt.length() > 0)
     {
       pktrc = fw.c.cbcwriteLine(fd, "User "+ tmptxt +"\n");
       if(pktrc.rc != 0) 
       {
          fw.msgline.setText(pktrc.errmsg);
          fw.c.closefile(fd);
          return(-1);
       }
     }
     else
     {
        focus_prompt = new String("Must specify user");
        user_f.requestFocus();
        fw.c.closefile(fd);
        return(-1);
     }


     tmptxt = group_f.getText();
     if(tmptxt.length() > 0)
     {
         pktrc = fw.c.cbcwriteLine(fd, "Group "+ tmptxt +"\n");
         if(pktrc.rc != 0) 
         {
             fw.msgline.setText(pktrc.errmsg);
             fw.c.closefile(fd);
             return(-1);
         }
     }
     else
     {
        focus_prompt = new String("Must specify group");
        group_f.requestFocus();
        fw.c.closefile(fd);
        return(-1);
     }

     // Optional parameters, ok to not supply them
     tmptxt = accesslog_f.getText();
     if(tmptxt.length() > 0)
     {
       pktrc = fw.c.cbcwriteLine(fd, "TransferLog "+ tmptxt +"\n");
       if(pktrc.rc != 0) 
       {
         fw.msgline.setText(pktrc.errmsg);
         fw.c.closefile(fd);
         return(-1);
       }
     }

     tmptxt = errorlog_f.getText();
     if(tmptxt.length() > 0)
     {
       pktrc = fw.c.cbcwriteLine(fd, "ErrorLog "+ tmptxt +"\n");
       if(pktrc.rc != 0) 
       {
         fw.msgline.setText(pktrc.errmsg);
         fw.c.closefile(fd);
         return(-1);
       }
     }
     tmptxt = pidfile_f.getText();
     if(tmptxt.length() > 0)
     {
       pktrc = fw.c.cbcwriteLine(fd, "PidFile "+ tmptxt +"\n");
       if(pktrc.rc != 0) 
       {
         fw.msgline.setText(pktrc.errmsg);
         fw.c.closefile(fd);
         return(-1);
       }
     }

     // HostnameLookups is always written, using the selected item's text: On, Off or Double.
     pktrc = fw.c.cbcwriteLine(fd,"HostnameLookups "+ lookup_f.getSelectedItem() +"\n");
     if(pktrc.rc != 0) 
     {
         fw.msgline.setText(pktrc.errmsg);
         fw.c.closefile(fd);
         return(-1);
     }
     
     tmptxt = startserver_f.getText();
     if(tmptxt.length() > 0)
     {
        pktrc = fw.c.cbcwriteLine(fd, "StartServers "+ tmptxt +"\n");
        if(pktrc.rc != 0) 
        {
           fw.msgline.setText(pktrc.errmsg);
           fw.c.closefile(fd);
           return(-1);
        }
     }

     tmptxt = minspare_f.getText();
     if(tmptxt.length() > 0)
     {
        pktrc = fw.c.cbcwriteLine(fd, "MinSpareServers "+ tmptxt +"\n");
        if(pktrc.rc != 0) 
        {
           fw.msgline.setText(pktrc.errmsg);
           fw.c.closefile(fd);
           return(-1);
        }
     }
      
     tmptxt = maxspare_f.getText();
     if(tmptxt.length() > 0)
     {
        pktrc = fw.c.cbcwriteLine(fd, "MaxSpareServers "+ tmptxt +"\n");
        if(pktrc.rc != 0) 
        {
           fw.msgline.setText(pktrc.errmsg);
           fw.c.closefile(fd);
           return(-1);
        }
     }

     tmptxt = maxclient_f.getText();
     if(tmptxt.length() > 0)
     {
        pktrc = fw.c.cbcwriteLine(fd, "MaxClients "+ tmptxt +"\n");
        if(pktrc.rc != 0) 
        {
	   fw.msgline.setText(pktrc.errmsg);
           fw.c.closefile(fd);
           return(-1);
        }
     }

     tmptxt = maxreqperchild_f.getText();
     if(tmptxt.length() > 0)
     {
        pktrc = fw.c.cbcwriteLine(fd, "MaxRequestsPerChild "+ tmptxt +"\n");
        if(pktrc.rc != 0) 
        {
	   fw.msgline.setText(pktrc.errmsg);
           fw.c.closefile(fd);
           return(-1);
        }
      }

     tmptxt = allowconnect_f.getText();
     if(tmptxt.length() > 0)
     {
        pktrc = fw.c.cbcwriteLine(fd, "AllowConnect "+ tmptxt +"\n");
        if(pktrc.rc != 0) 
        {
           fw.msgline.setText(pktrc.errmsg);
           fw.c.closefile(fd);
           return(-1);
        }
     }

     tmptxt = receivebufsize_f.getText();
     if(tmptxt.length() > 0)
     {
        pktrc = fw.c.cbcwriteLine(fd, "ProxyReceiveBufferSize "+ tmptxt +"\n");
        if(pktrc.rc != 0) 
        {
           fw.msgline.setText(pktrc.errmsg);
           fw.c.closefile(fd);
           return(-1);
        }
     }

     tmptxt = cacheroot_f.getText();
     if(tmptxt.length() > 0)
     {
        pktrc = fw.c.cbcwriteLine(fd, "CacheRoot "+ tmptxt +"\n");
        if(pktrc.rc != 0) 
        {
           fw.msgline.setText(pktrc.errmsg);
           fw.c.closefile(fd);
           return(-1);
        }
     }
 
     tmptxt = cachesize_f.getText();
     if(tmptxt.length() > 0)
     {
        pktrc = fw.c.cbcwriteLine(fd, "CacheSize "+ tmptxt +"\n");
        if(pktrc.rc != 0) 
        {
           fw.msgline.setText(pktrc.errmsg);
           fw.c.closefile(fd);
           return(-1);
        }
     }

     tmptxt = cachegcint_f.getText();
     if(tmptxt.length() > 0)
     {
        pktrc = fw.c.cbcwriteLine(fd, "CacheGCInterval "+ tmptxt +"\n");
        if(pktrc.rc != 0) 
        {
           fw.msgline.setText(pktrc.errmsg);
           fw.c.closefile(fd);
           return(-1);
        }
     }

     tmptxt = nocache_f.getText();
     if(tmptxt.length() > 0)
     {
        pktrc = fw.c.cbcwriteLine(fd, "NoCache "+ tmptxt +"\n");
        if(pktrc.rc != 0) 
        {
           fw.msgline.setText(pktrc.errmsg);
           fw.c.closefile(fd);
           return(-1);
        }
     }


     ///////////////////////////               
     // Lines that can have multiple entries
     ///////////////////////////
     tmptxt = proxyblock_f.getText();
     if(tmptxt.length() > 0)
     {
        // If one line in this area is invalid, the save is aborted
        if((inc = split_line(fd, tmptxt, "Proxy")) < 0)
        {
           // Only the keyword mismatch needs a message here, because on a write error split_line
           // has already shown errmsg.
           if(inc == -3) {
               fw.msgline.setText(
                  "Encountered invalid keyword in \"Active contents blocking\" area.");
           }

           fw.c.closefile(fd);
           return(-1);
        }
     }

     tmptxt = dir_f.getText();
     if(tmptxt.length() > 0)
     {
        // Directory rows pass no keyword, so any text is accepted, but the area itself must not be
        // empty.
        if(split_line(fd, tmptxt, null) < 0) 
        {
           fw.c.closefile(fd);
           return(-1);
        }
     }
     else
     {
         focus_prompt = new String("Must specify Access Permissions");
         dir_f.requestFocus();
         fw.c.closefile(fd);
         return(-1);
     }

     tmptxt = listen_f.getText();
     if(tmptxt.length() > 0)
     {
        // Each Listen row must begin with "Listen" or the save is aborted.
        if((inc = split_line(fd, tmptxt, "Listen")) < 0) 
        {
           if(inc == -3) {
               fw.msgline.setText(
                  "Encountered invalid keyword in \"Listen\" area.");
           }
           fw.c.closefile(fd);
           return(-1);
        }
     }


     tmptxt = priv_f.getText();
     if(tmptxt.length() > 0)
     {
        // Each row must begin with "ProxyPrivClient" or the save is aborted.
        if((inc = split_line(fd, tmptxt, "ProxyPrivClient")) < 0) 
        {
           if(inc == -3) {
               fw.msgline.setText(
                  "Encountered invalid keyword in \"ProxyPrivClient\" area.");
           }

           fw.c.closefile(fd);
           return(-1);
        }
     }

      if(new_httpdconf.length() > 0)
      {
         // Kept lines from the old file go last and pass no keyword check. Any empty rows among
         // them are dropped by split_line.
         if(split_line(fd, new_httpdconf, null) < 0)
         {
            fw.c.closefile(fd);
            return(-1);
         }
      }

      // close the newly created backup file
      fw.c.closefile(fd);

      // rename the newly created backup file to the tmp httpd.conf
      apachecnf_tmp.renameTo(apachecnf);

      // all is well
      return(0);
   }

   // ============================================================
   // This method is invoked when a button in the more toolbar menu is pressed.
   // ============================================================
   protected boolean moreAction(String action)
   {
      // Edit saves the panel's current values first, so the edit panel opens on a file that
      // includes them. A failed save still returns true and stays on this panel.
      if("Edit".equals(action))
      {
         if(saveconf() < 0)
            return(true);
         // lineno is incremented by the reading loops here, so it is reset before the edit panel
         // takes over.
         lineno = 0;
         fw.newpanel(new edit(this, parent_panel, "EDIT "+capname));
         return(true);
      }
      // false is returned for any action string other than "Edit".
      return(false);
   }

}
