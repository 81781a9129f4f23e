/*
 * Dismisses the dialog for kind 0, whichever button was pressed.
 */
package app.webview;

import android.content.DialogInterface;

/** Kind 0 closes the dialog. */
public final class ChromeClientAction implements DialogInterface.OnClickListener {
    public final int kind;
    public final BrowserChromeClient client;

    public ChromeClientAction(int kind, BrowserChromeClient client) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any non-zero kind leaves the dialog to close by other means.
        if (kind == 0) {
            dialog.dismiss();
        }
    }
}
