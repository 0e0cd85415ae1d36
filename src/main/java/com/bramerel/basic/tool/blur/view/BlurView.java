package com.bramerel.basic.tool.blur.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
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
import paint.CompatPaint;

/**
 * A zoomable view where finger strokes reveal a pre-blurred copy of sourceBitmap; cleared parts of
 * paintBitmap show the blurred layer beneath it. sourceBitmap and progressBar must be set before
 * the view is laid out or touched.
 */
public class BlurView extends View {
    public final Context context;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    public Paint eraserPaint;

    public Bitmap eraseBitmap;
    public Bitmap paintBitmap;
    public Bitmap blurredBitmap;

    public Canvas eraseCanvas;
    public Canvas paintCanvas;

    public Paint blurPaint;

    public float baseStrokeWidth = 15f;

    public float strokeWidth = 15f;
    public Path strokePath;
    public CompatPaint layerPaint;

    public Bitmap sourceBitmap;
    public boolean isDrawing = false;
    public boolean isTouching = false;

    // Shown while a stroke is in progress
    public ProgressBar progressBar;

    // Matrix to handle transformation for image zooming
    public float fitScale = 1f, offsetX = 0f, offsetY = 0f;
    public Matrix matrix = new Matrix();
    public float zoomScale = 1f;
    public final float minZoom = 1f;  // Minimum zoom (1x)
    public final float maxZoom = 10f; // Maximum zoom (10x)

    // Flag to track if zoom mode is enabled
    public boolean zoomMode;

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Initialize gesture detectors for scaling (zoom) and scrolling (pan)
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureListener());

        strokePath = new Path();
        layerPaint = new CompatPaint();

        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeWidth(dpToPx(strokeWidth, context));
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setMaskFilter(new BlurMaskFilter(5f, BlurMaskFilter.Blur.NORMAL));
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blurPaint.setStyle(Paint.Style.STROKE);
        blurPaint.setStrokeWidth(dpToPx(strokeWidth, context));
        blurPaint.setStrokeCap(Paint.Cap.ROUND);
        blurPaint.setStrokeJoin(Paint.Join.ROUND);
        blurPaint.setMaskFilter(new BlurMaskFilter(5f, BlurMaskFilter.Blur.NORMAL));
        blurPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // sourceBitmap must be non-null before the first layout, since this dereferences it
        // without a check. The mutable ARGB_8888 copy gives RenderScript a U8_4-compatible input.
        Bitmap original = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // The target size equals the copy's own size, so this keeps the dimensions unchanged.
        original = Bitmap.createScaledBitmap(original, Math.round(original.getWidth()), Math.round(original.getHeight()), false);

        // Create a new bitmap for the blurred version
        blurredBitmap = Bitmap.createBitmap(original);
        // A new RenderScript context is created on every size change and destroyed after the blur.
        RenderScript rs = RenderScript.create(context);

        // Initialize blur script
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation inAlloc = Allocation.createFromBitmap(rs, original);
        Allocation outAlloc = Allocation.createFromBitmap(rs, blurredBitmap);
        // ScriptIntrinsicBlur accepts radii in (0, 25]; 11 sets the blur strength of the revealed
        // layer.
        blurScript.setRadius(11); // Set blur radius
        blurScript.setInput(inAlloc);

        // Perform blur operation
        blurScript.forEach(outAlloc);
        outAlloc.copyTo(blurredBitmap);
        rs.destroy();

        // Apply blurred bitmap as a shader on the blur paint
        BitmapShader blurShader = new BitmapShader(blurredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        blurPaint.setShader(blurShader);

        // Initialize paint bitmap and canvas once, so a later size change keeps the strokes
        if (paintBitmap == null) {
            paintBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            paintCanvas = new Canvas(paintBitmap);
            // paintBitmap starts as an unblurred copy. Strokes later clear holes in it so that
            // blurredBitmap shows through.
            paintCanvas.drawBitmap(sourceBitmap, 0, 0, null);
        }

        // Calculate scale to fit the image in the view
        float scaleX = (float) sourceBitmap.getWidth() / getWidth();
        float scaleY = (float) sourceBitmap.getHeight() / getHeight();

        // Apply maximum of scales to fit the image
        fitScale = 1f / Math.max(scaleX, scaleY);

        // Translation from the current offsets
        float transX = offsetX / fitScale;
        float transY = offsetY / fitScale;

        // Adjust horizontal alignment if image is larger than the screen
        if (sourceBitmap.getWidth() * fitScale > getWidth()) {
            // The most negative offset still keeps the image's right edge at the view edge. For
            // example, a scaled width of 1200 in a 1000-wide view gives -200.
            float minX = -((sourceBitmap.getWidth() * fitScale) - getWidth());
            if (offsetX < minX) {
                offsetX = minX;
                transX = offsetX / fitScale;
            }
            if (offsetX > 0) {
                offsetX = 0;
                transX = offsetX / fitScale;
            }
        } else {
            // Center the image horizontally
            transX = ((getWidth() - (sourceBitmap.getWidth() * fitScale)) / 2f) / fitScale;
        }

        // Adjust vertical alignment if image is larger than the screen
        if (sourceBitmap.getHeight() * fitScale > getHeight()) {
            float minY = -((sourceBitmap.getHeight() * fitScale) - getHeight());
            if (offsetY < minY) {
                offsetY = minY;
                transY = offsetY / fitScale;
            }
            if (offsetY > 0) {
                offsetY = 0;
                transY = offsetY / fitScale;
            }
        } else {
            // Center the image vertically
            transY = ((getHeight() - (sourceBitmap.getHeight() * fitScale)) / 2f) / fitScale;
        }

        // Reset matrix and apply calculated translation and scaling
        matrix = new Matrix();
        // Translating first and then scaling makes transX and transY bitmap-space values. Swapping
        // the two calls would require view-space offsets.
        matrix.postTranslate(transX, transY);
        matrix.postScale(fitScale, fitScale);

        // The matrix is back at fit size, so the zoom and the paint widths are too.
        zoomScale = 1f;
        strokeWidth = baseStrokeWidth / zoomScale;
        eraserPaint.setStrokeWidth(dpToPx(strokeWidth, context));
        blurPaint.setStrokeWidth(dpToPx(strokeWidth, context));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Handle touch events for zooming (if zoom mode is enabled)
        if (zoomMode) {
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
        } else {
            // Handle drawing logic
            Matrix inverse = new Matrix();
            // The touch point is mapped back through the inverse matrix so that path coordinates
            // are in bitmap pixels, the same space as paintCanvas. The float result is truncated
            // toward zero.
            matrix.invert(inverse);
            float[] touchPoint = new float[]{event.getX(), event.getY()};
            inverse.mapPoints(touchPoint);

            int touchedX = (int) touchPoint[0];
            int touchedY = (int) touchPoint[1];

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Start drawing when user touches the view
                    isTouching = true;
                    // progressBar must be assigned before the first touch outside zoom mode.
                    progressBar.setVisibility(VISIBLE);
                    strokePath.moveTo(touchedX, touchedY);
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Update stroke path as user moves their finger
                    float clampedX = touchedX;
                    float clampedY = touchedY;
                    // Both flags change together so that onDraw sees a stroke in progress and
                    // stops reallocating eraseBitmap.
                    synchronized (this) {
                        isDrawing = true;
                        isTouching = false;
                        strokePath.lineTo(clampedX, clampedY);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Stop drawing when user lifts finger
                    isTouching = false;
                    isDrawing = false;
                    // The CLEAR eraser makes the stroke permanent by punching a soft-edged hole in
                    // paintBitmap down to the blurred layer.
                    paintCanvas.drawPath(strokePath, eraserPaint);
                    strokePath.reset();
                    progressBar.setVisibility(INVISIBLE);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // A cancelled stroke is dropped, not committed
                    isTouching = false;
                    isDrawing = false;
                    strokePath.reset();
                    progressBar.setVisibility(INVISIBLE);
                    break;

                default:
                    // Other actions, such as pointer down and pointer up, are consumed without a
                    // redraw.
                    return true;
            }

            invalidate();
        }
        return true;
    }

    // Listener for scaling (pinch-to-zoom)
    public final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
            // The lower bound is strict, so the scale can never return exactly to 1x. A step
            // landing on 1.0 is rejected.
            float newScale = scaleDetector.getScaleFactor() * zoomScale;

            // Only allow zooming within the min and max zoom limits
            if (newScale > minZoom && newScale <= maxZoom) {
                zoomScale *= scaleDetector.getScaleFactor();
                Matrix newMatrix = new Matrix();
                float focusX = scaleDetector.getFocusX();
                float focusY = scaleDetector.getFocusY();
                // Scaling happens about the pinch focus, so the point under the fingers stays
                // fixed on screen.
                newMatrix.postTranslate(-focusX, -focusY);
                newMatrix.postScale(scaleDetector.getScaleFactor(), scaleDetector.getScaleFactor());
                newMatrix.postTranslate(focusX, focusY);
                matrix.postConcat(newMatrix);
                invalidate();
            }
            return true;
        }

        @Override
        public final boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public final void onScaleEnd(ScaleGestureDetector detector) {
            // Dividing by zoomScale keeps the brush at about the same on-screen size after
            // zooming. For example, a base of 15 at 3x zoom gives 5.
            strokeWidth = baseStrokeWidth / zoomScale;
            eraserPaint.setStrokeWidth(dpToPx(strokeWidth, context));
            blurPaint.setStrokeWidth(dpToPx(strokeWidth, context));
        }

    }

    // Listener for panning (dragging the image)
    public final class GestureListener implements GestureDetector.OnGestureListener {

        @Override
        public final boolean onDown(MotionEvent e) {
            // Returning false from onDown is ignored here, because the detector is fed every event
            // directly from onTouchEvent.
            return false;
        }

        @Override
        public final void onShowPress(MotionEvent e) {

        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float dX, float dY) {
            // Pan the image by dragging
            matrix.postTranslate(-dX, -dY);
            invalidate();
            return true;
        }

        @Override
        public final void onLongPress(MotionEvent e) {

        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    public static int dpToPx(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For
        // example, 15dp at density 2.625 gives 39.875 plus 0.5, which is 39.
        return (int) ((dp * density) + 0.5f);
    }

    // Get the final blended bitmap (combining blurred and drawn layers)
    public Bitmap getFinalBitmap() {
        Bitmap finalBitmap = null;
        if (sourceBitmap != null) {
            finalBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(finalBitmap);
            // Drawing the blurred layer first and the partly cleared paintBitmap over it produces
            // the blur only where strokes were made. Call this only after layout, when both
            // bitmaps exist.
            canvas.drawBitmap(blurredBitmap, 0, 0, layerPaint);
            canvas.drawBitmap(paintBitmap, 0, 0, layerPaint);
        }
        return finalBitmap;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.concat(matrix);

        if (sourceBitmap != null) {
            canvas.drawBitmap(blurredBitmap, 0, 0, layerPaint);  // Apply blurred bitmap
            canvas.drawBitmap(paintBitmap, 0, 0, layerPaint);    // Draw original content on top

            if (isTouching) {
                // Prepare for drawing new strokes
                eraseBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                eraseCanvas = new Canvas(eraseBitmap);
            } else if (isDrawing && eraseCanvas != null) {
                // Draw the stroke path to show user's interaction
                eraseCanvas.drawColor(Color.WHITE);
                layerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
                eraseCanvas.drawBitmap(paintBitmap, 0, 0, layerPaint);
                layerPaint.setXfermode(null);
                eraseCanvas.drawPath(strokePath, blurPaint);
                canvas.drawBitmap(eraseBitmap, 0, 0, layerPaint);
            }
        }
    }

    // Set the stroke width for drawing
    public void setStrokeWidth(int sizeIndex) {
        // The UI step maps to dp as (n+1)*5, so 0 gives 5 and 9 gives 50. Zero and negative
        // results are not guarded against.
        baseStrokeWidth = (sizeIndex + 1) * 5;
        this.strokeWidth = baseStrokeWidth / zoomScale;
        eraserPaint.setStrokeWidth(dpToPx(this.strokeWidth, context));
        blurPaint.setStrokeWidth(dpToPx(this.strokeWidth, context));
        invalidate();
    }

    // Enable or disable zoom mode
    public void setZoomMode(boolean zoomMode) {
        this.zoomMode = zoomMode;
    }
}
