/*
 * Sleeps on its own thread, then dismisses on the main thread, where the PopupWindow has to be
 * touched. Start it rather than calling run, which would block the caller.
 */
package app.webview;

import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

/** Closes the fullscreen menu popup a few seconds after it shows. */
public final class PopupTimer extends Thread {
    public static final long DELAY_MS = 3000;
    public final PopupWindow popup;

    public PopupTimer(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(DELAY_MS);
        } catch (InterruptedException e) {
            // Interrupting during the sleep cancels the dismissal.
            return;
        }
        new Handler(Looper.getMainLooper()).post(popup::dismiss);
    }
}
