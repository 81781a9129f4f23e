/*
 * Closes the AdDialog first, then reports the button to its listeners.
 */
package app.browser.webview;

import android.content.DialogInterface;
import android.view.View;

/** AdDialog's buttons: 1 is the positive one, 0 the negative one. */
public final class DialogButtonListener implements View.OnClickListener {
    public final AdDialog dialog;
    public final int kind;

    public DialogButtonListener(AdDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (kind == 1) {
            // The positive path calls listener without a null check, so it must be set. The
            // negative path is skipped when dismissListener is null.
            dialog.listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        } else if (dialog.dismissListener != null) {
            dialog.dismissListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
