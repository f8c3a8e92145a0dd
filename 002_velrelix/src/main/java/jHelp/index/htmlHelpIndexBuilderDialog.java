/*
 * Shows a modal console-style window while the index is built on a separate thread. The
 * constructor starts the thread before the dialog is shown, so the builder may write to the text
 * area early. show blocks until the OK or Cancel handler hides the dialog. Once the thread calls
 * done, OK becomes the only enabled button.
 */
package jHelp.index;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class htmlHelpIndexBuilderDialog extends Dialog implements ActionListener
{
	Button okButton;
	Button cancelButton;
	TextArea ta;
	htmlHelpIndexBuilderThread thread;
	Frame parent;

	public htmlHelpIndexBuilderDialog (Frame parent, 
									   htmlHelpIndexBuilderProject proj)
	{
		super (parent, "Building Index", true);
		this.parent = parent;

		setBackground (Color.lightGray);
		setLayout (new BorderLayout());
		okButton = new Button ("OK");
		okButton.addActionListener (this);
		cancelButton = new Button ("Cancel");
		cancelButton.addActionListener (this);
		Panel p = new Panel();
		p.add (okButton);
		p.add (cancelButton);
		okButton.setEnabled (false);
		ta = new TextArea ("", 8, 71, TextArea.SCROLLBARS_VERTICAL_ONLY);
		ta.setBackground (Color.black);
		ta.setForeground (Color.green);
		ta.setFont (new Font ("monospaced", Font.PLAIN, 12));
		add ("Center", ta);
		add ("South", p);
		thread = new htmlHelpIndexBuilderThread (this, proj);			 
		thread.start();
	}

	/**
	 * Packs the dialog and places it 10 pixels right of and below the parent before the blocking
	 * modal show.
	 */
	public void show()
	{
		validate();
		pack();
		setSize (getPreferredSize());
		setLocation (parent.getLocation().x + 10, 
					 parent.getLocation().y + 10);
		super.show();
	}

	public TextArea getDisplay()
	{
		return ta;
	}

	public void done()
	{
		okButton.setEnabled (true);
		cancelButton.setEnabled (false);
	}

	public void actionPerformed (ActionEvent ev)
	{
		Object o = ev.getSource();

		if (o.equals (okButton))
		{
			hide();
		}
		else if (o.equals (cancelButton))
		{
			// Cancel interrupts the builder thread and hides the dialog at once; the build stops
			// only if the builder responds to the interrupt.
			if (thread != null) thread.interrupt();
			hide();
		}
	}
}
