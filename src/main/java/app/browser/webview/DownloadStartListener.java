/*
 * Passes only the url on. User agent, content disposition, mime type and length are ignored.
 */
package app.browser.webview;

import app.bootstrap.BrowserActivity;
import app.task.TaskRunner;

/** Hands a download from either web view to another app (TaskRunner kind 9). */
public final class DownloadStartListener implements android.webkit.DownloadListener, com.tencent.smtt.sdk.DownloadListener {
    public final BrowserActivity activity;

    public DownloadStartListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // The TaskRunner runs at once on the calling thread. This listener is its first object,
        // which is how NoAppToast reaches the activity.
        new TaskRunner(this, 9, url).run();
    }
}
