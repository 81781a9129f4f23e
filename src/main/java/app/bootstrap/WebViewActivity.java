/*
 * Shows the intent's url, or about:blank, in an X5 WebView that exposes an X5JsBridge to the page.
 */
package app.bootstrap;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;

import app.browser.webview.X5JsBridge;

/** A page on the X5 WebView whose buttons call X5JsBridge under the name "x5". */
public class WebViewActivity extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // JavaScript and the bridge are set up before loadUrl, so the first page load can already
        // call x5.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new X5JsBridge(this), "x5");
        setContentView(webView);
        String url = getIntent().getDataString();
        webView.loadUrl(url != null ? url : "about:blank");
    }
}
