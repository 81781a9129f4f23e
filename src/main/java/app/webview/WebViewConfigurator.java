/*
 * Configures an Android system WebView once, in its constructor, and then serves as shared state
 * for the page client and chrome client it creates. Construction registers a JsBridge under a
 * decoded name, restores text zoom from preferences, applies JavaScript, storage, cache, user
 * agent and zoom settings, prepares database directories and resets the progress bar, and only
 * then attaches both clients. The public fields hold the fullscreen view, its callback, a loading
 * view and the current progress, and the clients read and write them. animateProgress replaces any
 * running progress animation with a new one.
 */
package app.webview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import app.bootstrap.BrowserActivity;
import app.bootstrap.MainApplication;
import app.bootstrap.StringDecoder;
import app.webview.swipe.SwipeWebView;
import app.browser.webview.PageWebViewClient;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import prefs.AppPrefs;
import transfer.TransferCallbacks;

public final class WebViewConfigurator {

    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public View loadingView;
    /**
     * Only one animator is kept; animateProgress cancels a running one before creating its
     * replacement.
     */
    public ValueAnimator progressAnimator;
    /**
     * Last progress value, starting at 0.
     */
    public int progress = 0;
    public final BrowserActivity listener;
    public final SwipeWebView webView;
    public final ProgressBar progressBar;
    public final Context context;
    public WebSettings settings;

    public WebViewConfigurator(BrowserActivity listener, SwipeWebView webView, ProgressBar progressBar, BrowserActivity context) {
        new ArrayList<>();
    	// Both clients receive this before any final field below is assigned, so anything their
    	// constructors read from it is still null.
    	PageWebViewClient client = new PageWebViewClient(1, this);
        ChromeClient chromeClient = new ChromeClient(this);
        
        this.listener = listener;
        this.webView = webView;
        this.progressBar = progressBar;
        this.context = context;
        settings = webView.getSettings();
        
        // Enable JavaScript interface for the Webview
        JsBridge javaScriptInterface = new JsBridge(this);
        getTag();
        // Page scripts reach the bridge through this decoded global name; it is registered before
        // JavaScript is enabled further down.
        webView.addJavascriptInterface(javaScriptInterface,
                StringDecoder.decodeString(decodeString("Y2LEiceax5TEiVpzV3J4SU5teDV6RWcycGhkbUZmYjJKcVpzZWN4SVBEdk1lVXhJTT3HmseUxInDucO8xIs=")));
        settings.setBlockNetworkImage(false);

        Context appContext = MainApplication.instance;
		// Construction fails with IllegalStateException when the application instance has not been
		// set.
		if (appContext == null) throw new IllegalStateException();
        int textZoom = TransferCallbacks.textZoom;
        SharedPreferences preferences = AppPrefs.preferences;
        getTag();
        Parcel.obtain();
        // The shared preferences file is opened lazily in multi-process mode and cached on
        // AppPrefs.
        if (preferences == null) {
            AppPrefs.preferences = appContext.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
        }
        SharedPreferences storedPreferences = AppPrefs.preferences;
        getTag();
        logPair("ts", "ts");
        // The stored value is read with the current zoom as default and assigned inside the test;
        // below 50 it is reset to 100 and saved. Example: stored 30 becomes 100 and is persisted,
        // stored 120 is kept.
        if ((TransferCallbacks.textZoom = storedPreferences.getInt("ts", textZoom)) < 50) {
            TransferCallbacks.textZoom = 100;

            Context currentContext = MainApplication.instance;
            if (currentContext == null) throw new IllegalStateException();
            int defaultZoom = TransferCallbacks.textZoom;
            if (AppPrefs.preferences == null) {
                AppPrefs.preferences = currentContext.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
            }
			// commit writes synchronously, so the corrected zoom is saved before the setting is
			// applied.
			AppPrefs.preferences.edit().putInt("ts", defaultZoom).commit();
        }
        settings.setTextZoom(TransferCallbacks.textZoom);
    	
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setLoadWithOverviewMode(true);

        String userAgent = AppPrefs.userAgent;
        getTag();
        Parcel.obtain();
        // An empty preference leaves the WebView's default user agent in place.
        if (!"".equals(userAgent)) {
            webView.getSettings().setUserAgentString(userAgent);
        }

        // The cache preference switches between normal caching and always loading from the
        // network.
        webView.getSettings().setCacheMode(AppPrefs.useCache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);

        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        Context applicationContext = webView.getContext().getApplicationContext();
        getTag();
        logPair("ZmPEi8eax5TEiVljZVd4SVZteDV6RWcyTmhZMmhsWnNlY3hJUEhsbWJFaFE9Pceax5TEiceWx5TEjQ==",
                "ZmPEi8eax5TEiVljZVd4SVZteDV6RWcyTmhZMmhsWnNlY3hJUEhsbWJFaFE9Pceax5TEiceWx5TEjQ==");
        // getDir creates the directory if it is missing; the returned path is not used here.
        applicationContext.getDir(
    		StringDecoder.decodeString(decodeString("ZmPEi8eax5TEiVljZVd4SVZteDV6RWcyTmhZMmhsWnNlY3hJUEhsbWJFaFE9Pceax5TEiceWx5TEjQ==")),
            Context.MODE_MULTI_PROCESS).getPath();
        Context viewContext = webView.getContext();
        getTag();
        logPair("w7zHmMSNx5rHlMSJeDViSG1zU0hac2VjeElOa1lYUmhZbUZ6WldiSG5NU0R4NWpEdXNTSMeax5TEicWrZcSP",
                "w7zHmMSNx5rHlMSJeDViSG1zU0hac2VjeElOa1lYUmhZbUZ6WldiSG5NU0R4NWpEdXNTSMeax5TEicWrZcSP");
        // The database path comes from a second directory, whose name is also decoded.
        webView.getSettings().setDatabasePath(viewContext.getDir(
        		StringDecoder.decodeString(decodeString("w7zHmMSNx5rHlMSJeDViSG1zU0hac2VjeElOa1lYUmhZbUZ6WldiSG5NU0R4NWpEdXNTSMeax5TEicWrZcSP")),
        		Context.MODE_MULTI_PROCESS).getPath());

        // HTTPS pages may not load HTTP subresources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // Allow loading of images
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setEnabled(true);
        webView.requestFocus();
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();

        // The bar is reset to 0 of 100 with no secondary progress before any page loads.
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        progressBar.setPadding(-5,0,-5,0);
        progressBar.setSecondaryProgress(0);

        // Use the webviewclient class for the actual WebView
        webView.setWebViewClient(client);

        // Both clients are attached last, after every setting is in place.
        webView.setWebChromeClient(chromeClient);
        getTag();

    }

    public static void logPair(String first, String second) {
    }

    public static String getTag() {
        return "g9l_fb_mcdumhs2l";
    }

    // Decodes Base64, keeps the part after the separator and unescapes quotes and line breaks
    public static String decodeString(final String str) {
        // Any exception, including invalid Base64 or a missing separator, returns the input
        // unchanged.
        String end;
        try {
            Looper.getMainLooper();
            byte[] decodedBytes = Base64.decode(str, Base64.DEFAULT);
            SystemClock.elapsedRealtime();
            String result = new String(decodedBytes);
            getTag();
            System.currentTimeMillis();
            // Index 1 keeps the text after the first separator and before any second one.
            String[] strParts = result.split("\u01da\u01d4\u0109");
            System.nanoTime();
            end = strParts[1];
        } catch(Exception e) {
            getTag();
            return str;
        }
        Executors.defaultThreadFactory();
        getTag();
        logPair("\\'", "\\'");
        getTag();
        logPair("'", "'");
        // Unescaping runs in order: escaped quotes, then literal backslash-n to newline, then
        // literal backslash-r removed.
        String apart = end.replace("\\'", "'");
        getTag();
        TimeUnit.values();
        getTag();
        String result1 = apart.replace("\\n", "\n");
        getTag();
        logPair("\\r", "\\r");
        getTag();
        logPair("", "");
        String result3 = result1.replace("\\r", "");
        Thread.yield();
        getTag();
        return result3;
    }

    public final void animateProgress(int fromValue, int toValue, int duration) {
        // Update listeners are removed before cancelling so the old animation stops feeding
        // values.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        // Example: the call onProgressChanged makes, from 96 to 100 over 100 ms, eases out under
        // the decelerate interpolator.
        progressAnimator = ValueAnimator.ofInt(fromValue, toValue);
        progressAnimator.addUpdateListener(new ProgressUpdateListener(0, this));
        progressAnimator.addListener(new ProgressAnimatorListener(0, this));
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
        getTag();
    }
}
