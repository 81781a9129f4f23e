/*
 * Handles the image menu on the system WebView. Only option 3 is handled here, because it needs
 * the listener's webView. The other options go to the static act, which the X5 menu shares. The
 * menu closes after any choice.
 */
package browser.ui;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;
import android.webkit.WebView;

/** The image menu on the system WebView: 0 save, 1 share, 2 copy the address, 3 open it in the page. */
public final class SystemWebMenuListener implements DialogInterface.OnClickListener {
    public final SystemWebLongClickListener owner;
    public final WebView.HitTestResult result;

    public SystemWebMenuListener(SystemWebLongClickListener owner, WebView.HitTestResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The address comes from the hit test that opened the menu.
        String url = result.getExtra();
        if (which == 3) {
            owner.webView.loadUrl(url);
        } else {
            act(owner.activity, which, url);
        }
        dialog.dismiss();
    }

    /** The acts that both image menus share: 0 save into Downloads, 1 share, 2 copy. */
    public static void act(Activity activity, int which, String url) {
        // Values other than 0, 1 and 2 do nothing.
        if (which == 0) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, null, null));
            // The notification stays up during the download and after it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        } else if (which == 1) {
            // Shares the address as plain text through the system chooser, not the image bytes.
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
            activity.startActivity(Intent.createChooser(send, null));
        } else if (which == 2) {
            ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(url, url));
        }
    }
}
