/*
 * Robolectric tests for the smaller screens and prompts: BrowserActivity's X5-only geolocation and
 * single-file chooser paths, AdDialog's error dialog and its refusal to show on a finishing
 * screen, and the FileChooserActivity, WebViewActivity and CameraActivity screens. start() builds
 * any screen through its full lifecycle with the shared URL and an x5 extra, and answer() replies
 * to the screen's latest result request. Static settings are reset before each test with
 * BrowserActivityTest's helper.
 */
package app.bootstrap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.browser.R;
import app.browser.bootstrap.ui.activity.CameraActivity;
import app.browser.webview.AdDialog;
import app.browser.webview.X5JsBridge;

/** The X5-only prompts, AdDialog's error dialog, and the file chooser, X5 demo and camera screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * One picked document Uri, reused as the answer in every chooser test.
     */
    private static final Uri PICKED = Uri.parse("content://docs/7");

    @Before
    public void setUp() {
        BrowserActivityTest.resetStatics();
    }

    private static <T extends Activity> T start(Class<T> type, boolean x5) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .setData(Uri.parse(BrowserActivityTest.URL)).putExtra("x5", x5);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The system view that a screen's X5 WebView runs on here. */
    private static WebView systemView(com.tencent.smtt.sdk.WebView view) {
        return (WebView) view.getView();
    }

    private static void answer(Activity activity, int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(activity);
        // Takes the next launch-for-result off the shadow's queue and delivers the result to it,
        // so each call answers one launch, oldest first.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, data);
    }

    @Test
    public void x5GeolocationPromptNamesTheHostAndOkGrantsTheOrigin() {
        BrowserActivity activity = start(BrowserActivity.class, true);
        List<String> grants = new ArrayList<>();
        // The callback records origin, allow and retain as one string, so the last entry is the
        // prompt's answer.
        shadowOf(systemView(activity.x5WebView)).getWebChromeClient().onGeolocationPermissionsShowPrompt(
                "https://example.org", (origin, allow, retain) -> grants.add(origin + " " + allow + " " + retain));
        AdDialog prompt = (AdDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.au), prompt.message);
        // The prompt's HTML names the host taken from the origin.
        assertTrue(prompt.htmlContent.contains("example.org"));
        prompt.findViewById(R.id.e0).performClick();
        // OK grants the origin without retaining the decision, then closes the prompt.
        assertEquals("https://example.org true false", grants.get(grants.size() - 1));
        assertFalse(prompt.isShowing());
    }

    @Test
    public void x5SingleFileChooserHandsTheUriToThePage() {
        BrowserActivity activity = start(BrowserActivity.class, true);
        List<Uri> picked = new ArrayList<>();
        // The single-Uri chooser path: an OK answer passes the one Uri straight to the callback,
        // and the pending callback field is cleared.
        activity.x5WebView.getWebChromeClient().openFileChooser(picked::add, "*/*", "");
        answer(activity, Activity.RESULT_OK, new Intent().setData(PICKED));
        assertEquals(PICKED, picked.get(0));
        assertNull(activity.x5UriCallback);
    }

    @Test
    public void errorDialogShowsAndOkClosesItAndNoDialogOnAFinishingScreen() {
        Activity activity = start(CameraActivity.class, false);
        AdDialog.showErrorDialog(activity, "Broken");
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.au), shadowOf(error).getTitle().toString());
        assertEquals("Broken", shadowOf(error).getMessage().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's dismissal is posted, so the looper is drained before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(error.isShowing());
        // Once the screen is finishing, show() leaves the dialog unshown.
        activity.finish();
        AdDialog late = new AdDialog(activity);
        late.show();
        assertFalse(late.isShowing());
    }

    @Test
    public void fileChooserScreenHandsPickedUrisAndNullOnCancel() {
        FileChooserActivity activity = start(FileChooserActivity.class, false);
        // The screen's content root holds the X5 WebView as its first child.
        com.tencent.smtt.sdk.WebView view = (com.tencent.smtt.sdk.WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(BrowserActivityTest.URL, shadowOf(systemView(view)).getLastLoadedUrl());
        List<Uri[]> pickedMany = new ArrayList<>();
        // Multi-file chooser on the inner system view: OK delivers a one-element array.
        shadowOf(systemView(view)).getWebChromeClient().onShowFileChooser(systemView(view), pickedMany::add, null);
        answer(activity, Activity.RESULT_OK, new Intent().setData(PICKED));
        assertArrayEquals(new Uri[]{PICKED}, pickedMany.get(0));

        List<Uri> pickedOne = new ArrayList<>();
        view.getWebChromeClient().openFileChooser(pickedOne::add, "*/*", "");
        // The single-file path cancelled: the callback gets exactly one null and the screen's
        // pending callback is cleared.
        answer(activity, Activity.RESULT_CANCELED, null);
        assertEquals(1, pickedOne.size());
        assertNull(pickedOne.get(0));
        assertNull(activity.uploadCallback);
    }

    @Test
    public void x5ButtonsSendNothingWithoutTheX5Core() {
        WebViewActivity activity = start(WebViewActivity.class, false);
        // The bridge registered under the name x5; with no X5 core present none of its buttons
        // shows a toast.
        X5JsBridge bridge = (X5JsBridge) shadowOf(systemView(activity.webView)).getJavascriptInterface("x5");
        bridge.onX5ButtonClicked();
        bridge.onPageVideoClicked();
        bridge.onLiteWndButtonClicked();
        bridge.onCustomButtonClicked();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void cameraLightFlipsAndShowsItsState() {
        CameraActivity activity = start(CameraActivity.class, false);
        Button light = activity.findViewById(R.id.light);
        assertEquals(activity.getString(R.string.light_off), light.getText().toString());
        // Each click flips selected and swaps the label between light_on and light_off.
        light.performClick();
        assertTrue(light.isSelected());
        assertEquals(activity.getString(R.string.light_on), light.getText().toString());
        light.performClick();
        assertFalse(light.isSelected());
        assertEquals(activity.getString(R.string.light_off), light.getText().toString());
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraAlbumOpensTheChooserAndHandsItsResultBack() {
        CameraActivity activity = start(CameraActivity.class, false);
        activity.findViewById(R.id.album).performClick();
        // peek leaves the request queued, so answer() below still finds it.
        ShadowActivity.IntentForResult album = shadowOf(activity).peekNextStartedActivityForResult();
        // The album opens a chooser under request code 100.
        assertEquals(100, album.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, album.intent.getAction());
        // Cancel leaves the camera screen open; a picked Uri finishes it and passes RESULT_OK and
        // the same data back to its caller.
        answer(activity, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.album).performClick();
        Intent data = new Intent().setData(PICKED);
        answer(activity, Activity.RESULT_OK, data);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(PICKED, shadowOf(activity).getResultIntent().getData());
    }
}
