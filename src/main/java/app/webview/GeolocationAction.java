/*
 * Answers an X5 location request for the stored origin when its dialog button is pressed, whatever
 * button that is.
 */
package app.webview;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

/** Grants the page's origin its location. */
public final class GeolocationAction implements DialogInterface.OnClickListener {
    public final BrowserChromeClient client;
    public final GeolocationPermissionsCallback callback;
    public final String origin;

    public GeolocationAction(BrowserChromeClient client, GeolocationPermissionsCallback callback, String origin) {
        this.client = client;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The arguments are origin, allow and retain. The request is allowed but not remembered,
        // so the page will ask again next time.
        callback.invoke(origin, true, false);
    }
}
