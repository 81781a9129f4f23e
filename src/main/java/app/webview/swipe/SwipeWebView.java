/*
 * Subclass of the platform WebView, not of BaseWebView. It attaches a GestureTouchListener built
 * with 2 directly on itself and makes itself clickable. Its touch handling matches GestureWebView:
 * an optional extra listener sees each event first, and parent interception stays blocked unless a
 * move began left of a fifth of StringTable.counter. Its horizontal-scroll check reports false
 * both ways when content fits the viewport. decodeText uses the same Base64, split and unescape
 * steps with its own separator.
 */
package app.webview.swipe;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import browser.ui.StringTable;

import app.bootstrap.BrowserActivity;

import app.task.GestureTouchListener;

public class SwipeWebView extends WebView {
    /**
     * Raw screen x of the most recent ACTION_DOWN, compared with the threshold on every
     * ACTION_MOVE.
     */
    public float downX = 0;
    /**
     * Separate from the listener set in the constructor. This one is called before
     * super.dispatchTouchEvent and its return value is ignored.
     */
    public OnTouchListener touchListener;


    public SwipeWebView(Context context, AttributeSet attr) {
        super(context, attr);
        this.setClickable(true);
        // Registered on this view itself, unlike BaseWebView, which registers on getView().
        this.setOnTouchListener(new GestureTouchListener(2, this));
        String debugToken = token();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final boolean canScrollHorizontally(int direction) {
        final int offset = computeHorizontalScrollOffset();
        // Scroll range minus visible extent gives the maximum offset. A range of 1200 and an
        // extent of 800 give 400.
        final int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        boolean isScrolled = false;
        if (range == 0) {
            return false;
        } else {
            if (direction < 0) {
                isScrolled = offset > 0;
            } else {
                // Moving right is possible only while the offset is below range - 1. At offset 399
                // of 400 this is already false.
                isScrolled = offset < range - 1;
            }
            return isScrolled;
        }
    }

    public void setOnTouchListenerWebview(View.OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
        String debugToken = token();
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        String debugToken = token();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Blocks the parent for every event. Only the ACTION_MOVE branch may hand interception
        // back.
        this.requestDisallowInterceptTouchEvent(true);
        if (this.touchListener != null) {
            this.touchListener.onTouch(this, ev);
        }
        // getAction() is not masked, so multi-touch pointer events skip both cases.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                final float downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves that began in the left fifth may be taken over by the parent.
                requestDisallowInterceptTouchEvent(downX < StringTable.counter * 1.0f / 5 ? false : true);
                break;
            default:
                break;
        }
        // Normal dispatch follows, so the constructor's listener gets the event only after
        // touchListener.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        String debugToken = token();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    public void setParent(int time) {
        String debugToken = token();
    }

    public void setWebViewPage(BrowserActivity mainActivity) {
        String debugToken = token();
    }

    public static void nop(String p1, String p2) { }

    // Decodes the Base64 text, keeps the part after the separator and unescapes it.
    public static String decodeText(String p1) {
        String text;
        try {
            ViewConfiguration.getLongPressTimeout();
            byte[] data = android.util.Base64.decode(p1, android.util.Base64.DEFAULT);
            Thread.yield();
            String decoded = new String(data);
            token();
            // The split pattern is a regex, but these characters have no special meaning in it.
            // Only parts[1] is kept, and a missing separator throws into the catch.
            String[] parts = decoded.split("ee\u0101");
            Resources.getSystem();
            text = parts[1];
        } catch (Exception e) {
            token();
            // Invalid Base64 or a missing separator returns the input unchanged.
            return p1;
        }
        Runtime.getRuntime();
        token();
        nop("\\'", "\\'");
        token();
        Looper.getMainLooper();
        // Unescapes \' first, then turns \n into a newline, then removes \r. So x\'y\r\nz becomes
        // "x'y", a newline, then "z".
        String cleanedText = text.replace("\\'", "\'");
        ViewConfiguration.getLongPressTimeout();
        token();
        nop("\\n", "\\n");
        token();
        nop("\n", "\n");
        cleanedText = cleanedText.replace("\\n", "\n");
        Thread.currentThread();
        token();
        nop("\\r", "\\r");
        token();
        Thread.currentThread();
        cleanedText = cleanedText.replace("\\r", "");
        Looper.getMainLooper();
        token();
        return cleanedText;
    }

    public static String token() {
        return "w4rd63qpw07hb95wc0ko3jeo96cqopifv7tmr55bfysfdq";
    }
}
