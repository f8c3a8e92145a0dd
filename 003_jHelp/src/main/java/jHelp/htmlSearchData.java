package jHelp;

/*
 * Class htmlSearchData
 *
 * This represents data entered by a user when using a search dialog
 * provided via htmlSearchDialog.
 */

class htmlSearchData {
    /**
     * Values are fixed at construction. htmlSearchDialog builds one only for text that is not
     * blank.
     */
    private String searchText;
    private boolean matchCase;
    private boolean wholeWord;

    public htmlSearchData(String searchText, boolean matchCase,
			  boolean wholeWord) {
	this.searchText=searchText;
	this.matchCase=matchCase;
	this.wholeWord=wholeWord;
    }

    /*
     * Returns "Whole Word Only" checkbox status.
     */

    public boolean getWholeWord() {
	return wholeWord;
    }

    /*
     * Returns "Match Case" checkbox status.
     */

    public boolean getMatchCase() {
	return matchCase;
    }

    /*
     * Returns the text to search for.
     */

    public String getSearchText() {
	return searchText;
    }
}
