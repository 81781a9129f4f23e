/*
 * Runs each test twice through Robolectric's parameterized runner, once with BrowserActivity on
 * the system WebView and once on the X5 wrapper, driving the screen through its WebView clients,
 * JavaScript bridge, touch listeners and footer buttons. start() must come first, since page(),
 * swipeView() and chrome() read the activity it stores. Results are read back from Robolectric
 * shadows rather than a real engine, and setUp resets the static settings so no test sees
 * another's changes.
 */
package app.bootstrap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJsResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import app.browser.R;
import app.browser.webview.AdDialog;
import app.task.TaskRunner;
import browser.ui.StringTable;

/** Each use of the browser screen, once on the system stack and once on the X5 stack. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class BrowserActivityTest {
    static final String URL = "https://example.org/";

    @Parameters(name = "x5={0}")
    public static List<Object[]> stacks() {
        return Arrays.asList(new Object[][]{{false}, {true}});
    }

    private final boolean x5;
    private BrowserActivity activity;
    /**
     * Values handed to the fake receivers, in order, one per confirmed result.
     */
    private final List<Boolean> answers = new ArrayList<>();

    public BrowserActivityTest(boolean x5) {
        this.x5 = x5;
    }

    /** The program's settings are static: each test starts from their defaults. */
    public static void resetStatics() {
        prefs.AppPrefs.preferences = null;
        prefs.AppPrefs.prefs = null;
        prefs.AppPrefs.userAgent = "";
        prefs.AppPrefs.customViewBlocked = false;
        prefs.AppPrefs.showMenuPopup = false;
        settings.AppPrefs.inlineVideo = false;
        settings.AppPrefs.showMenuPopup = false;
        transfer.TransferCallbacks.textZoom = 100;
        v1.AppPrefs.longPressMenuEnabled = true;
        // Must start false, since the fullscreen video test asserts that showing a custom view
        // turns both on.
        MainApplication.debugMode = false;
        MainApplication.initialized = false;
    }

    @Before
    public void setUp() {
        resetStatics();
    }

    /**
     * setup() takes the screen through create, start, resume and visible, so the web view, its
     * clients and the footer exist on return; the x5 extra picks the stack.
     */
    private BrowserActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .setData(Uri.parse(URL)).putExtra("x5", x5);
        activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        return activity;
    }

    private WebView page() {
        // On X5 the shadowed system WebView sits inside the wrapper, and only that inner view
        // carries the clients, settings and loaded URL checked here.
        return x5 ? (WebView) activity.x5WebView.getView() : activity.webView;
    }

    private View swipeView() {
        // Visibility and touch dispatch go to the outermost page view, which on X5 is the wrapper
        // itself.
        return x5 ? activity.x5WebView : activity.webView;
    }

    private WebChromeClient chrome() {
        return shadowOf(page()).getWebChromeClient();
    }

    private void bridge(String method, String... args) throws Exception {
        // Takes the first object in the shadow's private javascriptInterfaces map, so it relies on
        // there being one bridge. The method is matched by name and String arity: bridge("down",
        // url, name) finds down(String, String); a wrong count throws NoSuchMethodException, and
        // failures inside the bridge arrive wrapped in InvocationTargetException.
        Object bridge = ((Map<?, ?>) ReflectionHelpers.getField(shadowOf(page()), "javascriptInterfaces")).values().iterator().next();
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        bridge.getClass().getMethod(method, types).invoke(bridge, (Object[]) args);
    }

    /** A page's JsResult: confirm() lands in answers; cancel() is recorded by Robolectric's shadow. */
    private JsResult jsResult() throws Exception {
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        // The receiver type is hidden, so it is loaded by name and implemented by a dynamic proxy;
        // any call on it reads getResult() from its first argument into answers.
        Object proxy = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver},
                (p, m, a) -> answers.add(ReflectionHelpers.callInstanceMethod(a[0], "getResult")));
        return (JsResult) JsResult.class.getConstructor(receiver).newInstance(proxy);
    }

    private void grantStorage() {
        // Grants the permission to the whole application, so checks made through the activity
        // report it granted from now on.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due by then, moving
        // posted animations forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static View.OnClickListener clickOf(View view) {
        return shadowOf(view).getOnClickListener();
    }

    @Test
    public void startAppliesSettingsAddsBridgeAndClientsAndOpensTheUrl() throws Exception {
        start();
        assertTrue(page().getSettings().getJavaScriptEnabled());
        assertEquals(100, page().getSettings().getTextZoom());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page().getSettings().getMixedContentMode());
        assertNotNull(chrome());
        assertNotNull(shadowOf(page()).getWebViewClient());
        assertNotNull(shadowOf(page()).getDownloadListener());
        bridge("getSource", "nothing");
        assertEquals(View.VISIBLE, activity.footerView.getVisibility());
        assertEquals(URL, shadowOf(page()).getLastLoadedUrl());
        // Startup stores the display width in pixels in StringTable.counter; the swipe test
        // derives its left-fifth boundary from it.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, StringTable.counter);
    }

    @Test
    public void storedZoomUnder50IsResetTo100AndWrittenBackAndUserAgentIsSetWhenGiven() {
        // The stacks keep text zoom under different preference files and keys; this run seeds and
        // reads back its own.
        String file = x5 ? "" : "spn";
        String key = x5 ? "" : "ts";
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the stored 30 is there before start() reads it.
        app.getSharedPreferences(file, 0).edit().putInt(key, 30).commit();
        prefs.AppPrefs.userAgent = "Shell/1";
        start();
        // 30 is below 50, so startup applies 100 and writes 100 back under the same key.
        assertEquals(100, page().getSettings().getTextZoom());
        assertEquals(100, app.getSharedPreferences(file, 0).getInt(key, 0));
        assertEquals("Shell/1", page().getSettings().getUserAgentString());
    }

    @Test
    public void pageProgressAnimatesTo95ThenFinishesAndShowsThePage() {
        start();
        ProgressBar bar = activity.findViewById(R.id.progress);
        swipeView().setVisibility(View.GONE);
        shadowOf(page()).getWebViewClient().onPageStarted(page(), URL, null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Three seconds of looper time lets the bar animation begun by onPageStarted reach 95.
        idle(3000);
        assertEquals(95, bar.getProgress());
        // Progress 30 keeps the bar up while 60 hides it and shows the page, so the cutoff lies
        // above 30 and at most 60.
        chrome().onProgressChanged(page(), 30);
        assertEquals(View.VISIBLE, bar.getVisibility());
        chrome().onProgressChanged(page(), 60);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, swipeView().getVisibility());
        idle(500);
        assertEquals(100, bar.getProgress());
    }

    @Test
    public void receivedTitleShowsInTheTitleBar() {
        start();
        chrome().onReceivedTitle(page(), "Example page");
        assertEquals("Example page", ((TextView) activity.findViewById(R.id.popup_anchor)).getText().toString());
    }

    @Test
    public void alertOkConfirmsAndConfirmCancelCancels() throws Exception {
        start();
        // Returning true means the client shows its own dialog and will answer the JsResult; the
        // message's HTML is rendered, so the text view holds only Hello.
        assertTrue(chrome().onJsAlert(page(), URL, "<b>Hello</b>", jsResult()));
        AdDialog alert = (AdDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(x5 ? R.string.au : R.string.js_alert_title), alert.message);
        assertEquals("Hello", ((TextView) alert.findViewById(R.id.d2)).getText().toString());
        assertEquals(activity.getString(x5 ? R.string.ak : R.string.dialog_ok), ((TextView) alert.findViewById(R.id.e0)).getText());
        // Clicking e0, the OK button, confirms the result and dismisses the dialog.
        alert.findViewById(R.id.e0).performClick();
        assertFalse(alert.isShowing());

        assertEquals(Arrays.asList(true), answers);

        JsResult result = jsResult();
        assertTrue(chrome().onJsConfirm(page(), URL, "Sure?", result));
        AdDialog confirm = (AdDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(x5 ? R.string.av : R.string.js_confirm_title), confirm.message);
        // Clicking d1 cancels; answers still holding one entry shows the confirm was never
        // accepted.
        confirm.findViewById(R.id.d1).performClick();
        assertTrue(((ShadowJsResult) Shadow.extract(result)).wasCancelled());
        assertEquals(1, answers.size());
    }

    @Test
    public void pagePermissionRequestIsGranted() {
        start();
        String[] asked = {PermissionRequest.RESOURCE_VIDEO_CAPTURE};
        String[][] granted = new String[1][];
        chrome().onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse(URL); }
            public String[] getResources() { return asked; }
            public void grant(String[] resources) { granted[0] = resources; }
            public void deny() { }
        });
        assertArrayEquals(asked, granted[0]);
    }

    /**
     * The X5 wrapper has its own chrome client type, so custom-view events go to it there;
     * hidden::run adapts the Runnable to either callback type.
     */
    private void showCustomView(View view, Runnable hidden) {
        if (x5) {
            activity.x5WebView.getWebChromeClient().onShowCustomView(view, hidden::run);
        } else {
            chrome().onShowCustomView(view, hidden::run);
        }
    }

    private void hideCustomView() {
        if (x5) {
            activity.x5WebView.getWebChromeClient().onHideCustomView();
        } else {
            chrome().onHideCustomView();
        }
    }

    private boolean fullscreen() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void fullscreenVideoShowsOnceAndHideRestoresThePage() {
        start();
        ShadowLog.clear();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View video = new View(activity);
        int[] hidden = {0};
        showCustomView(video, () -> hidden[0]++);
        // The video goes straight onto the window's decor view while the page is hidden and the
        // window is fullscreen.
        assertSame(decor, video.getParent());
        assertEquals(View.GONE, swipeView().getVisibility());
        assertTrue(fullscreen());
        assertTrue(MainApplication.debugMode);
        assertTrue(MainApplication.initialized);
        assertTrue(ShadowLog.getLogsForTag("MessageBus").get(0).msg.contains("332341"));

        // A second show while one is up is refused at once: its own callback runs, taking hidden
        // from 0 to 10, while the first one's has not run.
        showCustomView(new View(activity), () -> hidden[0] += 10);
        assertEquals(10, hidden[0]);

        // Hiding runs the first video's callback, 10 to 11, detaches it, restores the page and
        // clears fullscreen.
        hideCustomView();
        assertEquals(11, hidden[0]);
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, swipeView().getVisibility());
        assertFalse(fullscreen());
        // The orientation requested after hiding differs by stack: landscape on X5, portrait on
        // the system WebView.
        assertEquals(x5 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                activity.getRequestedOrientation());
        assertNotNull(chrome().getVideoLoadingProgressView());
    }

    @Test
    public void blockedVideoIsRefusedAtOnceAndMenuPopupClosesByItself() throws Exception {
        // Each flag is set in both settings classes so whichever one a stack reads sees it on.
        settings.AppPrefs.inlineVideo = prefs.AppPrefs.customViewBlocked = true;
        settings.AppPrefs.showMenuPopup = prefs.AppPrefs.showMenuPopup = true;
        start();
        View video = new View(activity);
        int[] hidden = {0};
        showCustomView(video, () -> hidden[0]++);
        // Blocked: the hide callback fires immediately, exactly once, and the view is never
        // attached.
        assertEquals(1, hidden[0]);
        assertNull(video.getParent());
        assertTrue(activity.menuPopup.isShowing());
        // Sleeps real time, not looper time, past PopupTimer.DELAY_MS with 300 ms to spare, then
        // drains the main looper so the popup's dismissal runs.
        Thread.sleep(app.webview.PopupTimer.DELAY_MS + 300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.menuPopup.isShowing());
    }

    @Test
    public void fileChooserHandsThePickedUriAndNullOnCancel() {
        start();
        List<Uri[]> picked = new ArrayList<>();
        ValueCallback<Uri[]> callback = picked::add;
        // true means the client kept the callback and launched a chooser for a result.
        assertTrue(chrome().onShowFileChooser(page(), callback, null));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri file = Uri.parse("content://docs/1");
        shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(file));
        // After an OK answer with one Uri, a second request on the same callback is cancelled,
        // which hands it null.
        chrome().onShowFileChooser(page(), callback, null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_CANCELED, null);
        assertArrayEquals(new Uri[]{file}, picked.get(0));
        assertNull(picked.get(1));
        assertNull(x5 ? activity.x5UrisCallback : activity.systemUrisCallback);
    }

    @Test
    public void jsDownloadSavesThePayloadAndToastsWhere() throws Exception {
        start();
        grantStorage();
        byte[] payload = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 1, 2, 3};
        // The file name includes the stack so the two runs never write the same file.
        bridge("down", "data:image/png;base64," + Base64.encodeToString(payload, Base64.NO_WRAP), "saved-" + x5 + ".png");
        String toast = ShadowToast.getTextOfLatestToast();
        // download_saved formatted with an empty argument is the toast's fixed prefix; the rest of
        // the toast is read as the saved path.
        String prefix = activity.getString(R.string.download_saved, "");
        assertTrue(toast, toast.startsWith(prefix));
        File saved = new File(toast.substring(prefix.length()));
        try {
            assertArrayEquals(payload, Files.readAllBytes(saved.toPath()));
        } finally {
            saved.delete();
        }
    }

    @Test
    public void jsDownloadRefusesUnknownTypeNameWithoutDotAndMissingPermission() throws Exception {
        start();
        // Without storage permission the download is dropped silently, with no toast.
        bridge("down", "data:image/png;base64,AAAA", "a.png");
        assertNull(ShadowToast.getLatestToast());
        grantStorage();
        // With permission, an unknown MIME type and then a name with no dot are each refused with
        // an empty toast, two in all.
        bridge("down", "data:nobody/knows;base64,AAAA", "");
        assertEquals("", ShadowToast.getTextOfLatestToast());
        bridge("down", "data:image/png;base64,AAAA", "noDot");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jsGetSourceSetsDebugMode() throws Exception {
        start();
        bridge("getSource", "true");
        assertTrue(MainApplication.debugMode);
        bridge("getSource", "false");
        assertFalse(MainApplication.debugMode);
    }

    /** The engine's long press on a hit of the given type: what the registered listener answers. */
    private boolean longPress(int type) {
        // Sets the hit-test result the long-click listener reads, always pointing at the same
        // image URL.
        shadowOf(page()).setHitTestResult(ShadowWebView.createHitTestResult(type, URL + "cat.png"));
        return shadowOf(page()).getOnLongClickListener().onLongClick(page());
    }

    @Test
    public void longPressOnAnImageOffersFourActs() {
        start();
        grantStorage();
        // The menu closes after every choice, so a new long press reopens it for each of the four
        // items.
        for (int act = 0; act < 4; act++) {
            assertTrue(longPress(WebView.HitTestResult.IMAGE_TYPE));
            AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.image_menu_third), shadowOf(menu).getItems()[2]);
            shadowOf(menu).clickOnItem(act);
            assertFalse(menu.isShowing());
        }
        // After the four acts: a download request for the image, a share chooser carrying its URL
        // as text, the URL on the clipboard and the image loaded in the page.
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(Uri.parse(URL + "cat.png"), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(URL + "cat.png", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(URL + "cat.png", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(URL + "cat.png", shadowOf(page()).getLastLoadedUrl());
    }

    @Test
    public void longPressNeedsPermissionAnImageAndTheMenuSwitchedOn() {
        start();
        // Not consumed without storage permission, nor for an anchor with no image; with the menu
        // switched off an image anchor is consumed but no menu appears.
        assertFalse(longPress(WebView.HitTestResult.IMAGE_TYPE));
        grantStorage();
        assertFalse(longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE));
        v1.AppPrefs.longPressMenuEnabled = false;
        assertTrue(longPress(WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static MotionEvent touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, 10, 0);
    }

    private boolean parentMayIntercept() {
        // Reads the parent's private mGroupFlags; a clear 0x80000 bit is taken to mean the parent
        // may still intercept.
        int flags = ReflectionHelpers.getField(swipeView().getParent(), "mGroupFlags");
        return (flags & 0x80000) == 0;
    }

    @Test
    public void movesFromTheLeftFifthMayGoToTheParentAndTheExtraListenerSeesAll() {
        start();
        List<Integer> seen = new ArrayList<>();
        // Records each action and returns false, since add() returns true, so this listener never
        // consumes an event.
        View.OnTouchListener extra = (v, e) -> seen.add(e.getAction()) == false;
        if (x5) {
            activity.x5WebView.setOnTouchListenerWebview(extra);
        } else {
            activity.webView.setOnTouchListenerWebview(extra);
        }
        // counter holds the screen width, so this is the left-fifth boundary; a 1080 px width
        // gives 216.
        float fifth = StringTable.counter / 5f;
        // A press just left of the boundary, then a move: the page leaves the parent free to take
        // the gesture.
        swipeView().dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, fifth - 1));
        swipeView().dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, fifth + 50));
        assertTrue(parentMayIntercept());
        // A press just right of it: the page keeps the gesture and bars the parent, even as the
        // move returns to x 0.
        swipeView().dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, fifth + 1));
        swipeView().dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0));
        assertFalse(parentMayIntercept());
        assertEquals(Arrays.asList(0, 2, 0, 2), seen);
        assertFalse(swipeView().canScrollHorizontally(-1));
        assertFalse(swipeView().canScrollHorizontally(1));
    }

    /** Robolectric's fake engine refuses the web view focus, so a plain view takes the touch. */
    @Test
    public void touchGivesAnUnfocusedViewFocus() {
        start();
        View view = activity.findViewById(R.id.home);
        view.setFocusableInTouchMode(true);
        assertFalse(view.hasFocus());
        // The listener returns false so the event continues, and an ACTION_UP on an unfocused view
        // gives that view focus.
        assertFalse(shadowOf(page()).getOnTouchListener().onTouch(view, touch(MotionEvent.ACTION_UP, 5)));
        assertTrue(view.hasFocus());
    }

    @Test
    public void otherSchemesAndDownloadsOpenInAnotherAppOrToastWhenNoneCan() {
        start();
        // An https link stays in the page (false); a market: link goes to another app and is
        // consumed (true).
        assertFalse(shadowOf(page()).getWebViewClient().shouldOverrideUrlLoading(page(), URL + "next"));
        assertTrue(shadowOf(page()).getWebViewClient().shouldOverrideUrlLoading(page(), "market://details?id=x"));
        assertEquals(Uri.parse("market://details?id=x"), shadowOf(activity).getNextStartedActivity().getData());
        // From here startActivity fails when nothing can handle the intent, so the download
        // hand-off falls back to the no_app toast.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(page()).getDownloadListener().onDownloadStart(URL + "file.zip", "ua", "", "application/zip", 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.no_app), ShadowToast.getTextOfLatestToast());
        new TaskRunner(activity, 7, URL + "seven").run();
        assertEquals(URL + "seven", shadowOf(page()).getLastLoadedUrl());
    }

    @Test
    public void footerGoesBackWhenItCanAndReloads() {
        start();
        // Back does nothing while the page cannot go back; after setCanGoBack(true) it goes back
        // once, and the secondary button reloads.
        activity.tertiaryButton.performClick();
        assertEquals(0, shadowOf(page()).getGoBackInvocations());
        shadowOf(page()).setCanGoBack(true);
        activity.tertiaryButton.performClick();
        activity.secondaryButton.performClick();
        assertEquals(1, shadowOf(page()).getGoBackInvocations());
        assertEquals(1, shadowOf(page()).getReloadInvocations());
    }
}
