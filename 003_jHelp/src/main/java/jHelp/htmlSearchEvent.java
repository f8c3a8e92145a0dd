package jHelp;

import java.awt.event.ActionEvent;

/*
 * Class htmlSearchEvent 
 *
 * Event object for the htmlSearchDialog class.  This event is generated
 * to indicate that the user wishes to perform some sort of action with 
 * respect to the search operation.
 *
 * This is an internal class and should not be used by applications.
 */

class htmlSearchEvent extends ActionEvent {

    /**
     * Null for CLOSE. Set only for FIND and FINDNEXT by htmlSearchDialog.
     */
    private htmlSearchData searchData;
   /*
    * The various types of events that may be generated are:
    *
    * CLOSE    - The close operation.
    * FIND     - Find was selected.
    * FINDNEXT - Find next was selected.
    */

    public static final int CLOSE=0;
    /**
     * IDs 0 and 1 are also used by htmlPrintDialogEvent, so a shared listener must check the event
     * class before the ID.
     */
    public static final int FIND=1;
    public static final int FINDNEXT=2;

    public htmlSearchEvent(Object source, int action, 
			   htmlSearchData searchData) {
	// The action command is always "Search Event", so receivers tell events apart by getID().
	super(source, action, "Search Event");
	this.searchData=searchData;
    }

    /*
     * Returns the data associated with a find or find next event.
     */

    public htmlSearchData getData() {
	return this.searchData;
    }
}
