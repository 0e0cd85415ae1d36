/*
 * Drives the My Work screen through Robolectric. Each test grants or withholds media permissions,
 * writes pictures by clicking Save on the real save screen, then opens My Work and checks its item
 * list, the bitmap sizes, the bound RecyclerView and the Back button. The tests put files into the
 * shared Pictures/Photo Enhancer folder, and a text file placed there changes what the listing
 * must show. PermissionHelper.requestCount is static state that every test resets first, and
 * AsyncTasks run inline so that loading is done once the looper is idled.
 */
package com.caldetro.mywork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.caldetro.photoenhancer.PermissionActivity;
import com.caldetro.photoenhancer.R;
import com.caldetro.save.SaveActivity;

import imaging.ImageHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

import app.callbacks.PermissionHelper;

/** The My Work screen, opened from the home screen's drawer (a plain intent). */
@RunWith(RobolectricTestRunner.class)
public class MyWorkActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder the tests write into directly; a stray file put here must be skipped by the
     * listing.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo Enhancer");

    @Before
    public void reset() {
        // requestCount is static, so without this a previous test's refusals would carry over and
        // shift when the permission screen opens.
        PermissionHelper.requestCount = 0;
        // Every AsyncTask runs on the calling thread, so save and load work has finished by the
        // time the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private MyWorkActivity open() {
        // setup() runs create, start and resume; idling the looper next delivers posted work such
        // as adapter updates before any assert reads the screen.
        MyWorkActivity work = Robolectric.buildActivity(MyWorkActivity.class, new Intent(app, MyWorkActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return work;
    }

    /** The save screen's Save, as the editor's Done opens it. */
    private void save(int width, int height) {
        // The picture reaches the save screen through the static ImageHolder.resultImage, which
        // must be set before the screen is built.
        ImageHolder.resultImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ImageHolder.resultImage.eraseColor(Color.RED);
        SaveActivity screen = Robolectric.buildActivity(SaveActivity.class, new Intent(app, SaveActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.save_save).performClick();
        // Idling after the click lets the save and any posted follow-up finish before the next
        // save or open.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedPicturesAreListedNewestFirstInHalfWidthColumnsAndBackLeaves() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        save(40, 20);
        // saves are named by the second: the next one in the next second
        Thread.sleep(1000 - System.currentTimeMillis() % 1000);
        // Sleeping 1000 − now % 1000 ms, e.g. 700 ms at 12.300 s, lands at the next whole second,
        // so this 20x40 save gets a later name than the 40x20 one.
        save(20, 40);
        MyWorkActivity work = open();
        assertEquals(2, work.workItems.size());
        // Paths compare as strings; the first is greater, so the newer 20x40 save is listed first.
        assertTrue(work.workItems.get(0).path.compareTo(work.workItems.get(1).path) > 0);
        // Each bitmap is scaled to half the screen width less 8, keeping its aspect; e.g. a 320 px
        // screen gives a 152 px column, so the 20x40 picture becomes 152x304 and the 40x20 one 76
        // tall.
        int column = MyWorkActivity.screenWidth / 2 - 8;
        assertEquals(column, work.workItems.get(0).bitmap.getWidth());
        assertEquals(column * 2, work.workItems.get(0).bitmap.getHeight());
        assertEquals(column / 2, work.workItems.get(1).bitmap.getHeight());

        assertEquals(2, work.binding.recyclerView.getChildCount());
        ImageView first = work.binding.recyclerView.getChildAt(0).findViewById(R.id.work_image);
        // The row shows the very Bitmap object held in workItems, not another decode of the file.
        assertSame(work.workItems.get(0).bitmap, ((BitmapDrawable) first.getDrawable()).getBitmap());

        work.binding.backButton.performClick();
        assertTrue(work.isFinishing());
    }

    @Test
    public void emptyFolderListsNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        // Opened once before the folder is created and once after it exists empty; both cases must
        // give zero items and an empty adapter.
        assertEquals(0, open().workItems.size());
        folder.mkdirs();
        MyWorkActivity work = open();
        assertEquals(0, work.workItems.size());
        assertEquals(0, work.binding.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aFileThatIsNoPictureIsLeftOut() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        save(40, 20);
        // A text file beside the saved picture must not become an item.
        Files.write(new File(folder, "notes.txt").toPath(), "not a picture".getBytes());
        MyWorkActivity work = open();
        assertEquals(1, work.workItems.size());
        assertEquals(1, work.binding.recyclerView.getChildCount());
    }

    @Test
    public void withoutPermissionsTheThirdRefusalOpensThePermissionScreen() throws Exception {
        save(40, 20);
        // Nothing was granted; with two refusals already counted, the refusal on opening is the
        // third, which must start PermissionActivity and list nothing.
        PermissionHelper.requestCount = 2;
        MyWorkActivity work = open();
        assertEquals(0, work.workItems.size());
        assertEquals(PermissionActivity.class.getName(), shadowOf(work).getNextStartedActivity().getComponent().getClassName());
    }
}
