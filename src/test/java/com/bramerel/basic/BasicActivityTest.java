/*
 * Robolectric tests that drive BasicActivity through its UI. Before each test, open puts a 60x40
 * synthetic photo into the static ImageHolder.currentImage. start then builds and resumes the
 * activity and drains the main looper. Helpers tap list items, read the bitmap an ImageView shows,
 * and measure mean brightness and horizontal edge strength. The tests open tools by their position
 * in toolList and compare the bitmaps they produce against the photo.
 */
package com.bramerel.basic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldetro.photoenhancer.R;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.ui.effect.EffectPanelView;
import enhance.EnhanceView;
import imaging.ImageHolder;
import sharpen.SharpnessToolView;

/** The editor as the other screens open it: ImageHolder.currentImage set, then BasicActivity started. */
@RunWith(RobolectricTestRunner.class)
public class BasicActivityTest {
    Bitmap photo;
    ActivityController<BasicActivity> controller;
    BasicActivity activity;

    @Before
    public void open() {
        // A photo with mid-tones, hard edges and a flat area.
        photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 60; x++) {
                // Left half: 3 px stripes, dark where x/3 is even (x 0–2 dark, 3–5 light). Right
                // half: red = 4x (120–236), green = 5y (0–195), blue fixed.
                photo.setPixel(x, y, x < 30 ? (((x / 3) % 2 == 0) ? 0xff303030 : 0xffd0d0d0) : 0xff000000 | (x * 4) << 16 | (y * 5) << 8 | 0x60);
            }
        }
        // Static state set again before each start, because the activity reads it as it opens.
        ImageHolder.currentImage = photo;
    }

    void start() {
        // setup moves the activity through create, start and resume, so the views and listeners
        // exist.
        controller = Robolectric.buildActivity(BasicActivity.class).setup();
        activity = controller.get();
        idle();
    }

    static void idle() {
        // Runs the tasks posted to the paused main looper, such as clicks and pre-draw work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(RecyclerView list, int position) {
        // Scrolling first binds the holder; findViewHolderForAdapterPosition returns null for an
        // unbound position.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static Bitmap shown(View image) {
        // Assumes the view shows a BitmapDrawable; anything else fails the cast.
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }

    /** Mean of the red, green and blue channels over the whole bitmap. */
    static double brightness(Bitmap b) {
        long sum = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int p = b.getPixel(x, y);
                sum += ((p >> 16) & 0xff) + ((p >> 8) & 0xff) + (p & 0xff);
            }
        }
        // Example: an image of only 0xff303030 gives 48.
        return sum / (3.0 * b.getWidth() * b.getHeight());
    }

    /** Sum of the absolute differences between neighbouring pixels' green channel: edge strength. */
    static long edges(Bitmap b) {
        long sum = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            // Starting at 1 compares each pixel with its left neighbour, so only changes along x
            // count; the 3 px stripes give most of the photo's edge sum.
            for (int x = 1; x < b.getWidth(); x++) {
                sum += Math.abs(((b.getPixel(x, y) >> 8) & 0xff) - ((b.getPixel(x - 1, y) >> 8) & 0xff));
            }
        }
        return sum;
    }

    View tool(int position) {
        tap(activity.toolList, position);
        // Each tool tap must leave exactly one panel in the container.
        assertEquals(1, activity.toolContainer.getChildCount());
        return activity.toolContainer.getChildAt(0);
    }

    @Test
    public void opensWithTheImageAndToolsAndBackClosesToolThenFinishesWith501() {
        start();
        assertSame(photo, shown(activity.userImageView));
        // Tool positions used below: 0 enhance, 1 effects, 6 sharpness.
        assertEquals(13, activity.toolList.getAdapter().getItemCount());
        AdView banner = activity.findViewById(R.id.adView);
        assertTrue(banner.loaded);
        assertEquals(View.VISIBLE, banner.getVisibility());
        controller.pause();
        assertTrue(banner.paused);
        controller.resume();
        assertFalse(banner.paused);

        assertTrue(tool(0) instanceof EnhanceView);
        assertEquals(View.VISIBLE, activity.toolContainer.getVisibility());
        assertEquals(View.VISIBLE, activity.doneButton.getVisibility());
        assertEquals(View.INVISIBLE, activity.applyView.getVisibility());

        // The first back only removes the open panel; the second finishes the activity with result
        // code 501.
        activity.onBackPressed();
        assertEquals(0, activity.toolContainer.getChildCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(501, shadowOf(activity).getResultCode());
    }

    @Test
    public void bannerStaysHiddenWhenTheAbFlagAndBillingLockAreBothSet() {
        // Both preferences are set, matching the test's name for when the banner stays hidden.
        RuntimeEnvironment.getApplication().getSharedPreferences("FirebaseInAppABTesting", 0).edit().putBoolean("ab_test_inApp_boolean", true).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("MainSharedPrefsForBillingData", 0).edit().putBoolean("global_billing_lock_bool", true).commit();
        start();
        AdView banner = activity.findViewById(R.id.adView);
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(banner.loaded);
    }

    @Test
    public void doneHandsTheEditToTheSaveScreenAndApplyIconResetsToTheHeldImage() {
        start();
        // With no tool open, the apply icon returns currentBitmap to the held photo and hides
        // itself.
        activity.applyView.performClick();
        assertSame(photo, activity.currentBitmap);
        assertEquals(View.INVISIBLE, activity.applyView.getVisibility());

        activity.doneButton.performClick();
        assertSame(activity.currentBitmap, ImageHolder.resultImage);
        // Done stores the edit in resultImage and starts the save screen by class name.
        assertEquals("com.caldetro.save.SaveActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shineFiltersLayerOverThePhotoAndApplyHandsBackTheBrighterImage() {
        start();
        EnhanceView shine = (EnhanceView) tool(0);
        RecyclerView filters = shine.findViewById(R.id.rv_enhance);
        ImageView layer = shine.findViewById(R.id.iv_enhance);
        Bitmap source = shine.sourceBitmap;

        tap(filters, 0);  // Ambience: the LUT look
        assertEquals(0.78f, layer.getAlpha(), 1e-6);
        assertFalse(shown(layer).sameAs(source));

        tap(filters, 1);  // Night: blur, sharpen twice, darken with the source
        Bitmap night = shown(layer);
        assertEquals(1f, layer.getAlpha(), 1e-6);
        assertFalse(night.sameAs(source));
        for (int x = 0; x < 60; x++) {
            // Night must not raise any blue value on row 20.
            assertTrue((night.getPixel(x, 20) & 0xff) <= (source.getPixel(x, 20) & 0xff));
        }

        tap(filters, 1);  // tapping the filter that is on turns it off
        assertSame(source, shown(layer));

        tap(filters, 2);  // Highlight: the photo screened over itself
        // A rise of more than 20 on the 0–255 channel mean.
        assertTrue(brightness(shown(layer)) > brightness(source) + 20);

        shine.findViewById(R.id.iv_apply).performClick();
        assertEquals(0, activity.toolContainer.getChildCount());
        // The applied result must still be brighter than the photo, by a looser margin of 10.
        assertTrue(brightness(activity.currentBitmap) > brightness(photo) + 10);
    }

    @Test
    public void shineFiltersWithoutAnImplementationOnlyToast() {
        start();
        EnhanceView shine = (EnhanceView) tool(0);
        RecyclerView filters = shine.findViewById(R.id.rv_enhance);
        // Positions 3 to 6 only toast their name and leave the layer showing the source.
        String[] names = {"Portrait", "Food", "Scenery", "Hi-Def"};
        for (int i = 0; i < names.length; i++) {
            tap(filters, 3 + i);
            assertEquals(names[i], ShadowToast.getTextOfLatestToast());
            assertSame(shine.sourceBitmap, shown(shine.findViewById(R.id.iv_enhance)));
        }
    }

    @Test
    public void sharpnessMixesTheBlurredAndSharpenedLayersBySlider() {
        start();
        SharpnessToolView sharpness = (SharpnessToolView) tool(6);
        Bitmap blurred = shown(sharpness.blurImage), sharpened = shown(sharpness.sharpenImage);
        long original = edges(photo);
        // Blur must cut the edge sum by over 20%, and sharpening must raise it by over 20%.
        assertTrue(edges(blurred) < original * 0.8);
        assertTrue(edges(sharpened) > original * 1.2);

        SeekBar slider = sharpness.findViewById(R.id.seekBar);
        TextView label = sharpness.findViewById(R.id.txt_seek);
        // The checks below show the label reads progress − 100 and the alpha is progress / 200, so
        // 0.5 at the middle.
        assertEquals(0.5f, sharpness.sharpenImage.getAlpha(), 1e-6);
        slider.setProgress(200);
        assertEquals("100", label.getText().toString());
        assertEquals(1f, sharpness.sharpenImage.getAlpha(), 1e-6);
        slider.setProgress(0);
        assertEquals("-100", label.getText().toString());
        assertEquals(0f, sharpness.sharpenImage.getAlpha(), 1e-6);

        slider.setProgress(200);
        sharpness.findViewById(R.id.iv_apply).performClick();
        assertEquals(0, activity.toolContainer.getChildCount());
        assertNotSame(photo, activity.currentBitmap);
        // The applied image keeps the photo's 60:40 aspect ratio within 1.5 px.
        assertEquals(activity.currentBitmap.getWidth() * 40 / 60.0, activity.currentBitmap.getHeight(), 1.5);
    }

    @Test
    public void effectsApplyALutLookAndReTapOpensTheIntensitySlider() throws InterruptedException {
        start();
        EffectPanelView effects = (EffectPanelView) tool(1);
        // Thumbnails arrive asynchronously; this polls for up to 200 × 20 ms, about 4 s.
        for (int i = 0; i < 200 && effects.adapter.previews.get(2) == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertFalse(effects.adapter.previews.get(2).sameAs(effects.sourceBitmap));  // a thumbnail
        RelativeLayout.LayoutParams fitted = (RelativeLayout.LayoutParams) effects.imageContainer.getLayoutParams();
        assertTrue(fitted.width > 0);
        assertEquals(fitted.width * 40 / 60.0, fitted.height, 1.5);  // the photo's frame fits its aspect

        RecyclerView looks = effects.findViewById(R.id.rv_effect);
        tap(looks, 7);  // Dean: the grey look
        Bitmap dean = shown(effects.effectImage);
        assertFalse(dean.sameAs(effects.sourceBitmap));
        for (int x = 0; x < 60; x++) {
            int p = dean.getPixel(x, 20);
            // Grey means equal red, green and blue on every pixel of row 20.
            assertTrue((p & 0xff) == ((p >> 8) & 0xff) && (p & 0xff) == ((p >> 16) & 0xff));
        }
        assertEquals(View.INVISIBLE, effects.seekPanel.getVisibility());

        tap(looks, 7);  // tapping the look again opens the slider
        assertEquals(View.VISIBLE, effects.seekPanel.getVisibility());
        effects.seekBar.setProgress(40);
        // Effects map progress 40 to alpha 0.4, that is progress / 100.
        assertEquals(0.4f, effects.effectImage.getAlpha(), 1e-6);
        effects.findViewById(R.id.iv_seek_cross).performClick();  // cancel
        assertEquals(View.INVISIBLE, effects.seekPanel.getVisibility());
        assertEquals(1f, effects.effectImage.getAlpha(), 1e-6);

        tap(looks, 7);
        effects.seekBar.setProgress(30);
        effects.findViewById(R.id.iv_seek_apply).performClick();  // keep
        assertEquals(0.3f, effects.effectImage.getAlpha(), 1e-6);

        tap(looks, 7);
        effects.seekBar.setProgress(80);
        // Back closes the slider first and restores the last kept alpha, leaving the panel open.
        activity.onBackPressed();  // closes the slider only, back to the kept value
        assertEquals(1, activity.toolContainer.getChildCount());
        assertEquals(View.INVISIBLE, effects.seekPanel.getVisibility());
        assertEquals(0.3f, effects.effectImage.getAlpha(), 1e-6);

        effects.findViewById(R.id.iv_apply).performClick();
        assertEquals(0, activity.toolContainer.getChildCount());
        assertNotSame(photo, activity.currentBitmap);
        assertTrue(edges(activity.currentBitmap) > 0);
    }
}
