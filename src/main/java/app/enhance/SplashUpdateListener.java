/*
 * Copies each animation frame's value into FadeText.progress and redraws the view.
 */
package app.enhance;

import android.animation.ValueAnimator;

public final class SplashUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FadeText text;

    public SplashUpdateListener(FadeText text) {
        this.text = text;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Float values; any other type fails this cast.
        text.progress = (Float) animator.getAnimatedValue();
        text.view.invalidate();
    }
}
