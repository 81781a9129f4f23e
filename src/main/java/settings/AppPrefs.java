/*
 * Static settings flags shared across the process, plus a helper that turns a Base64 string into
 * bytes and writes them to a file path, replacing any content already there.
 */
package settings;

import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;

public final class AppPrefs {
    public static boolean inlineVideo;
    public static boolean fullscreenEnabled;
    public static boolean showMenuPopup = false;
    public static String orientationMode = "";

    /** Writes the Base64-decoded bytes to path. */
    public static void downloadFile(String base64, String path) throws IOException {
        // try-with-resources closes the stream even when decoding or writing throws.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(Base64.decode(base64, Base64.DEFAULT));
        }
    }
}
