/*
 * Thin static wrappers over the platform's runtime-permission check and request calls.
 */
package permission;

import android.app.Activity;
import android.content.Context;

public final class PermissionCompat {
    /**
     * Every request uses this one code, so results can't be told apart by request code.
     */
    public static final int REQUEST_CODE = 1;

    public static int checkPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, REQUEST_CODE);
    }
}
