package velrelix.wizard;

import java.util.ListResourceBundle;

/**
 * Provides localizable Strings for
 * Velrelix wizard classes.
 * <br><br>
 * The text presented on the graphical interface
 * is "Prev" for the previous button,
 * "Next" for the next button, "Finish" for the finish
 * button, "Quit" for the cancel button, and "Help" for the
 * help button.
 */
public class WizardResources extends ListResourceBundle implements WizardKeys {
    /**
     * Keys come from WizardKeys; a key missing here makes getString throw
     * MissingResourceException.
     */
    static final Object[][] contents=
    {
        {PREV    ,    "Prev" },
        {NEXT    ,    "Next"  },
        {CANCEL ,    "Quit"},
        {FINISH  ,    "Finish" },
        {HELP    ,    "Help" },
    };
    /**
     * Returns the shared array itself, not a copy.
     */
    public Object[][] getContents() {
        return contents;
    }
}
