/*
 * Abstract TextView for animated text; setting the text, the listener and the progress is left to
 * subclasses.
 */
package app.enhance;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public abstract class AnimatedTextView extends TextView {
    public abstract void setAnimatedText(String text);

    public abstract void setAnimationListener(AnimationListener listener);

    public abstract void setProgress(float progress);

    public AnimatedTextView(Context context, AttributeSet attrs) {
        // The two-argument form passes 0 as the default style attribute.
        super(context, attrs, 0);
    }

    /**
     * Passes the caller's defStyle through to TextView unchanged.
     */
    public AnimatedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
