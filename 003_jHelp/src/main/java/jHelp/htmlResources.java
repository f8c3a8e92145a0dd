package jHelp;

import java.util.ListResourceBundle;

/*
 * Class htmlResources.java
 *
 * This class is the default class for all English locales and is a 
 * subclass of ListResourceBundle. It defines a set of constants that 
 * represent resource keys, and their values. The value for 
 * each resource is an abstract concept that is represented by the
 * associated resource key. This default is used when a localized instance of
 * this class cannot be found for a specific locale. At the moment,
 * the only resource bundles for jHelp are for the en and en_US locales.
 *
 * For applications written with jHelp, individual resources can be accessed 
 * by name (using the given key constants with ResourceBundle.getString()) 
 * to produce a localized string.
 */

public class htmlResources extends ListResourceBundle {
    /*
     * The following is a list of static constants that
     * represent resource keys for strings in the
     * jHelp package.
     */ 
    public static final String BACK = "k1";
    /**
     * Key values only need to be distinct. The text shown comes from contents, and every bundle
     * refers to keys through these constants.
     */
    public static final String FORWARD = "k2";
    public static final String SEARCH = "k3";
    public static final String PRINT = "k4";
    public static final String CLOSE = "k5";
    public static final String INDEX = "k6";
    public static final String GOTO = "k7";
    public static final String TXTLBL = "k8";
    public static final String SEARCH_TITLE = "k9";
    public static final String FIND = "k10";
    public static final String FIND_NEXT = "k11";
    public static final String MATCH_CASE = "k12";
    public static final String WHOLE_WORD = "k13";
    public static final String SEARCH_PROMPT = "k14";
    public static final String NO_SEARCH_TEXT = "k15";
    public static final String NOT_FOUND = "k16";
    public static final String NO_ENTRY = "k17";
    public static final String NOTHING = "k18";
    public static final String NO_DOCUMENT = "k19";
    public static final String INFORMATION = "k20";
    public static final String TAG_ERROR = "k21";
    public static final String NO_SEPARATOR = "k22";
    public static final String IMAGE_ERROR = "k23";
    public static final String DFLT_TITLE = "k24";
    public static final String INDEX_ERROR = "k25";
    public static final String GETTING_TEXT = "k26";
    public static final String REFORMATING = "k27";
    /**
     * The page number is appended to this value, so it ends with a space.
     */
    public static final String PRINTING_PAGE = "k28";
    /**
     * Title of the print progress dialog.
     */
    public static final String JHELP_PRINTER = "k29";
    public static final String PREPARING = "k30";
    public static final String CANCEL = "k31";
    public static final String IDX_INDEX = "k32";
    public static final String IDX_FIND = "k33";
    public static final String IDX_QUERY = "k34";
    public static final String SRCH_ENTER = "k35";
    public static final String SRCH_FOUND = "k36";
    public static final String QRY_WORD = "k37";
    public static final String QRY_FIND = "k38";
    public static final String QRY_FOUND = "k39";
    public static final String BLDR_DONE = "k40";
    public static final String BLDR_NEST = "k41";
    public static final String BLDR_FOLLOWS = "k42";
    public static final String BLDR_PARSING = "k43";
    public static final String BLDR_SORTING = "k44";
    public static final String BLDR_PRS_WRDS = "k45";
    public static final String BLDR_GEN_IDX = "k46";
    public static final String BLDR_READING = "k47";
    public static final String BLDR_FIND_ERR = "k48";
    public static final String BLDR_GEN_WORDS = "k49";
    public static final String BLDR_READ_WORDS = "k50";
    public static final String BLDR_SORT_WORDS = "k51";
    public static final String BLDR_DLG_TITLE = "k52";
    public static final String BLDR_DLG_OK = "k53";
    /**
     * Also used as the button label of the search dialog's "no search text" message box.
     */
    public static final String BLDR_DLG_CANCEL = "k54";

    /**
     * Each key constant above needs a row here. ResourceBundle.getString throws
     * MissingResourceException for a key with no row in this bundle or its parents. Values with a
     * trailing space get text appended, e.g. "Printing Page " with page 3 gives "Printing Page 3".
     * The BLDR values start with a newline, so appended messages begin on new lines.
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

    /*
     * Returns the key/value pairs of this bundle.
     */

    public Object[][] getContents() {
	// Returns the shared static array itself, not a copy, so it must not be changed by callers.
	return contents;
    }
}
