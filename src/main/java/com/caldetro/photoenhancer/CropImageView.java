/*
 * Draws the image as a normal ImageView first. When guidelines is non-zero it then draws two
 * vertical and two horizontal lines at one and two thirds of the view's size. setGuidelines
 * redraws the view, but writing the public field directly does not.
 */
package com.caldetro.photoenhancer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view of the smoothing screen with crop guidelines: any non-zero guidelines value draws the
 * rule-of-thirds grid over the view.
 */
public class CropImageView extends ImageView {
    public int guidelines;
    public final Paint guidelinePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ARGB colour: white with alpha 0xAA, so the image shows through the lines.
        guidelinePaint.setColor(0xAAFFFFFF);
        guidelinePaint.setStrokeWidth(1);
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (guidelines == 0) return;
        float w = getWidth(), h = getHeight();
        for (int i = 1; i < 3; i++) {
            // Float division keeps the thirds exact: a 300 by 600 view gets x = 100 and 200, and y
            // = 200 and 400.
            canvas.drawLine(w * i / 3, 0, w * i / 3, h, guidelinePaint);
            canvas.drawLine(0, h * i / 3, w, h * i / 3, guidelinePaint);
        }
    }
}
