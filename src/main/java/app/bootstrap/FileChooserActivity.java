/*
 * Loads the intent's url, or about:blank, in an X5 WebView with a FileChooserClient. It answers
 * the pending upload callbacks with what the system content chooser returns. openFileChooser and
 * pickedUri are static, so BrowserActivity uses the same request and the same reading of the
 * result.
 */
package app.bootstrap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import app.browser.webview.FileChooserClient;

/** A page on the X5 WebView whose file inputs open the system's content chooser. */
public class FileChooserActivity extends Activity {
    public static final int FILE_REQUEST = 1;
    /**
     * Pending page callbacks, one per X5 upload style. onActivityResult answers whichever is set
     * and clears it.
     */
    public ValueCallback<Uri[]> uploadCallbackArray;
    public ValueCallback<Uri> uploadCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebChromeClient(new FileChooserClient(this));
        setContentView(webView);
        String url = getIntent().getDataString();
        webView.loadUrl(url != null ? url : "about:blank");
    }

    public static void openFileChooser(Activity owner) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        owner.startActivityForResult(Intent.createChooser(intent, null), FILE_REQUEST);
    }

    /** The chooser's pick: the Uri of a RESULT_OK answer, null on cancel. */
    public static Uri pickedUri(int resultCode, Intent data) {
        // For example, RESULT_OK with null data also gives null.
        return resultCode == RESULT_OK && data != null ? data.getData() : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = pickedUri(resultCode, data);
        if (uploadCallbackArray != null) {
            uploadCallbackArray.onReceiveValue(uri == null ? null : new Uri[]{uri});
            uploadCallbackArray = null;
        }
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(uri);
            uploadCallback = null;
        }
    }
}
