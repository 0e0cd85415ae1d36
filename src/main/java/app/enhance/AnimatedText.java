/*
 * Base state for a text animation: the view it draws in, a paint and per-character widths for both
 * the current and the previous text, and a progress value set from outside. Subclasses supply
 * update().
 */
package app.enhance;

import android.text.TextPaint;

import java.util.ArrayList;

public abstract class AnimatedText {
    public AnimatedTextView view;
    public TextPaint paint;
    public TextPaint oldPaint;
    public CharSequence mainText;
    public final ArrayList<Float> mainCharWidths = new ArrayList<>();
    public CharSequence oldText;
    public final ArrayList oldCharWidths = new ArrayList();
    public float progress;
    public AnimationListener listener;
    public float textSize;

    public abstract void update();

    /**
     * Copies the view's text size, color and typeface to both paints and then rebuilds both width
     * lists with one entry per character. view, paint, oldPaint, mainText and oldText must all be
     * set before this is called, or a NullPointerException follows.
     */
    public final void measureChars() {
        float textSize = this.view.getTextSize();
        this.textSize = textSize;
        this.paint.setTextSize(textSize);
        this.paint.setColor(this.view.getCurrentTextColor());
        this.paint.setTypeface(this.view.getTypeface());
        ArrayList arrayList = this.mainCharWidths;
        arrayList.clear();
        for(int i = 0; i < this.mainText.length(); ++i) {
            arrayList.add(this.paint.measureText(String.valueOf(this.mainText.charAt(i))));
        }
        this.oldPaint.setTextSize(this.textSize);
        this.oldPaint.setColor(this.view.getCurrentTextColor());
        this.oldPaint.setTypeface(this.view.getTypeface());
        arrayList = this.oldCharWidths;
        arrayList.clear();

        for(int j = 0; j < this.oldText.length(); ++j) {
            arrayList.add(this.oldPaint.measureText(String.valueOf(this.oldText.charAt(j))));
        }

    }
}
