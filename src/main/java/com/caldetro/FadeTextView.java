/*
 * A text view that redraws its text one character at a time, blending each character's alpha from
 * its own starting value toward fully opaque as the animation progress runs from 0 to 1. All
 * animation data lives in one FadeText object. The constructor builds it and hands it to a global
 * layout listener, and setAnimatedText hands it to the animator's listeners. setAnimatedText swaps
 * the text and starts a linear animator, setProgress stores the progress and invalidates, and
 * onDraw paints from the stored state.
 */
package com.caldetro;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.caldetro.photoenhancer.R;

import app.enhance.AnimatedText;
import app.enhance.AnimatedTextView;
import app.enhance.AnimationListener;
import app.enhance.FadeText;
import app.enhance.SplashAnimatorListener;
import app.enhance.SplashUpdateListener;
import app.enhance.TextLayoutListener;

public class FadeTextView extends AnimatedTextView {
    public FadeText animState;

    public FadeTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        animState = new FadeText();
        animState.view = this;
        animState.oldText = "";
        animState.mainText = getText();
        // A progress of 1 makes the first draw fully opaque, so the initial text appears without a
        // fade.
        animState.progress = 1.0f;
        animState.paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        animState.oldPaint = new TextPaint(animState.paint);
        animState.view.getViewTreeObserver().addOnGlobalLayoutListener(new TextLayoutListener(animState));
        animState.measureChars();
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FadeTextView);
        animState.animationDuration = typedArray.getInt(R.styleable.FadeTextView_animationDuration, animState.defaultDuration);
        // The styled attributes must be recycled once read, and the duration falls back to the
        // state's default when the attribute is absent.
        typedArray.recycle();
    }


    /**
     * Asynchronously set the text with animation.
     * This must be called on UI thread.
     */
    @Override
    public final void setAnimatedText(String text) {
        FadeText state = this.animState;
        state.view.setText(text);

        // The old text must be saved before mainText is overwritten; reversing these two lines
        // would leave both holding the new text.
        state.oldText = state.mainText;
        state.mainText = text;
        state.measureChars();
        state.update();

        // Runs from 0 to 1 at a constant rate over animationDuration milliseconds, with the state
        // passed to both listeners.
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f}).setDuration(state.animationDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new SplashAnimatorListener(state));
        animator.addUpdateListener(new SplashUpdateListener(state));
        animator.start();
    }

    public int getAnimationDuration() {
        return this.animState.animationDuration;
    }

    /** Internal method that draws the current animation state. Don't call this. */
    @Override
    public final void onDraw(Canvas canvas) {
        FadeText state = this.animState;
        Layout layout = state.view.getLayout();
        int line = 0;
        int charIndex = 0;
        // charIndex keeps counting across lines, so state.alphas and state.mainCharWidths need one
        // entry per character of mainText, in order.
        while (line < layout.getLineCount()) {
            int lineStart = layout.getLineStart(line);
            int lineEnd = layout.getLineEnd(line);
            float x = layout.getLineLeft(line);
            float baseline = layout.getLineBaseline(line);
            String subSequence = state.mainText.subSequence(lineStart, lineEnd).toString();
            for (int i = 0; i < subSequence.length(); i++) {
                int alpha = state.alphas.get(charIndex);
                // Blends from the character's own alpha to 255: with alpha 100 and progress 0.5
                // this is 100 + 155 * 0.5 = 177.5, cast to 177, and at progress 1 every character
                // gets 255.
                state.paint.setAlpha((int) (alpha + (255 - alpha) * state.progress));
                canvas.drawText(String.valueOf(subSequence.charAt(i)), x, baseline, state.paint);
                // Each glyph is drawn on its own, so the pen advances by the stored width of that
                // character.
                x += state.mainCharWidths.get(charIndex);
                charIndex++;
            }
            line++;
        }
    }

    public void setAnimationDuration(int duration) {
        this.animState.animationDuration = duration;
    }

    @Override
    public void setAnimationListener(AnimationListener listener) {
        this.animState.listener = listener;
    }

    /**
     * Internal method to set the text animation progress
     *
     * @param progress A number between 0 and 1 that specifies how far along in the animation the text should be
     */
    @Override
    public void setProgress(float progress) {
        AnimatedText state = this.animState;
        state.progress = progress;
        // Invalidation schedules onDraw, which reads the new progress.
        state.view.invalidate();
    }
}
