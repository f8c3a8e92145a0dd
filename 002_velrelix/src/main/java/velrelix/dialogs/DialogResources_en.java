/*
 * Supplies the English strings, which ResourceBundle lookup picks for locales whose language is en
 * before it falls back to the base DialogResources. The table matches the base one entry for
 * entry, so lookups give the same text either way.
 */
package velrelix.dialogs;

public class DialogResources_en extends DialogResources implements DialogKeys {
  /**
   * Hides the inherited static contents field; getContents below returns this table, not the
   * parent's.
   */
  static final Object[][] contents = {
        {WARNING, "Warning"},
        {INFORMATION, "Information"},
        {CONFIRMATION, "Please Confirm"},
        {ALERT, "Alert"},
        {ERROR, "Error"},
        {YES, "Yes"},
        {NO, "No"},
        {OK, "OK"},
        {CANCEL, "Cancel"},
        {BLACK, "Black"},
        {DK_RED, "Dark Red"},
        {DK_GREEN, "Dark Green"},
        {DK_YELLOW, "Dark Yellow"},
        {DK_BLUE, "Dark Blue"},
        {MAGENTA, "Magenta"},
        {LT_BLUE, "Light Blue"},
        {GRAY, "Gray"},
        {DK_GRAY, "Dark Gray"},
        {RED, "Red"},
        {GREEN, "Green"},
        {YELLOW, "Yellow"},
        {BLUE, "Blue"},
        {LT_MAGENTA, "Light Magenta"},
        {CYAN, "Cyan"},
        {WHITE, "White"},
        {CUSTOM, "Custom"},
        {REGULAR, "Regular"},
        {BOLD, "Bold"},
        {ITALIC, "Italic"},
        {BOLD_ITALIC, "Bold Italic"},
        {FONT, "Font"},
        {STYLE, "Style"},
        {SIZE, "Size"},
        {USERNAME, "User Name"},
        {PASSWORD, "Password"},
        {PREVIEW, "AaBbCc"}
      };

  /**
   * ListResourceBundle calls this to build its key map.
   */
  public Object[][] getContents() {
    return contents;
    }
  }
