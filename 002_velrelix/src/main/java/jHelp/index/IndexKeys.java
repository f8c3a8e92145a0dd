/*
 * Names the keys that the index wizard's panels pass to ResourceBundle.getString to fetch their
 * labels, dialog titles and messages; IndexResources implements this interface and maps each key
 * to its text.
 */
package jHelp.index;

/**
 * Resource Bundle Keys...
 */
interface IndexKeys {
	/**
	 * Each value is a short, distinct key rather than the text itself; adding a constant needs a
	 * matching row in IndexResources, or getString throws MissingResourceException.
	 */
	final static String TITLE     = "k0";
	final static String SAVE      = "k1";
	final static String ERROR     = "k2";
	final static String BROWSE    = "k3";
	final static String INCL_HDR  = "k4";
	final static String INCL_TITL = "k5";
	final static String PROJECT   = "k6";
	final static String NAME      = "k7";
	final static String DOCDIR    = "k8";
	final static String DLG_1     = "k9";
	final static String DLG_2     = "k10";
	final static String ADD       = "k11";
	final static String REMOVE    = "k12";
	final static String SELECT    = "k13";
	final static String AVAIL     = "k14";
	final static String CURRENT   = "k15";
	final static String INVALID   = "k16";
	final static String RPT_PROJ  = "k17";
	final static String RPT_IDX   = "k18";
	final static String RPT_DIR   = "k19";
	final static String RPT_HDR   = "k20";
	final static String RPT_TITL  = "k21";
	final static String RPT_DOCS  = "k22";
	final static String RPT_NOTHING = "k23";
	final static String RPT_NA    = "k24";
	final static String RPT_YES   = "k25";
	final static String RPT_NO    = "k26";
	final static String ERR_PROJ  = "k27";
	final static String ERR_IDX   = "k28";
	final static String ERR_DOCS  = "k29";
	final static String QUIT      = "k30";
	final static String DO_WORDS  = "k31";
	final static String RPT_WORDS = "k32";
	/**
	 * Values run from k0 to k33 without gaps.
	 */
	final static String REFRESH   = "k33";
}
