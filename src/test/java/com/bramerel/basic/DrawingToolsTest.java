/*
 * Drives the Focus, Splash, Draw and Blur tool panels through ToolTestSupport. Each test opens the
 * editor on the 200x100 checkerboard photo and maps bitmap points to view coordinates with the
 * view's own matrix. It then feeds strokes and pinches to the view and compares pixels of
 * getFinalBitmap(), or of activity.currentBitmap after the apply button, against a fresh copy of
 * the photo. Colour checks go through same(), so blur and resampling tests ask only whether a
 * pixel moved more than a few levels. Zoom-mode cases check that strokes made with cb_zoom checked
 * leave the image alone while a pinch still scales the view.
 */
package com.bramerel.basic;

import static com.bramerel.basic.ToolTestSupport.*;
import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.basic.tool.blur.view.BlurView;
import com.bramerel.basic.tool.draw.view.DrawView;
import com.bramerel.basic.tool.focus.view.FocusView;
import com.bramerel.basic.tool.splash.view.SplashView;
import com.caldetro.photoenhancer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The Focus, Splash, Draw and Blur tools, driven by finger strokes on their views. */
@RunWith(RobolectricTestRunner.class)
public class DrawingToolsTest {
    /**
     * A separate bitmap with the same pixels that open() loads into the editor, so expected
     * colours come from an image the tools never touch.
     */
    private final Bitmap photo = photo();

    /**
     * Compares RGB only and ignores alpha. Two colours count as equal when every channel differs
     * by less than 8. The photo's two cell colours differ by far more (red 0x20 against 0xE0), so
     * a blurred pixel that mixes them fails.
     */
    private static boolean same(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 8 && Math.abs(Color.green(a) - Color.green(b)) < 8 && Math.abs(Color.blue(a) - Color.blue(b)) < 8;
    }

    /** Maps a bitmap point to the view through the view's fit matrix. */
    private static float[] onView(Matrix matrix, float x, float y) {
        // mapPoints rewrites the array in place, so the same array comes back holding view
        // coordinates.
        float[] point = {x, y};
        matrix.mapPoints(point);
        return point;
    }

    private static Bitmap render(View view) {
        // The bitmap has the view's laid-out size, so a point from onView indexes it directly. It
        // shows what the view draws, including a stroke not yet committed.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void focusKeepsACircleSharpThatMovesAndGrowsAndHidesItsOutline() {
        // On open the sharp circle covers (100,50), so that pixel matches the photo. (2,2) near
        // the corner and (150,50), 50 px to the right, beyond radius 40, come out blurred.
        BasicActivity activity = open(R.string.Focus);
        FocusView focus = view(activity, R.id.focusView);
        Bitmap result = focus.getFinalBitmap();
        assertTrue(same(photo.getPixel(100, 50), result.getPixel(100, 50)));
        assertFalse(same(photo.getPixel(2, 2), result.getPixel(2, 2)));
        assertFalse(same(photo.getPixel(150, 50), result.getPixel(150, 50)));

        // Drag the circle (radius 40) 50 px to the right: x 150 becomes sharp, x 100 blurred.
        float[] a = onView(focus.baseMatrix, 100, 50);
        float[] b = onView(focus.baseMatrix, 150, 50);
        // The drag passes through a midpoint so the view sees a move before the up. All three
        // points keep the y of bitmap row 50.
        stroke(focus, a[0], a[1], (a[0] + b[0]) / 2, a[1], b[0], b[1]);
        result = focus.getFinalBitmap();
        assertTrue(same(photo.getPixel(150, 50), result.getPixel(150, 50)));
        assertFalse(same(photo.getPixel(100, 50), result.getPixel(100, 50)));

        // The outline shows from the touch and hides 2 s after it.
        assertTrue(focus.outlineVisible);
        // After 1900 ms the outline is still up. The next 200 ms passes the 2 s mark from the
        // touch, so by then it must be hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(focus.outlineVisible);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(focus.outlineVisible);

        // A pinch widens it past x 100 again; the square mode keeps a corner the circle drops.
        pinch(focus, b[0], b[1], 90, 160);
        // The pinch spreads the fingers from 180 to 320 px apart around the moved centre. The test
        // expects the wider circle to reach x 100, 50 px away, again.
        assertTrue(same(photo.getPixel(100, 50), focus.getFinalBitmap().getPixel(100, 50)));
        // The linear mode changes the sharp shape: (135,85) turns sharp, (150,50) is blurred, and
        // iv_linear_bg shows.
        view(activity, R.id.cl_linearFocus).performClick();
        result = focus.getFinalBitmap();
        assertTrue(same(photo.getPixel(135, 85), result.getPixel(135, 85)));
        assertFalse(same(photo.getPixel(150, 50), result.getPixel(150, 50)));
        assertEquals(View.VISIBLE, view(activity, R.id.iv_linear_bg).getVisibility());
        // Back to the circle, then the square again: it keeps that corner sharp.
        view(activity, R.id.cl_radialFocus).performClick();
        assertFalse(same(photo.getPixel(135, 85), focus.getFinalBitmap().getPixel(135, 85)));
        assertEquals(View.INVISIBLE, view(activity, R.id.iv_linear_bg).getVisibility());
        // The linear mode is chosen again before apply, so the committed image must keep (135,85)
        // sharp as in the earlier linear check.
        view(activity, R.id.cl_linearFocus).performClick();

        view(activity, R.id.iv_apply).performClick();
        // Apply commits at the photo's own width of 200 px, not at the view's size.
        assertEquals(200, activity.currentBitmap.getWidth());
        assertTrue(same(photo.getPixel(135, 85), activity.currentBitmap.getPixel(135, 85)));
        assertFalse(same(photo.getPixel(2, 2), activity.currentBitmap.getPixel(2, 2)));
    }

    @Test
    public void splashRevealsColourWhereStrokedAndZoomModeOnlyZooms() {
        BasicActivity activity = open(R.string.Splash);
        SplashView splash = view(activity, R.id.splashView);
        float[] a = onView(splash.imageMatrix, 20, 50);
        float[] b = onView(splash.imageMatrix, 180, 50);

        ((CompoundButton) view(activity, R.id.cb_zoom)).setChecked(true);
        // mapRadius(1) gives the on-screen length of one bitmap pixel, the current zoom. With zoom
        // checked the stroke must paint nothing, and the pinch must raise this value above 1.3
        // times.
        float scale = splash.imageMatrix.mapRadius(1);
        stroke(splash, a[0], a[1], b[0], b[1]);
        pinch(splash, 160, 100, 90, 150);
        assertTrue(splash.imageMatrix.mapRadius(1) > scale * 1.3f);
        Bitmap result = splash.getFinalBitmap();
        // Splash starts grey. (100,50) is a green cell in the photo (red 0x20, green 0xA0), so red
        // within 2 of green shows the zoom-mode stroke revealed nothing.
        assertEquals(Color.red(result.getPixel(100, 50)), Color.green(result.getPixel(100, 50)), 2);

        ((CompoundButton) view(activity, R.id.cb_zoom)).setChecked(false);
        // The pinch changed imageMatrix, so the view points are mapped again before painting.
        a = onView(splash.imageMatrix, 20, 50);
        b = onView(splash.imageMatrix, 180, 50);
        stroke(splash, a[0], a[1], (a[0] + b[0]) / 2, a[1], b[0], b[1]);
        view(activity, R.id.iv_apply).performClick();
        result = activity.currentBitmap;
        assertEquals(200, result.getWidth());
        assertTrue(same(photo.getPixel(100, 50), result.getPixel(100, 50)));
        // (100,5) lies 45 px above the stroked row, so it stays grey, with red and blue within 2.
        int grey = result.getPixel(100, 5);
        assertEquals(Color.red(grey), Color.blue(grey), 2);
    }

    @Test
    public void drawStrokesInTheChosenColourAndSizeAndTheEraserClearsThem() {
        BasicActivity activity = open(R.string.Draw);
        DrawView draw = view(activity, R.id.drawView);
        // Colour item 2 is the red checked below. Size item 0 is a brush narrow enough that
        // (100,54) keeps its photo colour.
        click(view(activity, R.id.rv_color), 2);
        click(view(activity, R.id.rv_size), 0);
        float[] a = onView(draw.matrix, 20, 50);
        float[] b = onView(draw.matrix, 180, 50);
        long t = SystemClock.uptimeMillis();
        // Raw actions 0 and 2 are ACTION_DOWN and ACTION_MOVE. The up (1) is held back so the
        // stroke can be checked while still live.
        draw.dispatchTouchEvent(MotionEvent.obtain(t, t, 0, a[0], a[1], 0));
        draw.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, 2, b[0], b[1], 0));
        // The live stroke previews in the chosen red.
        float[] mid = onView(draw.matrix, 100, 50);
        // render() draws the view before any commit, so the red must already show at the view
        // point of (100,50).
        assertEquals(Color.parseColor("#FE0000"), render(draw).getPixel((int) mid[0], (int) mid[1]));
        draw.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, 1, b[0], b[1], 0));
        Bitmap result = draw.getFinalBitmap();
        assertEquals(Color.parseColor("#FE0000"), result.getPixel(100, 50));
        // (100,54) is 4 px below the line and in the other cell colour (0xFFE0C080). Exact
        // equality shows the brush did not reach it.
        assertEquals(photo.getPixel(100, 54), result.getPixel(100, 54));

        // The last colour erases, over a wider brush.
        RecyclerView colors = view(activity, R.id.rv_color);
        // The last colour item is the eraser. After a size-6 stroke along the same line, (100,50)
        // is back to the exact photo colour.
        click(colors, colors.getAdapter().getItemCount() - 1);
        click(view(activity, R.id.rv_size), 6);
        stroke(draw, a[0], a[1], b[0], b[1]);
        assertEquals(photo.getPixel(100, 50), draw.getFinalBitmap().getPixel(100, 50));

        ((CompoundButton) view(activity, R.id.cb_zoom)).setChecked(true);
        // With zoom checked, picking red and stroking again must leave the image unpainted. The
        // pinch only zooms, and apply still yields the photo at its 100 px height.
        click(colors, 2);
        stroke(draw, a[0], a[1], b[0], b[1]);
        pinch(draw, 160, 100, 90, 150);
        assertTrue(draw.zoomScale > 1.3f);
        view(activity, R.id.iv_apply).performClick();
        assertEquals(photo.getPixel(100, 50), activity.currentBitmap.getPixel(100, 50));
        assertEquals(100, activity.currentBitmap.getHeight());
    }

    /** The view's height shrinks, as on a rotation or a parent layout change. */
    private static void resize(View view) {
        // Keeps left, top and right and moves the bottom up 40 px, which sends the view through
        // its size-change path after strokes are made.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom() - 40);
    }

    @Test
    public void strokesSurviveASizeChange() {
        // Each tool strokes row 50 first and is resized after. The checks show the committed
        // stroke outlives the new layout: Splash keeps the colour, Draw the red and Blur the blur.
        BasicActivity activity = open(R.string.Splash);
        SplashView splash = view(activity, R.id.splashView);
        float[] a = onView(splash.imageMatrix, 20, 50), b = onView(splash.imageMatrix, 180, 50);
        stroke(splash, a[0], a[1], b[0], b[1]);
        resize(splash);
        assertTrue(same(photo.getPixel(100, 50), splash.getFinalBitmap().getPixel(100, 50)));

        activity = open(R.string.Draw);
        DrawView draw = view(activity, R.id.drawView);
        click(view(activity, R.id.rv_color), 2);
        a = onView(draw.matrix, 20, 50);
        b = onView(draw.matrix, 180, 50);
        stroke(draw, a[0], a[1], b[0], b[1]);
        resize(draw);
        assertEquals(Color.parseColor("#FE0000"), draw.getFinalBitmap().getPixel(100, 50));

        activity = open(R.string.Blur);
        BlurView blur = view(activity, R.id.blurView);
        a = onView(blur.matrix, 20, 50);
        b = onView(blur.matrix, 180, 50);
        stroke(blur, a[0], a[1], b[0], b[1]);
        resize(blur);
        assertFalse(same(photo.getPixel(100, 50), blur.getFinalBitmap().getPixel(100, 50)));
    }

    @Test
    public void blurDropsACancelledStroke() {
        BasicActivity activity = open(R.string.Blur);
        BlurView blur = view(activity, R.id.blurView);
        float[] a = onView(blur.matrix, 20, 50), b = onView(blur.matrix, 180, 50);
        long t = SystemClock.uptimeMillis();
        blur.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a[0], a[1], 0));
        blur.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_MOVE, b[0], b[1], 0));
        // ACTION_CANCEL in place of an up must end drawing and hide the progress bar without
        // committing the row-50 path.
        blur.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_CANCEL, b[0], b[1], 0));
        assertEquals(View.INVISIBLE, blur.progressBar.getVisibility());
        assertFalse(blur.isDrawing);

        // The next stroke commits only itself.
        a = onView(blur.matrix, 20, 90);
        b = onView(blur.matrix, 180, 90);
        // A full stroke on row 90 blurs (100,90), while (100,50) still matches the photo, so the
        // cancelled path was not committed along with it.
        stroke(blur, a[0], a[1], b[0], b[1]);
        Bitmap result = blur.getFinalBitmap();
        assertFalse(same(photo.getPixel(100, 90), result.getPixel(100, 90)));
        assertTrue(same(photo.getPixel(100, 50), result.getPixel(100, 50)));
    }

    @Test
    public void blurBlursOnlyUnderTheStrokeWithTheChosenBrush() {
        BasicActivity activity = open(R.string.Blur);
        BlurView blur = view(activity, R.id.blurView);
        // Size item 1 is a brush narrow enough that (100,90), 40 px below the stroke, stays sharp.
        click(view(activity, R.id.rv_size), 1);
        float[] a = onView(blur.matrix, 20, 50);
        float[] b = onView(blur.matrix, 180, 50);
        stroke(blur, a[0], a[1], (a[0] + b[0]) / 2, a[1], b[0], b[1]);
        Bitmap result = blur.getFinalBitmap();
        assertFalse(same(photo.getPixel(100, 50), result.getPixel(100, 50)));
        assertTrue(same(photo.getPixel(100, 90), result.getPixel(100, 90)));

        ((CompoundButton) view(activity, R.id.cb_zoom)).setChecked(true);
        // y 90 is used here as a view coordinate without mapping. With zoom checked this stroke
        // must blur nothing, so (100,90) stays sharp after apply.
        stroke(blur, a[0], 90, b[0], 90);
        pinch(blur, 160, 100, 90, 150);
        assertTrue(blur.zoomScale > 1.3f);
        view(activity, R.id.iv_apply).performClick();
        assertEquals(200, activity.currentBitmap.getWidth());
        assertTrue(same(photo.getPixel(100, 90), activity.currentBitmap.getPixel(100, 90)));
        assertFalse(same(photo.getPixel(100, 50), activity.currentBitmap.getPixel(100, 50)));
    }
}
