/*
 * Shows the long no_app toast, taking the activity from the TaskRunner's first object.
 */
package androidx.activity;

import android.widget.Toast;

import app.bootstrap.BrowserActivity;
import app.browser.R;
import app.browser.webview.DownloadStartListener;
import app.client.ClientHolder;
import app.task.TaskRunner;

/** Posted by TaskRunner kinds 8 (10 here) and 9 (11 here) when no app took the link. */
public final class NoAppToast implements Runnable {
    public final int kind;
    public final Object runner;

    public NoAppToast(int kind, Object runner) {
        this.kind = kind;
        this.runner = runner;
    }

    @Override
    public final void run() {
        Object source = ((TaskRunner) runner).first;
        // Kind 10 expects a ClientHolder as first, and any other kind a DownloadStartListener. A
        // mismatch throws ClassCastException.
        BrowserActivity activity = kind == 10 ? ((ClientHolder) source).browser : ((DownloadStartListener) source).activity;
        Toast.makeText(activity, R.string.no_app, Toast.LENGTH_LONG).show();
    }
}
