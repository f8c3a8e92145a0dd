/*
 * AWT event carrying a link's command string; LINK_ACTIVATED is the only event id defined here.
 */
package jHelp;

import java.awt.AWTEvent;

public class htmlLinkEvent extends AWTEvent {

    public static final int LINK_ACTIVATED = 0;
    String command;

    htmlLinkEvent(Object source, int eventid, String command) {
        super(source, eventid);
        this.command = command;
    }

/**
  * Returns the command of the link.
  */
    public String getLinkCommand() {
        return command;
    }

}
