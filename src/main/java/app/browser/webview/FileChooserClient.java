/*
 * A WebChromeClient for the X5 WebView that hands page file-upload requests to
 * FileChooserActivity. Both chooser paths store the WebView's callback on the owning activity and
 * then ask it to open the chooser, so the activity completes the upload. The static text helper
 * base64-decodes a string, keeps one separated segment and unescapes it.
 */
package app.browser.webview;

import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;
import android.view.ViewConfiguration;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.bootstrap.FileChooserActivity;

import java.util.Collections;
import java.util.Locale;

public final class FileChooserClient extends WebChromeClient {
	
	public final FileChooserActivity owner;
	public FileChooserClient(FileChooserActivity owner) {
		this.owner = owner;
		getMarker();
	}
	
	/**
	 * If decoding fails or fewer than two parts come back, the exception is caught and the input
	 * is returned unchanged. Example: decoded text "A", separator, "x\\ny", separator, "B" gives
	 * "x", newline, "y"; anything after a second separator is dropped. The bytes become text in
	 * the platform default charset.
	 */
	public static String decodeBase64Text(String encodedStr) {
		String hexcode;
		try {
			ViewConfiguration.getPressedStateDuration();
			byte[] base64 = Base64.decode(encodedStr, Base64.DEFAULT);
			String math = new String(base64);
			getMarker();
			String dot = "\u01dac\u010b";
			discardPair(dot, dot);
			/** The payload is the part after the first separator **/
			String[] fraction = math.split(dot);
			ViewConfiguration.getPressedStateDuration();
			hexcode = fraction[1];
		} catch (Exception e) {
			getMarker();
			return encodedStr;
		}
		getMarker();
		Locale.getDefault();
		getMarker();
		Collections.emptySet();
		/** Unescape quotes and newlines, drop escaped carriage returns **/
		hexcode = hexcode.replace("\\'", "'");
		Looper.getMainLooper();
		getMarker();
		getMarker();
		Parcel.obtain();
		hexcode = hexcode.replace("\\n", "\n");
		Thread.currentThread();
		getMarker();
		discardPair("\\r", "\\r");
		getMarker();
		hexcode = hexcode.replace("\\r", "");
		getMarker();
		return hexcode;
	}
	
	public static String getMarker() {
		return "eb4r4ws54tzj5";
	}
	
	/** Does nothing with its arguments **/
	public static void discardPair(String first, String second) {
	}
	
	@Override
	public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		// The callback is kept on the owner, which must later complete it; returning true tells
		// the WebView the app is handling this request.
		owner.uploadCallbackArray = filePathCallback;
		FileChooserActivity.openFileChooser(owner);
		return true;
	}
	
	@Override
	public final void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
		// The older single-result path keeps its callback in a separate field of the owner.
		owner.uploadCallback = uploadMsg;
		FileChooserActivity.openFileChooser(owner);
		getMarker();
	}
	
}
