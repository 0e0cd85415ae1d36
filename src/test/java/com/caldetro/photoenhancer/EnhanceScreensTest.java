/*
 * Exercises Auto enhance, Enhance+ and Skin smoother under Robolectric, and holds helpers
 * AiScreensTest reuses: photo builds a fixed noisy picture, open starts a screen directly,
 * fromTile replays home's tile, image picker and result route, await pumps the main looper until a
 * condition holds, and assertCompare measures pixel roughness either side of the compare view's
 * divider. The screens pass images through statics (ImageHolder.currentImage,
 * SmothenActivity.sourceBitmap, IntermediatePage_Enhance_plus.sourceBitmap and enhancedBitmap,
 * WebMainActivity.copiedBitmap), so pick seeds them before each test and tests read them to check
 * results. Where the order of background runs matters, AsyncTasks are queued and released by
 * runAll.
 */
package com.caldetro.photoenhancer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;

import com.bramerel.basic.AutoEnhanceActivity;
import com.bramerel.basic.BasicActivity;
import com.caldetro.save.SmothenActivity;

import imaging.ImageHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import picker.ImagePickerActivity;

/** Auto enhance, Enhance+ and Skin smoother, opened as the home screen opens them after a pick. */
@RunWith(RobolectricTestRunner.class)
public class EnhanceScreensTest {
    Bitmap photo;

    /** A noisy skin-toned picture, as a gallery pick would give. */
    public static Bitmap photo() {
        // Seed 7 makes the noise the same on every run.
        Random random = new Random(7);
        Bitmap b = Bitmap.createBitmap(48, 40, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 40; y++)
            for (int x = 0; x < 48; x++) {
                // n lies in −20..19 and shifts all three channels alike around (200, 150, 120), so
                // red spans 180..219, green 130..169 and blue 100..139, all valid.
                int n = random.nextInt(40) - 20;
                b.setPixel(x, y, 0xff000000 | (200 + n) << 16 | (150 + n) << 8 | (120 + n));
            }
        return b;
    }

    @Before
    public void pick() {
        photo = photo();
        ImageHolder.currentImage = photo;
        // Skin smoother takes its picture from its own static, so it is seeded here too.
        SmothenActivity.sourceBitmap = photo;
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Home, its tile, a gallery pick of the image: the screen home routes to, started with home's Intent. */
    public static <T extends Activity> T fromTile(Class<T> screen, int tile, Bitmap image) {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before home is built, as the flow that follows expects.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        WebMainActivity.adShowCount = 3;
        Uri picked = Uri.parse("content://media/external/images/media/77");
        // The pick is PNG-encoded once; the content resolver hands out a new stream over those
        // bytes each time the URI is opened.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        WebMainActivity home = Robolectric.buildActivity(WebMainActivity.class, new Intent(app, WebMainActivity.class)).setup().get();
        home.findViewById(tile).performClick();
        // The colorise tile needs a second click on iv_toast before the pick request follows.
        if (tile == R.id.iv_AI_colorise) home.findViewById(R.id.iv_toast).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        while (request.requestCode != 2404) request = shadowOf(home).getNextStartedActivityForResult();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, request.intent).setup().get();
        // The picker's own for-result start is answered RESULT_OK with the picked URI, and
        // whatever result the picker then sets is passed back to home under home's original
        // request.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(home).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next.getComponent() == null || next.getComponent().getClassName().equals(ImagePickerActivity.class.getName())) next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds, each advancing looper time 20 ms and giving background threads 5 ms:
        // about 8 s of looper time and 2 s of real time before the final assert fails.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    public static boolean same(Bitmap a, Bitmap b) {
        // False when either bitmap is null, where sameAs alone cannot be called on a null
        // receiver.
        return a != null && b != null && a.sameAs(b);
    }

    /** The compare in the container: a Compose view drawing the rough "before" left of the divider, the smooth "after" right. */
    public static void assertCompare(AppCompatActivity activity, int container) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(container);
        View view = fragment.getView();
        assertTrue(view instanceof ComposeView);
        // The view is drawn into a bitmap of its own size to read its pixels.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        // Sampling is held inside a 500 dp box, converted to pixels by density, on the row at half
        // the box height.
        int box = (int) (500 * activity.getResources().getDisplayMetrics().density), w = Math.min(view.getWidth(), box), y = Math.min(view.getHeight(), box) / 2;
        // The left sample spans 5–45% of the width and the right 55–95%, clear of a middle
        // divider; e.g. w = 400 gives x 20..180 and 220..380.
        double left = roughness(shot, w / 20, w * 9 / 20, y), right = roughness(shot, w * 11 / 20, w * 19 / 20, y);
        // The before side must be over twice as rough as the after side, and the after side must
        // stay under 100.
        assertTrue(left + " / " + right, left > 2 * right && right < 100);
    }

    /** Standard deviation of luminance along a row segment. */
    static double roughness(Bitmap shot, int x0, int x1, int y) {
        double sum = 0, sq = 0;
        for (int x = x0; x < x1; x++) {
            // A transparent pixel counts as −1000, so a segment mixing drawn and undrawn pixels
            // shows a very large spread.
            int l = Color.alpha(shot.getPixel(x, y)) == 0 ? -1000 : luma(shot.getPixel(x, y));
            sum += l;
            sq += l * l;
        }
        // sqrt(E[l²] − E[l]²) over the x1 − x0 samples; e.g. lumas 10 and 30 give sqrt(500 − 400)
        // = 10.
        return Math.sqrt(sq / (x1 - x0) - (sum / (x1 - x0)) * (sum / (x1 - x0)));
    }

    static int luma(int p) {
        // Plain channel sum, 0..765.
        return Color.red(p) + Color.green(p) + Color.blue(p);
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void autoEnhanceSmoothsWhitensComparesAndOpensEditor() throws Exception {
        AutoEnhanceActivity a = fromTile(AutoEnhanceActivity.class, R.id.iv_enhance, photo);
        // From here on the reference is home's copiedBitmap, the picture as decoded from the pick.
        photo = WebMainActivity.copiedBitmap;
        // Done means the dialog exists and has been dismissed.
        await(() -> a.progressDialog != null && !a.progressDialog.isShowing());
        Bitmap enhanced = ImageHolder.currentImage;
        assertFalse(same(enhanced, photo));
        assertTrue(same(IntermediatePage_Enhance_plus.sourceBitmap, photo));
        assertCompare(a, R.id.composeContainerE);

        // each strength re-runs the task on the picked image at its own intensity
        RadioGroup group = a.findViewById(R.id.radioGroup_scale);
        // The six radio buttons set these intensities in order.
        float[] strengths = {20f, 148f, 296f, 344f, 500f, 650f};
        for (int i = 0; i < 6; i++) {
            Bitmap before = ImageHolder.currentImage;
            ((RadioButton) group.getChildAt(i)).performClick();
            assertEquals(strengths[i], a.intensity, 0f);
            // before is captured so the wait ends only when a new image object is set and the
            // dialog is gone.
            await(() -> ImageHolder.currentImage != before && !a.progressDialog.isShowing());
            // Every run must leave the shared source equal to the pick, never to a previous
            // result.
            assertTrue(same(IntermediatePage_Enhance_plus.sourceBitmap, photo));
        }
        assertFalse(same(ImageHolder.currentImage, enhanced));

        // btnFix opens the editor and closes this screen.
        a.findViewById(R.id.btnFix).performClick();
        assertEquals(BasicActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void autoEnhanceWithoutPickUsesPlaceholderAndDoneCancelFinish() throws Exception {
        ImageHolder.currentImage = null;
        AutoEnhanceActivity a = open(AutoEnhanceActivity.class);
        await(() -> a.progressDialog != null && !a.progressDialog.isShowing());
        // With nothing picked the screen still ends with an image in currentImage.
        assertNotNull(ImageHolder.currentImage);
        a.onClickDone(null);
        // onClickDone finishes with result code 789; onClickCancle also finishes.
        assertEquals(789, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        AutoEnhanceActivity b = open(AutoEnhanceActivity.class);
        b.onClickCancle(null);
        assertTrue(b.isFinishing());
    }

    @Test
    public void autoEnhanceClosesEachRunsDialogAndKeepsThePickWhenRecreated() {
        List<Runnable> queued = new ArrayList<>();
        // AsyncTasks are queued instead of run, so the test chooses when each background run
        // happens.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        ActivityController<AutoEnhanceActivity> screen = Robolectric.buildActivity(AutoEnhanceActivity.class).setup();
        // A strength picked before the first run starts: two runs overlap.
        RadioGroup group = screen.get().findViewById(R.id.radioGroup_scale);
        ((RadioButton) group.getChildAt(0)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The dialog present after 400 ms is captured; once every queued run completes, both it
        // and the screen's current dialog must be closed.
        ProgressDialog first = screen.get().progressDialog;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        runAll(queued);
        assertFalse(first.isShowing());
        assertFalse(screen.get().progressDialog.isShowing());
        // Rotated after the runs: the new screen's run still starts from the picked photo.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        runAll(queued);
        // After recreation and its run, the shared source still equals the original photo.
        assertTrue(same(IntermediatePage_Enhance_plus.sourceBitmap, photo));
    }

    static void runAll(List<Runnable> queued) {
        while (!queued.isEmpty()) {
            // Tasks run in queue order, with the looper idled after each so its main-thread
            // results land before the next; tasks added meanwhile run too.
            queued.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void enhancePlusFiltersBlursSharpensComparesAndOpensEditor() throws Exception {
        IntermediatePage_Enhance_plus a = fromTile(IntermediatePage_Enhance_plus.class, R.id.iv_enhanceplus, photo);
        photo = WebMainActivity.copiedBitmap;
        // Enhance+ signals completion by showing applyImageView, with the spinner and done button
        // hidden.
        await(() -> a.applyImageView.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, a.spinKitView.getVisibility());
        assertEquals(View.INVISIBLE, a.doneButton.getVisibility());
        Bitmap result = ImageHolder.currentImage;
        assertFalse(same(result, photo));
        assertTrue(same(IntermediatePage_Enhance_plus.sourceBitmap, photo));
        assertTrue(same(IntermediatePage_Enhance_plus.enhancedBitmap, result));
        await(() -> a.getSupportFragmentManager().findFragmentById(R.id.composeContainerEP) != null);
        a.applyImageView.performClick();
        assertEquals(BasicActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        // Apply keeps the shown result in currentImage rather than replacing it.
        assertSame(result, ImageHolder.currentImage);

        ImageHolder.currentImage = photo;
        IntermediatePage_Enhance_plus done = open(IntermediatePage_Enhance_plus.class);
        await(() -> done.applyImageView.getVisibility() == View.VISIBLE);
        // On a screen opened directly with the photo, mainClick must put that same photo object
        // into resultImage and open the editor.
        done.mainClick(null);
        assertSame(photo, ImageHolder.resultImage);
        assertEquals(BasicActivity.class.getName(), next(done).getComponent().getClassName());
    }

    @Test
    public void enhancePlusBackClosesOpenToolFirstAndMissingImageToasts() throws Exception {
        ImageHolder.currentImage = null;
        IntermediatePage_Enhance_plus a = open(IntermediatePage_Enhance_plus.class);
        // With no image the screen toasts a request to choose again.
        assertEquals("Choose pic again!", ShadowToast.getTextOfLatestToast());
        // A child added to a visible toolLayout acts as an open tool: the first Back must empty it
        // and keep the screen, the second finishes with result 501.
        View tool = new View(a);
        tool.setOnClickListener(v -> { });
        a.toolLayout.addView(tool);
        a.toolLayout.setVisibility(View.VISIBLE);
        a.onBackPressed();
        assertEquals(0, a.toolLayout.getChildCount());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(501, shadowOf(a).getResultCode());
    }

    @Test
    public void smoothenStrengthAndSeekBarSmoothSkinCompareAndFix() throws Exception {
        SmothenActivity a = fromTile(SmothenActivity.class, R.id.iv_smoothen, photo);
        await(() -> a.originalCopy != null);
        RadioGroup group = a.findViewById(R.id.radioGroup_scale);
        // Each strength radio sets smoothLevel to its position plus one and the seek bar max to
        // the same values Auto enhance uses as intensities.
        int[] max = {20, 148, 296, 344, 500, 650};
        for (int i = 0; i < 6; i++) {
            ((RadioButton) group.getChildAt(i)).performClick();
            assertEquals(i + 1, a.smoothLevel);
            assertEquals(max[i], a.smoothSeekBar.getMax());
        }
        ((RadioButton) a.findViewById(R.id.radio3)).performClick();
                await(() -> a.getSupportFragmentManager().findFragmentById(R.id.composeContainerEP) != null);
        Bitmap smoothed = ImageHolder.currentImage;
        assertFalse(same(smoothed, photo));
        assertEquals(View.VISIBLE, a.compareLayout.getVisibility());
        // The smoothed image is also expected in the Enhance+ static.
        assertTrue(same(IntermediatePage_Enhance_plus.enhancedBitmap, smoothed));
        assertCompare(a, R.id.composeContainerEP);

        SeekBar seek = a.smoothSeekBar;
        seek.setProgress(250);
        // setProgress does not fire onStopTrackingTouch, so the listener is called directly, as a
        // finger lift would, and must yield a different image.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertFalse(same(ImageHolder.currentImage, smoothed));

        a.findViewById(R.id.btnFix).performClick();
        assertEquals(BasicActivity.class.getName(), next(a).getComponent().getClassName());
        // The back button finishes the screen.
        a.findViewById(R.id.iv_backbutton).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void smoothenFitsAPictureWiderThanTheScreenButNotTaller() throws Exception {
        // Scaled without filtering to 1200 wide and 40 tall; after fitting, originalCopy must be
        // no wider than imageContainer.
        SmothenActivity.sourceBitmap = Bitmap.createScaledBitmap(photo, 1200, 40, false);
        SmothenActivity a = open(SmothenActivity.class);
        await(() -> a.originalCopy != null);
        assertTrue(a.originalCopy.getWidth() <= a.imageContainer.getWidth());
    }

    @Test
    public void smoothenWithoutImageToastsAndFinishes() {
        // With no source the screen shows the toast and finishes at once.
        SmothenActivity.sourceBitmap = null;
        SmothenActivity a = open(SmothenActivity.class);
        assertEquals("Damaged Bitmap !!", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
