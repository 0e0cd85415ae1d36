package com.bramerel.basic;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caldetro.photoenhancer.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import imaging.ImageHolder;

/** Opens BasicActivity on a test photo and drives its tool panels the way a user does. */
final class ToolTestSupport {
    /**
     * AsyncTask work handed to the executor is held here and runs only when tap() drains it, after
     * layout, so panel resize tasks see real sizes.
     */
    private static final List<Runnable> background = new ArrayList<>();
    private static BasicActivity current;

    /** A 200x100 photo: each pixel's colour depends on its position, in 4 px cells. */
    static Bitmap photo() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                // Parity of the 4 px cell indices decides the colour. Example: pixel (5, 2) is in
                // cell (1, 0), 1 + 0 is odd, so it gets 0xFF20A040.
                boolean odd = ((x / 4) + (y / 4)) % 2 == 1;
                bitmap.setPixel(x, y, odd ? 0xFF20A040 : 0xFFE0C080);
            }
        }
        return bitmap;
    }

    /** Starts the editor on photo() and taps the tool whose label is tool. */
    static BasicActivity open(int tool) {
        ImageHolder.currentImage = photo();
        // The executor is swapped before the activity is built, so tasks queued during setup are
        // caught too.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // current is set before idle() so that idle() draws this activity's screen.
        BasicActivity activity = current = Robolectric.buildActivity(BasicActivity.class).setup().get();
        idle();
        tap(activity, tool);
        return activity;
    }

    /** Taps a tool in the editor's tool list and lets its panel size itself. */
    static void tap(BasicActivity activity, int tool) {
        int[] tools = ((app.effects.ToolAdapter) activity.toolList.getAdapter()).effectNames;
        int position = 0;
        // There is no bound check, so a label that is not in the list throws
        // ArrayIndexOutOfBoundsException.
        while (tools[position] != tool) {
            position++;
        }
        click(activity.toolList, position);
        // The panels' resize tasks read the laid-out size before they finish, as on a device.
        idle();
        // This iterates over a copy because running a task may add to background. Anything added
        // during the run is removed by clear() without running.
        for (Runnable task : new ArrayList<>(background)) {
            task.run();
        }
        background.clear();
        idle();
    }

    /** A view of the open tool panel (the activity has views with the same ids). */
    static <T extends View> T view(BasicActivity activity, int id) {
        // Only the first child of toolContainer is searched.
        return activity.toolContainer.getChildAt(0).findViewById(id);
    }

    /** Lets queued work and one frame run: layout, then a draw of the open screen, then its layout. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        if (current != null) {
            View screen = current.getWindow().getDecorView();
            // Bitmap.createBitmap throws on a zero width or height, so the decor view must already
            // be laid out.
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Taps row position of a list, scrolling it into view first. */
    static void click(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, hence the
        // idle() after scrolling.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** A finger stroke through the given points (view coordinates): down, a move to each, up. */
    static void stroke(View view, float... xy) {
        long down = SystemClock.uptimeMillis();
        // This runs length/2 + 1 times. Example: 4 floats give DOWN at the first point, MOVE at
        // the second, then UP at the last point again. At least one x, y pair is needed.
        for (int i = 0; i <= xy.length; i += 2) {
            int at = Math.min(i, xy.length - 2);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i, action, xy[at], xy[at + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    /** Two fingers at cx-from, cx+from moving apart to cx-to, cx+to. */
    static void pinch(View view, float cx, float cy, float from, float to) {
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Pointer ids must differ, and the default id is 0.
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // The pointer index 1 in the action bits marks the second finger going down and, later,
        // up.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // With from 10 and to 40, half runs 10, 10, 20, 30, 40, 40, 40 across the seven
            // events.
            float half = i < 2 ? from : i < 5 ? from + (to - from) * (i - 1) / 3 : to;
            coords[0].x = cx - half;
            coords[0].y = cy;
            coords[1].x = cx + half;
            coords[1].y = cy;
            // The first DOWN and the last UP carry only pointer 0. With count 1, obtain reads only
            // the first entry of props and coords.
            int count = i == 0 || i == actions.length - 1 ? 1 : 2;
            MotionEvent event = MotionEvent.obtain(down, down + 10 * i, actions[i], count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }
}
