/*
 * Dismisses whatever dialog it is attached to, for any button, without looking at which one.
 */
package app.browser.webview;

import android.content.DialogInterface;

/** Closes AdDialog's error dialog. */
public final class ErrorDialogCloseListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
