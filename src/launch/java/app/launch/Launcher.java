/*
 * Starts one chosen screen under Robolectric, prints its view tree with any showing dialog and the
 * latest toast, and saves a fixed-size PNG of its window. main runs start through JUnit. start
 * builds the activity from system properties, drains the main looper, then measures, lays out and
 * draws the decor view. print walks views depth first, for both the window and the dialog.
 */
package app.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the host's part for one screen: starts it in Robolectric, prints what it holds and writes
 * a PNG of it to target/screens. Properties: screen (BrowserActivity, CameraActivity,
 * FileChooserActivity or WebViewActivity), url, x5.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /**
     * Failure traces go to stderr, and the exit code is 0 only when the test passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "BrowserActivity");
        // Only CameraActivity lives outside app.bootstrap, so screen=WebViewActivity resolves to
        // app.bootstrap.WebViewActivity. An unknown name fails with ClassNotFoundException.
        String name = screen.equals("CameraActivity") ? "app.browser.bootstrap.ui.activity." + screen : "app.bootstrap." + screen;
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        // Boolean.getBoolean is true only when the property reads "true" in any case, so -Dx5 with
        // no value keeps the system WebView.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .setData(Uri.parse(System.getProperty("url", "about:blank")))
                .putExtra("x5", Boolean.getBoolean("x5"));
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs work still queued on the main looper, such as Handler posts, so their views and
        // toasts appear in the printout.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("screen " + screen + (Boolean.getBoolean("x5") ? " (X5)" : ""));
        View root = activity.getWindow().getDecorView();
        print(root, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }

        int width = 720;
        int height = 1280;
        // EXACTLY specs force 720 by 1280 whatever the emulated display, so every PNG has one
        // size. layout must follow measure, and both must come before draw.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Real pixels come only from the NATIVE graphics mode set on the class.
        root.draw(new Canvas(bitmap));
        // The -x5 suffix keeps both WebView variants apart, e.g.
        // target/screens/BrowserActivity-x5.png.
        File png = new File("target/screens/" + screen + (Boolean.getBoolean("x5") ? "-x5" : "") + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids made at runtime have no resource entry and throw, so the bare number is
                // printed instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(view.getId());
            }
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof WebView) {
            // The url is the last one the shadow recorded as loaded, or null if none was.
            line.append(" url=").append(shadowOf((WebView) view).getLastLoadedUrl());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
