/*
 * Connects the X5 WebView's chrome callbacks to a shared WebViewConfigurator2 owner, reading its
 * context, web view and progress bar and writing its customView, customViewCallback and
 * placeholderView fields. Script alerts, confirms and geolocation prompts appear as AdDialog
 * instances whose buttons pass the JsResult or geolocation callback to small action objects.
 * Fullscreen video is attached to the activity's decor view in onShowCustomView and removed in
 * onHideCustomView, and the two stay paired through owner.customView. Progress callbacks hide the
 * bar and reveal the web view at fixed thresholds, and file chooser callbacks store their value
 * callback on the BrowserActivity before opening its menu.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Message;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.bootstrap.BrowserActivity;
import app.bootstrap.MainApplication;
import app.bootstrap.StringDecoder;
import app.browser.R;
import app.browser.webview.AdDialog;
import app.task.TaskRunner;

import bus.MessageBus;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import browser.ui.AnalyticsEvent;

import java.net.URL;
import java.util.Collections;
import java.util.concurrent.Executors;

import prefs.AppPrefs;

public final class BrowserChromeClient extends WebChromeClient {

    /**
     * Shared state holder for every callback; owner.context is cast to Activity or BrowserActivity
     * in several methods, so it must be one.
     */
    public final WebViewConfigurator2 owner;
    
    public BrowserChromeClient(final WebViewConfigurator2 owner) {
        super();
        this.owner = owner;
        getTag();
    }

    public static String getTag() {
		return "";
    }

    public static void logPair(String first, String second) {
    }

    // Decodes Base64, keeps the part after the separator and unescapes the remainder
    public static String decodeString(final String str) {
        // Any exception, such as invalid Base64 or too few parts for the index below, falls to the
        // catch, which returns the input unchanged.
        String end;
        try {
            ViewConfiguration.getPressedStateDuration();
            byte[] decodedBytes = Base64.decode(str, Base64.DEFAULT);
            Executors.defaultThreadFactory();
            String result = new String(decodedBytes);
            getTag();
            Executors.defaultThreadFactory();
            String[] strParts = result.split("");
            Runtime.getRuntime();
            end = strParts[1];
        } catch(Exception e) {
            getTag();
            return str;
        }
        getTag();
        ViewConfiguration.getLongPressTimeout();
        getTag();
        SystemClock.uptimeMillis();
        String apart = end.replace("\\'", "'");
        getTag();
        logPair("", "");
        getTag();
        logPair("\n", "\n");
        String result1 = apart.replace("", "\n");
        Resources.getSystem();
        getTag();
        logPair("", "");
        getTag();
        String result2 = result1.replace("", "");
        getTag();
        return result2;
    }

    @Override
    public final View getVideoLoadingProgressView() {
        // Inflated once and cached on the owner, so later calls return the same view; the null
        // parent leaves layout params to whoever attaches it.
        if (owner.placeholderView == null) {
            owner.placeholderView = LayoutInflater.from(owner.context).inflate(R.layout.ag, null);
        }
                
        View placeholderView = owner.placeholderView;
        getTag();
        return placeholderView;
    }

    @SuppressWarnings("all")
    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
        getTag();
        System.nanoTime();
        // The dialog text is built as this decoded prefix, then the host of the current page, then
        // a decoded suffix.
        String message = StringDecoder.decodeString(decodeString(""));

        // new URL throws when the page URL is null or unparseable; the empty catch swallows that
        // and any dialog failure, so no dialog appears but super is still called below.
        try {
            AdDialog dialog = new AdDialog(owner.context);
            dialog.message = owner.context.getString(R.string.au);
            StringBuilder builder = new StringBuilder(message).append(new URL(owner.webView.getUrl()).getHost());
            getTag();
            Collections.emptyList();
            dialog.htmlContent = builder.append(StringDecoder.decodeString(decodeString(""))).toString();
            getTag();
            String ok = StringDecoder.decodeString(decodeString(""));
            // The positive button receives this client, the callback and the origin, so the answer
            // is tied to the requesting origin.
            GeolocationAction listener = new GeolocationAction(this, callback, origin);
            dialog.positiveText = ok;
            dialog.listener = listener;
            getTag();
            Parcel.obtain();
            String cancel = StringDecoder.decodeString(decodeString(""));
            // Action code 0 with this client handles dismissal of the dialog.
            ChromeClientAction dismissListener = new ChromeClientAction(0, this);
            dialog.negativeText = cancel;
            dialog.dismissListener = dismissListener;
            dialog.show();
        } catch(Exception e) {
        }
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        getTag();
    }

    @Override
    public final void onHideCustomView() {
        // While blocked, onShowCustomView never attaches a view, so there is nothing to remove.
        if (AppPrefs.customViewBlocked) {
            getTag();
            return;
        }

        // Returns when no custom view is showing, which also makes a repeated hide call harmless.
        if (owner.customView == null) {
            getTag();
            return;
        }
        
        Context context = owner.context;
        // The orientation is restored to landscape when this preference equals the decoded
        // constant, otherwise to portrait.
        String orientationPref = AppPrefs.orientationPref;
        getTag();
        logPair("", "");

        ((Activity) context).setRequestedOrientation(
            orientationPref.equals(decodeString("")) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        owner.customView.setVisibility(View.GONE);
        ((ViewGroup) ((Activity) context).getWindow().getDecorView()).removeView(owner.customView);

        // Cleared before notifying the callback, so any later hide call stops at the null check
        // above.
        owner.customView = null;
        owner.customViewCallback.onCustomViewHidden();
        owner.webView.setVisibility(View.VISIBLE);

        // Fullscreen goes back to the user's default, undoing the forced fullscreen from
        // onShowCustomView.
        if (context instanceof BrowserActivity) {
            ((BrowserActivity) context).setFullscreen(AppPrefs.fullscreenDefault);
        }
        getTag();
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
        // If building or showing the dialog throws, the result is cancelled so the page script is
        // not left waiting; true is returned in every case so the default alert is suppressed.
        try {
            Context context = owner.context;
            AdDialog dialog = new AdDialog(context);
            dialog.message = context.getString(R.string.au);
            dialog.htmlContent = message;
            String ok = context.getString(R.string.ak);
            // Both buttons wrap the same JsResult and differ only in the action code passed.
            JsResultAction listener = new JsResultAction(result, 1);
            dialog.positiveText = ok;
            dialog.listener = listener;
            String cancel = context.getString(R.string.ai);
            JsResultAction dismissListener = new JsResultAction(result, 0);
            dialog.negativeText = cancel;
            dialog.dismissListener = dismissListener;
            dialog.show();
        } catch(Exception e) {
            result.cancel();
        }
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, final String message, final JsResult result) {
        // Without a try block here, an exception while building or showing the dialog propagates
        // out of the callback.
        AdDialog dialog = new AdDialog(owner.context);
        Context context = owner.context;
        dialog.message = context.getString(R.string.av);
        dialog.htmlContent = message;
        String ok = context.getString(R.string.ak);
        JsResultAction listener = new JsResultAction(result, 3);
        dialog.positiveText = ok;
        dialog.listener = listener;
        String cancel = context.getString(R.string.ai);
        JsResultAction dismissListener = new JsResultAction(result, 2);
        dialog.negativeText = cancel;
        dialog.dismissListener = dismissListener;
        dialog.show();
        
        return true;
    }

    @Override
    public final void onPermissionRequest(final PermissionRequest request) {
        Activity activity = (Activity) owner.context;
        // The request is wrapped in a TaskRunner with code 11 and run on the activity's UI thread;
        // this method returns without answering it directly.
        TaskRunner runner = new TaskRunner(this, 11, request);
        activity.runOnUiThread(runner);
        getTag();
        
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        // Example: with owner.progress at 96 and a callback of 45, the bar animates from 96 to 100
        // over 100 ms and is hidden, but the web view stays hidden until progress reaches 60.
        int current = owner.progress;
        if (current >= 95 && progress >= 40) {
            owner.animateProgress(current, 100, 100);
        }
        if (progress >= 40 && owner.progressBar.getVisibility() == View.VISIBLE) {
            owner.progressBar.setVisibility(View.GONE);
        }
        if (progress >= 60 && owner.webView.getVisibility() != View.VISIBLE) {
            owner.webView.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(view, progress);
        getTag();
    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        getTag();
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The page title is shown through the activity's address display only when a listener is
        // set.
        BrowserActivity listener = owner.listener;
        if (listener != null) {
            listener.showAddress(title);
        }
        
        getTag();
    }

    @Override
    public final void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
        getTag();
    }

    @Override
    public final void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        // The event and both application flags are set before any check, so they change even when
        // custom views are blocked.
        MessageBus.getInstance().publish(new AnalyticsEvent(332341));
        MainApplication.debugMode = true;
        MainApplication.initialized = true;

        if (owner.context instanceof BrowserActivity) {
            ((BrowserActivity) owner.context).setFullscreen(true);
        }

        // When blocked, the callback is told the view is hidden at once and the view is never
        // attached.
        if (AppPrefs.customViewBlocked) {
            customViewCallback.onCustomViewHidden();
        } else {
            owner.webView.setVisibility(View.GONE);
            // if a view already exists then immediately terminate the new one
            if (owner.customView != null) {
                customViewCallback.onCustomViewHidden();

                // The early return skips the menu popup below, though the superclass is still
                // notified.
                super.onShowCustomView(view, customViewCallback);

				getTag();

                return;
            }

            // A view can have only one parent, and addView would throw if it were still attached
            // elsewhere.
            if (view.getParent() != null) {
                ((ViewGroup)view.getParent()).removeView(view);
            }

            LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Stored on the owner so onHideCustomView can find and remove it and notify this
            // callback.
            owner.customView = view;
            ((ViewGroup) ((Activity) owner.context).getWindow().getDecorView()).addView(owner.customView, rp);
            owner.customViewCallback = customViewCallback;
            
        }

        // Shows the activity's menu popup under its anchor and starts a PopupTimer for it; the
        // cast assumes a BrowserActivity.
        if (AppPrefs.showMenuPopup) {
            BrowserActivity browserActivity = (BrowserActivity) owner.context;
            PopupWindow menuPopup = browserActivity.menuPopup;
            menuPopup.showAsDropDown(browserActivity.findViewById(R.id.popup_anchor));
            new PopupTimer(menuPopup).start();
        }
        
        super.onShowCustomView(view, customViewCallback);
        
		getTag();
    }

    @Override
    public final boolean onShowFileChooser(WebView view, ValueCallback filePath, WebChromeClient.FileChooserParams fileChooserParams) {
        // The callback is kept on the activity for it to deliver the chosen files later; returning
        // true tells the WebView the chooser is handled here.
        Context context = owner.context;
        
        ((BrowserActivity) context).x5UrisCallback = filePath;
        ((BrowserActivity) context).showMenu();
        return true;
    }

    @Override
    public final void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) 
    {
    	// Single-value chooser path, stored in a separate activity field from onShowFileChooser's.
    	Context context = owner.context;
        ((BrowserActivity) context).x5UriCallback = uploadMsg;
        ((BrowserActivity) context).showMenu();
        getTag();
    	
    }
}
