/*
 * Defines the string keys that the wizard resource bundle maps to button labels.
 */
package velrelix.wizard;

interface WizardKeys {
    public static final String PREV = "k0";
    public static final String NEXT = "k1";
    public static final String CANCEL = "k2";
    public static final String FINISH = "k3";
    public static final String HELP = "k4";
}
