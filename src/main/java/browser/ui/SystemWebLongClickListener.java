/*
 * Shows a four-item image menu when the user long-presses an image in the platform WebView.
 * onLongClick checks storage permission through BrowserActivity, then the hit type, then
 * AppPrefs.longPressMenuEnabled, and only then calls AppPrefs.onLongPress and opens the dialog.
 * The chosen item goes to a SystemWebMenuListener that holds this listener and the hit result.
 * decodeValue is a standalone Base64 helper; token and consume are no-op helpers.
 */
package browser.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import app.bootstrap.BrowserActivity;
import app.webview.swipe.SwipeWebView;

import app.main.R;
import v1.AppPrefs;

public final class SystemWebLongClickListener implements View.OnLongClickListener {
    public final Activity activity;
    public final WebView webView;

    public SystemWebLongClickListener(BrowserActivity activity, SwipeWebView webView) {
        this.activity = activity;
        this.webView = webView;
        token();
    }

    @Override
    public final boolean onLongClick(View v) {
        Activity activity = this.activity;
        // Without storage permission the press is left unconsumed, so other long-press handling
        // can still run.
        if (!((BrowserActivity) activity).checkStoragePermission()) {
            return false;
        } else {
            WebView wv = this.webView;

            WebView.HitTestResult result = wv.getHitTestResult();
            // The type is read from the hit result of the most recent touch, which is also handed
            // to the menu listener.
            int type = result.getType();

            // only image hits open the menu
            if (type != WebView.HitTestResult.IMAGE_TYPE && type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                return false;
            }

            // With the menu turned off, image presses are still consumed, so nothing else reacts
            // to them.
            if (!AppPrefs.longPressMenuEnabled) {
                return true;
            }

            AppPrefs.onLongPress(activity);

            String[] options = new String[]{
                activity.getString(R.string.image_menu_first),
                activity.getString(R.string.image_menu_second),
                activity.getString(R.string.image_menu_third),
                activity.getString(R.string.image_menu_fourth)};

            // Item 0 starts selected; SystemWebMenuListener gets both this listener and the hit
            // result so it can act on the pressed image.
            AlertDialog dialog = (new AlertDialog.Builder(activity))
                    .setSingleChoiceItems(options, 0, new SystemWebMenuListener(this, result))
                    .create();
            dialog.setCancelable(true);
            dialog.setTitle(activity.getString(R.string.image_menu_title));
            dialog.show();
            return true;
        }
    }

    // Base64-decodes the input and takes the segment after the separator; returns the input unchanged on failure.
    public static String decodeValue(String text) {
        String decoded;
        try {
            SystemClock.elapsedRealtime();
            // Malformed Base64 throws, and a decoded text without the separator makes index 1
            // throw; either way the catch returns the input unchanged.
            byte[] data = Base64.decode(text, Base64.DEFAULT);
            System.currentTimeMillis();
            String value = new String(data);
            token();
            consume("e\u01da\u0107", "e\u01da\u0107");
            // Only the piece between the first and second separator is kept.
            decoded = value.split("e\u01da\u0107")[1];
        } catch (Exception e) {
            token();
            return text;
        }
        System.nanoTime();
        token();
        Thread.yield();
        token();
        consume("'", "'");
        decoded = decoded.replace("\\'", "'");
        System.nanoTime();
        token();
        Looper.getMainLooper();
        token();
        consume("\n", "\n");
        // Turns the two-character sequence backslash-n into a real newline, so a\nb becomes two
        // lines.
        decoded = decoded.replace("\\n", "\n");
        ViewConfiguration.getLongPressTimeout();
        token();
        consume("\\r", "\\r");
        token();
        consume("", "");
        // Backslash-r sequences are dropped rather than turned into carriage returns.
        decoded = decoded.replace("\\r", "");
        Looper.getMainLooper();
        token();
        return decoded;
    }

    // Has no effect; always returns the same constant.
    public static String token() {
        return "e6a_nmtmnv2okgy94qx72eo9lgjf4d6_i4h2oai0g7us7";
    }

    // Has no effect.
    public static void consume(String first, String second) {}
}
