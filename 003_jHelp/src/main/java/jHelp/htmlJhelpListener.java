/*
 * Callback interface for image exceptions and requests to hide a help frame.
 */
package jHelp;

public interface htmlJhelpListener {
    void handleJhelpImageException(java.lang.Exception e);
    void handleJhelpHideFrame(htmlHelpFrame m);
}
