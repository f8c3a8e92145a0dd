/*
 * Shows a read-only HTML summary of the choices made on the wizard's index-name and file-selection
 * panels. The summary is rebuilt whenever the panel is given bounds, so it shows the current field
 * values each time the wizard lays it out. That same moment also sets the wizard's help page for
 * this step. The labels and the yes, no, not-set and no-documents texts all come from the shared
 * IndexResources bundle.
 */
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

		// The help panel serves only as an HTML viewer for the report text that createReport sets.
		status = new htmlHelpPanel (wf, null);

		GridBagLayout gbl = new GridBagLayout ();
		GridBagConstraints gbc = new GridBagConstraints ();
		setLayout (gbl);

		// REMAINDER width, weight 1 in both directions and BOTH fill let the single viewer take
		// all the panel's space.
		gbc.insets = new Insets (0, 0, 0, 0);
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints (status, gbc);
		add (status);
	}

	/**
	 * Overridden so the report is regenerated and the help file switched to panel3.html each time
	 * layout places this panel. Without it the summary would keep the values from construction
	 * time.
	 */
	public void setBounds (int x, int y, int width, int height)
	{
		super.setBounds (x, y, width, height);
		createReport();
		wf.setHelpFile ("panel3.html");
	}


	/**
	 * Builds the report by string concatenation, one paragraph per setting. Each getter on inp
	 * must return a non-null string. An empty project, index or document path shows the RPT_NA
	 * text instead, and each flag shows as RPT_YES or RPT_NO.
	 */
	public void createReport()
	{
		String contents = "<html><body bgcolor=lightGray>";
		contents += "<p><font face=sansserif color=blue>";
		contents += resources.getString (IndexKeys.RPT_PROJ) + "</font><br><tt>";

		String pf = inp.getProjectFile();
		if (pf.length() == 0) pf = resources.getString (IndexKeys.RPT_NA);
		contents += pf + "</tt></p>";

		contents += "<p><font face=sansserif color=blue>";
		contents += resources.getString (IndexKeys.RPT_IDX) + "</font><br>";
		pf = inp.getIndexFile();
		if (pf.length() == 0) pf = resources.getString (IndexKeys.RPT_NA);
		contents += "<tt>" + pf + "</tt></p>";

		contents += "<p><font face=sansserif color=blue>";
		contents += resources.getString (IndexKeys.RPT_DIR) + "</font><br>";

		pf = inp.getDocumentPath();
		if (pf.length() == 0) pf = resources.getString (IndexKeys.RPT_NA);
		contents += "<tt>" + pf + "</tt></p>";

		contents += "<p><font face=sansserif color=blue>";
		contents += resources.getString (IndexKeys.RPT_HDR) + "</font><tt>";
		contents += (inp.useHeaders() ? 
					 resources.getString (IndexKeys.RPT_YES) : resources.getString (IndexKeys.RPT_NO))
			+ "</tt></p>";

		contents += "<p><font face=sansserif color=blue>";
		contents += resources.getString (IndexKeys.RPT_TITL) + "</font><tt>";
		contents += (inp.useTitles() ? 
					 resources.getString (IndexKeys.RPT_YES) : resources.getString (IndexKeys.RPT_NO))
			+ "</tt></p>";

		contents += "<p><font face=sansserif color=blue>";
		contents += resources.getString	 (IndexKeys.RPT_WORDS) + "</font><tt>";
		contents += (inp.doWordList() ? 
					 resources.getString (IndexKeys.RPT_YES) : resources.getString (IndexKeys.RPT_NO))
			+ "</tt></p>";

        contents += "<p><font face=sansserif color=blue>";
		contents += resources.getString (IndexKeys.RPT_DOCS) + "</font><br><ul>";
		
		// Each document becomes a list item. With zero documents the output is an empty <ul></ul>
		// followed by the RPT_NOTHING text.
		String[] d = fsp.getDocs();
		for (int i = 0; i < d.length; i++)
			contents += "<li><tt>" + d[i] + "</tt></li>";
		contents += "</ul>";
		if (d.length == 0)
			contents += "<tt>" + resources.getString (IndexKeys.RPT_NOTHING) + "</tt>";


	
		contents += "</body></html>";
		status.setText (contents);
    }
}
