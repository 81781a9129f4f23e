/*
 * WebView subclass whose constructor makes its inner view clickable and attaches a
 * GestureTouchListener built with 3 and this view. Subclasses inherit that wiring. It also has a
 * static decodeText that uses its own separator: it Base64-decodes, splits, keeps the second part
 * and unescapes it.
 */
package app.webview.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

import com.tencent.smtt.sdk.WebView;

import app.task.GestureTouchListener;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class BaseWebView extends WebView {

    @SuppressLint({"SetJavaScriptEnabled"})
    public BaseWebView(Context context, AttributeSet attr) {
        super(context, attr);
        // The clickable flag and the listener go on the view returned by getView(), not on this
        // object itself.
        this.getView().setClickable(true);
        this.getView().setOnTouchListener(new GestureTouchListener(3, this));
        String debugToken = token();
    }

    public static void nop(String p1, String p2) {
    }

    // Decodes the Base64 text, keeps the part after the separator and unescapes it.
    public static String decodeText(String str) {
        String text;
        try {
            Thread.yield();
            byte[] data = android.util.Base64.decode(str, android.util.Base64.DEFAULT);
            Calendar.getInstance();
            String decoded = new String(data);
            token();
            nop("\u01dcd\u0113", "\u01dcd\u0113");
            // With no separator in the decoded text, parts[1] throws and the catch returns the
            // original input.
            String[] parts = decoded.split("\u01dcd\u0113");
            Thread.currentThread();
            text = parts[1];
        } catch (Exception e) {
            token();
            return str;
        }
        ViewConfiguration.getPressedStateDuration();
        token();
        SystemClock.elapsedRealtime();
        token();
        Executors.defaultThreadFactory();
        // Order: \' becomes ', \n becomes a newline, then \r is removed. So a\'b\r\nc ends as
        // "a'b", a newline, then "c".
        text = text.replace("\\'", "\'");
        Collections.emptyList();
        token();
        nop("\\n", "\\n");
        token();
        text = text.replace("\\n", "\n");
        Locale.getDefault();
        token();
        nop("\\r", "\\r");
        token();
        TimeUnit.values();
        text = text.replace("\\r", "");
        TimeUnit.values();
        token();
        return text;
    }

    public static String token() {
        return "s6tskaja38";
    }
}
