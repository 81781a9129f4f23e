/*
 * Copies each animation frame into the owner's progress field and its bar, so the two stay equal.
 */
package app.webview;

import android.animation.ValueAnimator;

/** Kind 0 moves WebViewConfigurator's progress, kind 1 WebViewConfigurator2's progress, and the bar with it. */
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object owner;

    public ProgressUpdateListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as from ValueAnimator.ofInt, or this cast
        // throws ClassCastException.
        int value = (Integer) animation.getAnimatedValue();
        // Any non-zero kind is treated as WebViewConfigurator2, so owner must match the kind.
        if (kind == 0) {
            WebViewConfigurator configurator = (WebViewConfigurator) owner;
            configurator.progress = value;
            configurator.progressBar.setProgress(value);
        } else {
            WebViewConfigurator2 configurator = (WebViewConfigurator2) owner;
            configurator.progress = value;
            configurator.progressBar.setProgress(value);
        }
    }
}
