package jHelp.index;

import jHelp.htmlHelpPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.util.ResourceBundle;

import velrelix.wizard.WizardFrame;

class ReviewDataPanel extends Panel 
{
        IndexNamePanel inp;
        FileSelectionPanel fsp;
        htmlHelpPanel status;
        WizardFrame wf;
        static ResourceBundle resources =
                                ResourceBundle.getBundle ("jHelp.index.IndexResources");


	public ReviewDataPanel (WizardFrame wf, IndexNamePanel inp, 
							FileSelectionPanel fsp)
	{
		this.inp = inp;
		this.fsp = fsp;
		this.wf = wf;

		status = new htmlHelpPanel (wf, null);

		GridBagLayout gbl = new GridBagLayout ();
		GridBagConstraints gbc = new GridBagConstraints ();
		setLayout (gbl);

		gbc.insets = new Insets (0, 0, 0, 0);
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints (status, gbc);
		add (status);
	}

	public void setBounds (int x, int y, int width, int height)
	{
		super.setBounds (x, y, width, height);
		createReport();
		wf.setHelpFile ("panel3.html");
	}


	public void createReport()
	{
		String contents = "<html><body bgcolor=lightGray>";
		contents += "<p><font face=sansserif color=blue>";
		contents += resources.getString ("k17") + "</font><br><tt>";

		String pf = inp.getProjectFile();
		if (pf.length() == 0) pf = resources.getString ("k24");
		contents += pf + "</tt></p>";

		contents += "<p><font face=sansserif color=blue>";
		contents += resources.getString ("k18") + "</font><br>";
		pf = inp.getIndexFile();
		if (pf.length() == 0) pf = resources.getString ("k24");
		contents += "<tt>" + pf + "</tt></p>";

		contents += "<p><font face=sansserif color=blue>";
		contents += resources.getString ("k19") + "</font><br>";

		pf = inp.getDocumentPath();
		if (pf.length() == 0) pf = resources.getString ("k24");
		contents += "<tt>" + pf + "</tt></p>";

		contents += "<p><font face=sansserif color=blue>";
		contents += resources.getString ("k20") + "</font><tt>";
		contents += (inp.useHeaders() ? 
					 resources.getString ("k25") : resources.getString ("k26"))
			+ "</tt></p>";

		contents += "<p><font face=sansserif color=blue>";
		contents += resources.getString ("k21") + "</font><tt>";
		contents += (inp.useTitles() ? 
					 resources.getString ("k25") : resources.getString ("k26"))
			+ "</tt></p>";

		contents += "<p><font face=sansserif color=blue>";
		contents += resources.getString	 ("k32") + "</font><tt>";
		contents += (inp.doWordList() ? 
					 resources.getString ("k25") : resources.getString ("k26"))
			+ "</tt></p>";

        contents += "<p><font face=sansserif color=blue>";
		contents += resources.getString ("k22") + "</font><br><ul>";
		
		String[] d = fsp.getDocs();
		for (int i = 0; i < d.length; i++)
			contents += "<li><tt>" + d[i] + "</tt></li>";
		contents += "</ul>";
		if (d.length == 0)
			contents += "<tt>" + resources.getString ("k23") + "</tt>";


	
		contents += "</body></html>";
		status.setText (contents);
    }
}
