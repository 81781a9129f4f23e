/*
 * Gives the X5 image menu the same choices as the system one by passing options 0 to 2 to
 * SystemWebMenuListener.act, so both menus change together.
 */
package browser.ui;

import android.content.DialogInterface;

import com.tencent.smtt.sdk.WebView;

/** The image menu on the X5 WebView: 0 save, 1 share, 2 copy the address, 3 open it in the page. */
public final class WebMenuListener implements DialogInterface.OnClickListener {
    public final WebLongClickListener owner;
    public final WebView.HitTestResult result;

    public WebMenuListener(WebLongClickListener owner, WebView.HitTestResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String url = result.getExtra();
        if (which == 3) {
            // Option 3 loads the image address in the X5 view itself. The dialog then closes, as
            // it does for every other choice.
            owner.webView.loadUrl(url);
        } else {
            SystemWebMenuListener.act(owner.activity, which, url);
        }
        dialog.dismiss();
    }
}
