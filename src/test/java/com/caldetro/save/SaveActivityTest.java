/*
 * Tests the save screen: the cropped preview and its blurred backdrop, ratio choices, pan and
 * pinch, quick save, and the JPEG and PNG sheets with their size and quality limits. It also
 * covers failed writes, pre-29 file storage with file-provider links, sharing, and home and back.
 * Each test starts from a 120x80 image in ImageHolder.resultImage whose only opaque area is a
 * 100x60 box. AsyncTasks run inline, and gallery writes go into one in-memory buffer, so saved
 * bytes can be decoded and measured. Setting storageFull makes those writes throw instead.
 */
package com.caldetro.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldetro.photoenhancer.R;

import imaging.ImageHolder;
import session.AppSessionState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/** The save screen, opened as the editor's Done opens it. */
@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {
    /**
     * Shared by every registered gallery URI and reset whenever a stream is opened, so it holds
     * only the latest save's bytes.
     */
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    /** Storage full: every write into the gallery fails. */
    private boolean storageFull;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AsyncTasks run on the calling thread, so a save has finished by the time the click or
        // idle() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Set before each test; the quick-save and JPEG tests expect exactly one review request
        // starting from this state.
        AppSessionState.reviewPending = true;
        // A 120x80 photo whose opaque part is the 100x60 box at (10, 10).
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.clipRect(10, 10, 110, 70);
        canvas.drawColor(Color.RED);
        // The second clip intersects the first, so blue fills the 50x30 area from (10, 10) to (60,
        // 40) and red fills the rest of the box.
        canvas.clipRect(10, 10, 60, 40);
        canvas.drawColor(Color.BLUE);
        ImageHolder.resultImage = photo;
    }

    @After
    public void tearDown() {
        // Tests that lower SDK_INT would otherwise leave it lowered for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    private SaveActivity open() {
        SaveActivity a = Robolectric.buildActivity(SaveActivity.class, new Intent(app, SaveActivity.class)).setup().get();
        idle();
        ShadowContentResolver resolver = shadowOf(a.getContentResolver());
        // A supplier is registered for each images URI ending in IDs 1 to 9. Each supplier runs
        // only when the app opens that URI for writing, so storageFull is read at that moment, not
        // here.
        for (int id = 1; id < 10; id++) {
            resolver.registerOutputStreamSupplier(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + id), () -> {
                if (storageFull) {
                    return new OutputStream() {
                        @Override
                        public void write(int b) throws IOException {
                            // Every byte written fails, as on a full disk.
                            throw new IOException("No space left on device");
                        }
                    };
                }
                // Emptied on each open so savedImage() never sees bytes from an earlier save.
                written.reset();
                return written;
            });
        }
        return a;
    }

    private void installWhatsApp() {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The holder exists only for rows already laid out, so callers idle after showing a list;
     * otherwise this throws NullPointerException.
     */
    private static void clickItem(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Values of the most recent insert; throws if the app has inserted nothing yet.
     */
    private static ContentValues lastInsert() {
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements();
        return inserts.get(inserts.size() - 1).getContentValues();
    }

    /**
     * BitmapFactory returns null if the bytes do not decode as an image.
     */
    private Bitmap savedImage() {
        return BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size());
    }

    private static long logCount(String text) {
        return ShadowLog.getLogs().stream().filter(l -> l.msg.contains(text)).count();
    }

    /**
     * points are x,y pairs. The first pair is the DOWN, each further pair a MOVE at 20 ms per
     * array step, and the last pair is repeated for the UP at 200 ms. For (50,50), (80,70),
     * (110,90) the finger moves 60 across and 40 down.
     */
    private static void drag(View view, float... points) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        for (int i = 2; i < points.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, points[i], points[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1], 0));
    }

    /**
     * Both fingers sit at y = 100, spread evenly around x = 400; spread 100 puts them at 300 and
     * 500, which is 200 apart.
     */
    private static MotionEvent twoFingers(long t, int action, float spread) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i].x = 400 + (i == 0 ? -spread : spread);
            coords[i].y = 100;
        }
        // Two pointers, no meta or button state, precision 1 on both axes, and device, edge flags,
        // source and flags all 0.
        return MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void opensWithTheCroppedImageItsBlurAndTheRatioList() {
        SaveActivity a = open();
        // The transparent border is trimmed, leaving only the 100x60 opaque box.
        assertEquals(100, a.editedBitmap.getWidth());
        assertEquals(60, a.editedBitmap.getHeight());
        Bitmap blur = ((BitmapDrawable) a.blurImage.getDrawable()).getBitmap();
        // The blur copy is scaled down from 100x60 to 40x24.
        assertEquals(40, blur.getWidth());
        assertEquals(24, blur.getHeight());
        // Blurred: the blue and red halves run into each other at their edge.
        int edge = blur.getPixel(20, 6);
        assertTrue(Color.red(edge) > 0 && Color.blue(edge) > 0);
        // Nineteen ratio entries: index 0 gives the square fit and index 2 a 16:9 box, as the next
        // test shows.
        assertEquals(19, a.fitRecycler.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.footerLayout.getVisibility());
        assertEquals(View.INVISIBLE, a.secondLayout.getVisibility());
        // The edited image fills the square fit box.
        assertEquals(a.ratioLayout.getLayoutParams().width, a.ratioLayout.getLayoutParams().height);
        assertTrue(a.borderView.currentScale > 0);
    }

    @Test
    public void abTestFlagShowsTheSecondFooter() {
        // Committed before open() so the flag is stored when the screen reads it during setup.
        app.getSharedPreferences("FirebaseNewSaveTesting", Context.MODE_PRIVATE).edit().putBoolean("ab_test_newSave_boolean", true).commit();
        SaveActivity a = open();
        assertEquals(View.INVISIBLE, a.footerLayout.getVisibility());
        assertEquals(View.VISIBLE, a.secondLayout.getVisibility());
    }

    @Test
    public void ratiosReshapeTheBoxAndShowTheBlurredBackground() {
        SaveActivity a = open();
        int side = a.ratioLayout.getLayoutParams().width;
        assertTrue(side > 0);
        clickItem(a.fitRecycler, 2);
        // Item 2 makes the box 16:9, within 0.02, and shows the blurred backdrop and its seek bar.
        assertEquals(16f / 9f, a.ratioLayout.getLayoutParams().width / (float) a.ratioLayout.getLayoutParams().height, 0.02f);
        assertEquals(View.VISIBLE, a.blurImage.getVisibility());
        assertEquals(View.VISIBLE, a.blurSeekBar.getVisibility());
        // The blur bar's progress is used as alpha out of 100, so 40 gives 0.4.
        a.blurSeekBar.setProgress(40);
        assertEquals(0.4f, a.blurImage.getAlpha(), 0.001f);
        // The filter paint's alpha takes the progress value as is, so 100 here is 100 out of 255,
        // not full opacity.
        a.filterSeekBar.setProgress(100);
        assertEquals(100, a.borderView.filterPaint.getAlpha());
        // Item 0 returns to a square box and hides the backdrop.
        clickItem(a.fitRecycler, 0);
        assertEquals(a.ratioLayout.getLayoutParams().width, a.ratioLayout.getLayoutParams().height);
        assertEquals(View.INVISIBLE, a.blurImage.getVisibility());
        // Fit again with no redraw pending: the box keeps its measured size.
        a.onRatioSelected(0);
        idle();
        assertEquals(side, a.ratioLayout.getLayoutParams().width);
        assertEquals(side, a.ratioLayout.getLayoutParams().height);
        assertTrue(a.borderView.currentScale > 0);
        // No progress dialog is left open after the refit.
        assertFalse(a.progressDialog.isShowing());
    }

    @Test
    public void panAndPinchMoveAndZoomTheImage() {
        SaveActivity a = open();
        float[] before = new float[9];
        float[] after = new float[9];
        a.borderView.matrix.getValues(before);
        drag(a.borderView, 50, 50, 80, 70, 110, 90);
        a.borderView.matrix.getValues(after);
        // The drag moved 60 across and 40 down, and the matrix translation changes by the same
        // amounts, within half a pixel.
        assertEquals(60f, after[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.5f);
        assertEquals(40f, after[Matrix.MTRANS_Y] - before[Matrix.MTRANS_Y], 0.5f);
        long t = SystemClock.uptimeMillis();
        a.borderView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        // The second finger's pointer index goes into the action's upper bits. The fingers then
        // spread from 200 apart at pointer-down to 300 and then 600.
        a.borderView.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        a.borderView.dispatchTouchEvent(twoFingers(t + 50, MotionEvent.ACTION_MOVE, 150));
        a.borderView.dispatchTouchEvent(twoFingers(t + 100, MotionEvent.ACTION_MOVE, 300));
        a.borderView.matrix.getValues(before);
        // before now holds the matrix after the pinch. The expected factor of 2 is 600 / 300, the
        // last span over the first move's span; measured from pointer-down (200) it would be 3.
        assertEquals(2f * after[Matrix.MSCALE_X], before[Matrix.MSCALE_X], 0.01f);
    }

    @Test
    public void quickSaveWritesAnEnlargedJpegAndAsksForReviewOnce() {
        SaveActivity a = open();
        a.findViewById(R.id.save_save).performClick();
        idle();
        ContentValues values = lastInsert();
        // Four digits followed by five underscore-and-two-digit groups, then .jpeg.
        assertTrue(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("\\d{4}(_\\d\\d){5}\\.jpeg"));
        assertEquals("image/jpeg", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("Pictures/Photo Enhancer", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // Quick save enlarges the 100x60 image by 1.5, to 150x90.
        assertEquals(150, savedImage().getWidth());
        assertEquals(90, savedImage().getHeight());
        assertEquals("Saved!!", ShadowToast.getTextOfLatestToast());
        // The first successful save requests a review and launches its flow once.
        assertEquals(1, logCount("requestInAppReview"));
        assertEquals(1, logCount("launchReviewFlow"));

        // A second save requests no further review.
        a.findViewById(R.id.save_save).performClick();
        idle();
        assertEquals(1, logCount("requestInAppReview"));
    }

    @Test
    public void jpegSheetKeepsTheRatioCapsTheSizeAndSavesAtEnteredSizeAndQuality() {
        SaveActivity a = open();
        // Switches to 16:9 first; the limits below come from savedWidth and savedHeight, whatever
        // the screen set them to.
        clickItem(a.fitRecycler, 2);
        a.findViewById(R.id.save_download).performClick();
        // Download shows the share sheet, and choosing JPG swaps it for the save sheet with the
        // quality row visible.
        assertTrue(a.shareSheet.isShowing());
        a.shareSheet.findViewById(R.id.ll_save_jpg).performClick();
        assertFalse(a.shareSheet.isShowing());
        assertTrue(a.saveSheet.isShowing());
        assertEquals("Save as JPG", ((TextView) a.saveSheet.findViewById(R.id.recent_text)).getText().toString());
        assertEquals(View.VISIBLE, a.saveSheet.findViewById(R.id.ll_quality).getVisibility());
        EditText width = a.saveSheet.findViewById(R.id.et_width);
        EditText height = a.saveSheet.findViewById(R.id.et_height);
        // savedWidth and savedHeight are static and are the largest allowed output; the width
        // field starts at that maximum.
        int w = SaveActivity.savedWidth;
        int h = SaveActivity.savedHeight;
        assertEquals(String.valueOf(w), width.getText().toString());

        // A width above the maximum is reverted at once, with a toast naming both limits.
        width.setText(String.valueOf(w + 10));
        assertEquals(String.valueOf(w), width.getText().toString());
        assertEquals("Image cannot be larger than " + w + " * " + h, ShadowToast.getTextOfLatestToast());
        // Height follows width in ratio as (int)((w / 2) / (float) w * h); for example w = 1600
        // and h = 900 give 800 and 450.
        width.setText(String.valueOf(w / 2));
        assertEquals(String.valueOf((int) ((w / 2) / (float) w * h)), height.getText().toString());
        // A height below 50 is kept while typing, then raised to 50 with a toast once Done is
        // pressed.
        height.setText("20");
        height.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(ShadowToast.showedToast("Image cannot be Smaller than 50x50"));
        assertEquals("50", height.getText().toString());

        SeekBar quality = a.saveSheet.findViewById(R.id.sb_quality);
        // Quality cannot go below 30, so progress 10 is lifted to 30 and the label reads 30%.
        quality.setProgress(10);
        assertEquals(30, quality.getProgress());
        assertEquals("30%", ((TextView) a.saveSheet.findViewById(R.id.tv_seekbar_value)).getText().toString());
        int ew = Integer.parseInt(width.getText().toString());
        // The size label comes from estimateJpegSizeKb with quality 30, the source bitmap, the
        // entered width and the clamped height of 50.
        assertEquals(a.getString(R.string.file_size, SaveActivity.estimateJpegSizeKb(30, a.sourceBitmap, ew, 50)),
                ((TextView) a.saveSheet.findViewById(R.id.tv_file_size)).getText().toString());

        Bitmap source = a.sourceBitmap;
        a.saveSheet.findViewById(R.id.ll_saveButton).performClick();
        idle();
        assertEquals("image/jpeg", lastInsert().getAsString(MediaStore.MediaColumns.MIME_TYPE));
        Bitmap saved = savedImage();
        assertEquals(ew, saved.getWidth());
        // The saved file must have the same byte count as the source scaled to the entered width
        // and the saved height and compressed at quality 30.
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        Bitmap.createScaledBitmap(source, ew, saved.getHeight(), true).compress(Bitmap.CompressFormat.JPEG, 30, expected);
        assertEquals(expected.size(), written.size());
        assertFalse(a.saveSheet.isShowing());
        // This first save in the test launches the review flow once.
        assertEquals(1, logCount("launchReviewFlow"));
    }

    @Test
    public void aClearedSizeFieldNeitherStopsTheRatioNorCrashesQualityOrSave() {
        SaveActivity a = open();
        a.clickSaveAndShare(null);
        a.shareSheet.findViewById(R.id.ll_save_jpg).performClick();
        EditText width = a.saveSheet.findViewById(R.id.et_width);
        EditText height = a.saveSheet.findViewById(R.id.et_height);
        int w = SaveActivity.savedWidth;
        int h = SaveActivity.savedHeight;
        // With the height field empty, moving the quality bar still updates its label without a
        // crash.
        height.setText("");
        ((SeekBar) a.saveSheet.findViewById(R.id.sb_quality)).setProgress(50);
        assertEquals("50%", ((TextView) a.saveSheet.findViewById(R.id.tv_seekbar_value)).getText().toString());
        // An emptied height does not break the ratio link: setting the width fills the height
        // again.
        width.setText(String.valueOf(w / 2));
        assertEquals(String.valueOf((int) ((w / 2) / (float) w * h)), height.getText().toString());
        // Saving with an empty width gives the minimum-size toast and keeps the sheet open.
        width.setText("");
        a.saveSheet.findViewById(R.id.ll_saveButton).performClick();
        assertEquals("Image cannot be Smaller than 50x50", ShadowToast.getTextOfLatestToast());
        assertTrue(a.saveSheet.isShowing());
        // A size so small that a side rounds to 0 is refused the same way.
        ShadowToast.reset();
        width.setText("1");
        height.setText("0");
        ((SeekBar) a.saveSheet.findViewById(R.id.sb_quality)).setProgress(60);
        a.saveSheet.findViewById(R.id.ll_saveButton).performClick();
        assertEquals("Image cannot be Smaller than 50x50", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedWriteIsReportedNotShownAsSavedAndNothingIsShared() {
        installWhatsApp();
        SaveActivity a = open();
        // Set after open(); the suppliers read it when a write starts, so every save below fails.
        storageFull = true;
        a.findViewById(R.id.save_save).performClick();
        idle();
        // The failure toast is shown and no review is requested.
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertEquals(0, logCount("requestInAppReview"));

        a.clickSaveAndShare(null);
        a.shareSheet.findViewById(R.id.ll_save_jpg).performClick();
        // The sheet's save fails the same way: no success toast, and the sheet stays open.
        a.saveSheet.findViewById(R.id.ll_saveButton).performClick();
        assertFalse(ShadowToast.showedToast("Image Saved"));
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertTrue(a.saveSheet.isShowing());

        // With nothing saved, tapping the first social item starts no activity.
        a.clickSaveAndShare(null);
        RecyclerView social = a.shareSheet.findViewById(R.id.social_items);
        idle();
        clickItem(social, 0);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void pngSheetHidesQualityGoesBackAndSavesPng() {
        SaveActivity a = open();
        a.clickSaveAndShare(null);
        a.shareSheet.findViewById(R.id.ll_save_png).performClick();
        assertEquals("Save as PNG", ((TextView) a.saveSheet.findViewById(R.id.recent_text)).getText().toString());
        // The quality row is INVISIBLE on the PNG sheet.
        assertEquals(View.INVISIBLE, a.saveSheet.findViewById(R.id.ll_quality).getVisibility());
        // Back on the save sheet returns to the share sheet rather than closing both.
        a.saveSheet.findViewById(R.id.jpg_back).performClick();
        assertFalse(a.saveSheet.isShowing());
        assertTrue(a.shareSheet.isShowing());
        a.shareSheet.findViewById(R.id.ll_save_png).performClick();
        a.saveSheet.findViewById(R.id.ll_saveButton).performClick();
        assertEquals("image/png", lastInsert().getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // PNG saves at the full savedWidth.
        assertEquals(SaveActivity.savedWidth, savedImage().getWidth());
        a.clickSaveAndShare(null);
        a.shareSheet.findViewById(R.id.ll_close).performClick();
        assertFalse(a.shareSheet.isShowing());
    }

    @Test
    public void beforeApi29FilesGoToPicturesAndOutThroughTheFileProvider() {
        installWhatsApp();
        SaveActivity a = open();
        // Lowered after open(), so setup ran at the default level and only the save and share
        // below take the pre-29 path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        // Points the public directory at external storage so the saved file lands in a real folder
        // that listFiles can read.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        a.clickSaveAndShare(null);
        a.shareSheet.findViewById(R.id.ll_save_png).performClick();
        a.saveSheet.findViewById(R.id.ll_saveButton).performClick();
        // Exactly one file is in the Pictures/Photo Enhancer folder.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo Enhancer").listFiles();
        assertEquals(1, files.length);
        // The first broadcast carries the saved file's content URI under the photo_enhancer path
        // of the app's file provider.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("content://com.caldetro.photoenhancer.fileprovider/photo_enhancer/" + files[0].getName(), scan.getData().toString());
        a.clickSaveAndShare(null);
        RecyclerView social = a.shareSheet.findViewById(R.id.social_items);
        idle();
        clickItem(social, 0);
        // The shared stream is a file-provider URI under the same path, ending in .jpeg.
        Uri shared = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(shared.toString().matches("content://com.caldetro.photoenhancer.fileprovider/photo_enhancer/.*\\.jpeg"));
    }

    @Test
    public void socialAppGetsTheSavedImageAndAMissingAppOpensTheMarket() {
        installWhatsApp();
        SaveActivity a = open();
        a.clickSaveAndShare(null);
        RecyclerView social = a.shareSheet.findViewById(R.id.social_items);
        idle();
        // With the package installed, the list holds two items.
        assertEquals(2, social.getAdapter().getItemCount());
        clickItem(social, 0);
        // The first item sends ACTION_SEND as image/jpeg to that package, with the image stream
        // and a read grant so the receiving app can open the content URI.
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("image/jpeg", sent.getType());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // With the package removed, only the store's details page for it resolves, and
        // checkActivities makes unresolved starts throw.
        shadowOf(app.getPackageManager()).removePackage("com.whatsapp");
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        shadowOf(app).checkActivities(true);
        clickItem(social, 0);
        // The same tap now shows the not-installed toast and opens that store page.
        assertEquals("App have not been installed.", ShadowToast.getTextOfLatestToast());
        assertEquals(market.getData(), shadowOf(a).getNextStartedActivity().getData());
    }

    @Test
    public void shareAndMoreOpenTheChooserWithTheImage() {
        SaveActivity a = open();
        a.findViewById(R.id.save_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        a.clickSaveAndShare(null);
        RecyclerView social = a.shareSheet.findViewById(R.id.social_items);
        idle();
        // No package is installed in this test, so the first social item opens the chooser
        // instead.
        clickItem(social, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void homeReturnsToTheHomeScreenAndBackClosesTheFilterPanelFirst() {
        SaveActivity a = open();
        a.findViewById(R.id.save_home).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals("com.caldetro.photoenhancer.WebMainActivity", home.getComponent().getClassName());
        // CLEAR_TOP closes any activities above an existing home screen in the task, so the user
        // returns to it rather than a new copy on top.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The first back only hides the open filter panel and keeps the screen; only the second
        // back finishes it.
        a.findViewById(R.id.save_filter).performClick();
        assertEquals(View.VISIBLE, a.filterOptionLayout.getVisibility());
        a.findViewById(R.id.save_back).performClick();
        assertEquals(View.INVISIBLE, a.filterOptionLayout.getVisibility());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.save_back).performClick();
        assertTrue(a.isFinishing());
    }
}
