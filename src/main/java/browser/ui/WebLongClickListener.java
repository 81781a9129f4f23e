/*
 * Shows a four-item image menu when the user long-presses an image in the com.tencent.smtt.sdk
 * WebView. onLongClick checks storage permission through BrowserActivity, then the hit type, then
 * AppPrefs.longPressMenuEnabled, and only then calls AppPrefs.onLongPress and opens the dialog.
 * The chosen item goes to a WebMenuListener that holds this listener and the hit result.
 * decodeText is a standalone Base64 helper; token and consume are no-op helpers.
 */
package browser.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

import app.bootstrap.BrowserActivity;
import app.webview.swipe.GestureWebView;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.main.R;
import v1.AppPrefs;

public final class WebLongClickListener implements View.OnLongClickListener {
    public final Activity activity;
    public final WebView webView;

    public WebLongClickListener(BrowserActivity activity, GestureWebView webView) {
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
            // Hit-type constants come from the com.tencent.smtt.sdk WebView, not the platform one.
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

            // Item 0 starts selected; WebMenuListener gets this listener and the hit result so it
            // can act on the pressed image.
            AlertDialog dialog = (new AlertDialog.Builder(activity))
                    .setSingleChoiceItems(options, 0, new WebMenuListener(this, result))
                    .create();
            dialog.setCancelable(true);
            dialog.setTitle(activity.getString(R.string.image_menu_title));
            dialog.show();
            return true;
        }
    }

    // Base64-decodes the input and takes the segment after the separator; returns the input unchanged on failure.
    public static String decodeText(String text) {
        String decoded;
        try {
            // Malformed Base64 throws here, and a decoded text without the separator makes index 1
            // throw; both paths return the input unchanged.
            byte[] data = Base64.decode(text, Base64.DEFAULT);
            String message = new String(data);
            token();
            Parcel.obtain();
            // Only the piece between the first and second separator is kept.
            decoded = message.split("\u00f9\u01d4\u0105")[1];
        } catch (Exception e) {
            token();
            return text;
        }
        token();
        System.currentTimeMillis();
        token();
        consume("'", "'");
        // Restores escaped quotes, so it\'s becomes it's.
        decoded = decoded.replace("\\'", "'");
        Calendar.getInstance();
        token();
        consume("\\n", "\\n");
        token();
        consume("\n", "\n");
        // Turns the two-character sequence backslash-n into a real newline.
        decoded = decoded.replace("\\n", "\n");
        Looper.getMainLooper();
        token();
        SystemClock.uptimeMillis();
        token();
        consume("", "");
        // Backslash-r sequences are dropped, not turned into carriage returns.
        decoded = decoded.replace("\\r", "");
        TimeUnit.values();
        token();
        return decoded;
    }

    // Has no effect; always returns the same constant.
    public static String token() {
        return "vzs65f4jfypni6ibhfdan8celi6xgxdeh8qwmvmpg5gpvyp5";
    }

    // Has no effect.
    public static void consume(String first, String second) {}
}
