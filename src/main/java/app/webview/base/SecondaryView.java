/*
 * BaseWebView subclass that adds nothing to construction, so it keeps the parent's touch wiring.
 * Its static decodeText and token hide the parent's rather than override them. Static calls bind
 * to the declaring class, so BaseWebView's constructor still calls BaseWebView.token.
 */
package app.webview.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.VelocityTracker;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Adds only this class's decodeText and token to BaseWebView.
 */
public class SecondaryView extends BaseWebView {

    public SecondaryView(Context context, AttributeSet attr) {
        super(context, attr);

        token();
    }

    public static void nop(String p1, String p2) { }

    // Decodes the Base64 text, keeps the part after the separator and unescapes it.
    public static String decodeText(String p1) {
        String text;
        try {
            Runtime.getRuntime();
            // Invalid Base64 throws and falls through to returning p1 unchanged.
            byte[] data = android.util.Base64.decode(p1, android.util.Base64.DEFAULT);
            System.nanoTime();
            String decoded = new String(data);
            token();
            nop("\ue7c8\u01d6\u0113", "\ue7c8\u01d6\u0113");
            // Only the text after the first separator, up to any second one, survives. If no
            // separator is found, parts[1] throws and p1 is returned.
            String[] parts = decoded.split("\ue7c8\u01d6\u0113");
            Runtime.getRuntime();
            text = parts[1];
        } catch (Exception e) {
            token();
            return p1;
        }
        Looper.getMainLooper();
        token();
        nop("\\'", "\\'");
        token();
        VelocityTracker.obtain();
        // Unescapes \' first, then \n, then strips \r, the same order as BaseWebView.
        text = text.replace("\\'", "\'");
        Collections.emptySet();
        token();
        nop("\\n", "\\n");
        token();
        Parcel.obtain();
        text = text.replace("\\n", "\n");
        TimeUnit.values();
        token();
        nop("\\r", "\\r");
        token();
        text = text.replace("\\r", "");
        Resources.getSystem();
        token();
        return text;
    }

    public static String token() {
        return "p42e7j0pw1fgvgqirsxg4k4xfcq6";
    }

}
