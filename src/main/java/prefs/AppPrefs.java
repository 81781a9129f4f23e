/*
 * Process-wide settings held in mutable static fields with no synchronization; every reader sees
 * the last value assigned, and tests put several back to these defaults before each run.
 */
package prefs;

import android.content.SharedPreferences;

public final class AppPrefs {
    public static boolean customViewBlocked;
    public static boolean fullscreenDefault;
    public static boolean showMenuPopup = false;
    public static boolean useCache = true;
    public static boolean cacheEnabled = true;
    public static String orientationPref = "";
    public static String userAgent = "";
    public static SharedPreferences preferences;
    public static SharedPreferences prefs;
}
