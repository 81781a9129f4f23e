/*
 * Passes null types, so the scanner goes by the file extension, and no callback, so the call
 * returns without waiting.
 */
package media;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public final class FileUtils {

    /** Lets the media store pick up a saved file. */
    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
