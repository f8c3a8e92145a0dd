import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;

/**
 * Window content panel. It swaps Base panels in the center above a read-only status line and owns
 * the cglue connection.
 */
public class fwwin extends Panel {

    public TextField msgline = new TextField(50);
    public cglue c;
    
    private Base top;
    private PFrame parent;
    private boolean mainwin;
    private Base current;
    private boolean kludge = false;

    fwwin(boolean ISMAIN, PFrame PARENT) {
	mainwin = ISMAIN;
	parent = PARENT;
	top = null;

	newfwwin();
    }

    void newfwwin() {
	c = new cglue();
        setLayout(new BorderLayout());

        // A "\" file separator identifies Windows, which gets the hide and show around validate().
        if (System.getProperty("file.separator").equals("\\"))
            kludge = true;

	msgline.setFont(new Font("TimesRoman", Font.PLAIN, 
	    fwmain.fontsize));
	msgline.setEditable(false);
	add("South", msgline);

        setVisible(true);
    }

    void inittop(Base panel) {
	current = panel;
	top = panel;
    }

    PFrame getFrame() {
        return parent;
    }

    Base getCurrent() {
	return current;
    }

    Base getTop() {
	// Any top panel that is not a login panel is replaced by a new login panel.
	if(!(top instanceof login))
	    top = new login(this);
	return top;
    }

    boolean isMain() {
	return mainwin;
    }

    /**
     * An incomplete panel is ignored. A null panel, or asking for top while top is shown, closes
     * this window, and the last open window cleans up its sockets and exits. inittop must run
     * first, because current is dereferenced here.
     */
    public void newpanel(Base next) {
        if(next != null && !next.isComplete())
            return;

        if(next == null || (current.equals(top) && next.equals(top))) {

            fwmain.dec_refcnt();

	    // if this is the last window open, drop the sockets and leave

            if(fwmain.get_refcnt() == 0) {
                c.wsacleanup();
                System.exit(0);
                return;
            }

	    // otherwise, just close the socket and close this window
	    // depending on whether it is a main or child window

	    c.closefd();
	    if(isMain()) {
		fwmain.tb.setVisible(false);
	    } else {
		((Frame)getParent()).setVisible(false);
		((Frame)getParent()).dispose();
	    }
	    return;
	} 

	// change the panel

	if(current != null)
	    remove(current);

	// disable the Open Window button for a login screen or the
	// monitor daemon window, otherwise enable it

	if(next instanceof login || next instanceof monitor)
	    parent.disable_open();
	else
	    parent.enable_open();
	    
        current = next;
	current.setFont(new Font("TimesRoman", Font.PLAIN,
	    fwmain.fontsize));
	if(!current.equals(top))
	    msgline.setText(current.getPrompt());
	// Every panel opens scrolled to the top.
	if(current.sp != null)
	    current.sp.getVAdjustable().setValue(
		current.sp.getVAdjustable().getMinimum());
	add(current, "Center");

	// on Windows, hide and show the panel around validate()

	if(kludge) {
	    setVisible(false);
	    validate();
	    setVisible(true);
	} else {
	    validate();
	}
    }
}
