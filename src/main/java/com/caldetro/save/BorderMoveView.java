/*
 * Draws two bitmaps stacked at the same origin, baseBitmap under originalBitmap, through one
 * shared Matrix that pinch and drag gestures change. Each touch event goes to the scale detector
 * and then to the gesture detector. Pinches post a scale about the fingers' focus point and
 * one-finger scrolls post a translation, so transforms pile up in the order they happen. setAlpha
 * fades only the top bitmap, letting the base show through it.
 */
package com.caldetro.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class BorderMoveView extends View {

    public final boolean enabled = true;
    public int viewWidth = 500;
    public int viewHeight = 500;

    public Bitmap baseBitmap;
    public Bitmap originalBitmap;
    public ScaleGestureDetector scaleDetector;

    public GestureDetector gestureDetector;

    public float scaleFactor = 1.0f;

    public Paint basePaint;
    public Paint filterPaint;
    public float currentScale = 1.0f;

    public float translateX = 0.0f;
    public float translateY = 0.0f;
    public Matrix matrix = new Matrix();

    public final float minScale = 0.3f;
    public final float maxScale = 10f;

    public BorderMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Create Detector Instance for Pinch Listener
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureListener());
        basePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        filterPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Applying the matrix before both draws keeps the two bitmaps aligned under every pan and
        // zoom.
        canvas.concat(matrix);
        if (baseBitmap != null) {

            canvas.drawBitmap(baseBitmap, 0, 0, basePaint);

            // originalBitmap is drawn whenever baseBitmap is set, so it must be assigned before or
            // with baseBitmap.
            canvas.drawBitmap(originalBitmap, 0, 0, filterPaint);
        }
    }

    @Override
    public final void onSizeChanged(int newWidth, int newHeight, int previousWidth, int previousHeight) {
        super.onSizeChanged(newWidth, newHeight, previousWidth, previousHeight);

    }

    /**
     * Only filterPaint changes, so an alpha from 0 to 255 blends the top bitmap over an unchanged
     * base.
     */
    public void setAlpha(int alpha) {
        filterPaint.setAlpha(alpha);
        invalidate();
    }

    public void setBorderColor(String color) {

        Color.parseColor(color);

        invalidate();
    }

    public void setBorderPalleteColor(int color) {

        invalidate();
    }

    public void setBorderSize(int size) {

        invalidate();
    }

    public void setFilterBitmap(Bitmap bitmap) {
        this.originalBitmap = bitmap;
        invalidate();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {

        if (!enabled)
            return false;

        // pinch or two finger scroll detector
        scaleDetector.onTouchEvent(ev);

        // regular single finger scroll etc
        gestureDetector.onTouchEvent(ev);

        invalidate();

        // Returning true keeps this view receiving the rest of each gesture's events.
        return true;
    }

    public final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        public final boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        public final boolean onScale(ScaleGestureDetector detector) {

            final float mScaleFactor = scaleDetector.getScaleFactor();

            final float newScaleFactor = currentScale * mScaleFactor;

            // The bound is checked on the would-be scale so the total stays within (0.3, 10]: from
            // 2.0 a factor of 1.1 gives 2.2 and is applied, while a factor of 6 gives 12 and that
            // step is dropped, leaving matrix and currentScale unchanged.
            if (newScaleFactor > minScale && newScaleFactor <= maxScale) {

                currentScale *= mScaleFactor;

                final Matrix temp = new Matrix();
                final float centerX = scaleDetector.getFocusX();
                final float centerY = scaleDetector.getFocusY();

                // Moving the focus to the origin, scaling and moving back scales about the focus:
                // with focus (100, 50) and factor 2, that point stays put while (110, 50) goes to
                // (120, 50).
                temp.postTranslate(-centerX, -centerY);

                temp.postScale(scaleDetector.getScaleFactor(), scaleDetector.getScaleFactor());

                // Move back so the scaling is centred on the focus point
                temp.postTranslate(centerX, centerY);

                // postConcat applies the step after the existing transform, so it acts in screen
                // coordinates, where the focus was measured.
                matrix.postConcat(temp);

                postInvalidate();

            }

            return true;
        }

        public final void onScaleEnd(ScaleGestureDetector detector) {

        }
    }

    public final class GestureListener implements GestureDetector.OnGestureListener {

        public final boolean onDown(MotionEvent event) {
            return false;
        }

        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                     float velocityY) {


            return false;
        }

        public final void onLongPress(MotionEvent event) {

        }

        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                      float distanceY) {

            // distanceX and distanceY are the previous position minus the current one, so negating
            // them moves the content with the finger.
            matrix.postTranslate(-distanceX, -distanceY);

            postInvalidate();

            return true;
        }

        public final void onShowPress(MotionEvent event) {

        }

        public final boolean onSingleTapUp(MotionEvent event) {

            return false;
        }
    }
}
