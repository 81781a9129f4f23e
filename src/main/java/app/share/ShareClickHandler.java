/*
 * Click listener whose action is picked by the index given at construction: index 0 closes the
 * host CameraActivity, index 1 flips the host's toggled flag and has it refresh, and any other
 * index builds an Intent and opens a system chooser for it. Each string the Intent needs goes
 * through two steps. First decodeText Base64-decodes it, keeps the text after a separator and
 * unescapes it. Then StringDecoder.decodeString turns that into the final value.
 */
package app.share;

import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import app.browser.bootstrap.ui.activity.CameraActivity;
import app.bootstrap.StringDecoder;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class ShareClickHandler implements View.OnClickListener {
    /**
     * Fixed per instance; 0 and 1 select their own cases and every other value takes the chooser
     * branch.
     */
    public final int index;
    public final CameraActivity host;

    public ShareClickHandler(CameraActivity host, int index) {
        this.index = index;
        this.host = host;
        String hash = token();
    }

    public static void nop(String paramString1, String paramString2) {
    }

    public static String token() {
        return "tdt2lybszrvkyflaxtb5yh9k1amczh4osh53ty9n18s1wtf";
    }

    // Decodes the Base64 text, keeps the part after the separator and unescapes it.
    public static String decodeText(String hashed) {
        String cleanedText;
        try {
            VelocityTracker.obtain();
            // Text that is not valid Base64 makes decode throw IllegalArgumentException, which the
            // catch turns into returning the input unchanged.
            byte[] data = android.util.Base64.decode(hashed, android.util.Base64.DEFAULT);
            Collections.emptyList();
            // Builds the String from the bytes with the platform default charset.
            String decoded = new String(data);
            token();
            nop("\u01dc\ue7c8\u010d", "\u01dc\ue7c8\u010d");
            // Only parts[1] is used, so for decoded "aSEPbSEPc" (SEP being this separator) the
            // result is "b". With no separator, parts has one element and parts[1] throws, so the
            // input comes back as is.
            String[] parts = decoded.split("\u01dc\ue7c8\u010d");
            System.currentTimeMillis();
            cleanedText = parts[1];
        } catch (Exception e) {
            token();
            return hashed;
        }
        Locale.getDefault();
        token();
        nop("\\'", "\\'");
        token();
        nop("'", "'");
        // Replacements run in order: \' becomes ', then \n becomes a newline, then \r is dropped.
        // For it\'s\r\nok the result is "it's", a newline, then "ok".
        cleanedText = cleanedText.replace("\\'", "\'");
        SystemClock.elapsedRealtime();
        token();
        ViewConfiguration.getPressedStateDuration();
        token();
        TimeUnit.values();
        cleanedText = cleanedText.replace("\\n", "\n");
        TimeUnit.values();
        token();
        nop("\\r", "\\r");
        token();
        nop("", "");
        cleanedText = cleanedText.replace("\\r", "");
        token();
        return cleanedText;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {

            case 0:
                this.host.finish();
                token();
                return;
            case 1:
                CameraActivity activity = this.host;
                // The flag is flipped before refreshState so the refresh reads the new value.
                activity.toggled = !activity.toggled;
                activity.refreshState();
                token();
                return;

            default:
                String hashValue0 = token();
                nop("ZGPEj8ec7p+IxI14NXpGcThTSFpzZWN4SU5oYm1SeWIybGtMbWx1ZEdWdWRDNWhZM1JwYjI0dVIwVlVYME5QVGxSRlRsUm14NXpFZzJMRnE4U0rHnO6fiMSNZMWrxI8=",
                        "ZGPEj8ec7p+IxI14NXpGcThTSFpzZWN4SU5oYm1SeWIybGtMbWx1ZEdWdWRDNWhZM1JwYjI0dVIwVlVYME5QVGxSRlRsUm14NXpFZzJMRnE4U0rHnO6fiMSNZMWrxI8=");
                // The action string is decoded in two stages, decodeText first and then
                // StringDecoder.
                String actionString = StringDecoder.decodeString(decodeText("ZGPEj8ec7p+IxI14NXpGcThTSFpzZWN4SU5oYm1SeWIybGtMbWx1ZEdWdWRDNWhZM1JwYjI0dVIwVlVYME5QVGxSRlRsUm14NXpFZzJMRnE4U0rHnO6fiMSNZMWrxI8="));
                Intent intent = new Intent(actionString);

                String debugToken = token();
                String str = "x5RixJHHnO6fiMSNeDVURHVzU0pac2VjeElOcGJXRm5aUzhxWnNlY3hJTm1ZOFNMx5zun4jEjWbHnMSR";
                Resources.getSystem();
                intent.setType(StringDecoder.decodeString(decodeText((str))));
                String hash2 = token();
                str = "YceWxJPHnO6fiMSNeDVqRnE4U0xac2VjeElQcGdJbm1pNm5rdW96bnU3VG5vSUhsbTc3bmlZZG14NXpFZzJISG5NU07HnO6fiMSNx5bDvMST";
                Thread.yield();
                // The chooser title is decoded the same way as the action and type. Its result
                // comes back to the host with request code 100.
                this.host.startActivityForResult(Intent.createChooser(intent, StringDecoder.decodeString(decodeText(str))), 100);
                token();
                return;
        }
    }
}
