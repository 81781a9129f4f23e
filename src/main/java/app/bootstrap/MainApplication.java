/*
 * Stores itself in the static instance when the process starts. The two static flags start false
 * and are not set here.
 */
package app.bootstrap;

import android.app.Application;

public class MainApplication extends Application {
    public static MainApplication instance;
    public static boolean debugMode;
    public static boolean initialized;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
