/*
 * Shows a bitmap fitted to the view, draws a blurred copy over it, and cuts a sharp round or
 * square window through the blur by filling a path with a shader of the unblurred image.
 * onSizeChanged builds the blurred copy and the shader, then calls setupFocus, which computes the
 * fit scale and centring into baseMatrix and centres the mask path. onTouchEvent maps each touch
 * back through the inverse of baseMatrix into bitmap coordinates: one finger moves the window, and
 * a second finger hands resizing to ScaleListener. sourceBitmap must be set before layout, and
 * progressBar before the first touch. After setup and after each lift, a FocusDelayedTask is
 * posted for 2000 ms; a new touch-down removes it.
 */
package com.bramerel.basic.tool.focus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ProgressBar;
import focus.FocusDelayedTask;
import paint.CompatPaint;

public class FocusView extends View {
    public boolean zooming;
    public Bitmap sourceBitmap;
    public Path maskPath;
    public Paint fillPaint;
    public Bitmap blurBitmap;
    public boolean outlineVisible;
    public Paint outlinePaint;
    public boolean circleMode;
    public boolean rectMode;
    public float radius;
    public float baseScale;
    public float offsetX;
    public float offsetY;
    public Matrix baseMatrix;
    public Matrix gestureMatrix;
    public ScaleGestureDetector scaleDetector;
    public float touchDownX;
    public float touchDownY;
    public float scale;
    public float centerX;
    public float centerY;
    public float radiusScale;
    public float lastRadiusScale;
    public final float minScale;
    public final float maxScale;
    public float anchorScale;
    public boolean scaleStarted;
    public final Context context;
    public CompatPaint bitmapPaint;
    public ProgressBar progressBar;
    public final Handler handler;
    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
        zooming = false;
        outlineVisible = false;
        circleMode = true;
        rectMode = false;
        radius = 200;
        baseScale = 1f;
        offsetX = 0f;
        offsetY = 0f;
        baseMatrix = new Matrix();
        gestureMatrix = new Matrix();
        scale = 1f;
        radiusScale = 1f;
        minScale = 0.2f;
        maxScale = 10f;
        lastRadiusScale = 1f;
        anchorScale = 0f;
        scaleStarted = false;
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        GestureDetector gestureDetector = new GestureDetector(context, new GestureListener());
        bitmapPaint = new CompatPaint();

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        // Converts 10 dp to whole pixels, rounding to nearest; at density 2.0 this gives 20.5,
        // truncated to 20.
        int width = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
        fillPaint.setStrokeWidth(width);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);

        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        // Outline width is 2 dp, so at density 3.0 this gives 6.5, truncated to 6 px.
        width = (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f);
        outlinePaint.setStrokeWidth(width);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        outlinePaint.setColor(Color.parseColor("#F7ECE9"));
        outlinePaint.setStyle(Paint.Style.STROKE);

        maskPath = new Path();
    }
    /**
     * With resetPosition, baseScale is the reciprocal of the larger width or height ratio, so the
     * whole bitmap fits. For example, a 2000x1000 bitmap in a 1000x1000 view gives ratios 2 and 1,
     * so baseScale is 0.5. Translations are applied before the scale, so they are in bitmap units.
     * A dimension that fits is centred: here the height of 500 px gives translateY = (1000 - 500)
     * / 2 / 0.5 = 500, which is 250 px on screen. A dimension that overflows clamps offsetX or
     * offsetY between the negative overflow and 0.
     */
    public final synchronized void setupFocus(Bitmap newBitmap, boolean resetPosition) {
        if (resetPosition) {
            baseScale = 1 / Math.max((float) newBitmap.getWidth() / getWidth(),
                    (float) newBitmap.getHeight() / getHeight());
        }
        float translateX = offsetX / baseScale;
        float translateY = offsetY / baseScale;
        if (newBitmap.getWidth() * baseScale > getWidth()) {
            float finalX = -(newBitmap.getWidth() * baseScale - getWidth());
            if (offsetX < finalX) {
                offsetX = finalX;
                translateX = finalX / baseScale;
            }
            if (offsetX > 0) {
                offsetX = 0;
                translateX = 0 / baseScale;
            }
        } else {
            translateX = ((getWidth() - newBitmap.getWidth() * baseScale) / 2 / baseScale);
        }
        if (newBitmap.getHeight() * baseScale > getHeight()) {
            float finalY = -(newBitmap.getHeight() * baseScale - getHeight());
            if (offsetY < finalY) {
                offsetY = finalY;
                translateY = finalY / baseScale;
            }
            if (offsetY > 0) {
                offsetY = 0;
                translateY = 0 / baseScale;
            }
        } else {
            translateY = ((getHeight() - newBitmap.getHeight() * baseScale) / 2 / baseScale);
        }
        baseMatrix = new Matrix();
        baseMatrix.postTranslate(translateX, translateY);
        baseMatrix.postScale(baseScale, baseScale);
        gestureMatrix = new Matrix();
        gestureMatrix.postTranslate(translateX, translateY);
        gestureMatrix.postScale(baseScale, baseScale);
        // Integer division, so an odd width of 1001 puts the centre at 500.
        centerX = newBitmap.getWidth() / 2;
        centerY = newBitmap.getHeight() / 2;
        // All resize state is reset here, so a later pinch grows the window again from its default
        // size.
        scale = 1f;
        lastRadiusScale = 1f;
        anchorScale = 0f;
        radiusScale = 1f;
        // The default radius is a fifth of the bitmap width, for example 400 for a 2000-wide
        // bitmap; it applies to the circle radius and to the half-side of the square.
        radius = newBitmap.getWidth() / 5.0f;
        maskPath.reset();
        if (circleMode) {
            maskPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        } else {
            maskPath.addRect(centerX - radius, centerY - radius,
                    centerX + radius, centerY + radius, Path.Direction.CW);
        }
        // Posted again on every setup; ACTION_DOWN and the mode setters remove it with
        // removeCallbacksAndMessages(null).
        handler.postDelayed(new FocusDelayedTask(this), 2000);
    }
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Assumes sourceBitmap is already set. It is copied into a mutable ARGB_8888 bitmap, then
        // scaled to the same dimensions, because Math.round of an int is unchanged.
        Bitmap bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth()), Math.round(bitmap.getHeight()), false);
        // Gives a bitmap the size of the input to receive the blur output through the output
        // Allocation.
        Bitmap outputBitmap = Bitmap.createBitmap(scaledBitmap);

        // Blurred copy drawn beneath the sharp focus area
        RenderScript renderScript = RenderScript.create(context);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript,
                Element.U8_4(renderScript));
        Allocation input = Allocation.createFromBitmap(renderScript, scaledBitmap);
        Allocation output = Allocation.createFromBitmap(renderScript, outputBitmap);
        // ScriptIntrinsicBlur accepts radii greater than 0 and up to 25.
        blurScript.setRadius(11);
        blurScript.setInput(input);
        blurScript.forEach(output);
        // The blurred pixels are copied back into outputBitmap before the RenderScript context is
        // destroyed on the next line.
        output.copyTo(outputBitmap);
        renderScript.destroy();
        blurBitmap = outputBitmap;
        // The shader samples the unblurred source in bitmap coordinates. onDraw concatenates
        // baseMatrix, so filling maskPath paints sharp pixels exactly where they lie in the image.
        BitmapShader shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);

        fillPaint.setShader(shader);
        outlineVisible = true;
        // Refits with resetPosition true, so every size change recomputes baseScale and re-centres
        // the window.
        setupFocus(sourceBitmap, true);
    }
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Screen points map to bitmap points by p = screen / baseScale - translate. With baseScale
        // 0.5 and translateY 500, a touch at screen y 300 maps to 600 - 500 = 100. The result is
        // truncated to int below.
        Matrix inverseMatrix = new Matrix();
        baseMatrix.invert(inverseMatrix);
        float[] touchPoint = { event.getX(), event.getY() };
        inverseMatrix.mapPoints(touchPoint);
        int x = (int) touchPoint[0];
        int y = (int) touchPoint[1];
        int action = event.getAction();
        // Masking the action lets a second finger's ACTION_POINTER_DOWN match whatever its pointer
        // index.
        switch (action & MotionEvent.ACTION_MASK) {
            // The event's first-pointer position commits any drag under way into the centre before
            // switching to resize, so the window stays where the drag left it.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!zooming) {
                    float deltaX = x - touchDownX;
                    float deltaY = y - touchDownY;
                    centerX += deltaX;
                    centerY += deltaY;
                }
                zooming = true;
                return true;
            // Records the drag origin in bitmap coordinates and removes every pending handler
            // callback, including the delayed task.
            case MotionEvent.ACTION_DOWN:
                progressBar.setVisibility(VISIBLE);
                outlineVisible = true;
                touchDownX = x;
                touchDownY = y;
                handler.removeCallbacksAndMessages(null);
                break;
            case MotionEvent.ACTION_MOVE:
                // While resizing, the detector updates radiusScale, and the path is rebuilt around
                // the committed centre with radius * radiusScale.
                if (zooming) {
                    scaleDetector.onTouchEvent(event);
                    maskPath.reset();
                    if (circleMode) {
                        maskPath.addCircle(centerX, centerY, radius * radiusScale, Path.Direction.CW);
                    } else {
                        maskPath.addRect(centerX - radius * radiusScale, centerY - radius * radiusScale,
                                centerX + radius * radiusScale, centerY + radius * radiusScale,
                                Path.Direction.CW);
                    }
                } else {
                    // The centre is not committed during a drag. Each move redraws at the centre
                    // plus the offset from the down point, and the offset is committed only on
                    // lift or a second finger.
                    float touchX = x;
                    float touchY = y;
                    synchronized (this) {
                        float deltaX = touchX - touchDownX;
                        float deltaY = touchY - touchDownY;
                        maskPath.reset();
                        if (circleMode) {
                            maskPath.addCircle(centerX + deltaX, centerY + deltaY, radius * radiusScale, Path.Direction.CW);
                        } else {
                            maskPath.addRect(centerX + deltaX - radius * radiusScale, centerY + deltaY - radius * radiusScale,
                                    centerX + deltaX + radius * radiusScale, centerY + deltaY + radius * radiusScale,
                                    Path.Direction.CW);
                        }
                    }
                }
                break;
            // After a two-finger resize, zooming stays true until this final lift, so the lifting
            // finger's offset is not added to the centre.
            case MotionEvent.ACTION_UP:
                if (!zooming) {
                    float deltaX = x - touchDownX;
                    float deltaY = y - touchDownY;
                    centerX += deltaX;
                    centerY += deltaY;
                }
                zooming = false;
                progressBar.setVisibility(INVISIBLE);
                handler.postDelayed(new FocusDelayedTask(this), 2000);
                // Passing the lift to the detector lets it end the gesture, which runs onScaleEnd
                // and clears scaleStarted.
                scaleDetector.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends like a lift, without committing a drag.
                zooming = false;
                progressBar.setVisibility(INVISIBLE);
                // Unlike a lift, a cancel posts no delayed task.
                scaleDetector.onTouchEvent(event);
                break;
            // Other actions, such as ACTION_POINTER_UP, are consumed without a redraw.
            default:
                return true;
        }
        invalidate();
        return true;
    }
    /**
     * Composes at full bitmap resolution without baseMatrix: the source, the blur over it, then
     * the sharp fill inside maskPath. No outline is drawn. It returns null when there is no
     * source, and it needs blurBitmap from onSizeChanged.
     */
    public Bitmap getFinalBitmap() {
        Bitmap destBitmap = null;
        if (sourceBitmap != null) {
            destBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destBitmap);
            canvas.drawBitmap(sourceBitmap, 0, 0, bitmapPaint);
            canvas.drawBitmap(blurBitmap, 0, 0, bitmapPaint);
            canvas.drawPath(maskPath, fillPaint);
        }
        return destBitmap;
    }
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sourceBitmap != null) {
            // After the concat, all drawing is in bitmap coordinates, matching the path and the
            // shader.
            canvas.concat(baseMatrix);
            canvas.drawBitmap(sourceBitmap, 0, 0, bitmapPaint);
            canvas.drawBitmap(blurBitmap, 0, 0, bitmapPaint);
            canvas.drawPath(maskPath, fillPaint);
            if (outlineVisible) {
                canvas.drawPath(maskPath, outlinePaint);
            }
        }
    }
    /**
     * Acts only while circle mode is off. It sets both flags from enabled, removes pending
     * callbacks, and calls setupFocus without refitting, which re-centres the shape and restores
     * its default size.
     */
    public void setCircle(boolean enabled) {
        if (!circleMode) {
            circleMode = enabled;
            rectMode = !enabled;
            outlineVisible = true;
            handler.removeCallbacksAndMessages(null);
            setupFocus(sourceBitmap, false);
            invalidate();
        }
    }
    /**
     * Mirror of setCircle, acting only while rect mode is off.
     */
    public void setRect(boolean enabled) {
        if (!rectMode) {
            rectMode = enabled;
            circleMode = !enabled;
            outlineVisible = true;
            handler.removeCallbacksAndMessages(null);
            setupFocus(sourceBitmap, false);
            invalidate();
        }
    }
    public final class ScaleListener
            implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
            // A step is accepted only if the running scale stays above 0.2 and at most 10;
            // otherwise scale and radiusScale are left unchanged.
            float scaleFactor = scaleDetector.getScaleFactor();
            float newScale = scale * scaleFactor;
            if (newScale > minScale && newScale <= maxScale) {
                scale *= scaleFactor;
                // The first accepted step of a gesture sets anchorScale to the scale after that
                // step, so the first step's change does not count toward the radius.
                if(!scaleStarted){
                    scaleStarted = true;
                    anchorScale = scale;
                }
                // Both branches give lastRadiusScale plus the scale change since the anchor. For
                // example, with lastRadiusScale 1, anchorScale 1.1 and scale rising to 1.6,
                // radiusScale becomes 1.5, turning a 400 radius into 600.
                radiusScale = (scale > 1.0f)
                        ? (lastRadiusScale + (scale - anchorScale)/1)
                        : (lastRadiusScale + (scale - anchorScale)/1);
                // Builds a zoom about the pinch focus, translating the focus to the origin,
                // scaling, then translating back, and accumulates it into gestureMatrix.
                Matrix matrix = new Matrix();
                float focusX = scaleDetector.getFocusX();
                float focusY = scaleDetector.getFocusY();
                matrix.postTranslate(-focusX, -focusY);
                matrix.postScale(scaleDetector.getScaleFactor(), scaleDetector.getScaleFactor());
                matrix.postTranslate(focusX, focusY);
                gestureMatrix.postConcat(matrix);
            }
            return true;
        }
        @Override
        public final boolean onScaleBegin(ScaleGestureDetector detector) {
            // Snapshots the current size, so the next pinch adds onto it rather than starting
            // again from 1.
            lastRadiusScale = radiusScale;
            return true;
        }
        @Override
        public final void onScaleEnd(ScaleGestureDetector detector) {
            // Clearing scaleStarted makes the next gesture take a fresh anchor.
            lastRadiusScale = radiusScale;
            scaleStarted = false;
        }
    }
    public final class GestureListener implements GestureDetector.OnGestureListener {
        @Override
        public final void onShowPress(MotionEvent e) {
        }
        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
        @Override
        public final boolean onDown(MotionEvent e) {
            return false;
        }
        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
        @Override
        public final void onLongPress(MotionEvent e) {
        }
        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Scroll distances are previous minus current position, so they are negated to move
            // gestureMatrix with the finger.
            gestureMatrix.postTranslate(-distanceX, -distanceY);
            invalidate();
            return true;
        }
    }
}
