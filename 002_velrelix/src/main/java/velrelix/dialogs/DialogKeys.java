/*
 * Declares the lookup keys shared by the dialog resource bundles. DialogResources and its locale
 * subclasses implement this interface, so their contents tables can use these constant names
 * unqualified, pairing each key with its display string. Keys must stay distinct, since two
 * constants with the same value would resolve to the same bundle entry.
 */
package velrelix.dialogs;

/**
 * DialogKey details.  This defines the various message keys in a resource bundle that provides
 * resources for the dialog package.
 *
 */
interface DialogKeys {
  public static final String WARNING = "k0";
  public static final String INFORMATION = "k1";
  public static final String CONFIRMATION = "k2";
  public static final String ALERT = "k3";
  public static final String ERROR = "k4";
  public static final String YES = "k5";
  public static final String NO = "k6";
  public static final String OK = "k7";
  public static final String CANCEL = "k8";
  /**
   * BLACK through WHITE, plus CUSTOM, map to colour names in each bundle table.
   */
  public static final String BLACK = "k9";
  public static final String DK_RED = "k10";
  public static final String DK_GREEN = "k11";
  public static final String DK_YELLOW = "k12";
  public static final String DK_BLUE = "k13";
  public static final String MAGENTA = "k14";
  public static final String LT_BLUE = "k15";
  public static final String GRAY = "k16";
  public static final String DK_GRAY = "k17";
  public static final String RED = "k18";
  public static final String GREEN = "k19";
  public static final String YELLOW = "k20";
  public static final String BLUE = "k21";
  public static final String LT_MAGENTA = "k22";
  public static final String CYAN = "k23";
  public static final String WHITE = "k24";
  public static final String CUSTOM = "k25";
  /**
   * Font style names follow, then the FONT, STYLE and SIZE labels.
   */
  public static final String REGULAR = "k26";
  public static final String BOLD = "k27";
  public static final String ITALIC = "k28";
  public static final String BOLD_ITALIC = "k29";
  public static final String FONT = "k30";
  public static final String STYLE = "k31";
  public static final String SIZE = "k32";
  public static final String USERNAME = "k33";
  public static final String PASSWORD = "k34";
  /**
   * PREVIEW maps to sample text rather than to a label.
   */
  public static final String PREVIEW = "k35";
}
