/*
 * Applies the same rule as JsResultAction to android.webkit results, keyed on kind rather than the
 * pressed button.
 */
package app.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

/** Answers a system WebView page dialog: odd kinds confirm, even kinds cancel. */
public final class SystemJsResultAction implements DialogInterface.OnClickListener {
    public final JsResult result;
    public final int kind;

    public SystemJsResultAction(JsResult result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // For example, kind 1 confirms and kind 0 cancels. Because -1 % 2 is -1 in Java, kind -1
        // cancels too.
        if (kind % 2 == 1) {
            result.confirm();
        } else {
            result.cancel();
        }
    }
}
