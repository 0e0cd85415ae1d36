/*
 * Opens the editor on the test photo for the Stickers, Text, Adjust, Orientation, Frames and
 * Overlays tools and acts on their panel views as a user would. It checks the live state the tool
 * objects expose and the pixels of activity.currentBitmap after the apply button. Pixel checks
 * rely on the photo's known colours, 0xFF20A040 and 0xFFE0C080 in 4 px cells, so a colour neither
 * of those has shows the tool's effect. Frames and Overlays run in one activity, so the overlay is
 * applied on top of the framed image.
 */
package com.bramerel.basic;

import static com.bramerel.basic.ToolTestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.caldetro.photoenhancer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.draggable.ImageDraggableView;
import photo.overlay.TextItemView;

/** The Stickers, Text, Adjust, Orientation, Frames and Overlays tools. */
@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {
    /**
     * Fresh copy of the photo the editor opened on, used for expected colours.
     */
    private final Bitmap photo = photo();

    /**
     * For a 200x100 bitmap this reads (100,50). Integer division picks the lower-right of the
     * middle pixels when a size is even.
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void stickersAddMoveScaleFlipFrontDeleteAndApply() {
        BasicActivity activity = open(R.string.Stickers);
        click(view(activity, R.id.rv_sticker), 0);
        click(view(activity, R.id.rv_sticker), 1);
        // Each tap adds one sticker and selects the new one, which is why only the second shows
        // its delete icon.
        ImageDraggableView first = activity.stickerTool.stickerViews.get(0);
        ImageDraggableView second = activity.stickerTool.selected;
        assertEquals(2, activity.stickerTool.childViews.size());
        assertEquals(View.INVISIBLE, first.deleteIcon.getVisibility());
        assertEquals(View.VISIBLE, second.deleteIcon.getVisibility());
        View base = view(activity, R.id.fl_base);
        // A new sticker is centred in fl_base within 2 px on both axes.
        assertEquals(base.getWidth() / 2f, second.getX() + second.getWidth() / 2f, 2);
        assertEquals(base.getHeight() / 2f, second.getY() + second.getHeight() / 2f, 2);

        float x = second.getX();
        // A drag on the sticker body from x 50 to 90 in its own coordinates must move it by 40 px.
        stroke(second, 50, 50, 70, 60, 90, 70);
        assertEquals(x + 40, second.getX(), 1);
        Rect frame = new Rect();
        second.getGlobalVisibleRect(frame);
        float cx = frame.exactCenterX(), cy = frame.exactCenterY();
        // The scale handle is dragged from (30,30) to (70,60) off the sticker's screen centre. The
        // distance grows from about 42 to 92 px and the angle turns from 45 to about 41 degrees,
        // so the test expects a scale above 1.2 and a non-zero rotation.
        stroke(second.scaleIcon, cx + 30, cy + 30, cx + 50, cy + 45, cx + 70, cy + 60);
        assertTrue(second.getScaleX() > 1.2f);
        assertNotEquals(0, second.getRotation(), 0.1);

        // Flip mirrors only the inner image view (scale -1), not the sticker frame.
        second.flipIcon.performClick();
        assertEquals(-1, second.imageView.getScaleX(), 0);
        // Bringing the first sticker to the front moves it to the last of the two children, the
        // one drawn on top.
        first.frontIcon.performClick();
        assertSame(first, activity.stickerTool.stickerContainer.getChildAt(1));

        // Deleting the selected sticker drops it from both lists and clears the selection.
        second.deleteIcon.performClick();
        assertNull(activity.stickerTool.selected);
        assertEquals(1, activity.stickerTool.childViews.size());
        assertSame(first, activity.stickerTool.stickerViews.get(0));
        assertNull(second.getParent());

        // A tap on the photo hides the controls; apply flattens the sticker into the image.
        first.setControlItemsHidden(false);
        // A stroke of one point is a tap: down and up at (5,5) on the photo.
        stroke(activity.stickerTool.photoView, 5, 5, 5, 5);
        assertEquals(View.INVISIBLE, first.scaleIcon.getVisibility());
        view(activity, R.id.iv_apply).performClick();
        // The remaining sticker still sits at the centre, so apply leaves its colour at (100,50).
        // Afterwards the tool panel is removed.
        assertEquals(Color.parseColor("#E53935"), centre(activity.currentBitmap));
        assertEquals(0, activity.toolContainer.getChildCount());
    }

    @Test
    public void textTypesColoursAndApplies() {
        BasicActivity activity = open(R.string.Text);
        EditText input = view(activity, R.id.et_hud);
        RecyclerView colors = view(activity, R.id.rv_color);
        // With no item selected, typing and colours change nothing.
        input.setText("ignored");
        view(activity, R.id.cl_color).performClick();
        assertEquals(View.VISIBLE, colors.getVisibility());
        click(colors, 2);
        assertNull(activity.textTool.selectedItem);

        view(activity, R.id.cl_newText).performClick();
        TextItemView item = activity.textTool.selectedItem;
        assertSame(item, activity.textTool.childItems.get(0));
        assertSame(item.textView, activity.textTool.childViews.get(0));
        // A new item gets a typeface other than the default.
        assertNotEquals(Typeface.DEFAULT, item.textView.getTypeface());
        input.setText("HELLO");
        assertEquals("HELLO", item.textView.getText().toString());
        click(colors, 2);
        assertEquals(Color.parseColor("#FE0000"), item.textView.getCurrentTextColor());
        // Back first closes the colour list, and only then the tool.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, colors.getVisibility());
        assertEquals(1, activity.toolContainer.getChildCount());

        stroke(activity.textTool.userImage, 5, 5, 5, 5);
        assertEquals(View.INVISIBLE, item.deleteIcon.getVisibility());
        view(activity, R.id.iv_apply).performClick();
        Bitmap result = activity.currentBitmap;
        // Counts strongly red pixels. Neither photo colour qualifies (0x20A040 has red 0x20,
        // 0xE0C080 has green 0xC0), so more than 10 can only come from the red text.
        int red = 0;
        for (int x = 0; x < result.getWidth(); x++) {
            for (int y = 0; y < result.getHeight(); y++) {
                int pixel = result.getPixel(x, y);
                red += Color.red(pixel) > 180 && Color.green(pixel) < 80 ? 1 : 0;
            }
        }
        assertTrue(red > 10);
    }

    @Test
    public void adjustSlidersChangeTheImageAsNamedAndReset() {
        BasicActivity activity = open(R.string.Adjust);
        RecyclerView list = view(activity, R.id.rv_adjust);
        SeekBar seekBar = view(activity, R.id.seekBar);
        ImageView shown = view(activity, R.id.iv_user);
        // (0,0) is an even cell, 0xFFE0C080, so every channel has room to rise or fall.
        int source = photo.getPixel(0, 0);
        // {adjustment, amount, sign of the change in red, green, blue}
        int[][] cases = {{0, 50, 1, 1, 1}, {1, 50, 1, 1, 0}, {2, 50, 1, 1, 1}, {3, 50, 1, 0, -1}, {4, -100, -1, 1, 1},
                {5, 50, 1, 0, 0}, {6, 50, 0, 1, 0}, {7, 50, 0, 0, 1}, {8, 50, 1, -1, 1}};
        // For each row: select the adjustment, expect the slider back at 0, set the amount and
        // compare the sign of each channel change on the shown preview. A 0 sign means the channel
        // must not move. Reset must then restore the exact pixel.
        for (int[] c : cases) {
            click(list, c[0]);
            assertEquals(0, seekBar.getProgress());
            seekBar.setProgress(c[1]);
            int now = ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(0, 0);
            assertEquals("adjustment " + c[0], c[2], Integer.signum(Color.red(now) - Color.red(source)));
            assertEquals("adjustment " + c[0], c[3], Integer.signum(Color.green(now) - Color.green(source)));
            assertEquals("adjustment " + c[0], c[4], Integer.signum(Color.blue(now) - Color.blue(source)));
            view(activity, R.id.tv_reset).performClick();
            assertEquals(source, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(0, 0));
        }
        // Apply after +20 on adjustment 0 keeps the 200 px width and raises red.
        click(list, 0);
        seekBar.setProgress(20);
        view(activity, R.id.iv_apply).performClick();
        assertEquals(200, activity.currentBitmap.getWidth());
        assertTrue(Color.red(activity.currentBitmap.getPixel(0, 0)) > Color.red(source));
    }

    @Test
    public void orientationTurnsByMinus90PerTap() {
        BasicActivity activity = open(R.string.Orientation);
        // One tap turns the preview a quarter turn, so its width becomes the photo's 100 px
        // height.
        view(activity, R.id.iv_rotate).performClick();
        Bitmap preview = ((BitmapDrawable) ((ImageView) view(activity, R.id.iv_user)).getDrawable()).getBitmap();
        assertEquals(100, preview.getWidth());
        view(activity, R.id.iv_rotate).performClick();
        view(activity, R.id.iv_rotate).performClick();
        view(activity, R.id.iv_apply).performClick();
        // -270 equals +90: the old bottom-left corner is now top-left.
        assertEquals(200, activity.currentBitmap.getHeight());
        // A quarter turn to +90 maps new (0,0) to old (0,99) and new (99,199) to old (199,0).
        assertEquals(photo.getPixel(0, 99), activity.currentBitmap.getPixel(0, 0));
        assertEquals(photo.getPixel(199, 0), activity.currentBitmap.getPixel(99, 199));
    }

    @Test
    public void framesAndOverlaysDrawOverTheImage() {
        BasicActivity activity = open(R.string.Frames);
        click(view(activity, R.id.rv_art), 0);
        view(activity, R.id.iv_apply).performClick();
        Bitmap framed = activity.currentBitmap;
        // Scales photo point (102,50) to the framed size, which may differ from 200x100. (102,50)
        // lies in a 0xFF20A040 cell, and (1,y) must be in the frame's colour.
        int x = 102 * framed.getWidth() / 200, y = 50 * framed.getHeight() / 100;
        assertEquals(Color.parseColor("#D4AF37"), framed.getPixel(1, y));
        assertEquals(photo.getPixel(102, 50), framed.getPixel(x, y));

        // Overlays opens in the same activity, so it starts from the framed image.
        tap(activity, R.string.Overlays);
        click(view(activity, R.id.rv_art), 0);
        view(activity, R.id.iv_apply).performClick();
        // Half of the orange overlay over the green photo.
        int blended = activity.currentBitmap.getPixel(x, y);
        // Red (0x20+0xFF)/2 is 143 and blue (0x40+0x43)/2 is 65, each allowed 3 levels off.
        assertEquals((0x20 + 0xFF) / 2, Color.red(blended), 3);
        assertEquals((0x40 + 0x43) / 2, Color.blue(blended), 3);
    }
}
