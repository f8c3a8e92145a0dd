/*
 * Shows a small non-modal progress dialog while a background htmlPrintHelpThread prints a document
 * to an AWT PrintJob. Showing the dialog starts the thread. The thread reports status text and
 * completion back through actionPerformed. The dialog updates its message line, and on completion
 * it ends the print job and disposes itself. The Cancel button asks the thread to stop, or ends
 * the job directly when there is no thread.
 */
package jHelp;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.PrintJob;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

class htmlPrintDialog extends Dialog implements ActionListener {
    private PrintJob printer;
    private String fileName;
    private Object instance;
    private Frame frame;
    private htmlPrintHelpThread printThread;
    private htmlMessageLine message;
    private Button cancel;
    /**
     * Fixed dialog size in pixels, also used to place the dialog at the frame's lower-right
     * corner.
     */
    private int hsize=200, vsize=100;
    private String zipfile;
    private ResourceBundle resources;

    public htmlPrintDialog (PrintJob printer, Frame frame, String fileName,
			    Object instance, String zipfile,
			    ResourceBundle resources) {
	// Non-modal (false), so the frame stays usable while the print thread's events update this
	// dialog.
	super (frame, resources.getString(jHelp.htmlResources.JHELP_PRINTER), 
	       false);
	this.printer=printer;
	this.fileName=fileName;
	this.instance=instance;
	this.frame=frame;
	this.zipfile=zipfile;
	this.resources=resources;

	GridBagLayout bag=new GridBagLayout();
	GridBagConstraints constraints=new GridBagConstraints();
	setLayout(bag);
	this.setBackground(Color.lightGray);

	this.message=new htmlMessageLine
	                  (resources.getString(jHelp.htmlResources.PREPARING));
	this.cancel=new Button (resources.getString
				(jHelp.htmlResources.CANCEL));

        constraints.weightx=1.0;
        constraints.weighty=1.0;
        constraints.fill=GridBagConstraints.BOTH;
        constraints.gridwidth=GridBagConstraints.REMAINDER;
        bag.setConstraints(this.message, constraints);
        this.add(this.message);
        constraints.insets=new Insets(5, 5, 5, 5);
        constraints.weightx=1.0;
        constraints.weighty=1.0;
        constraints.fill=GridBagConstraints.NONE;
        constraints.anchor=GridBagConstraints.CENTER;
        constraints.gridwidth=1;
        bag.setConstraints(this.cancel, constraints);
        this.add(this.cancel);

	/*
	 * Listen for clicks on the "cancel" button.
	 */
	this.cancel.addActionListener(this);

    }

    /**
     * Showing the dialog is what starts printing: each call with true creates and starts a new
     * thread. The dialog sits 5 pixels in from the frame's lower-right corner, clamped at 0; a
     * frame at x=100 with width 600 gives x=100+600-200-5=495.
     */
    public void setVisible(boolean state) {
	if (state) {
	    pack();
	    setSize(hsize, vsize);
	    setLocation(Math.max(0, frame.getLocation().x + 
				 frame.getSize().width - hsize - 5),
			Math.max(0, frame.getLocation().y + 
				 frame.getSize().height - vsize - 5));
	    super.setVisible(true);
	    this.requestFocus();
	    // The thread lays out the text with this dialog's Graphics and disposes it afterwards.
	    printThread=new htmlPrintHelpThread(printer, getGraphics(), 
						fileName, instance, 
						zipfile,
						this.resources);
	    printThread.addActionListener(this);
	    printThread.start();
	} else {
	    super.setVisible(false);
	}
    }

    /**
     * The helper calls this listener directly, so thread events arrive on the print thread, not
     * the AWT event thread. The event ID chooses between updating the status line and ending the
     * job.
     */
    public void actionPerformed(ActionEvent e) {
	if (e instanceof htmlPrintDialogEvent) {
	    switch (e.getID()) {
	    case jHelp.htmlPrintDialogEvent.NEWMESSAGE:
		message.setMessage(e.getActionCommand());
		return;
	    case jHelp.htmlPrintDialogEvent.DONE:
		printer.end(); 
		dispose(); 
		return;
	    default: break;
	    }
	} else if (e.getSource().equals(cancel)) {
	    // Disabling the button keeps further clicks from reaching this branch.
	    cancel.setEnabled(false);
	    // the thread stops after the page it is on, and ends the job with DONE
	    if (printThread != null) {
		printThread.stop();
	    } else {
		// With no thread, nothing will send DONE, so the job is ended and the dialog closed here.
		printer.end(); 
		dispose(); 
	    }
	} 
    }
}
