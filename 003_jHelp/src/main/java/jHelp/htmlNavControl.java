/*
 * Single-method contract for switching a control's enabled state.
 */
package jHelp;

public interface htmlNavControl {
    void setEnabled (boolean enabled);
}
