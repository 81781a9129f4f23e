/*
 * The one helper is static, so no instance is needed to call it. Errors opening the file surface
 * as IOException.
 */
package files;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

/** Finds a saved file's extension from its first bytes. */
public final class FileExtensions {
    public final Context context;

    public FileExtensions(Context context) {
        this.context = context;
    }

    /** The part after '/' of the type that the file's first bytes show; "" when none shows. */
    public static String getExtension(File file) throws IOException {
        // BufferedInputStream adds the mark support that guessContentTypeFromStream needs to peek
        // without consuming bytes. The stream closes even when reading fails.
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            String type = URLConnection.guessContentTypeFromStream(in);
            // For example, image/png gives png. An unrecognised start, such as an empty file,
            // gives an empty string.
            return type == null ? "" : type.substring(type.indexOf('/') + 1);
        }
    }
}
