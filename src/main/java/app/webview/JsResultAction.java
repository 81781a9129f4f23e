/*
 * Maps a dialog button to the X5 JsResult by the kind it was built with, not by which button was
 * pressed.
 */
package app.webview;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.JsResult;

/** Answers an X5 page dialog: odd kinds confirm, even kinds cancel. */
public final class JsResultAction implements DialogInterface.OnClickListener {
    public final JsResult result;
    public final int kind;

    public JsResultAction(JsResult result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // In Java -1 % 2 is -1, so negative odd kinds cancel too. For example, kind 3 confirms and
        // kind -3 cancels.
        if (kind % 2 == 1) {
            result.confirm();
        } else {
            result.cancel();
        }
    }
}
