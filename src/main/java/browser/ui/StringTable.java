/*
 * Holds two string tables filled once at class load, plus a key/value map and two UI helpers. The
 * static block builds labels and messages by passing encoded literals through decodeString and
 * then StringDecoder.decode. storeValue fills the shared values map, which stays null until its
 * first call. showMessage either posts a TaskRunner to an activity's UI thread or shows a long
 * toast. bindPanel reveals the BrowserActivity footer, wires its three buttons and fires the
 * primary one at once; the token, consume and platform calls between steps have their results
 * discarded.
 */
package browser.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import app.browser.webview.ActionClickListener;
import app.bootstrap.BrowserActivity;
import app.bootstrap.StringDecoder;
import app.task.TaskHolder;
import app.task.TaskRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Executors;

public abstract class StringTable {
    /**
     * Not read or written anywhere in this class.
     */
    public static int counter;
    /**
     * Created lazily by storeValue rather than here, so readers must expect null before the first
     * store.
     */
    public static HashMap values;
    public static final String[] labels;
    public static final String[] messages;

    static {
        // Runs once when the class is first used; labels and messages are final and assigned only
        // in this block, so both arrays are complete before any other code can read them.
        token();
        SystemClock.uptimeMillis();
        // Five label slots; slots 3 and 4 are decoded first, held in fourth and fifth, and stored
        // only after slots 0 to 2 are filled.
        String[] labelEntries = new String[5];
        String fourth = StringDecoder.decode(decodeString(""));
        token();
        consume("",
                "");
        String fifth = StringDecoder.decode(decodeString(""));
        token();
        consume("",
                "");
        labelEntries[0] = StringDecoder.decode(decodeString(""));
        token();
        Collections.emptySet();
        labelEntries[1] = StringDecoder.decode(decodeString(""));
        token();
        System.currentTimeMillis();
        labelEntries[2] = StringDecoder.decode(decodeString(""));
        labelEntries[3] = fourth;
        labelEntries[4] = fifth;
        // Published only after all five slots are set.
        labels = labelEntries;
        token();
        consume("",
                "");
        // Eighteen message slots, filled strictly in index order from 0 to 17.
        String[] messageEntries = new String[18];
        messageEntries[0] = StringDecoder.decode(decodeString(""));
        token();
        consume("",
                "");
        messageEntries[1] = StringDecoder.decode(decodeString(""));
        token();
        Collections.emptyList();
        messageEntries[2] = StringDecoder.decode(decodeString(""));
        token();
        consume("",
                "");
        messageEntries[3] = StringDecoder.decode(decodeString(""));
        token();
        consume("",
                "");
        messageEntries[4] = StringDecoder.decode(decodeString(""));
        token();
        Looper.getMainLooper();
        messageEntries[5] = StringDecoder.decode(decodeString(""));
        token();
        consume("",
                "");
        messageEntries[6] = StringDecoder.decode(decodeString(""));
        token();
        messageEntries[7] = StringDecoder.decode(decodeString(""));
        token();
        Executors.defaultThreadFactory();
        messageEntries[8] = StringDecoder.decode(decodeString(""));
        token();
        consume("",
                "");
        messageEntries[9] = StringDecoder.decode(decodeString(""));
        token();
        System.nanoTime();
        messageEntries[10] = StringDecoder.decode(decodeString(""));
        token();
        Thread.currentThread();
        messageEntries[11] = StringDecoder.decode(decodeString(""));
        token();
        consume("",
                "");
        messageEntries[12] = StringDecoder.decode(decodeString(""));
        token();
        consume("",
                "");
        messageEntries[13] = StringDecoder.decode(decodeString(""));
        token();
        ViewConfiguration.getLongPressTimeout();
        messageEntries[14] = StringDecoder.decode(decodeString(""));
        token();
        Thread.yield();
        messageEntries[15] = StringDecoder.decode(decodeString(""));
        token();
        SystemClock.elapsedRealtime();
        messageEntries[16] = StringDecoder.decode(decodeString(""));
        token();
        Collections.emptySet();
        messageEntries[17] = StringDecoder.decode(decodeString(""));
        messages = messageEntries;
        token();
    }

    // Keeps the first value per key; for "name=value" input only the part after the first '=' is kept,
    // without quotes and closing brackets.
    public static void storeValue(String key, String value) {
        // The map is created here on first use.
        if (values == null) {
            values = new HashMap();
        }
        // A key already present blocks later writes even when its stored value is null: after
        // storeValue("k", null), a later storeValue("k", "x") still leaves null.
        if (values.containsKey(key)) {
            token();
            return;
        }
        if (value != null) {
            token();
            SystemClock.uptimeMillis();
            if (value.contains("=")) {
                // The limit of 2 keeps any later '=' inside the value part, so "a=b=c" keeps
                // "b=c", and "x=" yields an empty value part.
                String[] vals = value.split("=", 2);
                if (vals != null && vals.length >= 2) {
                    String raw = vals[1];
                    token();
                    Resources.getSystem();
                    token();
                    Thread.currentThread();
                    String unquoted = raw.replace("\"", "");
                    token();
                    consume("]", "]");
                    // Only double quotes and closing brackets are removed, so "id=\"[42]\"" is
                    // stored as "[42".
                    value = unquoted.replace("]", "");
                    values.put(key, value);
                }
            } else {
                values.put(key, value);
            }
        } else {
            // A null value is stored as is, which still claims the key.
            values.put(key, value);
        }
        token();
    }

    // Base64-decodes the input and takes the segment after the separator; returns the input unchanged on failure.
    public static String decodeString(String target) {
        String result;
        try {
            Parcel.obtain();
            // Malformed Base64 throws here, and a decoded text with no second piece makes the
            // index below throw; both reach the catch, which returns the input unchanged.
            byte[] data = Base64.decode(target, Base64.DEFAULT);
            Parcel.obtain();
            String outcome = new String(data);
            token();
            consume("", "");
            String[] parts = outcome.split("");
            // Only the second piece is kept; anything in later pieces is dropped.
            result = parts[1];
        } catch (Exception ex) {
            token();
            return target;
        }
        Looper.getMainLooper();
        token();
        token();
        SystemClock.elapsedRealtime();
        // Turns each escaped quote back into a plain one, so it\'s becomes it's.
        result = result.replace("\\'", "'");
        Looper.getMainLooper();
        token();
        consume("", "");
        token();
        consume("\n", "\n");
        result = result.replace("", "\n");
        token();
        consume("", "");
        token();
        ViewConfiguration.getPressedStateDuration();
        result = result.replace("", "");
        Thread.yield();
        token();
        return result;
    }

    public static void showMessage(final Context context, final String message) {
        // An Activity gets the message as a TaskRunner with code 13 on its UI thread; any other
        // context shows a long toast directly from the calling thread.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(
                new TaskRunner(context, message, 13)
            );
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
        token();
    }

    /**
     * The context must be a BrowserActivity, or the cast throws ClassCastException. The primary
     * listener is set before performClick so the click runs the new TaskHolder with this text at
     * once; the tertiary and secondary listeners, with codes 1 and 2, are set after that click.
     */
    public static void bindPanel(Context context, final String text) {
        BrowserActivity activity = (BrowserActivity) context;
        activity.footerView.setVisibility(View.VISIBLE);
        activity.primaryButton.setOnClickListener(new TaskHolder(activity, text, 2));
        activity.primaryButton.performClick();
        activity.tertiaryButton.setOnClickListener(new ActionClickListener(activity, 1));
        activity.secondaryButton.setOnClickListener(new ActionClickListener(activity, 2));
        token();
    }

    // Has no effect; always returns an empty string.
    public static String token() {
        return "";
    }

    // Has no effect.
    public static void consume(String first, String second) {}
}
