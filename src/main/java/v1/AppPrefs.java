/*
 * A static switch for the long-press menu, and a helper that plays the standard long-press haptic
 * feedback through an activity's window.
 */
package v1;

import android.app.Activity;
import android.view.HapticFeedbackConstants;

public final class AppPrefs {
    public static boolean longPressMenuEnabled = true;

    public static void onLongPress(Activity activity) {
        activity.getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    }
}
