/*
 * Exposes methods that page JavaScript can call on an object bound to a WebViewConfigurator2
 * owner. A download request is handed to a DownloadTask on the activity's UI thread, and getSource
 * compares a string from the page with two decoded constants to set MainApplication.debugMode.
 * decodeString follows the same Base64-and-separator scheme as the other classes, with its own
 * separator.
 */
package app.webview;

import android.content.Context;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;

import app.bootstrap.BrowserActivity;
import app.bootstrap.MainApplication;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public final class JsBridge2 {

	/**
	 * Supplies the context, which down casts to BrowserActivity.
	 */
	public final WebViewConfigurator2 owner;
	
    public JsBridge2(WebViewConfigurator2 owner) {
    	this.owner = owner;
    	getTag();
    }
    
	public static String getTag() {
    	return "ujrfplpuknzbyqmkml2fm0lg2b3741";
    }
    
    // Decodes Base64, keeps the part after the separator and unescapes quotes and line breaks
    public static String decodeString(final String str) {
        // Any exception, such as invalid Base64 or a missing separator that makes the index below
        // fail, returns the input unchanged.
        String end;
        try {
            System.nanoTime();
        	byte[] decodedBytes = Base64.decode(str, Base64.DEFAULT);
            String result = new String(decodedBytes);
            getTag();
            Calendar.getInstance();
            // Index 1 keeps the text between the first and second separator, or everything after
            // the first when only one exists.
            String[] strParts = result.split("\u016b\u00fa\u010f");
            TimeUnit.values();
            end = strParts[1];
        } catch(Exception e) {
        	getTag();
            return str;
        }
        ViewConfiguration.getPressedStateDuration();
        getTag();
        logPair("\\'", "\\'");
        getTag();
        VelocityTracker.obtain();
        // Unescaping runs in order: escaped quotes become quotes, literal backslash-n becomes a
        // newline, and literal backslash-r is removed.
        String apart = end.replace("\\'", "'");
        Runtime.getRuntime();
        getTag();
        logPair("\\n", "\\n");
        getTag();
        ViewConfiguration.getPressedStateDuration();
        String result1 = apart.replace("\\n", "\n");
        getTag();
        getTag();
        logPair("", "");
        String result3 = result1.replace("\\r", "");
        Thread.yield();
        getTag();
        return result3;
    }
    
	public static void logPair(String first, String second) {
    }

    @JavascriptInterface
    public void down(String url, String fileName){
    	// JavascriptInterface methods run on a WebView background thread, so the download task is
    	// posted to the UI thread with the file name, URL and mode 1.
    	Context context = owner.context;
    	((BrowserActivity) context).runOnUiThread(new DownloadTask(context, fileName, url, 1));
    	
    	getTag();
    }

    @JavascriptInterface
    public void getSource(String html) {
    	getTag();
    	logPair("w7xkxI/Fq8O6xI90cnVlxavDusSPxavun4jEkQ==", "w7xkxI/Fq8O6xI90cnVlxavDusSPxavun4jEkQ==");
    	String src = decodeString("w7xkxI/Fq8O6xI90cnVlxavDusSPxavun4jEkQ==");
        // Outcomes: html equal to the first constant sets debugMode to true; html equal to the
        // second sets it to false, since src then differs; any other html leaves it unchanged.
        if (!src.equals(html)) {
            getTag();
            System.currentTimeMillis();
            if (decodeString("w7xjxJHFq8O6xI9mYWxzZcWrw7rEj2HHmMST").equals(html)) {
                MainApplication.debugMode = src.equals(html);
            }
        } else {
            MainApplication.debugMode = src.equals(html);
        }
	 	getTag();

    }
    
    @JavascriptInterface
    public void openImage(String text) {
        getTag();
    }

}
