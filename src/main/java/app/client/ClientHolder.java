/*
 * Carries a BrowserActivity as a TaskRunner's first object. NoAppToast reads it back through
 * browser.
 */
package app.client;

import app.bootstrap.BrowserActivity;

public final class ClientHolder {
    public final BrowserActivity browser;

    public ClientHolder(BrowserActivity browser) {
        this.browser = browser;
    }
}
