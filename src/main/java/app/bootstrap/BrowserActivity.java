/*
 * Builds the browser screen from the layout and puts exactly one WebView into web_area, chosen by
 * the x5 extra. Loads, downloads and long clicks go through helpers that hold this activity.
 * Navigation calls branch on which WebView field is non-null. Pending file-chooser callbacks wait
 * in fields until onActivityResult answers them.
 */
package app.bootstrap;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.ValueCallback;

import app.browser.R;
import app.browser.webview.DownloadStartListener;
import app.webview.WebViewConfigurator;
import app.webview.WebViewConfigurator2;
import app.webview.swipe.GestureWebView;
import app.webview.swipe.SwipeWebView;
import browser.ui.StringTable;
import browser.ui.SystemWebLongClickListener;
import browser.ui.WebLongClickListener;

/**
 * The browser screen: a title bar, a progress bar, the page on the system WebView or, with the
 * boolean extra "x5", on the X5 WebView, and a footer with home, reload and back.
 */
public class BrowserActivity extends Activity {
    /**
     * Set to this in onCreate; null before it.
     */
    public BrowserActivity activity;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public PopupWindow menuPopup;
    public View footerView;
    public Button primaryButton;
    public Button secondaryButton;
    public Button tertiaryButton;
    /**
     * Pending file-input callbacks of the two WebViews. Each is answered once in onActivityResult
     * and then cleared.
     */
    public android.webkit.ValueCallback<Uri[]> systemUrisCallback;
    public ValueCallback<Uri[]> x5UrisCallback;
    public ValueCallback<Uri> x5UriCallback;
    /**
     * After onCreate exactly one of these two is non-null, chosen by the x5 extra.
     */
    public SwipeWebView webView;
    public GestureWebView x5WebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The content view must be set before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.browser);
        footerView = findViewById(R.id.footer);
        primaryButton = findViewById(R.id.home);
        secondaryButton = findViewById(R.id.reload);
        tertiaryButton = findViewById(R.id.back);
        TextView menu = new TextView(this);
        menu.setText(R.string.menu_popup);
        menuPopup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        StringTable.counter = getResources().getDisplayMetrics().widthPixels;

        ProgressBar progressBar = findViewById(R.id.progress);
        ViewGroup area = findViewById(R.id.web_area);
        // One listener serves either WebView, since it implements both download interfaces.
        DownloadStartListener downloads = new DownloadStartListener(this);
        if (getIntent().getBooleanExtra("x5", false)) {
            x5WebView = new GestureWebView(this, null);
            area.addView(x5WebView);
            new WebViewConfigurator2(this, x5WebView, progressBar, this);
            x5WebView.setOnLongClickListener(new WebLongClickListener(this, x5WebView));
            x5WebView.setDownloadListener(downloads);
        } else {
            webView = new SwipeWebView(this, null);
            area.addView(webView);
            new WebViewConfigurator(this, webView, progressBar, this);
            webView.setOnLongClickListener(new SystemWebLongClickListener(this, webView));
            webView.setDownloadListener(downloads);
        }
        String url = getIntent().getDataString();
        // A launch intent without data opens about:blank.
        StringTable.bindPanel(this, url != null ? url : "about:blank");
    }

    /**
     * Uses the X5 view when present. Calling this before onCreate throws NullPointerException,
     * since neither view exists yet.
     */
    public void loadUrl(String url) {
        if (x5WebView != null) {
            x5WebView.loadUrl(url);
        } else {
            webView.loadUrl(url);
        }
    }

    /** Opens the link in another app; false when no app can. */
    public boolean checkAndOpenUrl(Activity activity, String url) {
        // The parameter activity, not this one, starts the intent. For example, a tel: link with a
        // dialer installed returns true, while other failures such as SecurityException still
        // propagate.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public void setFullscreen(boolean on) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void showAddress(String title) {
        ((TextView) findViewById(R.id.popup_anchor)).setText(title);
    }

    public void showMenu() {
        FileChooserActivity.openFileChooser(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any result reaching this activity answers the pending
        // callbacks. A cancel delivers null rather than leaving them unanswered.
        Uri uri = FileChooserActivity.pickedUri(resultCode, data);
        Uri[] uris = uri == null ? null : new Uri[]{uri};
        if (systemUrisCallback != null) {
            systemUrisCallback.onReceiveValue(uris);
            // Clearing after answering keeps a later result from answering the same callback
            // twice.
            systemUrisCallback = null;
        }
        if (x5UrisCallback != null) {
            x5UrisCallback.onReceiveValue(uris);
            x5UrisCallback = null;
        }
        if (x5UriCallback != null) {
            x5UriCallback.onReceiveValue(uri);
            x5UriCallback = null;
        }
    }

    public boolean checkStoragePermission() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Asks with request code 1 and returns false at once. False means the answer is pending,
        // not refused, so the caller has to try again after the grant.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }
}
