/*
 * Runs the index builder off the event thread, passing it the project and the dialog's text area.
 * It then calls done to enable the dialog's OK button.
 */
package jHelp.index;

import jHelp.htmlHelpIndexBuilder;

class htmlHelpIndexBuilderThread extends Thread
{
	htmlHelpIndexBuilderDialog dlg;
	htmlHelpIndexBuilderProject proj;

	public htmlHelpIndexBuilderThread (htmlHelpIndexBuilderDialog dlg,
									   htmlHelpIndexBuilderProject proj)
	{
		this.dlg = dlg;
		this.proj = proj;
	}
	
	public void run()
	{
		new htmlHelpIndexBuilder (proj, dlg.getDisplay());
		dlg.done();
	}
}
