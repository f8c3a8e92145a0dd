package jHelp;

import java.awt.event.ActionEvent;

/*
 * Class htmlPrintDialogEvent
 *
 * Event object for the htmlPrintDialog class.  This event is generated
 * to indicate either progress type events (e.g. reformatting text), or
 * to indicate that printing is done.
 *
 * This is an internal class and should not be used by applications.
 */

class htmlPrintDialogEvent extends ActionEvent {

   /*
    * The various types of events that may be generated are:
    *
    * NEWMESSAGE - Used to indicate a "status/progress" change.  In this
    *              case, the ActionEvent command field would contain
    *              the message.
    * DONE       - Printing is done.
    */

    public static final int NEWMESSAGE=0;
    /**
     * Sent once, as the thread's last event, with a null action command.
     */
    public static final int DONE=1;

    /**
     * The action is stored as the event ID, so receivers switch on getID(). Messages travel as the
     * action command.
     */
    public htmlPrintDialogEvent(Object source, int action, String message) {
	super(source, action, message);
    }
}
