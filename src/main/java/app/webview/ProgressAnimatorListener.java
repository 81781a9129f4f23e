/*
 * Takes the progress bar from WebViewConfigurator for kind 0 and from WebViewConfigurator2 for any
 * other kind.
 */
package app.webview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ProgressBar;

/** Hides the progress bar once its animation ends at 100. */
public final class ProgressAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object owner;

    public ProgressAnimatorListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        ProgressBar bar = kind == 0 ? ((WebViewConfigurator) owner).progressBar : ((WebViewConfigurator2) owner).progressBar;
        // Cancelled animations also end here. For example, one stopped at 95 leaves the bar
        // visible, since only exactly 100 hides it. The value must be an Integer.
        if ((Integer) ((ValueAnimator) animation).getAnimatedValue() == 100) {
            bar.setVisibility(View.GONE);
        }
    }
}
