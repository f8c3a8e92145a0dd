package jHelp;

import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ResourceBundle;

/*
 * Class htmlSearchDialog
 *
 * This class acts as an event source for search operations.  It also
 * acts as an event "collector" in that events are not passed to the
 * listener until the criteria for generating the event have been fully
 * met.  In the current implementation search events occur on one of two
 * conditions:
 *
 * If the CLOSE event occurs, an htmlSearchEvent will be sent to the
 * listener to indicate that the dialog is going away as a result of a 
 * "close" operation via the UI.
 *
 * If the FIND or FINDNEXT events occur, there is some basic error 
 * checking that goes on.  In particular, nothing is sent to the
 * listener unless there is search text to search for.
 *
 * In any case, when an event occurs, ActionEvent (htmlSearchEvent) 
 * "actionPerformed" is called.  The service type is returned via the
 * getID() method (see constants in the htmlSearchEvent for possible
 * types) and any relevant information is returned via the getData()
 * method (only for FIND and FINDNEXT).
 */

class htmlSearchDialog extends Dialog implements ActionListener,
                                                 WindowListener,
                                                 KeyListener {
    private Button findButton, nextButton, closeButton;
    private TextField searchText;
    private Checkbox matchCase, wholeWord;
    private Frame parent;
    private ActionListener actionListener;
    private ResourceBundle resources;

    /*
     * Class constructor.  The initial text is placed in the search
     * field.
     */

    public htmlSearchDialog (Frame parent, String initialText, 
			     boolean matchCase, boolean wholeWord, 
			     ResourceBundle resources) {
	// Non-modal, so the help window stays usable while searching.
	super(parent, false);
	this.setTitle(resources.getString
		  (jHelp.htmlResources.SEARCH_TITLE));
	this.parent=parent;
	this.resources=resources;
	this.findButton=new Button
	    (resources.getString(jHelp.htmlResources.FIND));
	this.nextButton=new Button
	    (resources.getString(jHelp.htmlResources.FIND_NEXT));
	this.closeButton=new Button
	    (resources.getString(jHelp.htmlResources.CLOSE));
	
	this.matchCase=new Checkbox
	    (resources.getString(jHelp.htmlResources.MATCH_CASE));
	this.matchCase.setState(matchCase);

	this.wholeWord=new Checkbox
	    (resources.getString(jHelp.htmlResources.WHOLE_WORD));
	this.wholeWord.setState(wholeWord);

	this.searchText=new TextField(initialText);

	Container borderPanel=new htmlBorderPanel();

	GridBagLayout bag=new GridBagLayout();
	GridBagConstraints constraints=new GridBagConstraints();
	this.setLayout(bag);

	// One GridBagLayout serves the dialog, the border panel and the two inner panels. Constraints
	// are set on this one bag just before each add. The shared constraints object is changed after
	// each add, so the next setConstraints call decides each component's layout.
	borderPanel.setLayout(bag);

	Panel panel=new Panel();
	panel.setLayout(bag);
	constraints.insets=new Insets(0, 0, 0, 0);
	constraints.weightx=0;
	constraints.weighty=1.0;
	constraints.gridwidth=1;
	constraints.gridheight=1;
	constraints.fill=GridBagConstraints.NONE;
	Label label=new Label
	    (resources.getString(jHelp.htmlResources.SEARCH_PROMPT));
	bag.setConstraints(label, constraints);
	panel.add(label);
	constraints.weightx=1.0;
	constraints.weighty=1.0;
	constraints.gridwidth=GridBagConstraints.REMAINDER;
	constraints.fill=GridBagConstraints.HORIZONTAL;
	bag.setConstraints(this.searchText, constraints);
	panel.add(this.searchText);
	// These insets are the ones the whole prompt panel gets inside the border panel.
	constraints.insets=new Insets(2, 5, 5, 5);
	bag.setConstraints(panel, constraints);
	borderPanel.add(panel);
	
	panel=new Panel();
	panel.setLayout(bag);
	constraints.insets=new Insets(0, 0, 0, 0);
	constraints.weightx=1.0;
	constraints.weighty=1.0;
	constraints.anchor=GridBagConstraints.WEST;
	constraints.gridwidth=GridBagConstraints.REMAINDER;
	constraints.fill=GridBagConstraints.NONE;
	bag.setConstraints(this.matchCase, constraints);
	panel.add(this.matchCase);
	bag.setConstraints(this.wholeWord, constraints);
	panel.add(this.wholeWord);
	constraints.insets=new Insets(2, 5, 5, 5);
	constraints.anchor=GridBagConstraints.CENTER;
	// With gridwidth 1, the checkbox panel and the following button panel share one row,
	// checkboxes on the left.
	constraints.gridwidth=1;
	constraints.fill=GridBagConstraints.NONE;
	bag.setConstraints(panel, constraints);
	borderPanel.add(panel);

	panel=new Panel();
	panel.setLayout(new FlowLayout());
	panel.add(this.findButton);
	panel.add(this.nextButton);
	panel.add(this.closeButton);
	// REMAINDER ends the row after the buttons.
	constraints.gridwidth=GridBagConstraints.REMAINDER;
	constraints.fill=GridBagConstraints.HORIZONTAL;
	bag.setConstraints(panel, constraints);
	borderPanel.add(panel);

	constraints.gridwidth=GridBagConstraints.REMAINDER;
	constraints.fill=GridBagConstraints.BOTH;
	bag.setConstraints(borderPanel, constraints);
	this.add(borderPanel);

	/*
	 * Listen for button clicks, window closing and key presses.
	 */
        this.findButton.addActionListener(this);
	this.nextButton.addActionListener(this);
	this.closeButton.addActionListener(this);
	this.addWindowListener(this);
	this.addKeyListener(this);
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

    /**
     * Closing from the window frame sends the same CLOSE event as the Close button, then disposes.
     */
    public void windowClosing(WindowEvent e) {
	if (this.actionListener != null) {
	    this.actionListener.actionPerformed
		(new htmlSearchEvent
		 (this, htmlSearchEvent.CLOSE, null));
	}
	dispose();
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
	switch (e.getKeyCode()){
	// Escape acts like Close.
	case KeyEvent.VK_ESCAPE:
	    if (this.actionListener != null) {
		this.actionListener.actionPerformed
		    (new htmlSearchEvent
		     (this, htmlSearchEvent.CLOSE, null));
	    }
	    dispose();
	default: break;
	}
    }

    /*
     * Register an ActionEvent listener. 
     */

    public void addActionListener(ActionListener listener) {
	this.actionListener = 
	    AWTEventMulticaster.add(this.actionListener, listener);
    }

    /*
     * Remove a previously registered ActionEvent listener. 
     */

    public void removeActionListener(ActionListener listener) {
	this.actionListener = 
	    AWTEventMulticaster.remove(this.actionListener, listener);
    }

    /*
     * The "actionPerformed" method is called whenever a user
     * clicks one of the dialog's buttons.
     */

    public void actionPerformed(ActionEvent e) {
	Object object=e.getSource();

	// The listener gets CLOSE before the dialog is disposed.
	if (object.equals(this.closeButton)) {
	    if (this.actionListener != null) {
		this.actionListener.actionPerformed
		    (new htmlSearchEvent
		     (this, htmlSearchEvent.CLOSE, null));
	    }

	    /*
	     * Get rid of the dialog.
	     */

	    this.dispose();
	    return;
	}

	if ((object.equals(this.findButton)) ||
	    (object.equals(this.nextButton))) {
	    String string=this.searchText.getText();
	    // Null, empty or whitespace-only text shows a message box and sends nothing. Other text is
	    // passed on untrimmed, e.g. " foo " stays " foo ".
	    if ((string == null) || (string.trim().length() == 0)) {
		htmlMessageBox.showMessage
		    (this.parent, 
		     this.resources.getString
		     (jHelp.htmlResources.NO_SEARCH_TEXT), 
		     this.resources.getString
		     (jHelp.htmlResources.INFORMATION),
		     this.resources.getString
		     (jHelp.htmlResources.BLDR_DLG_OK));
		return;
	    }
	    // Without a listener no data object is built.
	    if (this.actionListener == null) {
		return;
	    }

	    htmlSearchData data=new htmlSearchData
		(string, this.matchCase.getState(),
		 this.wholeWord.getState());

	    // The same data goes out either way; only the event ID tells Find from Find Next.
	    if (object.equals(this.findButton)) {
		this.actionListener.actionPerformed
		    (new htmlSearchEvent
		     (this, htmlSearchEvent.FIND, data));
	    } else {
		this.actionListener.actionPerformed
		    (new htmlSearchEvent
		     (this, htmlSearchEvent.FINDNEXT, data));
	    }
	}
    }

    /*
     * Appropriately display the search dialog. 
     */

    public void show() {
        // Sized to its preferred size, then placed 5 pixels inside the parent's lower right
        // corner. Math.max keeps it at 0 or more, as in htmlPrintDialog.
        pack();
        this.setSize(getPreferredSize().width, getPreferredSize().height);
        this.setLocation(Math.max(0, parent.getLocation().x + 
				  parent.getSize().width - 
				  getSize().width - 5),
                         Math.max(0, parent.getLocation().y + 
				  parent.getSize().height - 
				  getSize().height - 5));
	super.show();
	this.requestFocus();
    }
}
