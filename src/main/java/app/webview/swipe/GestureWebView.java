/*
 * BaseWebView subclass that inherits the GestureTouchListener wiring and adds its own touch
 * dispatch. Every event first goes to an optional extra listener. The view then blocks parent
 * interception unless a move began left of a fifth of StringTable.counter. canScrollHorizontally
 * reports scrollability from the scroll offset and range. decodeText2 is the same Base64, split
 * and unescape routine with this class's separator.
 */
package app.webview.swipe;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import browser.ui.StringTable;

import app.bootstrap.BrowserActivity;

import app.webview.base.BaseWebView;

import java.util.Locale;

public class GestureWebView extends BaseWebView {
    /**
     * Raw screen x of the last ACTION_DOWN, read on each later ACTION_MOVE to decide whether the
     * parent may intercept.
     */
    public float downX = 0;
    /**
     * Stays null until setOnTouchListenerWebview sets it. dispatchTouchEvent calls it and ignores
     * its return value.
     */
    public View.OnTouchListener touchListener;


    public GestureWebView(Context context, AttributeSet attr) {
        super(context, attr);
        String debugToken = token();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final boolean canScrollHorizontally(int direction) {
        final int offset = computeHorizontalScrollOffset();
        // The largest valid offset. Content 1000 wide in a 400 viewport gives 600.
        final int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        boolean isScrolled = false;
        // Content no wider than the viewport cannot scroll either way.
        if (range == 0) {
            return false;
        } else {
            if (direction < 0) {
                isScrolled = offset > 0;
            } else {
                // Stops one short of the end. With range 600, offset 599 already reports false for
                // rightward scrolling.
                isScrolled = offset < range - 1;
            }
            return isScrolled;
        }
    }

    public void setOnTouchListenerWebview(View.OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
        String token = token();
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        token();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Parent interception is blocked at the start of every event, and only an ACTION_MOVE
        // below can lift the block again.
        requestDisallowInterceptTouchEvent(true);
        if (touchListener != null) {
            this.touchListener.onTouch(this, event);
        }
        // getAction() keeps pointer-index bits, so secondary-pointer events fall to default and
        // leave downX unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                event.getRawY();
                downX = event.getRawX();
                break;
            // With StringTable.counter at 1082 the limit is 216.4 (1.0f forces float division). A
            // touch that went down at x=100 lets the parent intercept, and one at x=500 keeps the
            // block.
            case MotionEvent.ACTION_MOVE:
                // Moves that began in the left fifth may be taken over by the parent.
                requestDisallowInterceptTouchEvent(downX < StringTable.counter * 1.0f / 5 ? false : true);
                break;
            default:
                break;
        }
        // The extra listener has already seen the event before normal dispatch runs here.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        token();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    public void setParent(int time) {
        token();
    }

    public void setWebViewPage(BrowserActivity mainActivity) {
        token();
    }

    public static void nop2(String p1, String p2) {
    }

    // Decodes the Base64 text, keeps the part after the separator and unescapes it.
    public static String decodeText2(String hashed) {
        String cleanedText;
        try {
            ViewConfiguration.getPressedStateDuration();
            byte[] data = android.util.Base64.decode(hashed, android.util.Base64.DEFAULT);
            Resources.getSystem();
            String decoded = new String(data);
            token();
            nop2("\u00f9\ue7c8\u0115", "\u00f9\ue7c8\u0115");
            String[] parts = decoded.split("\u00f9\ue7c8\u0115");
            System.currentTimeMillis();
            cleanedText = parts[1];
        } catch (Exception e) {
            token();
            return hashed;
        }
        token();
        nop2("\\'", "\\'");
        token();
        nop2("'", "'");
        cleanedText = cleanedText.replace("\\'", "\'");
        Locale.getDefault();
        token();
        Locale.getDefault();
        token();
        nop2("\n", "\n");
        cleanedText = cleanedText.replace("\\n", "\n");
        System.nanoTime();
        token();
        nop2("\\r", "\\r");
        token();
        nop2("", "");
        cleanedText = cleanedText.replace("\\r", "");
        System.nanoTime();
        token();
        return cleanedText;
    }

    public static String token() {
        return "tyr6v000hvqp";
    }
}
