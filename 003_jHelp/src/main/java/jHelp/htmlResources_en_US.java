package jHelp;

/*
 * Class htmlResources_en_US.java
 *
 * This class is a subclass of htmlResources. It defines a set of
 * constants that represent resource keys, and their values. The value for 
 * each resource is an abstract concept that is represented by the
 * associated resource key. This specialization is used when a localized instance of
 * this class for the en_US (English-United States) locale.
 */


public class htmlResources_en_US extends htmlResources {
    /**
     * This static field hides the parent's contents. For en_US these rows come first. A key left
     * out here is looked up next in htmlResources_en, then in htmlResources.
     */
    static final Object[][] contents = {
        // LOCALIZE THIS
	// The following is a list of keys followed by values.
	{BACK, "<"},
	{FORWARD, ">"},
	{SEARCH, "Search..."},
	{PRINT, "Print..."},
	{CLOSE, "Close"},
	{INDEX, "Index"},
	{GOTO, "Go To"},
	{TXTLBL, "Topic or Keyword"},
	{SEARCH_TITLE, "Search for text"},
	{FIND, "Find"},
	{FIND_NEXT, "Find Next"},
	{MATCH_CASE, "Match Case"},
	{WHOLE_WORD, "Whole Word Only"},
	{SEARCH_PROMPT, "Find word or phrase"},
	{NO_SEARCH_TEXT, "No search text."},
	{NOT_FOUND, "Text was not found."},
	{NO_ENTRY, "No text was entered."},
	{NOTHING, "Nothing to search."},
	{NO_DOCUMENT, "Cannot find the requested document."},
	{INFORMATION, "Information"},
	{TAG_ERROR, "<H2>HTML Error: Unmatched tag delimiter.</H2>"},
	{NO_SEPARATOR, "file.separator unavailable."},
	{IMAGE_ERROR, "Error getting image"},
	{DFLT_TITLE, "Help"},
	{INDEX_ERROR, "Error reading index:"},
	{GETTING_TEXT, "Getting Text"},
	{REFORMATING, "Reformatting Text"},
	{PRINTING_PAGE, "Printing Page "},
	{JHELP_PRINTER, "jHelp Printer"},
	{PREPARING, "Preparing to Print"},
	{CANCEL, "Cancel"},
	{IDX_INDEX, "Index"},
	{IDX_FIND, "Find"},
	{IDX_QUERY, "Query"},
	{SRCH_ENTER, "Enter the first few letters of a word to find"},
	{SRCH_FOUND, "Found in documents"},
	{QRY_WORD, "Word or phrase to find"},
	{QRY_FIND, "Find"},
	{QRY_FOUND, "Found in Documents"},
	{BLDR_DONE, "\nDone."},
	{BLDR_NEST, "\nIllegal nested index or keyword: "},
	{BLDR_FOLLOWS, "\nFollows "},
	{BLDR_PARSING, "\nParsing: "},
	{BLDR_SORTING, "\nSorting Index: "},
	{BLDR_PRS_WRDS, "\nParsing Words: "},
	{BLDR_GEN_IDX, "\nGenerating Index: "},
	{BLDR_READING, "\nReading: "},
	{BLDR_FIND_ERR, "\nError: Cannot find "},
	{BLDR_GEN_WORDS, "\nGenerating Word List: "},
	{BLDR_READ_WORDS,"\nReading Words: "},
	{BLDR_SORT_WORDS, "\nSorting Word List: "},
	{BLDR_DLG_TITLE, "Building Index"},
	{BLDR_DLG_OK, "OK"},
	{BLDR_DLG_CANCEL, "Cancel"}
    };

    /**
     * Must be overridden. The inherited getContents would return htmlResources.contents.
     */
    public Object[][] getContents() {
	return contents;
    }
}
