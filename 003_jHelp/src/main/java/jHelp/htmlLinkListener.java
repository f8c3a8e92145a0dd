/*
 * Listener for link events, with separate handlers for ordinary and default links.
 */
package jHelp;

import java.util.EventListener;

interface htmlLinkListener extends EventListener {
    public void handleLink(htmlLinkEvent e);
    public void handleDefaultLink(htmlLinkEvent e);
}
