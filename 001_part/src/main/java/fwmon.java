/*
 * Builds an AWT form for the fwmon settings, and moves the settings between a downloaded config
 * file and that form. addBody downloads the file and records its local path in tmpfn. It then lets
 * readconf fill the value fields and the two rule text areas, and only after that builds one
 * labelled widget per setting from those values. saveconf writes the widgets back to the same
 * temporary file, which handleOK then uploads. The Edit button also saves the form first and then
 * opens a text editor panel. pktrc is overwritten by every remote file call, so its rc, str and
 * errmsg must be read straight after the call that set them.
 */
import java.awt.Button;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.io.File;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class fwmon extends Base{
	/**
	 * Each setting has a widget field ending in _f and a plain value field; the value fields only
	 * seed the widgets, and saveconf reads the widgets alone.
	 */
	Choice spoofmon_f;
	boolean spoofmon;

	TextField checkinterval_f;
	String checkinterval;

	TextField alertinterval_f;
	String alertinterval;

	TextField email_f;
	String email;

	TextField synint_f;
	String synint;

	TextField synqlen_f;
	String synqlen;

	TextField synhimark_f;
	String synhimark;

	TextField synlomark_f;
	String synlomark;

	Choice synverbose_f;
	boolean synverbose;

	TextField syntrusted_f;
	String syntrusted;

	TextArea prules_f, srules_f;
	String rules;

	/**
	 * Holds the result of the latest download, open, read or write call.
	 */
	pktinfo pktrc;
	String capname;

	fwmon(Base parent){
		super(parent,"FWMON","");
		addBody();
	}

	void addBody(){
		// These defaults are set before readconf runs, so any key missing from the file keeps
		// them; for example, with no syn_qlen line the field shows "10".
		component=cglue.FWMON;
		capname = new String("FWMON");
		lowname = new String("fwmon");

		spoofmon = true;
		checkinterval = new String("3600");
		alertinterval = new String("");
		email = new String("root");
		synint = new String("0");
		synqlen = new String("10");
		synhimark = new String("8");
		synlomark = new String("2");

        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        body.setLayout(gb);

		// tmpfn is taken from str before rc is checked; a nonzero rc marks the panel incomplete
		// and builds no widgets.
		pktrc = download();
		tmpfn=pktrc.str;
		if (pktrc.rc!=0){
        	complete=false;
        	return;
		}
		// The text areas must exist before readconf, because it appends procmon and syn_port lines
		// straight into them.
		prules_f = new TextArea(8,70);
		srules_f = new TextArea(8,70);
        int rc = readconf();
		// A -1 passed up from the file layer also closes the connection and returns to the top
		// panel; other negative codes, such as -3 after the editor has been opened, only stop the
		// build.
		if(rc == -1){
			fw.c.closefd();
			fw.newpanel(fw.getTop());
		}
		if (rc < 0){
        	return;
        }

		// Each label uses RELATIVE and each widget uses REMAINDER, so every label/widget pair
		// fills exactly one grid row.
		gbc.anchor=GridBagConstraints.WEST;
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		Button edit_b = new Button("Edit");
		edit_b.addActionListener(this);
		gb.setConstraints(edit_b,gbc);
		body.add(edit_b);

		gbc.gridwidth=GridBagConstraints.RELATIVE;
        Label spoofmon_l = new Label("Activate spoofmon");
        gb.setConstraints(spoofmon_l,gbc);
        body.add(spoofmon_l);

        gbc.gridwidth=GridBagConstraints.REMAINDER;
        spoofmon_f = new Choice();
        spoofmon_f.addItem("Yes");
        spoofmon_f.addItem("No");
        if (spoofmon) spoofmon_f.select("Yes");
        else spoofmon_f.select("No");
		spoofmon_f.addFocusListener(this);
        gb.setConstraints(spoofmon_f,gbc);
        body.add(spoofmon_f);

		gbc.gridwidth=GridBagConstraints.RELATIVE;
        Label checkinterval_l = new Label("Interval in seconds between checking monitored processes");
        gb.setConstraints(checkinterval_l,gbc);
        body.add(checkinterval_l);

		gbc.gridwidth=GridBagConstraints.REMAINDER;
        checkinterval_f = new TextField(checkinterval,4);
        gb.setConstraints(checkinterval_f,gbc);
        body.add(checkinterval_f);
        checkinterval_f.addFocusListener(this);

		gbc.gridwidth=GridBagConstraints.RELATIVE;
        Label alertinterval_l = new Label("Minimum interval in seconds between alerts from procmon");
        gb.setConstraints(alertinterval_l,gbc);
        body.add(alertinterval_l);

		gbc.gridwidth=GridBagConstraints.REMAINDER;
        alertinterval_f = new TextField(alertinterval,4);
        gb.setConstraints(alertinterval_f,gbc);
        body.add(alertinterval_f);
        alertinterval_f.addFocusListener(this);

		gbc.gridwidth=GridBagConstraints.RELATIVE;
        Label email_l = new Label("Email address to send procmon alerts");
        gb.setConstraints(email_l,gbc);
        body.add(email_l);

		gbc.gridwidth=GridBagConstraints.REMAINDER;
        email_f = new TextField(email,16);
        gb.setConstraints(email_f,gbc);
        body.add(email_f);
        email_f.addFocusListener(this);


		gbc.gridwidth=GridBagConstraints.RELATIVE;
        Label synint_l = new Label("Interval in seconds between SYN flood checks");
        gb.setConstraints(synint_l,gbc);
        body.add(synint_l);

		gbc.gridwidth=GridBagConstraints.REMAINDER;
        synint_f = new TextField(synint,5);
        gb.setConstraints(synint_f,gbc);
        body.add(synint_f);
        synint_f.addFocusListener(this);

		gbc.gridwidth=GridBagConstraints.RELATIVE;
        Label synqlen_l = new Label("Maximum number of entries in each TCP queue");
        gb.setConstraints(synqlen_l,gbc);
        body.add(synqlen_l);

		gbc.gridwidth=GridBagConstraints.REMAINDER;
        synqlen_f = new TextField(synqlen,4);
        gb.setConstraints(synqlen_f,gbc);
        body.add(synqlen_f);
        synqlen_f.addFocusListener(this);


		gbc.gridwidth=GridBagConstraints.RELATIVE;
        Label synhimark_l = new Label("Queue length threshold to begin synmon queue management");
        gb.setConstraints(synhimark_l,gbc);
        body.add(synhimark_l);

		gbc.gridwidth=GridBagConstraints.REMAINDER;
        synhimark_f = new TextField(synhimark,4);
        gb.setConstraints(synhimark_f,gbc);
        body.add(synhimark_f);
        synhimark_f.addFocusListener(this);


		gbc.gridwidth=GridBagConstraints.RELATIVE;
        Label synlomark_l = new Label("synmon queue management to keep queue length at this level");
        gb.setConstraints(synlomark_l,gbc);
        body.add(synlomark_l);

		gbc.gridwidth=GridBagConstraints.REMAINDER;
        synlomark_f = new TextField(synlomark,4);
        gb.setConstraints(synlomark_f,gbc);
        body.add(synlomark_f);
        synlomark_f.addFocusListener(this);


		gbc.gridwidth=GridBagConstraints.RELATIVE;
        Label synverbose_l = new Label("Run synmon in verbose mode");
        gb.setConstraints(synverbose_l,gbc);
        body.add(synverbose_l);

		gbc.gridwidth=GridBagConstraints.REMAINDER;
        synverbose_f = new Choice();
        synverbose_f.addItem("Yes");
        synverbose_f.addItem("No");
        if (synverbose) synverbose_f.select("Yes");
        else synverbose_f.select("No");
        gb.setConstraints(synverbose_f,gbc);
        body.add(synverbose_f);
        synverbose_f.addFocusListener(this);


		gbc.gridwidth=GridBagConstraints.RELATIVE;
        Label syntrusted_l = new Label("Pathname of optional file of trusted addresses for synmon");
        gb.setConstraints(syntrusted_l,gbc);
        body.add(syntrusted_l);

		gbc.gridwidth=GridBagConstraints.REMAINDER;
        syntrusted_f = new TextField(syntrusted,20);
        gb.setConstraints(syntrusted_f,gbc);
        body.add(syntrusted_f);
        syntrusted_f.addFocusListener(this);

        gbc.gridwidth=GridBagConstraints.REMAINDER;
        // These labels show the expected line syntax above each full-width rules area.
        Label prule_l = new Label("procmon <process name> [<min count> [<max count>]]");
        gb.setConstraints(prule_l,gbc);
		body.add(prule_l);
        gb.setConstraints(prules_f,gbc);
		body.add(prules_f);
		prules_f.addFocusListener(this);

	    gbc.gridwidth=GridBagConstraints.REMAINDER;
		Label srule_l = new Label("syn_port = <port> qlen = <length> himark = <high> lomark = <low>");
        gb.setConstraints(srule_l,gbc);
        body.add(srule_l);
        gb.setConstraints(srules_f,gbc);
		body.add(srules_f);
		srules_f.addFocusListener(this);

		// The body is added to the scroll pane only when every step above succeeded.
		sp.add(body);
		return;
    }

	/**
	 * Returns 0 on a full parse, -3 for its own errors, or the negative code from the open or read
	 * call.
	 */
	int readconf(){
		int fd;
		StringTokenizer tok;
		String var,arg;
		
		if (tmpfn.equals("")){
			fw.msgline.setText("Internal error: " + lowname+ " config " +
		  	               "file has not been downloaded yet");
			return -3;
		}

		File tmpf = new File(tmpfn);
		if (!tmpf.exists() || !tmpf.isFile()){
			fw.msgline.setText("Internal error: the downloaded " + lowname+ " conf file cannot be found");
			return -3;
		}

	 	pktrc = fw.c.opencbcfile(tmpfn,0);
	 	if (pktrc.rc <0){
        	fw.msgline.setText(pktrc.errmsg);
	  		return pktrc.rc;
		}
	 	fd = pktrc.rc;


	 	while(true){
		 	pktrc = fw.c.cbcreadLine(fd);
			// A read code of -2 is treated as the normal end of file; any other nonzero code
			// closes the file and is returned.
			if (pktrc.rc != 0){
				if (pktrc.rc != -2){
					fw.msgline.setText(pktrc.errmsg);
					fw.c.closefile(fd);
					return pktrc.rc;
				}
				break;
			}
			if (pktrc.str == null) break;
			// lineno counts every physical line, including blank and comment lines, so at an error
			// it holds the number of the offending line.
			lineno++;
			if (pktrc.str.trim().length() == 0) continue;
			if (pktrc.str.trim().substring(0,1).equals("#")) continue;
			// Space, tab, '=' and ':' all split tokens, so "syn_qlen = 10", "syn_qlen:10" and
			// "syn_qlen 10" all yield var syn_qlen and arg 10.
			tok = new StringTokenizer(pktrc.str.trim()," \t=:");
			try{
				// Only a line made entirely of delimiters, such as "==", reaches the catch below
				// and is skipped.
				var = tok.nextToken();
			}
			catch(java.util.NoSuchElementException e){
				//Just accept things we think we don't understand
				continue;
			}
			var = var.toLowerCase();

			try{
				arg = tok.nextToken();
			}
			catch(java.util.NoSuchElementException e){
				// A keyword with no argument aborts the parse: the file is closed and the editor
				// panel opens instead of the form.
				complete=false;
				fw.c.closefile(fd);
				fw.newpanel(new edit(this,parent_panel,"EDIT " +
		  	              capname));
				fw.msgline.setText("Highlighted line contains an invalid "+
				                   "statement, please correct and retry");
				return -3;
			}

			if (var.equals("spoofmon")){
				// Only "no" turns spoofmon off; any other argument leaves it true.
				if (arg.toLowerCase().equals("no")){
					spoofmon = false;
				}
				continue;
			}
			if (var.equals("procmon_interval")){
				// The optional third token is the alert interval; "procmon_interval 3600 60" gives
				// checkinterval "3600" and alertinterval "60".
				checkinterval = arg;
				try{
					arg = tok.nextToken();
				}
				catch(java.util.NoSuchElementException e){
					//Not a problem, we just won't have an alert interval.
					continue;
				}
				arg = arg.toLowerCase();
				alertinterval = arg;
				continue;
			}
			if (var.equals("procmon_email")){
				email = arg;
				continue;
			}
			if (var.equals("syn_chk_interval")){
				synint = arg;
				continue;
			}
			if (var.equals("syn_qlen")){
				synqlen = arg;
				continue;
			}
			if (var.equals("syn_himark")){
				synhimark = arg;
				continue;
			}
			if (var.equals("syn_lomark")){
				synlomark = arg;
				continue;
			}
			if (var.equals("syn_trusted")){
				syntrusted = arg;
				continue;
			}
			if (var.equals("syn_verbose")){
				// Only "yes" sets verbose; otherwise the field keeps Java's default of false.
				if (arg.toLowerCase().equals("yes")) synverbose=true;
				continue;
			}
			if (var.equals("procmon")){
				// Rule lines are kept whole, joined by newlines, so saveconf can write them back
				// one per line through split_line.
				if (prules_f.getText().length()!= 0) prules_f.append("\n");
				prules_f.append(pktrc.str);
				continue;
			}
			if (var.equals("syn_port")){
				if (srules_f.getText().length()!= 0) srules_f.append("\n");
				srules_f.append(pktrc.str);
				continue;
			}


			//If we got this far we found an invalid statement
			complete=false;
			// An unknown keyword is handled the same way as a missing argument.
			fw.c.closefile(fd);
			fw.newpanel(new edit(this,parent_panel,"EDIT " +
		  	              capname));
			fw.msgline.setText("Highlighted line contains an invalid "+
			                   "statement, please correct and retry");
			return -3;
		}
		fw.c.closefile(fd);
		// The temporary file is deleted only after a full parse; the error returns above leave it
		// in place.
		tmpf.delete();
		return 0;
	}

	public void handleOK(){
		// Save and then upload; a failure at either step leaves this panel showing, and only
		// success returns to the parent panel.
		if(saveconf() < 0) return;
		pktrc=upload();
		if (pktrc.rc < 0) return;

		fw.msgline.setText("New " + lowname+ " config file " +
		                   "successfully created");
		fw.newpanel(parent_panel);
		return;
	}

	/**
	 * Writes each newline-separated piece as its own line. StringTokenizer drops empty pieces, so
	 * "a\n\nb" writes just "a\n" and "b\n". On a write error it returns -1 without closing fd,
	 * leaving the caller to close it.
	 */
	private int split_line(int fd,String in){
		String out;
		StringTokenizer tok = new StringTokenizer(in,"\n");
		while(true){
			try{
				out = tok.nextToken();
			}
			catch(java.util.NoSuchElementException e){
				break;
			}
			pktrc=fw.c.cbcwriteLine(fd,out + "\n");
			if (pktrc.rc != 0){
 				fw.msgline.setText(pktrc.errmsg);
				return -1;
			}
		}
		return 0;
	}

	/**
	 * Rewrites tmpfn in a fixed order: spoofmon, procmon settings and rules, then the syn settings
	 * and syn_port rules. Empty text fields are left out, so the next readconf uses the defaults
	 * for them; spoofmon and syn_verbose are always written.
	 */
	public int saveconf(){
		int fd;
		String yn;

		File tmpf = new File(tmpfn);
	 	pktrc = fw.c.opencbcfile(tmpfn,0);
	 	if (pktrc.rc <0){
        	fw.msgline.setText(pktrc.errmsg);
	  		return pktrc.rc;
		}
	 	fd = pktrc.rc;

		// The choice only offers Yes and No, so anything other than "yes" is written as "no".
		if(spoofmon_f.getSelectedItem().toLowerCase().equals("yes")){
			yn = new String("yes");
		}
		else yn = new String("no");
		pktrc=fw.c.cbcwriteLine(fd,"spoofmon = " + yn + "\n");
		if (pktrc.rc != 0){
 			fw.msgline.setText(pktrc.errmsg);
			fw.c.closefile(fd);
			return -1;
		}

		if (checkinterval_f.getText().length() >0){
			// An empty alert interval leaves a trailing space, which readconf's tokenizer ignores,
			// so alertinterval stays "".
			pktrc=fw.c.cbcwriteLine(fd,"procmon_interval " +
			                        checkinterval_f.getText() + " " +
			                        alertinterval_f.getText() + "\n");
			if (pktrc.rc != 0){
 				fw.msgline.setText(pktrc.errmsg);
				fw.c.closefile(fd);
				return -1;
			}
		}

		if (email_f.getText().length() >0){
			pktrc=fw.c.cbcwriteLine(fd,"procmon_email = " +
			                        email_f.getText() + "\n");
			if (pktrc.rc != 0){
 				fw.msgline.setText(pktrc.errmsg);
				fw.c.closefile(fd);
				return -1;
			}
		}

		if (prules_f.getText().length() >0){
			if (split_line(fd,prules_f.getText()) < 0){
				fw.c.closefile(fd);
				return -1;
			}
		}

		if (synint_f.getText().length() >0){
			pktrc=fw.c.cbcwriteLine(fd,"syn_chk_interval = " +
			                        synint_f.getText() + "\n");
			if (pktrc.rc != 0){
 				fw.msgline.setText(pktrc.errmsg);
				fw.c.closefile(fd);
				return -1;
			}
		}

		if (synqlen_f.getText().length() >0){
			pktrc=fw.c.cbcwriteLine(fd,"syn_qlen = " +
			                        synqlen_f.getText() + "\n");
			if (pktrc.rc != 0){
 				fw.msgline.setText(pktrc.errmsg);
				fw.c.closefile(fd);
				return -1;
			}
		}

		if (synhimark_f.getText().length() >0){
			pktrc=fw.c.cbcwriteLine(fd,"syn_himark = " +
			                        synhimark_f.getText() + "\n");
			if (pktrc.rc != 0){
 				fw.msgline.setText(pktrc.errmsg);
				fw.c.closefile(fd);
				return -1;
			}
		}

		if (synlomark_f.getText().length() >0){
			pktrc=fw.c.cbcwriteLine(fd,"syn_lomark = " +
			                        synlomark_f.getText() + "\n");
			if (pktrc.rc != 0){
 				fw.msgline.setText(pktrc.errmsg);
				fw.c.closefile(fd);
				return -1;
			}
		}

		// This test is the reverse of the spoofmon one, but with only Yes and No offered the
		// result is the same.
		if(synverbose_f.getSelectedItem().toLowerCase().equals("no")){
			yn = new String("no");
		}
		else yn = new String("yes");
		pktrc=fw.c.cbcwriteLine(fd,"syn_verbose = " + yn + "\n");
		if (pktrc.rc != 0){
 			fw.msgline.setText(pktrc.errmsg);
			fw.c.closefile(fd);
			return -1;
		}

		if (syntrusted_f.getText().length() >0){
			pktrc=fw.c.cbcwriteLine(fd,"syn_trusted = " +
			                        syntrusted_f.getText() + "\n");
			if (pktrc.rc != 0){
 				fw.msgline.setText(pktrc.errmsg);
				fw.c.closefile(fd);
				return -1;
			}
		}

		if (srules_f.getText().length() >0){
			if (split_line(fd,srules_f.getText()) < 0){
				fw.c.closefile(fd);
				return -1;
			}
		}
		fw.c.closefile(fd);
		return 0;
	}

	/**
	 * Returns true when the command was handled here, so the caller handles only other commands.
	 */
	protected boolean moreAction(String cmd){
		if ("Edit".equals(cmd)){
			// lineno is reset before the editor opens, so a count left from an earlier parse is
			// not passed on.
			lineno=0;
			// The current form is saved to the temporary file first, so the editor opens on the
			// values shown now; if the save fails, the editor is not opened.
			if(saveconf() < 0) return true;
			fw.newpanel(new edit(this,parent_panel,"EDIT " +
			            capname));
			return true;
		}
    	return(false);
	}
}
