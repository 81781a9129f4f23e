/*
 * Exposes download and page-signal methods to JavaScript running in the WebView, working against a
 * shared WebViewConfigurator. down passes a page-supplied URL and file name to a DownloadTask with
 * action 0, which runs on the activity's UI thread. getSource compares a page-supplied string with
 * two decoded constants and sets MainApplication.debugMode from the result. The methods marked
 * @JavascriptInterface are called by WebView on its own background thread, not on the UI thread.
 */
package app.webview;

import android.content.Context;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import app.bootstrap.BrowserActivity;
import app.bootstrap.MainApplication;

import java.util.Calendar;
import java.util.concurrent.Executors;

public final class JsBridge {
    public final WebViewConfigurator host;

    public JsBridge(WebViewConfigurator webViewConfigurator) {
        this.host = webViewConfigurator;
        marker();
    }

    // Decodes Base64, keeps the part after the separator and unescapes quotes and line breaks;
    // returns the input unchanged when it cannot be decoded.
    public static String decodeBase64Text(String input) {
        String decoded1;
        try {
            byte[] decoded = Base64.decode(input, 0);
            Executors.defaultThreadFactory();
            String decodedText = new String(decoded);
            marker();
            Calendar.getInstance();
            // A missing separator makes index 1 out of range, and the catch then returns the
            // original input.
            String[] parts = decodedText.split("\u01dc\ue7c8\u0111");
            Looper.getMainLooper();
            decoded1 = parts[1];
        } catch (Exception e) {
            marker();
            return input;
        }
        marker();
        String backslashQuote = "\\'";
        discard(backslashQuote, backslashQuote);
        marker();
        Calendar.getInstance();
        decoded1 = decoded1.replace(backslashQuote, "'");
        Parcel.obtain();
        marker();
        discard("\\n", "\\n");
        marker();
        discard("\n", "\n");
        decoded1 = decoded1.replace("\\n", "\n");
        Parcel.obtain();
        marker();
        SystemClock.elapsedRealtime();
        marker();
        discard("", "");
        decoded1 = decoded1.replace("\\r", "");
        System.currentTimeMillis();
        marker();
        return decoded1;
    }

    public static void discard(String a, String b) {}

    public static String marker() {
        return "er62duswysuse9sgifcysg075ff";
    }

    @JavascriptInterface
    public void down(String url, String fileName) {
        Context context = this.host.context;
        ((BrowserActivity) context).runOnUiThread(
                new DownloadTask(context, fileName, url, 0));
        marker();
    }

    @JavascriptInterface
    public void getSource(String html) {
        marker();

        String alwaysCheckedB64 = "YWPEk8ec7p+IxJF0cnVlx5zun4jEkcO6w7nEkw==";
        discard(alwaysCheckedB64, alwaysCheckedB64);

        // If html matches the first decoded constant, debugMode becomes true. If it matches only
        // the alternate, debugMode becomes false, because decoded differs from html. Any other
        // string leaves debugMode unchanged.
        String decoded = decodeBase64Text(alwaysCheckedB64);
        if (!decoded.equals(html)) {
            marker();
            String alternateB64 = "xavFq8SVx5zun4jEkWZhbHNlx5zun4jEkWZhxIE=";
            if (decodeBase64Text(alternateB64).equals(html)) {
                MainApplication.debugMode = decoded.equals(html);
            }
        } else {
            MainApplication.debugMode = decoded.equals(html);
        }

        marker();
    }

    @JavascriptInterface
    public void openImage(String url) {
        this.host.getClass();
        marker();
    }
}
