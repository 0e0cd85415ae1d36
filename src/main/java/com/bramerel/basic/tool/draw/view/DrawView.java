package com.bramerel.basic.tool.draw.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ProgressBar;
import com.caldetro.photoenhancer.R;
import paint.CompatPaint;

/**
 * A zoomable view that paints colored strokes over sourceBitmap into paintBitmap, or erases them.
 * A live stroke is previewed through a shader built from a cropped fill. sourceBitmap and
 * progressBar must be set before layout and touch.
 */
public class DrawView extends View {
    public final Context context;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    public Bitmap sourceBitmap;
    public Paint drawPaint;
    public Paint backgroundPaint;
    public Path strokePath;
    public CompatPaint bitmapPaint;
    public Bitmap paintBitmap;
    public Canvas fillCanvas;
    public Bitmap fillBitmap;
    public Canvas paintCanvas;
    public Bitmap innerBitmap;
    public Bitmap edgeBitmap;
    public float baseStrokeWidth = 15f;
    public float strokeWidth = 15f;
    public CompatPaint shaderPaint;

    // Shown while a stroke is in progress
    public ProgressBar progressBar;

    // Matrix used for transformations like zoom and pan
    public float fitScale = 1f, offsetX = 0f, offsetY = 0f;
    public Matrix matrix = new Matrix();
    public float zoomScale = 1f;  // Initial zoom scale
    public final float minZoom = 1f; // Minimum zoom level
    public final float maxZoom = 5f; // Maximum zoom level

    public boolean zoomMode; // Flag to enable zoom mode

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Initialize gesture detectors for zoom and scroll
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureListener());

        strokePath = new Path();
        bitmapPaint = new CompatPaint();

        // Initialize drawing paint
        drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setColor(Color.BLACK);
        drawPaint.setStrokeWidth(dpToPx(strokeWidth, context));
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);

        // Initialize shader paint for stroke drawing
        shaderPaint = new CompatPaint();
        shaderPaint.setAntiAlias(true);
        shaderPaint.setStyle(Paint.Style.STROKE);
        shaderPaint.setColor(Color.BLACK);
        shaderPaint.setStrokeWidth(dpToPx(strokeWidth, context));
        shaderPaint.setStrokeCap(Paint.Cap.ROUND);
        shaderPaint.setStrokeJoin(Paint.Join.ROUND);

        // Initialize background paint
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The getColor call with one argument uses the view's context theme and is deprecated on
        // newer API levels, but it still resolves the color.
        backgroundPaint.setColor(getResources().getColor(R.color.basicBackgroundColor));
        backgroundPaint.setStrokeWidth(dpToPx(strokeWidth, context));
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Create the stroke bitmap and canvas once, so a later size change keeps the strokes
        if (paintBitmap == null) {
            paintBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            paintCanvas = new Canvas(paintBitmap);
        }

        // Get the scales for both dimensions
        float sX = (float) sourceBitmap.getWidth() / getWidth();
        float sY = (float) sourceBitmap.getHeight() / getHeight();

        // Apply the maximum of the two scales (fit)
        fitScale = 1f / Math.max(sX, sY);

        // Translation from the current offsets
        float transX = offsetX / fitScale;
        float transY = offsetY / fitScale;

        // Ensure horizontal alignment is maintained
        if (sourceBitmap.getWidth() * fitScale > getWidth()) {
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
            transX = ((getWidth() - (sourceBitmap.getWidth() * fitScale)) / 2f) / fitScale;
        }

        // Ensure vertical alignment is maintained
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
            transY = ((getHeight() - (sourceBitmap.getHeight() * fitScale)) / 2f) / fitScale;
        }

        // Reset matrix to center and fit the image
        matrix = new Matrix();
        matrix.postTranslate(transX, transY);
        matrix.postScale(fitScale, fitScale);

        // The matrix is back at fit size, so the zoom and the brush widths are too
        zoomScale = 1f;
        strokeWidth = baseStrokeWidth / zoomScale;
        drawPaint.setStrokeWidth(dpToPx(strokeWidth, context));
        shaderPaint.setStrokeWidth(dpToPx(strokeWidth, context));

        // Create inner and edge bitmaps for stroke operations
        innerBitmap = Bitmap.createBitmap(sourceBitmap.getWidth() - 2, sourceBitmap.getHeight() - 2, Bitmap.Config.ARGB_8888);
        Canvas cropCanvas = new Canvas(innerBitmap);
        cropCanvas.drawBitmap(sourceBitmap, -1, -1, bitmapPaint);

        edgeBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas edgeCanvas = new Canvas(edgeBitmap);
        // Drawing the cropped image back at (1,1) gives edgeBitmap a source copy with a
        // transparent 1-pixel border. This serves as the eraser-preview shader.
        edgeCanvas.drawBitmap(innerBitmap, 1, 1, bitmapPaint);

        fillBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        fillCanvas = new Canvas(fillBitmap);

        // The crop is overwritten with the chosen color (black at first) and then used as the fill
        // color, inset by 1 pixel. The eraser previews through the edge copy instead.
        innerBitmap.eraseColor(drawPaint.getColor());
        fillCanvas.drawBitmap(innerBitmap, 1, 1, bitmapPaint);

        BitmapShader fillShader = new BitmapShader(drawPaint.getXfermode() != null ? edgeBitmap : fillBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shaderPaint.setShader(fillShader);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Handle zoom gestures
        if (zoomMode) {
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
        } else {
            Matrix inverse = new Matrix();
            // Touches are mapped into bitmap pixels so that the stroke lands on paintCanvas at the
            // spot shown on screen.
            matrix.invert(inverse);
            float[] touchPoint = new float[]{event.getX(), event.getY()};
            inverse.mapPoints(touchPoint);

            int touchedX = (int) touchPoint[0];
            int touchedY = (int) touchPoint[1];

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Start a new stroke
                    progressBar.setVisibility(VISIBLE);
                    strokePath.moveTo(touchedX, touchedY);
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Continue the stroke
                    strokePath.lineTo(touchedX, touchedY);
                    break;

                case MotionEvent.ACTION_UP:
                    // Complete the stroke
                    paintCanvas.drawPath(strokePath, drawPaint);
                    strokePath.reset();
                    progressBar.setVisibility(INVISIBLE);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // Drop the cancelled stroke
                    strokePath.reset();
                    progressBar.setVisibility(INVISIBLE);
                    break;

                default:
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
            // Calculate new scale factor
            float newScale = scaleDetector.getScaleFactor() * zoomScale;

            // Apply zoom only within allowed range
            if (newScale > minZoom && newScale <= maxZoom) {
                zoomScale *= scaleDetector.getScaleFactor();
                Matrix newMatrix = new Matrix();
                float focusX = scaleDetector.getFocusX();
                float focusY = scaleDetector.getFocusY();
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
            // The brush is kept at a constant on-screen size. For example, a base of 20 at 4x zoom
            // gives 5.
            strokeWidth = baseStrokeWidth / zoomScale;
            drawPaint.setStrokeWidth(dpToPx(strokeWidth, context));
            shaderPaint.setStrokeWidth(dpToPx(strokeWidth, context));
        }
    }

    // Listener for panning (dragging the image)
    public final class GestureListener implements GestureDetector.OnGestureListener {

        @Override
        public final boolean onDown(MotionEvent e) {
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

    // Set drawing color (including transparent color)
    public void setDrawColor(int color) {
        // Only this exact transparent-white value switches to eraser mode. Other colors with zero
        // alpha are painted as ordinary colors.
        if (color == Color.parseColor("#00FFFFFF")) {
            drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // The eraser preview shows the source pixels through the stroke, matching what CLEAR
            // will reveal on commit.
            shaderPaint.setShader(new BitmapShader(edgeBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            drawPaint.setXfermode(null);
            drawPaint.setColor(color);
            setShaderColor(color);
            // A new shader is built even though setShaderColor has just repainted fillBitmap in
            // place.
            shaderPaint.setShader(new BitmapShader(fillBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    public static int dpToPx(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ((dp * density) + 0.5f);
    }

    // Set the fill color for the inner bitmap
    private void setShaderColor(int color) {
        // This recolors the whole crop with the chosen color and then stamps it into the cleared
        // fillBitmap at the 1-pixel inset. It needs onSizeChanged to have run first.
        innerBitmap.eraseColor(color);
        fillBitmap.eraseColor(Color.TRANSPARENT);
        fillCanvas.drawBitmap(innerBitmap, 1, 1, bitmapPaint);
    }

    // Get the final bitmap combining source and drawn content
    public Bitmap getFinalBitmap() {
        Bitmap finalBitmap = null;
        if (sourceBitmap != null) {
            finalBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(finalBitmap);
            canvas.drawBitmap(sourceBitmap, 0, 0, bitmapPaint);
            // Strokes are composited over the unmodified source; cleared pixels in paintBitmap let
            // the source show through.
            canvas.drawBitmap(paintBitmap, 0, 0, bitmapPaint);
        }
        return finalBitmap;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Apply transformation matrix
        canvas.concat(matrix);

        if (sourceBitmap == null) return;
        canvas.drawBitmap(sourceBitmap, 0, 0, bitmapPaint);
        canvas.drawBitmap(paintBitmap, 0, 0, bitmapPaint);
        // The live path is drawn with the shader, so the preview shows the fill color or the
        // source instead of drawPaint's color.
        canvas.drawPath(strokePath, shaderPaint);
    }

    // Set the stroke width for drawing
    public void setStrokeWidth(int sizeIndex) {
        // The UI step becomes dp as (n+1)*5. For example, 3 gives 20, divided by the current zoom.
        baseStrokeWidth = (sizeIndex + 1) * 5;
        this.strokeWidth = baseStrokeWidth / zoomScale;
        drawPaint.setStrokeWidth(dpToPx(this.strokeWidth, context));
        shaderPaint.setStrokeWidth(dpToPx(this.strokeWidth, context));
        invalidate();
    }

    // Toggle zoom mode
    public void setZoomMode(boolean zoomMode) {
        this.zoomMode = zoomMode;
    }
}
