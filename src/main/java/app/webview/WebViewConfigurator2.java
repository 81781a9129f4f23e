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

import util.FileUtils;
import transfer.TransferCallbacks;
import prefs.AppPrefs;

public final class WebViewConfigurator2 {
    public final BrowserActivity context;
    public final GestureWebView webView;
    public final ProgressBar progressBar;
    public final Context context2;
    public WebSettings settings;
    public View customView;

    public int state = 0;
    public IX5WebChromeClient.CustomViewCallback customViewCallback;
    public View placeholderView;
    public ValueAnimator progressAnimator;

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


    public WebViewConfigurator2(BrowserActivity context,
                                GestureWebView webView,
                                ProgressBar progressBar, BrowserActivity context2) {
        new ArrayList<>();
        BrowserWebViewClient clinet = new BrowserWebViewClient(1, this);
        BrowserChromeClient chromeClient = new BrowserChromeClient(this);

        this.context = context;
        this.webView = webView;
        this.progressBar = progressBar;
        this.context2 = context2;
        this.settings = webView.getSettings();

        JsBridge2 jsBridge = new JsBridge2(this);

        webView.addJavascriptInterface(jsBridge, StringDecoder.decode(decodeString(blank())));
        int fileStatus = FileUtils.status;
        this.settings.setBlockNetworkImage(false);


        Context appContext = MainApplication.instance;
        if(appContext == null) {
            throw new IllegalStateException();
        }
        int chromePlatform2 = TransferCallbacks.textZoom;


        SharedPreferences pref = AppPrefs.prefs;
        String prefName = blank();
        TimeUnit.values();
        if(pref == null) {
            AppPrefs.prefs = appContext.getSharedPreferences(prefName, 4);
        }

        pref = AppPrefs.prefs;
        String key = blank();
        int defaultSize = chromePlatform2;
        TransferCallbacks.textZoom = pref.getInt(key, defaultSize);

        if(TransferCallbacks.textZoom < 50) {
            TransferCallbacks.textZoom = 100;
            Context context1 = MainApplication.instance;

            if (context1 == null) {
                throw new IllegalStateException();
            }
            chromePlatform2 = TransferCallbacks.textZoom;


            prefName = blank();


            SharedPreferences pref3 = AppPrefs.prefs;
            if(pref3 == null) {
                AppPrefs.prefs = context1.getSharedPreferences(prefName, 4);
            }
            pref = AppPrefs.prefs;

            SharedPreferences.Editor edit2 =  pref.edit();
            String key2 = blank();
            edit2.putInt(key2, chromePlatform2).commit();
        }

        int chromePlatform = TransferCallbacks.textZoom;
        this.settings.setTextZoom(chromePlatform);
        WebSettings settings =  webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);

        WebSettings.LayoutAlgorithm nc = WebSettings.LayoutAlgorithm.NARROW_COLUMNS;


        settings.setLayoutAlgorithm(nc);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);

        prefName = AppPrefs.userAgent;
        boolean chromePlatform3 = "".equals(prefName);
        noOp("", "");

        if(chromePlatform3 != true) {
            prefName = AppPrefs.userAgent;
            String userAgent = prefName;
            settings.setUserAgentString(userAgent);
        }

        chromePlatform3 = AppPrefs.cacheEnabled;
        int cacheMode = 2;
        if(chromePlatform3 == true) {
            webView.getContext();
            cacheMode = WebSettings.LOAD_DEFAULT;
        }

        settings.setCacheMode(cacheMode);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);

        WebSettings.PluginState ps = WebSettings.PluginState.ON_DEMAND;
        settings.setPluginState(ps);


        chromePlatform3 = AppPrefs.cacheEnabled;
        settings.setAppCacheEnabled(chromePlatform3);


        long maxSize = 0x7fffffffffffffffL;
        settings.setAppCacheMaxSize(maxSize);

        Context context4 = webView.getContext();
        Context applicationContext = context4.getApplicationContext();
        String dirName = blank();
        ViewConfiguration.getPressedStateDuration();
        File dir = applicationContext.getDir(StringDecoder.decode(decodeString(dirName)), 4);
        String path = dir.getPath();
        settings.setAppCachePath(path);

        context4 = webView.getContext();
        dirName = blank();
        noOp("", "");
        dir = context4.getDir(StringDecoder.decode(decodeString(dirName)), 4);
        path = dir.getPath();
        settings.setDatabasePath(path);
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setLoadsImagesAutomatically(true);


        WebSettings.RenderPriority renderPriority = WebSettings.RenderPriority.HIGH;
        settings.setRenderPriority(renderPriority);

        IX5WebViewExtension extension2 = webView.getX5WebViewExtension();
        if (extension2 != null) {
            Bundle extraSettings = new Bundle();
            String extraSettingKey = blank();
            noOp("", "");
            extraSettings.putBoolean(StringDecoder.decode(decodeString(extraSettingKey)), true);

            extraSettingKey = blank();
            long l1 = SystemClock.uptimeMillis();
            extraSettings.putBoolean(StringDecoder.decode(decodeString(extraSettingKey)), false);

            extraSettingKey = blank();
            Thread thread = Thread.currentThread();
            extraSettings.putInt(StringDecoder.decode(decodeString(extraSettingKey)), 1);

            IX5WebViewExtension reflectWebView = webView.getX5WebViewExtension();
            extraSettingKey = blank();
            noOp("", "");
            reflectWebView.invokeMiscMethod(StringDecoder.decode(decodeString(extraSettingKey)), extraSettings);
        }

        IX5WebViewExtension extension = webView.getX5WebViewExtension();
        if (extension != null) {
            extension.setScrollBarFadingEnabled(false);
        }

        boolean j = true;
        webView.setEnabled(j);
        webView.requestFocus();
        webView.requestFocus(130);
        webView.requestFocusFromTouch();

        progressBar.setProgress(0);
        progressBar.setMax(100);
        int ii1 = 86, ii2 = 146, ii3 = 165;
        progressBar.setBackgroundColor(Color.rgb(ii1,ii2,ii3));
        int padding = -5;
        progressBar.setPadding(padding, 0, padding, 0);
        progressBar.setSecondaryProgress(0);



        webView.setWebViewClient(clinet);
        webView.setWebChromeClient(chromeClient);
    }

    public final void animateProgress(int from, int to, int duration) {
        ValueAnimator animatorX5InitCallback;
        ValueAnimator animatorProgressUpdateListener;
        ProgressUpdateListener listener;
        ProgressAnimatorListener callback;
        DecelerateInterpolator interpolator;
        if(this.progressAnimator != null) {
            animatorX5InitCallback = this.progressAnimator;
            boolean running = animatorX5InitCallback.isRunning();
            if(running == true) {
                animatorX5InitCallback = this.progressAnimator;
                animatorX5InitCallback.removeAllUpdateListeners();
                animatorX5InitCallback = this.progressAnimator;
                animatorX5InitCallback.cancel();
            }
        }

        int[] intArray = new int[2];
        intArray[0] = from;
        intArray[1] = to;
        this.progressAnimator = ValueAnimator.ofInt(intArray);
        animatorProgressUpdateListener = this.progressAnimator;
        listener = new ProgressUpdateListener(1, this);
        animatorProgressUpdateListener.addUpdateListener(listener);


        ValueAnimator x5InitAnimator = this.progressAnimator;
        callback = new ProgressAnimatorListener(1, this);
        x5InitAnimator.addListener(callback);

        ValueAnimator x5LogAnimator = this.progressAnimator;
        long durationMs = (long)duration;
        x5LogAnimator.setDuration(durationMs);

        ValueAnimator x5PvLogConfigAnimator = this.progressAnimator;
        interpolator = new DecelerateInterpolator();
        x5PvLogConfigAnimator.setInterpolator(interpolator);

        ValueAnimator animatorX5InitCallback1 = this.progressAnimator;
        animatorX5InitCallback1.start();
    }
}
