/*
 * Sets up a Tencent X5 GestureWebView and its ProgressBar for the browser screen, and animates
 * that bar. The constructor applies settings in one pass: it registers a JavaScript bridge, loads
 * and checks the saved text zoom, sets cache, storage and content options, and sends extra X5
 * settings. It then attaches the web and chrome clients last. Those clients, the bridge and the
 * progress listeners all receive this instance and share its public fields. animateProgress keeps
 * at most one live progressAnimator, stopping any running one before starting the next.
 */
package app.webview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

import app.bootstrap.BrowserActivity;
import app.bootstrap.MainApplication;
import app.bootstrap.StringDecoder;
import app.browser.webview.BrowserWebViewClient;
import app.webview.swipe.GestureWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import transfer.TransferCallbacks;
import prefs.AppPrefs;

public final class WebViewConfigurator2 {
    public final BrowserActivity listener;
    public final GestureWebView webView;
    public final ProgressBar progressBar;
    public final Context context;
    public WebSettings settings;
    public View customView;

    public int progress = 0;
    public IX5WebChromeClient.CustomViewCallback customViewCallback;
    public View placeholderView;
    public ValueAnimator progressAnimator;

    /**
     * Base64-decodes raw, turns the bytes into a String with the platform charset, and takes the
     * element at index 1 of the array that split("") produces. Any exception, such as bad Base64
     * or an array too short for index 1, returns raw unchanged. On success, escaped \' sequences
     * become plain quotes before the later replacements.
     */
    public static String decodeString(String raw) {
        String decoded2;
        try {
            VelocityTracker.obtain();
            String encoded = raw;
            byte[] decoded = Base64.decode(encoded, Base64.DEFAULT);
            Calendar.getInstance();
            String temp = new String(decoded);
            String[] temp2 = temp.split("");
            System.currentTimeMillis();
            decoded2 =  temp2[1];
        } catch (Exception e) {
            return raw;
        }
        Parcel.obtain();
        ViewConfiguration.getPressedStateDuration();
        decoded2 = decoded2.replace("\\'", "'");
        Runtime.getRuntime();
        Runtime.getRuntime();
        decoded2 = decoded2.replace("", "\n");
        Executors.defaultThreadFactory();
        decoded2 = decoded2.replace("", "");
        Thread.yield();
        String result =  decoded2;

        return result;
    }


    public static String blank() {return "";}
    public static void noOp(String arg1, String arg2) {}


    public WebViewConfigurator2(BrowserActivity listener,
                                GestureWebView webView,
                                ProgressBar progressBar, BrowserActivity context) {
        new ArrayList<>();
        // The web client and chrome client receive this before any field below is assigned, so
        // they can only rely on the fields once the constructor has finished.
        BrowserWebViewClient client = new BrowserWebViewClient(1, this);
        BrowserChromeClient chromeClient = new BrowserChromeClient(this);

        this.listener = listener;
        this.webView = webView;
        this.progressBar = progressBar;
        this.context = context;
        this.settings = webView.getSettings();

        JsBridge2 jsBridge = new JsBridge2(this);

        // The bridge is exposed to page JavaScript under the name produced by decodeString and
        // then StringDecoder.decode, so every page the view loads can call it.
        webView.addJavascriptInterface(jsBridge, StringDecoder.decode(decodeString(blank())));
        this.settings.setBlockNetworkImage(false);


        // MainApplication.instance must already be set; the SharedPreferences lookup below needs
        // an application context, so a null instance fails fast.
        Context appContext = MainApplication.instance;
        if(appContext == null) {
            throw new IllegalStateException();
        }
        int textZoom = TransferCallbacks.textZoom;


        // AppPrefs.prefs is created lazily in MODE_MULTI_PROCESS. The value already in
        // TransferCallbacks.textZoom serves as the default when no zoom has been saved.
        SharedPreferences pref = AppPrefs.prefs;
        String prefName = blank();
        TimeUnit.values();
        if(pref == null) {
            AppPrefs.prefs = appContext.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
        }

        pref = AppPrefs.prefs;
        String key = blank();
        TransferCallbacks.textZoom = pref.getInt(key, textZoom);

        // A zoom below 50 is reset to 100 and written back with commit(), which is synchronous.
        // For example, a saved 30 becomes 100 and is stored, while a saved 120 is used as it is.
        if(TransferCallbacks.textZoom < 50) {
            TransferCallbacks.textZoom = 100;
            Context context1 = MainApplication.instance;

            if (context1 == null) {
                throw new IllegalStateException();
            }
            textZoom = TransferCallbacks.textZoom;


            prefName = blank();


            if(AppPrefs.prefs == null) {
                AppPrefs.prefs = context1.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
            }
            pref = AppPrefs.prefs;

            String key2 = blank();
            pref.edit().putInt(key2, textZoom).commit();
        }

        this.settings.setTextZoom(TransferCallbacks.textZoom);
        WebSettings settings =  webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);

        String userAgent = AppPrefs.userAgent;
        noOp("", "");

        // The user agent is replaced only when AppPrefs.userAgent is not the empty string. A null
        // value also passes this test and is handed to setUserAgentString.
        if(!"".equals(userAgent)) {
            settings.setUserAgentString(userAgent);
        }

        // With caching off in AppPrefs, every load bypasses the cache. With it on, the default
        // cache policy applies, and the app cache below follows the same flag.
        int cacheMode = WebSettings.LOAD_NO_CACHE;
        if(AppPrefs.cacheEnabled) {
            webView.getContext();
            cacheMode = WebSettings.LOAD_DEFAULT;
        }

        settings.setCacheMode(cacheMode);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);

        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setAppCacheEnabled(AppPrefs.cacheEnabled);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);

        Context context4 = webView.getContext();
        Context applicationContext = context4.getApplicationContext();
        String dirName = blank();
        ViewConfiguration.getPressedStateDuration();
        // The app cache and the database each get a private app directory from getDir, whose name
        // comes from the decoded key.
        File dir = applicationContext.getDir(StringDecoder.decode(decodeString(dirName)), Context.MODE_MULTI_PROCESS);
        String path = dir.getPath();
        settings.setAppCachePath(path);

        context4 = webView.getContext();
        dirName = blank();
        noOp("", "");
        dir = context4.getDir(StringDecoder.decode(decodeString(dirName)), Context.MODE_MULTI_PROCESS);
        path = dir.getPath();
        settings.setDatabasePath(path);
        // MIXED_CONTENT_NEVER_ALLOW stops HTTPS pages from loading HTTP subresources.
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setLoadsImagesAutomatically(true);


        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // getX5WebViewExtension returns null when the X5 extension is absent, so the extra
        // settings are skipped in that case. Otherwise two boolean keys and one int key go into a
        // Bundle, which is passed to invokeMiscMethod under a decoded method name.
        IX5WebViewExtension extension2 = webView.getX5WebViewExtension();
        if (extension2 != null) {
            Bundle extraSettings = new Bundle();
            String extraSettingKey = blank();
            noOp("", "");
            extraSettings.putBoolean(StringDecoder.decode(decodeString(extraSettingKey)), true);

            extraSettingKey = blank();
            SystemClock.uptimeMillis();
            extraSettings.putBoolean(StringDecoder.decode(decodeString(extraSettingKey)), false);

            extraSettingKey = blank();
            Thread.currentThread();
            extraSettings.putInt(StringDecoder.decode(decodeString(extraSettingKey)), 1);

            extraSettingKey = blank();
            noOp("", "");
            extension2.invokeMiscMethod(StringDecoder.decode(decodeString(extraSettingKey)), extraSettings);
        }

        IX5WebViewExtension extension = webView.getX5WebViewExtension();
        if (extension != null) {
            extension.setScrollBarFadingEnabled(false);
        }

        // Enabling the view and requesting focus in several ways lets the page take keyboard and
        // touch input right away.
        webView.setEnabled(true);
        webView.requestFocus();
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();

        // The bar's range is 0 to 100, matching the percentages that animateProgress animates
        // between.
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);



        // The clients are attached only after all settings are in place, so their callbacks see
        // the fully configured view.
        webView.setWebViewClient(client);
        webView.setWebChromeClient(chromeClient);
    }

    /**
     * Starts a decelerating animation of the progress value from "from" to "to" over duration
     * milliseconds. The per-frame update and end events are handled by the listener classes, each
     * of which is given this instance. For example, animateProgress(30, 80, 300) moves from 30 to
     * 80 in 300 ms, fast at first and slowing near 80.
     */
    public final void animateProgress(int from, int to, int duration) {
        // A running animator has its update listeners removed before it is cancelled, so it cannot
        // move the bar again once the new animation begins. An animator that has already finished
        // is simply replaced.
        if(this.progressAnimator != null && this.progressAnimator.isRunning()) {
            this.progressAnimator.removeAllUpdateListeners();
            this.progressAnimator.cancel();
        }

        this.progressAnimator = ValueAnimator.ofInt(from, to);
        this.progressAnimator.addUpdateListener(new ProgressUpdateListener(1, this));
        this.progressAnimator.addListener(new ProgressAnimatorListener(1, this));
        this.progressAnimator.setDuration(duration);
        this.progressAnimator.setInterpolator(new DecelerateInterpolator());
        this.progressAnimator.start();
    }
}
