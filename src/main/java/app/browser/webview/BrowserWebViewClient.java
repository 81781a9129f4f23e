/*
 * The X5 counterpart of PageWebViewClient. It shows its configurator's progress bar at each page
 * start and lets PageWebViewClient.handOn decide which urls leave the page.
 */
package app.browser.webview;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.webview.WebViewConfigurator2;

public final class BrowserWebViewClient extends WebViewClient {
    public final int kind;
    public final WebViewConfigurator2 owner;

    public BrowserWebViewClient(int kind, WebViewConfigurator2 owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        owner.progressBar.setVisibility(View.VISIBLE);
        // Called with 0, 95 and 2000. ProgressAnimatorListener hides the bar only when an
        // animation ends at exactly 100.
        owner.animateProgress(0, 95, 2000);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return PageWebViewClient.handOn(owner.listener, url);
    }
}
