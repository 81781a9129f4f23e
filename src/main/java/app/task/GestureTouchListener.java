/*
 * Requests focus for the touched view, the argument v, rather than the stored view.
 */
package app.task;

import android.view.MotionEvent;
import android.view.View;

/** Gives the touched web view focus on press and release; never consumes the event. */
public final class GestureTouchListener implements View.OnTouchListener {
    public final int kind;
    public final View view;

    public GestureTouchListener(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Only press and release count; moves are ignored. The hasFocus check avoids asking again
        // when focus is already there.
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !v.hasFocus()) {
            v.requestFocus();
        }
        return false;
    }
}
