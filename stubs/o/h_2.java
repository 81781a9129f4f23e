// Stand-in for a renamed library class: ActivityThread's performStopActivity with 3 (d) and with 2 (e) parameters, found by reflection, null where absent.
package o;

import android.os.IBinder;

import java.lang.reflect.Method;

public class h_2 {
    public static Method d = find(IBinder.class, boolean.class, String.class);
    public static Method e = find(IBinder.class, boolean.class);

    private static Method find(Class<?>... parameters) {
        try {
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", parameters);
            method.setAccessible(true);
            return method;
        } catch (Exception | LinkageError ignored) {
            return null;
        }
    }
}
