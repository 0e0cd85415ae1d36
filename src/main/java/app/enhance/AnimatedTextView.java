package app.enhance;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public abstract class AnimatedTextView extends TextView {
    public abstract void setAnimatedText(String text);

    public abstract void setAnimationListener(AnimationListener listener);

    public abstract void setProgress(float progress);

    public AnimatedTextView(Context context, AttributeSet attrs) {
        // The third super argument is always 0, so defStyle is ignored in both constructors.
        super(context, attrs, 0);
    }

    public AnimatedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
    }
}
