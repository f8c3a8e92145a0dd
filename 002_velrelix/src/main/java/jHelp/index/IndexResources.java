/*
 * Holds the English text for the index wizard as a ListResourceBundle; FileSelectionPanel and
 * IndexNamePanel load it by the name jHelp.index.IndexResources and look up entries with the
 * IndexKeys constants.
 */
package jHelp.index;

import java.util.ListResourceBundle;

/**
 * Resources for jHelp.index
 */
public class IndexResources extends ListResourceBundle implements IndexKeys {

	/**
	 * Each row is a key and its string, with one row for each of the 34 IndexKeys constants, so
	 * every lookup the panels make finds a value. Keys are matched exactly, so a row whose key
	 * differs from its constant leaves that constant unresolved.
	 */
	final static Object[][] contents = {
		{ IndexKeys.TITLE,     "jHelp Index Builder" },
		{ IndexKeys.SAVE,      "Save the current project?" },
		{ IndexKeys.ERROR,     "Error saving project file." },
		{ IndexKeys.BROWSE,    "Browse..." },
		{ IndexKeys.INCL_HDR,  "Include Headers in Index" },
		{ IndexKeys.INCL_TITL, "Show Document Titles in Index" },
		{ IndexKeys.PROJECT,   "Project:" },
		{ IndexKeys.NAME,      "Name of Index File to Generate:" },
		{ IndexKeys.DOCDIR,    "Help Document Directory" },
		{ IndexKeys.DLG_1,     "Help Index File" },
		{ IndexKeys.DLG_2,     "Index Wizard Project File" },
		{ IndexKeys.ADD,       "Add"  },
		{ IndexKeys.REMOVE,    "Remove"  },
		{ IndexKeys.SELECT,    "Select All"  },
		{ IndexKeys.AVAIL,     "Available Files" },
		{ IndexKeys.CURRENT,   "Selected Files" },
		{ IndexKeys.INVALID,   "Invalid Document Directory" },
		{ IndexKeys.RPT_PROJ,  "Project File" },
		{ IndexKeys.RPT_IDX,   "Create Index File" },
		{ IndexKeys.RPT_DIR,   "Document Directory" },
		{ IndexKeys.RPT_HDR,   "Include Headers: " },
		{ IndexKeys.RPT_TITL,  "Include Titles: " },
		{ IndexKeys.RPT_DOCS,  "Selected Documents" },
		{ IndexKeys.RPT_NOTHING, "None Selected (required)" },
		{ IndexKeys.RPT_NA,    "None Specified (required)" },
		{ IndexKeys.RPT_YES,   "YES" },
		{ IndexKeys.RPT_NO,    "NO" },
		{ IndexKeys.ERR_PROJ,  "Invalid Project Name." },
		{ IndexKeys.ERR_IDX,   "Invalid Index Name." },
		{ IndexKeys.ERR_DOCS,  "No document files were selected." },
		{ IndexKeys.QUIT,      "Are you sure that you want to quit?" },
		{ IndexKeys.DO_WORDS,  "Generate Word List" },
		{ IndexKeys.RPT_WORDS, "Generate Word List: " },
		{ IndexKeys.REFRESH,   "Refresh List" }
	};

	/**
	 * ListResourceBundle reads this array when it builds its lookup table; the static array itself
	 * is returned, not a copy.
	 */
	public Object[][] getContents() {
		return (contents);
	}
}
