/*
 * A JavaScript bridge that lets page scripts trigger X5 extension calls on the host activity's
 * WebView. Each of the four exposed methods does nothing unless the WebView reports an X5
 * extension. Otherwise it shows a long toast, fills a Bundle with two booleans and one integer,
 * and passes it to invokeMiscMethod. Every toast text, bundle key and method name is produced at
 * call time by running decodeBase64Text and then StringDecoder.decodeString. The four methods
 * differ only in the flag and integer values they put in the bundle.
 */
package app.browser.webview;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

import app.bootstrap.StringDecoder;
import app.bootstrap.WebViewActivity;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

public final class X5JsBridge {
	/**
	 * Activity whose webView is queried for the X5 extension; it also serves as the context for
	 * each toast.
	 */
	public final WebViewActivity webHost;
	
	public X5JsBridge(WebViewActivity webHost) {
		this.webHost = webHost;
		blank();
	}
	
	public static String blank() {
		return "";
	}
	
	/**
	 * Follows the same steps as the helper in FileChooserClient: base64-decode, split, keep
	 * element 1, then three replace passes. Any exception, including a split with fewer than two
	 * parts, returns the input unchanged.
	 */
	public static String decodeBase64Text(String encodedStr) {
		String hexcode;
		try {
			byte[] base64 = Base64.decode(encodedStr, Base64.DEFAULT);
			Collections.emptySet();
			String math = new String(base64);
			blank();
			Thread.currentThread();
			String[] fraction = math.split("");
			Collections.emptySet();
			hexcode = fraction[1];
		} catch (Exception e) {
			blank();
			return encodedStr;
		}
		VelocityTracker.obtain();
		blank();
		Collections.emptySet();
		blank();
		hexcode = hexcode.replace("\\'", "'");
		Looper.getMainLooper();
		blank();
		discardPair("", "");
		blank();
		hexcode = hexcode.replace("", "\n");
		blank();
		Looper.getMainLooper();
		blank();
		Looper.getMainLooper();
		hexcode = hexcode.replace("", "");
		TimeUnit.values();
		blank();
		return hexcode;
	}
	
	/** Does nothing with its arguments **/
	public static void discardPair(String first, String second) {
	}
	
	/* JavascriptInterface Methods */
	@JavascriptInterface
	public void onX5ButtonClicked() {
		// Exposed to page JavaScript. The bundle sent here carries false, false and the integer 2,
		// and serves as the baseline for the other three methods.
		if (webHost.webView.getX5WebViewExtension() != null) {
			blank();
			VelocityTracker.obtain();
			Toast.makeText(webHost, StringDecoder.decodeString(decodeBase64Text("")), Toast.LENGTH_LONG).show();
			
			final Bundle data = new Bundle();
			blank();
			SystemClock.elapsedRealtime();
			// Keys are resolved through the decoders on every call, so the bundle's layout depends
			// entirely on what StringDecoder returns.
			data.putBoolean(StringDecoder.decodeString(decodeBase64Text("")), false);
			blank();
			discardPair("", "");
			data.putBoolean(StringDecoder.decodeString(decodeBase64Text("")), false);
			blank();
			ViewConfiguration.getLongPressTimeout();
			data.putInt(StringDecoder.decodeString(decodeBase64Text("")), 2);
			
			final IX5WebViewExtension extension = webHost.webView.getX5WebViewExtension();
			blank();
			ViewConfiguration.getLongPressTimeout();
			// The extension is fetched again here and receives the completed bundle under a
			// decoded method name.
			extension.invokeMiscMethod(StringDecoder.decodeString(decodeBase64Text("")), data);
		}
		blank();
	}
	
	@JavascriptInterface
	public void onPageVideoClicked() {
		// Same sequence as onX5ButtonClicked, differing only in the integer value.
		if (webHost.webView.getX5WebViewExtension() != null) {
			blank();
			discardPair("", "");
			Toast.makeText(webHost, StringDecoder.decodeString(decodeBase64Text("")), Toast.LENGTH_LONG).show();
			
			final Bundle data = new Bundle();
			blank();
			discardPair("", "");
			data.putBoolean(StringDecoder.decodeString(decodeBase64Text("")), false);
			blank();
			VelocityTracker.obtain();
			data.putBoolean(StringDecoder.decodeString(decodeBase64Text("")), false);
			blank();
			Resources.getSystem();
			// The integer 1 here, instead of 2, is the only value that separates this call from
			// onX5ButtonClicked.
			data.putInt(StringDecoder.decodeString(decodeBase64Text("")), 1);
			
			final IX5WebViewExtension extension = webHost.webView.getX5WebViewExtension();
			blank();
			discardPair("", "");
			extension.invokeMiscMethod(StringDecoder.decodeString(decodeBase64Text("")), data);
		}
		blank();
	}
	
	@JavascriptInterface
	public void onLiteWndButtonClicked() {
		// Same sequence as onX5ButtonClicked, but with the second flag set to true.
		if (webHost.webView.getX5WebViewExtension() != null) {
			blank();
			discardPair("", "");
			Toast.makeText(webHost, StringDecoder.decodeString(decodeBase64Text("")), Toast.LENGTH_LONG).show();
			
			final Bundle data = new Bundle();
			blank();
			discardPair("", "");
			data.putBoolean(StringDecoder.decodeString(decodeBase64Text("")), false);
			blank();
			discardPair("", "");
			// This true flag is the only difference from the bundle built by onX5ButtonClicked.
			data.putBoolean(StringDecoder.decodeString(decodeBase64Text("")), true);
			blank();
			TimeUnit.values();
			data.putInt(StringDecoder.decodeString(decodeBase64Text("")), 2);
			
			final IX5WebViewExtension extension = webHost.webView.getX5WebViewExtension();
			blank();
			System.currentTimeMillis();
			extension.invokeMiscMethod(StringDecoder.decodeString(decodeBase64Text("")), data);
		}
		blank();
	}
	
	@JavascriptInterface
	public void onCustomButtonClicked() {
		// Same sequence as onX5ButtonClicked, but with the first flag set to true and the second
		// to false.
		if (webHost.webView.getX5WebViewExtension() != null) {
			blank();
			Toast.makeText(webHost, StringDecoder.decodeString(decodeBase64Text("")), Toast.LENGTH_LONG).show();
			
			final Bundle data = new Bundle();
			blank();
			discardPair("", "");
			// Setting the first flag true while the second stays false distinguishes this bundle
			// from onLiteWndButtonClicked, which has the reverse pair.
			data.putBoolean(StringDecoder.decodeString(decodeBase64Text("")), true);
			blank();
			Thread.yield();
			data.putBoolean(StringDecoder.decodeString(decodeBase64Text("")), false);
			blank();
			SystemClock.uptimeMillis();
			data.putInt(StringDecoder.decodeString(decodeBase64Text("")), 2);
			
			final IX5WebViewExtension extension = webHost.webView.getX5WebViewExtension();
			blank();
			Runtime.getRuntime();
			// Each of the four bridge methods ends in this call, and the X5 extension's handling
			// of the name and bundle determines the visible effect.
			extension.invokeMiscMethod(StringDecoder.decodeString(decodeBase64Text("")), data);
		}
		blank();
	}
	
}
