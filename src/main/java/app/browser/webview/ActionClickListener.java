/*
 * Sends footer clicks to whichever WebView BrowserActivity holds, preferring the X5 one when it
 * exists.
 */
package app.browser.webview;

import android.view.View;

import app.bootstrap.BrowserActivity;

/** The footer's page buttons: 1 goes back when the page can, 2 reloads it. */
public final class ActionClickListener implements View.OnClickListener {
    public final BrowserActivity activity;
    public final int kind;

    /**
     * activity must have finished onCreate, since one of its WebView fields has to be set.
     */
    public ActionClickListener(BrowserActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Kind 1 on the first page of history does nothing, and kinds other than 1 and 2 never
        // act.
        if (activity.x5WebView != null) {
            if (kind == 2) {
                activity.x5WebView.reload();
            } else if (kind == 1 && activity.x5WebView.canGoBack()) {
                activity.x5WebView.goBack();
            }
        } else if (kind == 2) {
            activity.webView.reload();
        } else if (kind == 1 && activity.webView.canGoBack()) {
            activity.webView.goBack();
        }
    }
}
