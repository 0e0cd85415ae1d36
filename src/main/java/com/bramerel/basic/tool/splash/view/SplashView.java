/*
 * Colour-splash editor: a greyscale mask bitmap is drawn over the colour source, and finger
 * strokes erase the mask to reveal colour beneath. onSizeChanged builds the grey copy, the colour
 * shader, the mask (first time only) and the fit matrix. onTouchEvent either feeds the pinch and
 * scroll detectors, which move imageMatrix, or maps touches through its inverse into bitmap
 * coordinates to build a path. onDraw previews the path until lift, when it is cleared into
 * maskCanvas. sourceBitmap must be set before layout, and progressBar before the first touch.
 */
package com.bramerel.basic.tool.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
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
import paint.CompatPaint;

public class SplashView extends View {
    public final Context context;
    public boolean zoomMode;
    public Bitmap sourceBitmap;
    public Bitmap grayBitmap;
    public Bitmap maskBitmap;
    public Canvas maskCanvas;
    public Path path;
    public Paint eraserPaint;
    /**
     * Width in dp. It is divided by the zoom so strokes keep the same on-screen width; at zoom 2
     * it becomes 12.5 dp.
     */
    public float strokeWidth = 25.0f;
    public final float baseStrokeWidth;
    public BitmapShader colorShader;
    public Paint drawPaint;
    public Bitmap overlayBitmap;
    public Canvas overlayCanvas;
    public boolean drawing;
    public boolean touching;
    public float baseScale;
    public float offsetX;
    public float offsetY;
    public Matrix imageMatrix;
    public CompatPaint bitmapPaint;
    public float zoomScale;
    public final float minScale;
    public final float maxScale;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    public ProgressBar progressBar;
    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseStrokeWidth = 25.0f;
        drawing = false;
        touching = false;
        baseScale = 1f;
        offsetX = 0f;
        offsetY = 0f;
        imageMatrix = new Matrix();
        zoomScale = 1f;
        minScale = 1f;
        maxScale = 10f;
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureListener());
        path = new Path();
        bitmapPaint = new CompatPaint();

        // CLEAR makes the stroked mask pixels transparent, so the colour source below shows
        // through.
        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeWidth(dpToPx(strokeWidth, context));
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // SRC replaces overlay pixels with the colour shader's pixels along the stroke.
        drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeWidth(dpToPx(strokeWidth, context));
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Assumes sourceBitmap is set. The grey copy is the source drawn through a colour matrix
        // with saturation 0.
        Bitmap currentBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        grayBitmap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(grayBitmap);
        Paint grayPaint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        grayPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(currentBitmap, 0, 0, grayPaint);
        // The shader is in bitmap coordinates, so the preview stroke shows the colour pixels under
        // the path.
        colorShader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        drawPaint.setShader(colorShader);
        // The mask begins as the full grey image. Strokes clear it with eraserPaint to reveal
        // colour from below; a later size change keeps it.
        if (maskBitmap == null) {
            maskBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
            maskCanvas.drawBitmap(grayBitmap, 0, 0, null);
        }
        // Fit scale is the reciprocal of the larger ratio. For a 1080x1920 bitmap in a 1080x1600
        // view, the ratios are 1 and 1.2, so the scale is about 0.833. The width of 900 px fits,
        // so translateX = (1080 - 900) / 2 / 0.833 = 108 bitmap units, or 90 px. The height of
        // 1600 px exactly fills the view, so it takes the centring branch with 0.
        float scale = 1 / Math.max((float) sourceBitmap.getWidth() / getWidth(),
                (float) sourceBitmap.getHeight() / getHeight());
        baseScale = scale;
        float translateX = offsetX / scale;
        float translateY = offsetY / scale;
        if (sourceBitmap.getWidth() * baseScale > getWidth()) {
            float finalX = -(sourceBitmap.getWidth() * baseScale - getWidth());
            if (offsetX < finalX) {
                offsetX = finalX;
                translateX = finalX / baseScale;
            }
            if (offsetX > 0) {
                offsetX = 0;
                translateX = 0 / baseScale;
            }
        } else {
            translateX = (getWidth() - sourceBitmap.getWidth() * baseScale) / 2 / baseScale;
        }
        if (sourceBitmap.getHeight() * baseScale > getHeight()) {
            float finalY = -(sourceBitmap.getHeight() * baseScale - getHeight());
            if (offsetY < finalY) {
                offsetY = finalY;
                translateY = finalY / baseScale;
            }
            if (offsetY > 0) {
                offsetY = 0;
                translateY = 0 / baseScale;
            }
        } else {
            translateY = (getHeight() - sourceBitmap.getHeight() * baseScale) / 2 / baseScale;
        }
        // Replacing the matrix drops any pan or zoom made in zoom mode.
        imageMatrix = new Matrix();
        imageMatrix.postTranslate(translateX, translateY);
        imageMatrix.postScale(baseScale, baseScale);
        // The matrix is back at fit size, so the zoom and the stroke widths are too.
        zoomScale = 1f;
        strokeWidth = baseStrokeWidth / zoomScale;
        eraserPaint.setStrokeWidth(dpToPx(strokeWidth, context));
        drawPaint.setStrokeWidth(dpToPx(strokeWidth, context));
    }
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // In zoom mode, events go only to the detectors, and their listeners trigger the redraw.
        if (zoomMode) {
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
        } else {
            Matrix inverseMatrix = new Matrix();
            imageMatrix.invert(inverseMatrix);
            float[] touchPoint = {event.getX(), event.getY()};
            inverseMatrix.mapPoints(touchPoint);
            int x = (int) touchPoint[0];
            int y = (int) touchPoint[1];
            // The action is not masked, so a second finger's pointer-down with a nonzero index
            // falls to default.
            switch (event.getAction()) {
                // touching makes the next onDraw allocate a fresh overlay for this stroke.
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    progressBar.setVisibility(VISIBLE);
                    path.moveTo(x, y);
                    break;
                // The first move switches onDraw from allocating to previewing.
                case MotionEvent.ACTION_MOVE:
                    synchronized (this) {
                        drawing = true;
                        touching = false;
                        path.lineTo(x, y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    touching = false;
                    drawing = false;
                    // The stroke is burned into the mask at the current stroke width, then the
                    // path is emptied for the next stroke.
                    maskCanvas.drawPath(path, eraserPaint);
                    path.reset();
                    progressBar.setVisibility(INVISIBLE);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled stroke is dropped, not burned into the mask.
                    touching = false;
                    drawing = false;
                    path.reset();
                    progressBar.setVisibility(INVISIBLE);
                    break;
                default:
                    return true;
            }
            invalidate();
        }
        return true;
    }
    /**
     * Rounds to the nearest pixel; 25 dp at density 2.75 gives 69.25, truncated to 69.
     */
    public static int dpToPx(float dp, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    /**
     * Composes at full bitmap resolution without imageMatrix: the colour source, then the mask
     * over it. It returns null when there is no source.
     */
    public Bitmap getFinalBitmap() {
        Bitmap destBitmap = null;
        if (sourceBitmap != null) {
            destBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(destBitmap);
            canvas.drawBitmap(sourceBitmap, 0, 0, bitmapPaint);
            canvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);
        }
        return destBitmap;
    }
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After the concat, all drawing is in bitmap coordinates, matching the mapped touch
        // points.
        canvas.concat(imageMatrix);
        Bitmap currentBitmap = sourceBitmap;
        if (currentBitmap != null) {
            canvas.drawBitmap(currentBitmap, 0, 0, bitmapPaint);
            canvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);
            if (touching) {
                // A full-size ARGB_8888 overlay is allocated for each stroke.
                overlayBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                overlayCanvas = new Canvas(overlayBitmap);
            } else if (drawing && overlayCanvas != null) {
                // Preview of the stroke in progress over the current mask
                overlayCanvas.drawColor(Color.WHITE);
                // The overlay was first filled opaque white. SRC_OUT keeps the source times one
                // minus the destination alpha, so drawing the mask leaves every overlay pixel
                // transparent, and only the stroke drawn next shows over the mask.
                bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
                overlayCanvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);
                // bitmapPaint is shared with the other bitmap draws, so its transfer mode is
                // cleared straight away.
                bitmapPaint.setXfermode(null);
                overlayCanvas.drawPath(path, drawPaint);
                canvas.drawBitmap(overlayBitmap, 0, 0, bitmapPaint);
            }
        }
    }
    /**
     * Only changes where later touch events are routed.
     */
    public void setZoomMode(boolean enabled) {
        zoomMode = enabled;
    }
    public final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
            // The running zoom must stay above 1 (the fit size) and at most 10; a step outside
            // this is ignored.
            float scaleFactor = scaleDetector.getScaleFactor();
            float newScale = zoomScale * scaleFactor;
            if (newScale > minScale && newScale <= maxScale) {
                zoomScale *= scaleFactor;
                // Zooms about the pinch focus by translating to the origin, scaling, then
                // translating back, and accumulates the result into imageMatrix.
                Matrix matrix = new Matrix();
                float focusX = scaleDetector.getFocusX();
                float focusY = scaleDetector.getFocusY();
                matrix.postTranslate(-focusX, -focusY);
                matrix.postScale(scaleDetector.getScaleFactor(), scaleDetector.getScaleFactor());
                matrix.postTranslate(focusX, focusY);
                imageMatrix.postConcat(matrix);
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
            // Stroke widths update only when a pinch ends; a zoom of 2.5 gives 25 / 2.5 = 10 dp.
            strokeWidth = baseStrokeWidth / zoomScale;
            eraserPaint.setStrokeWidth(dpToPx(strokeWidth, context));
            drawPaint.setStrokeWidth(dpToPx(strokeWidth, context));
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
            // Scroll distances are previous minus current position, so they are negated to pan
            // with the finger.
            imageMatrix.postTranslate(-distanceX, -distanceY);
            invalidate();
            return true;
        }
    }
}
