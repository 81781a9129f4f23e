/*
 * Handles page events for one WebView by reading and writing state held in a shared
 * WebViewConfigurator: the cached video loading view, the fullscreen custom view and its callback,
 * the progress value and bar, and the host activity. Showing a custom view stores the view and
 * callback in the configurator, and hiding reads them back, so each onHideCustomView relies on an
 * earlier onShowCustomView. JavaScript alerts and confirms are shown in an AdDialog whose buttons
 * answer the page's JsResult through SystemJsResultAction. Permission requests and file choosers
 * are passed on to the activity. The configurator's context is cast to Activity or BrowserActivity
 * in several callbacks, so it must be an activity.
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
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.browser.R;
import app.bootstrap.BrowserActivity;
import app.bootstrap.MainApplication;

import bus.MessageBus;

import app.browser.webview.AdDialog;

import browser.ui.AnalyticsEvent;

import settings.AppPrefs;

import app.task.TaskRunner;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public final class ChromeClient extends WebChromeClient {
  public static final int defaultMode = 0;
  /**
   * Shared with the rest of the WebView setup; the callbacks below keep their state in its fields
   * rather than in this client.
   */
  public final WebViewConfigurator holder;

  public ChromeClient(WebViewConfigurator configurator) {
    super();
    holder = configurator;
    new ArrayList<>();
    marker();
  }

  public static String marker() {
    return "egmtj71xg6odoju_f15lyq056ymhpd4zj6";
  }

  public static void discard(String target, String from) {}

  // Decodes Base64, keeps the part after the separator and unescapes quotes and line breaks;
  // returns the input unchanged when it cannot be decoded.
  public static String decodeBase64Text(String input) {
    String text;
    try {
      Runtime.getRuntime();
      // Flag 0 is Base64.DEFAULT. Input that is not valid Base64 throws here and is returned
      // unchanged by the catch.
      byte[] decoded = Base64.decode(input, 0);
      Runtime.getRuntime();
      String decodedText = new String(decoded);
      marker();
      // When the separator is absent, index 1 is out of range and the catch returns the original
      // input.
      text = decodedText.split("d\u00fa\u010d")[1];
    } catch (Exception e) {
      marker();
      return input;
    }
    Resources.getSystem();
    marker();
    Parcel.obtain();
    marker();
    discard("'", "'");
    // Unescaping runs in a fixed order: quotes, then newlines, then carriage returns are dropped.
    // For example, a\'b\nc\r becomes a'b, a line break, then c.
    String unquoted = text.replace("\\'", "'");
    System.nanoTime();
    marker();
    SystemClock.uptimeMillis();
    marker();
    discard("\n", "\n");
    String withNewlines = unquoted.replace("\\n", "\n");
    System.nanoTime();
    marker();
    System.currentTimeMillis();
    marker();
    Parcel.obtain();
    String result = withNewlines.replace("\\r", "");
    Executors.defaultThreadFactory();
    marker();
    return result;
  }

  @Override
  public final View getVideoLoadingProgressView() {
    WebViewConfigurator webViewConfigurator = this.holder;
    // Inflated once with no parent and cached in the configurator, so every later call returns the
    // same view.
    if (webViewConfigurator.loadingView == null) {
      webViewConfigurator.loadingView =
        LayoutInflater.from(webViewConfigurator.context).inflate(R.layout.video_loading, null);
    }
    View view = webViewConfigurator.loadingView;
    marker();
    return view;
  }

  @Override
  public final boolean onCreateWindow(
    WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
    // The default implementation returns false, so the WebView opens no new window for the page.
    return super.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
  }

  @Override
  public final void onHideCustomView() {
    // With inline video, onShowCustomView never attaches a view, so there is nothing to undo here.
    if (!AppPrefs.inlineVideo) {
      WebViewConfigurator webViewConfigurator = this.holder;
      // A null custom view means nothing is in fullscreen, or it was already hidden. Returning
      // early makes a repeated call harmless.
      if (webViewConfigurator.customView == null) {
        marker();
        return;
      }
      Context context = webViewConfigurator.context;
      Activity activity = (Activity) context;
      String string = AppPrefs.orientationMode;
      marker();
      discard("xavDvMSPZMO6xI1mYWxzZWTDusSNYcecxI8=", "xavDvMSPZMO6xI1mYWxzZWTDusSNYcecxI8=");
      // The saved orientation mode is compared with a decoded constant: a match restores
      // landscape, and anything else restores portrait.
      boolean equals =
        string.equals(
          decodeBase64Text("xavDvMSPZMO6xI1mYWxzZWTDusSNYcecxI8="));
      int orientation = !equals ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
      activity.setRequestedOrientation(orientation);
      // The view is hidden, removed from the decor view and its field cleared. onShowCustomView
      // attaches a new view only while the field is null.
      webViewConfigurator.customView.setVisibility(View.GONE);
      ((ViewGroup)
          ((Activity) context).getWindow().getDecorView())
        .removeView(webViewConfigurator.customView);
      webViewConfigurator.customView = null;
      // Tells the WebView that fullscreen has ended, so it can return the video to the page.
      webViewConfigurator.customViewCallback.onCustomViewHidden();
      WebView webView = webViewConfigurator.webView;
      webView.setVisibility(View.VISIBLE);
      if (context instanceof BrowserActivity) {
        BrowserActivity browserActivity = (BrowserActivity) context;
        // Restores the user's fullscreen setting, which onShowCustomView forced on.
        browserActivity.setFullscreen(AppPrefs.fullscreenEnabled);
      }
    }
    marker();
  }

  @Override
  public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
    WebViewConfigurator webViewConfigurator = this.holder;
    try {
      Context context = webViewConfigurator.context;
      // The dialog title comes from a string resource, and the page message is shown as HTML. OK
      // answers the JsResult with code 1, and dismissing answers with code 0.
      AdDialog adDialog = new AdDialog(context);
      String titleText = context.getString(R.string.js_alert_title);
      adDialog.message = titleText;
      adDialog.htmlContent = message;
      String positiveText = context.getString(R.string.dialog_ok);
      SystemJsResultAction positiveHandler = new SystemJsResultAction(jsResult, 1);
      adDialog.positiveText = positiveText;
      adDialog.listener = positiveHandler;
      String negativeText = context.getString(R.string.dialog_cancel);
      SystemJsResultAction negativeHandler = new SystemJsResultAction(jsResult, 0);
      adDialog.negativeText = negativeText;
      adDialog.dismissListener = negativeHandler;
      adDialog.show();
    } catch (Exception e) {
      // the dialog cannot be shown: answer the page so that its script goes on
      jsResult.cancel();
    }
    // Returning true stops the WebView from showing its own alert. The page's script waits until
    // one of the handlers answers jsResult.
    return true;
  }

  @Override
  public final boolean onJsConfirm(
    WebView webView, String url, String message, JsResult jsResult) {
    WebViewConfigurator webViewConfigurator = this.holder;
    // Same dialog as onJsAlert, but the codes are 3 for OK and 2 for dismiss, so
    // SystemJsResultAction can tell a confirm from an alert.
    AdDialog adDialog = new AdDialog(webViewConfigurator.context);
    Context context = webViewConfigurator.context;
    String titleText = context.getString(R.string.js_confirm_title);
    adDialog.message = titleText;
    adDialog.htmlContent = message;
    String positiveText = context.getString(R.string.dialog_ok);
    SystemJsResultAction positiveHandler = new SystemJsResultAction(jsResult, 3);
    adDialog.positiveText = positiveText;
    adDialog.listener = positiveHandler;
    String negativeText = context.getString(R.string.dialog_cancel);
    SystemJsResultAction negativeHandler = new SystemJsResultAction(jsResult, 2);
    adDialog.negativeText = negativeText;
    adDialog.dismissListener = negativeHandler;
    adDialog.show();
    return true;
  }

  @Override
  public final void onPermissionRequest(PermissionRequest permissionRequest) {
    ((Activity) this.holder.context)
      .runOnUiThread(new TaskRunner(this, 10, permissionRequest));
    marker();
  }

  @Override
  public final void onProgressChanged(WebView webView, int i) {
    WebViewConfigurator webViewConfigurator = this.holder;
    // i is the page's load percentage from 0 to 100. The configurator's progress value is read
    // here but not updated, so a jump to full relies on animateProgress. Example: progress 97 and
    // i 50 animate from 97 to 100 over 100.
    int current = webViewConfigurator.progress;
    if (current >= 95 && i >= 40) {
      webViewConfigurator.animateProgress(current, 100, 100);
    }
    // From 40% the bar is hidden, and from 60% the WebView is shown. The visibility checks avoid
    // setting a state that is already in place.
    if (i >= 40 && webViewConfigurator.progressBar.getVisibility() == View.VISIBLE) {
      webViewConfigurator.progressBar.setVisibility(View.GONE);
    }
    if (i >= 60) {
      WebView view = webViewConfigurator.webView;
      if (view.getVisibility() != View.VISIBLE) {
        webViewConfigurator.webView.setVisibility(View.VISIBLE);
      }
    }
    super.onProgressChanged(webView, i);
    marker();
  }

  @Override
  public final void onReceivedIcon(WebView webView, Bitmap bitmap) {
    super.onReceivedIcon(webView, bitmap);
    marker();
  }

  @Override
  public final void onReceivedTitle(WebView webView, String title) {
    super.onReceivedTitle(webView, title);
    WebViewConfigurator webViewConfigurator = this.holder;
    BrowserActivity browserActivity = webViewConfigurator.listener;
    // The listener can be null, for example when no BrowserActivity is attached, so the title is
    // passed on only when one exists.
    if (browserActivity != null) {
      browserActivity.showAddress(title);
    }
    marker();
  }

  @Override
  public final void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
    super.onReceivedTouchIconUrl(webView, url, precomposed);
    marker();
  }

  @Override
  public final void onShowCustomView(
    View view, WebChromeClient.CustomViewCallback customViewCallback) {
    // Before any branch runs, the event is published on the bus, both application flags are set
    // and fullscreen is forced on.
    AnalyticsEvent analyticsEvent = new AnalyticsEvent(332341);
    MessageBus messageBus = MessageBus.getInstance();
    messageBus.publish(analyticsEvent);
    MainApplication.debugMode = true;
    MainApplication.initialized = true;
    WebViewConfigurator webViewConfigurator = this.holder;
    Context context = webViewConfigurator.context;
    if (context instanceof BrowserActivity) {
      BrowserActivity browserActivity = (BrowserActivity) context;
      browserActivity.setFullscreen(true);
    }
    if (AppPrefs.inlineVideo) {
      // With inline video, the fullscreen request is refused at once, so the video stays in the
      // page.
      customViewCallback.onCustomViewHidden();
    } else {
      WebView webView = webViewConfigurator.webView;
      webView.setVisibility(View.GONE);
      if (webViewConfigurator.customView == null) {
        // A view can have only one parent. It is detached first because addView would throw
        // IllegalStateException otherwise.
        if (view.getParent() != null) {
          ((ViewGroup) view.getParent()).removeView(view);
        }
        LinearLayout.LayoutParams layoutParams =
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webViewConfigurator.customView = view;
        ((ViewGroup)
            ((Activity) context).getWindow().getDecorView())
          .addView(webViewConfigurator.customView, layoutParams);
        // Kept so that onHideCustomView can tell the WebView when fullscreen ends.
        webViewConfigurator.customViewCallback = customViewCallback;
      } else {
        // A custom view is already showing, so the new request is refused and the popup step is
        // skipped. The WebView was still set to GONE above.
        customViewCallback.onCustomViewHidden();
        super.onShowCustomView(view, customViewCallback);
        marker();
        return;
      }
    }
    if (AppPrefs.showMenuPopup) {
      // This cast is unconditional, so the popup setting needs a BrowserActivity context. The
      // PopupTimer is given the popup it works on.
      BrowserActivity activity = (BrowserActivity) context;
      PopupWindow popupWindow = activity.menuPopup;
      popupWindow.showAsDropDown(activity.findViewById(R.id.popup_anchor));
      PopupTimer popupTimer = new PopupTimer(popupWindow);
      popupTimer.start();
    }
    super.onShowCustomView(view, customViewCallback);
    marker();
  }

  @Override
  public final boolean onShowFileChooser(
    WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
    Context context = this.holder.context;
    ((BrowserActivity) context).systemUrisCallback = valueCallback;
    ((BrowserActivity) context).showMenu();
    return true;
  }
}
