/*
 * Shows the configurator's progress display when a system WebView page starts, and keeps only web
 * urls inside the view. handOn is static so the X5 client applies the same rule.
 */
package app.browser.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.bootstrap.BrowserActivity;
import app.client.ClientHolder;
import app.task.TaskRunner;
import app.webview.WebViewConfigurator;

public final class PageWebViewClient extends WebViewClient {
    public final int kind;
    public final WebViewConfigurator owner;

    public PageWebViewClient(int kind, WebViewConfigurator owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        owner.progressBar.setVisibility(View.VISIBLE);
        owner.animateProgress(0, 95, 2000);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handOn(owner.listener, url);
    }

    /** http and https load in place (false); any other scheme goes to another app (true). */
    public static boolean handOn(BrowserActivity activity, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        new TaskRunner(new ClientHolder(activity), 8, url).run();
        return true;
    }
}
