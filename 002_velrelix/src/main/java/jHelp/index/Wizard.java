/*
 * Runs a three-step wizard that collects the settings for building an HTML help index, then
 * optionally saves them and builds the index. The name panel feeds the file-selection panel, and
 * both feed the review panel; they are added in that order under the names p1, p2 and p3. finish
 * validates the name panel and the document list, builds a project object from the panels, offers
 * to save it through saveProject, then runs the builder dialog modally. A separate help frame
 * shows the page for the current step.
 */
package jHelp.index;

import jHelp.htmlHelpFrame;
import jHelp.htmlLocator;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.ResourceBundle;

import velrelix.dialogs.MessageBox;
import velrelix.wizard.WizardFrame;

public final class Wizard extends WizardFrame
{
	IndexNamePanel p1;
	FileSelectionPanel p2;
	htmlHelpFrame help;
    static ResourceBundle resources = ResourceBundle.getBundle 
        ("jHelp.index.IndexResources");

	private Wizard()
	{
		super (resources.getString (IndexKeys.TITLE), true);

        URL u = null;
		Image im = null;

		// Waiting on the MediaTracker ensures the banner image is fully loaded before the name
		// panel gets it. Any exception leaves im null, and the panel is then built with no image.
		try {
            u = getClass().getResource ("indexwiz.gif");
			im = getToolkit().getImage (u);
            MediaTracker mt = new MediaTracker (this);
			mt.addImage (im, 0);
			mt.waitForAll();
		} catch (Exception eee) { im = null; }

		p1 = new IndexNamePanel (this, im);
		add (p1, "p1");

		p2 = new FileSelectionPanel (this, p1);
		add (p2, "p2");

		ReviewDataPanel rp = new ReviewDataPanel (this, p1, p2);
		add (rp, "p3");

		// The help frame is rooted at panel1.html, read from a zip when htmlLocator finds one,
		// with its index and print buttons hidden.
		String zip = htmlLocator.getZip (getClass(), "panel1.html");
		String url = htmlLocator.getPath (getClass(), "panel1.html");
		help = new htmlHelpFrame (this, zip);
		help.setShowBase (url);
		help.setIndexButtonVisible (false);
		help.setPrintButtonVisible (false);
		help.setLocation (10, 10);
	}

	/**
	 * Shows whichever page getHelpFile returns; the review panel sets this to panel3.html when it
	 * is laid out.
	 */
	public void help()
	{
		help.show (getHelpFile());
	}

	/**
	 * The checks stop at the first failure: a missing project file, then a missing index file,
	 * then no documents. Saving is optional, but if the user agrees and saving fails, the build
	 * does not run.
	 */
	public void finish()
	{
		// check for project file name
		if (p1.getProjectFile().length() == 0)
	    {	MessageBox.showError (this, 
					 resources.getString (IndexKeys.ERR_PROJ));
			return;
		}
	    else
		// check for index file name
		if (p1.getIndexFile().length() == 0)
		{
			MessageBox.showError (this, 
					 resources.getString (IndexKeys.ERR_IDX));
			return;
		}
		else 
		if (p2.getDocs().length == 0)
		{
			MessageBox.showError (this, 
					 resources.getString (IndexKeys.ERR_DOCS));
			return;
		}
		// create the project
		htmlHelpIndexBuilderProject pp =
			new htmlHelpIndexBuilderProject (p1.getIndexFile(),
											 p1.getDocumentPath(),
											 p2.getDocs(),
											 p1.useHeaders(),
											 p1.useTitles(),
											 p1.doWordList());
		
		// ask if want to save project
		if (MessageBox.showConfirm (this, resources.getString (IndexKeys.SAVE)))
			if (!saveProject()) return;
		
		// run the builder
		htmlHelpIndexBuilderDialog dlg = 
			new htmlHelpIndexBuilderDialog (this, pp);
		dlg.show();
		dlg.dispose();
	}

	/**
	 * Writes a fresh project object, built from the panels, to the project file using Java
	 * serialization. If opening or writing throws, it shows an error and returns false. The close
	 * in finally swallows its own exception, including the case where the stream never opened.
	 */
	boolean saveProject()
	{
		boolean bRet = true;
		FileOutputStream fos = null;
		
		String f = p1.getProjectFile();
		htmlHelpIndexBuilderProject pp =
			new htmlHelpIndexBuilderProject (p1.getIndexFile(),
											 p1.getDocumentPath(),
											 p2.getDocs(),
											 p1.useHeaders(),
											 p1.useTitles(),
											 p1.doWordList());
		
		File ff = new File (f);
		try {
			fos = new FileOutputStream (ff);
			ObjectOutputStream os = new ObjectOutputStream (fos);
			os.writeObject (pp);
		}
		catch (Exception ee)
		{
			MessageBox.showError (this, resources.getString (IndexKeys.ERROR));
			bRet = false;
		}
		finally { try { fos.close(); } catch (Exception eee) {} }
		return (bRet);
	}


	// when run standalone
	public static void main (String[] args)
	{
		Wizard d = new Wizard();
		d.setSize (450, 425);
		Dimension ds = d.getToolkit().getScreenSize();
		int wd = (ds.width - 350) / 2;
		int hd = (ds.height - 425) / 2;
		d.setLocation (wd, hd);
		d.setVisible (true);
	}
}
