/*
 * A click listener that carries a text and acts on it according to its kind.
 */
package app.task;

import android.view.View;

import app.bootstrap.BrowserActivity;

/** Kind 2 opens the text as an address in the page. */
public final class TaskHolder implements View.OnClickListener {
    public final BrowserActivity activity;
    public final String text;
    public final int kind;

    public TaskHolder(BrowserActivity activity, String text, int kind) {
        this.activity = activity;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 2) {
            // The text is passed to loadUrl unchanged. Any other kind leaves the click without
            // effect.
            activity.loadUrl(text);
        }
    }
}
