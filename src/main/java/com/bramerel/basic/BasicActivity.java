/*
 * Edits one photo, held in currentBitmap and seeded from the static ImageHolder.currentImage, by
 * opening one tool view at a time inside toolContainer. A horizontal tool list reports taps to
 * onToolSelected, which builds the matching tool view and hands it fresh copies of currentBitmap.
 * A result comes back through the public replaceBitmap, which is called directly or from
 * onActivityResult, and that call swaps the working image and clears the container. mainClick
 * passes currentBitmap on to SaveActivity through ImageHolder.resultImage. A banner ad is shown
 * unless two stored flags are both set, and it follows the activity's pause, resume and destroy
 * calls.
 */
package com.bramerel.basic;

import imaging.ImageHolder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldetro.photoenhancer.R;
import com.caldetro.save.SaveActivity;
import com.example.smartblur.effects.Filters;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdView;
import com.bramerel.basic.tool.blur.view.BlurView;
import com.bramerel.basic.tool.draw.view.DrawView;
import com.bramerel.basic.tool.focus.view.FocusView;
import com.bramerel.basic.tool.splash.view.SplashView;

import app.sticker.StickerView;
import enhance.EnhanceView;
import app.focus.FocusToolView;
import frames.FramesToolView;
import orientation.OrientationToolView;
import overlays.OverlaysToolView;
import sharpen.SharpnessToolView;
import splash.SplashToolView;
import photo.adjust.AdjustView;
import app.effects.ToolAdapter;
import app.textedit.OverlayManager;
import app.colorpicker.ColorPickerAdapter;
import com.google.android.gms.ads.AdRequest;
import blur.BlurToolView;
import draw.DrawToolView;
import app.ui.effect.EffectPanelView;

/**
 * Implements ToolAdapter.ToolSelectListener, so the adapter created in onCreate with this activity
 * as its argument can call onToolSelected.
 */
public class BasicActivity extends AppCompatActivity implements ToolAdapter.ToolSelectListener {

    public RecyclerView toolList;
    public ImageView userImageView;
    /**
     * The working image. Within this class it is assigned in onCreate, in the apply click handler
     * and in replaceBitmap. Tools only ever receive copies of it, so their edits never touch it
     * directly.
     */
    public Bitmap currentBitmap;
    /**
     * Host for the open tool views. Its child count decides what the back button does, and
     * replaceBitmap and onBackPressed empty it and hide it.
     */
    public FrameLayout toolContainer;

    /**
     * Read only in onCreate, where this and billingPrefs together decide whether the banner ad is
     * shown.
     */
    public SharedPreferences abTestPrefs;
    public SharedPreferences billingPrefs;

    public AdView bannerAd;

    /**
     * Unlike most tools, the sticker and text tools are kept in fields, so each holds the most
     * recently opened instance after onToolSelected returns.
     */
    public StickerView stickerTool;
    public OverlayManager textTool;

    public Button doneButton;
    public ImageView applyView;
    public ConstraintLayout compareLayout;

    /**
     * Static, so the value outlives any single activity instance. onCreate reads it and then
     * clears it, which means it takes effect only for the next creation.
     */
    public static boolean fromEnhancePlus = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar for a full-screen editor, and the next line keeps the window on
        // while the lock screen is allowed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        setContentView(R.layout.b_activity_basic);

        // Mode 0 is Context.MODE_PRIVATE.
        abTestPrefs = getSharedPreferences("FirebaseInAppABTesting", 0);
        billingPrefs = getSharedPreferences("MainSharedPrefsForBillingData", 0);

        bannerAd = findViewById(R.id.adView);

        // The ad is hidden only when both flags are true. For example, ab_test true with billing
        // lock false shows and loads the ad, and ab_test false shows it whatever the billing flag
        // holds.
        if (abTestPrefs.getBoolean("ab_test_inApp_boolean", false)){
            if (billingPrefs.getBoolean("global_billing_lock_bool", false)){
                bannerAd.setVisibility(View.GONE);
            }else {
                bannerAd.setVisibility(View.VISIBLE);
                AdRequest adRequestBanAd = new AdRequest.Builder().build();
                bannerAd.loadAd(adRequestBanAd);
            }
        }else {
            bannerAd.setVisibility(View.VISIBLE);
            AdRequest adRequestBanAd = new AdRequest.Builder().build();
            bannerAd.loadAd(adRequestBanAd);
        }

        // If the holder is null here, every branch of onToolSelected is skipped, because each
        // branch checks currentBitmap first.
        currentBitmap = ImageHolder.currentImage;

        System.out.println("From Basic Activity--> " + currentBitmap);

        userImageView = findViewById(R.id.iv_user);

        toolList = findViewById(R.id.main_recycler);
        // The tool list scrolls horizontally and is not reversed.
        LinearLayoutManager toolLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        toolList.setLayoutManager(toolLayoutManager);
        ToolAdapter toolAdapter = new ToolAdapter(this);
        toolList.setAdapter(toolAdapter);

        toolContainer = findViewById(R.id.toolLayout);

        // The view shows the holder's bitmap itself, while currentBitmap refers to the same object
        // until replaceBitmap or the apply handler reassigns it.
        userImageView.setImageBitmap(ImageHolder.currentImage);

        SpinKitView spinner = findViewById(R.id.spin_kit);

        doneButton = findViewById(R.id.main_done);
        applyView = findViewById(R.id.iv_apply);
        compareLayout = findViewById(R.id.compareview);
        ImageView beforePic = findViewById(R.id.before_image_view_id);
        ImageView afterPic = findViewById(R.id.after_image_view_id);
        SeekBar seekBar = findViewById(R.id.seekbar_id);

        // Tapping apply restores the button state, hides the comparison layout and points
        // currentBitmap back at ImageHolder.currentImage, so the next tool that opens starts from
        // the holder's image.
        applyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (BasicActivity.fromEnhancePlus){

                }

                resetToolButtons();
                compareLayout.setVisibility(View.INVISIBLE);
                currentBitmap = ImageHolder.currentImage;

            }
        });

        // Consumes the one-shot flag so that a later recreation of this activity does not see it
        // still set.
        if (BasicActivity.fromEnhancePlus){
            System.out.println("Trueeeeeee");
            BasicActivity.fromEnhancePlus = false;
        }

    }

    @Override
    public final void onToolSelected(int tool) {
        if (tool==R.string.Shine){
            if(currentBitmap!=null) {
                EnhanceView enhanceTool = new EnhanceView(this);
                toolContainer.addView(enhanceTool);
                // The copy is copied again before it is stored, so the tool owns a mutable
                // ARGB_8888 bitmap separate from currentBitmap.
                Bitmap copy = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                // The stored size is applied when either dimension is nonzero. For example, width
                // 0 and height 600 still overwrite both layout params, leaving the width at 0.
                if (enhanceTool.viewWidth != 0 || enhanceTool.viewHeight != 0) {
                    // The cast requires the image layout's parent to be a RelativeLayout. Any
                    // other parent makes it throw ClassCastException.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) enhanceTool.parentLayout.getLayoutParams();
                    layoutParams.width = enhanceTool.viewWidth;
                    layoutParams.height = enhanceTool.viewHeight;
                    enhanceTool.parentLayout.setLayoutParams(layoutParams);
                }
                enhanceTool.sourceBitmap = copy.copy(Bitmap.Config.ARGB_8888, true);
                enhanceTool.userImage.setImageBitmap(enhanceTool.sourceBitmap);
                enhanceTool.enhanceImage.setImageBitmap(enhanceTool.sourceBitmap);
                // The task is created after sourceBitmap is assigned, so the dimensions it
                // receives are those of the copy just made.
                enhanceTool.new ResizeTask(enhanceTool.parentLayout, enhanceTool.sourceBitmap.getWidth(), enhanceTool.sourceBitmap.getHeight()).execute();
                toolContainer.setVisibility(View.VISIBLE);
                resetToolButtons();
            }
        }

        else if (tool==R.string.Effects){

            if(currentBitmap!=null) {
                EffectPanelView effectsTool = new EffectPanelView(this);
                toolContainer.addView(effectsTool);
                Bitmap copy = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                if (effectsTool.baseWidth != 0 || effectsTool.baseHeight != 0) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) effectsTool.imageContainer.getLayoutParams();
                    layoutParams.width = effectsTool.baseWidth;
                    layoutParams.height = effectsTool.baseHeight;
                    effectsTool.imageContainer.setLayoutParams(layoutParams);
                }
                effectsTool.sourceBitmap = copy.copy(Bitmap.Config.ARGB_8888, true);
                effectsTool.userImage.setImageBitmap(effectsTool.sourceBitmap);
                // effectImage gets its own copy rather than sharing sourceBitmap with userImage,
                // so pixel changes made through one view's bitmap do not show in the other.
                effectsTool.effectImage.setImageBitmap(effectsTool.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true));
                app.effect.EffectAdapter effectAdapter = effectsTool.adapter;
                if (effectAdapter != null) {
                    Bitmap previewSource = effectsTool.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    // The 150x150 scaled bitmap is created and then discarded. The adapter
                    // receives the full-size previewSource.
                    Bitmap.createScaledBitmap(previewSource.copy(Bitmap.Config.ARGB_8888, true), 150, 150, true);
                    // The adapter's original becomes a full-size copy, and notifyDataSetChanged
                    // makes it rebind its items against that copy. This is skipped when the
                    // adapter is null.
                    effectAdapter.original = previewSource;
                    effectAdapter.notifyDataSetChanged();
                }
                // Passing an empty Void array is the same as calling execute with no arguments.
                effectsTool.new PreviewSizeTask(effectsTool.imageContainer, effectsTool.sourceBitmap.getWidth(), effectsTool.sourceBitmap.getHeight()).execute(new Void[0]);
                toolContainer.setVisibility(View.VISIBLE);
                resetToolButtons();
            }
        }

        else if (tool==R.string.Frames) {
            if (currentBitmap != null) {
                // Same pattern as the other tools, except that only one image view receives the
                // bitmap.
                FramesToolView framesTool = new FramesToolView(this);
                toolContainer.addView(framesTool);

                Bitmap copy = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                if (framesTool.layoutWidth != 0 || framesTool.layoutHeight != 0) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) framesTool.imageContainer.getLayoutParams();
                    layoutParams.width = framesTool.layoutWidth;
                    layoutParams.height = framesTool.layoutHeight;
                    framesTool.imageContainer.setLayoutParams(layoutParams);
                }
                framesTool.sourceBitmap = copy.copy(Bitmap.Config.ARGB_8888, true);
                framesTool.imageView.setImageBitmap(framesTool.sourceBitmap);
                framesTool.new ResizeTask(framesTool.imageContainer, framesTool.sourceBitmap.getWidth(), framesTool.sourceBitmap.getHeight()).execute();
                toolContainer.setVisibility(View.VISIBLE);
                resetToolButtons();
            }
        }

        else if (tool==R.string.Stickers){

            if(currentBitmap!=null) {
                // Kept in the stickerTool field, which overwrites any sticker view opened earlier.
                stickerTool = new StickerView(this);
                toolContainer.addView(stickerTool);

                Bitmap copy = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                if (stickerTool.baseWidth != 0 || stickerTool.baseHeight != 0) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stickerTool.contentLayout.getLayoutParams();
                    layoutParams.width = stickerTool.baseWidth;
                    layoutParams.height = stickerTool.baseHeight;
                    stickerTool.contentLayout.setLayoutParams(layoutParams);
                }
                stickerTool.originalBitmap = copy.copy(Bitmap.Config.ARGB_8888, true);
                stickerTool.photoView.setImageBitmap(stickerTool.originalBitmap);
                stickerTool.new ResizeTask(stickerTool.contentLayout, stickerTool.originalBitmap.getWidth(), stickerTool.originalBitmap.getHeight()).execute();
                toolContainer.setVisibility(View.VISIBLE);
                resetToolButtons();
            }
        }

        else if (tool==R.string.Overlays){
            if(currentBitmap!=null) {
                // Same sequence as the frames branch, against the overlays view's own container
                // and image view.
                OverlaysToolView overlaysTool = new OverlaysToolView(this);
                toolContainer.addView(overlaysTool);

                Bitmap copy = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                if (overlaysTool.layoutWidth != 0 || overlaysTool.layoutHeight != 0) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) overlaysTool.imageContainer.getLayoutParams();
                    layoutParams.width = overlaysTool.layoutWidth;
                    layoutParams.height = overlaysTool.layoutHeight;
                    overlaysTool.imageContainer.setLayoutParams(layoutParams);
                }
                overlaysTool.sourceBitmap = copy.copy(Bitmap.Config.ARGB_8888, true);
                overlaysTool.imageView.setImageBitmap(overlaysTool.sourceBitmap);
                overlaysTool.new ResizeTask(overlaysTool.imageContainer, overlaysTool.sourceBitmap.getWidth(), overlaysTool.sourceBitmap.getHeight()).execute();
                toolContainer.setVisibility(View.VISIBLE);
                resetToolButtons();
            }
        }

        else if (tool==R.string.Adjust){

            if(currentBitmap!=null) {
                AdjustView adjustTool = new AdjustView(this);
                toolContainer.addView(adjustTool);

                Bitmap copy = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                if (adjustTool.layoutWidth != 0 || adjustTool.layoutHeight != 0) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adjustTool.imageContainer.getLayoutParams();
                    layoutParams.width = adjustTool.layoutWidth;
                    layoutParams.height = adjustTool.layoutHeight;
                    adjustTool.imageContainer.setLayoutParams(layoutParams);
                }
                // When the view asks for it, the seek bar is zeroed before the new image is shown.
                if (adjustTool.resetProgress) {
                    adjustTool.seekBar.setProgress(0);
                }
                adjustTool.sourceBitmap = copy.copy(Bitmap.Config.ARGB_8888, true);
                adjustTool.imageView.setImageBitmap(adjustTool.sourceBitmap);
                // Both image views get the same bitmap instance, not two copies.
                adjustTool.originalImageView.setImageBitmap(adjustTool.sourceBitmap);
                adjustTool.new ResizeTask(adjustTool.imageContainer, adjustTool.sourceBitmap.getWidth(), adjustTool.sourceBitmap.getHeight()).execute();
                toolContainer.setVisibility(View.VISIBLE);
                resetToolButtons();
            }
        }

        else if (tool==R.string.Sharpness){

            if(currentBitmap!=null) {
                // Unlike the other tools, this branch computes the tool's images here: a
                // RenderScript blur, then a pixel-level sharpen of the source against that blur.
                SharpnessToolView sharpnessTool = new SharpnessToolView(this);
                toolContainer.addView(sharpnessTool);

                Bitmap copy = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                if (sharpnessTool.imageWidth != 0 || sharpnessTool.imageHeight != 0) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sharpnessTool.parentLayout.getLayoutParams();
                    layoutParams.width = sharpnessTool.imageWidth;
                    layoutParams.height = sharpnessTool.imageHeight;
                    sharpnessTool.parentLayout.setLayoutParams(layoutParams);
                }
                sharpnessTool.sharpBitmap = copy.copy(Bitmap.Config.ARGB_8888, true);

                // blur a copy of the image, then sharpen the original against the blurred one
                Bitmap blurInput = sharpnessTool.sharpBitmap.copy(Bitmap.Config.ARGB_8888, true);
                // Scaling to the bitmap's own width and height keeps the size unchanged, so the
                // blurred and source pixel arrays later have equal length.
                Bitmap scaled = Bitmap.createScaledBitmap(blurInput, Math.round(blurInput.getWidth()),
                        Math.round(blurInput.getHeight()), false);
                // A second bitmap of the same size serves as the blur output that the output
                // allocation writes into.
                Bitmap blurred = Bitmap.createBitmap(scaled);
                RenderScript renderScript = RenderScript.create(sharpnessTool.context);
                // U8_4 matches ARGB_8888's four bytes per pixel, which createFromBitmap needs for
                // both allocations.
                ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                Allocation inputAllocation = Allocation.createFromBitmap(renderScript, scaled);
                Allocation outputAllocation = Allocation.createFromBitmap(renderScript, blurred);
                // ScriptIntrinsicBlur accepts radii above 0 and up to 25. Here 5 is used.
                blurScript.setRadius(5);
                blurScript.setInput(inputAllocation);
                blurScript.forEach(outputAllocation);
                // The blur is copied back into the bitmap before the RenderScript context is
                // destroyed on the next line. Reversing these two steps would lose the result.
                outputAllocation.copyTo(blurred);
                renderScript.destroy();
                sharpnessTool.blurBitmap = blurred;

                Bitmap blurCopy = blurred.copy(Bitmap.Config.ARGB_8888, true);
                Bitmap sourceCopy = sharpnessTool.sharpBitmap.copy(Bitmap.Config.ARGB_8888, true);
                // The arrays hold width × height ints in row order, with the stride equal to the
                // width. For example, a 1000 × 800 image gives 800000 entries.
                int[] blurPixels = new int[blurCopy.getHeight() * blurCopy.getWidth()];
                blurCopy.getPixels(blurPixels, 0, blurCopy.getWidth(), 0, 0, blurCopy.getWidth(), blurCopy.getHeight());
                int[] sourcePixels = new int[sourceCopy.getHeight() * sourceCopy.getWidth()];
                sourceCopy.getPixels(sourcePixels, 0, sourceCopy.getWidth(), 0, 0, sourceCopy.getWidth(), sourceCopy.getHeight());
                int[] sharpenedPixels = Filters.applySharpening(blurPixels, sourcePixels);
                // The output bitmap takes its dimensions from sourceCopy, so setPixels uses the
                // same stride and extent that produced sourcePixels.
                Bitmap sharpened = Bitmap.createBitmap(sourceCopy.getWidth(), sourceCopy.getHeight(), Bitmap.Config.ARGB_8888);
                sharpened.setPixels(sharpenedPixels, 0, sourceCopy.getWidth(), 0, 0, sourceCopy.getWidth(), sourceCopy.getHeight());
                sharpnessTool.sharpenImage.setImageBitmap(sharpened);
                sharpnessTool.blurImage.setImageBitmap(sharpnessTool.blurBitmap);
                sharpnessTool.new ResizeTask(sharpnessTool.parentLayout, sharpnessTool.sharpBitmap.getWidth(), sharpnessTool.sharpBitmap.getHeight()).execute();
                toolContainer.setVisibility(View.VISIBLE);
                resetToolButtons();
            }
        }

        else if (tool==R.string.Focus){
            if(currentBitmap!=null) {
                // No layout params are set here. The focus view gets its own copy, separate from
                // the tool's bitmap field, and the tool's progress bar is handed to it.
                FocusToolView focusToolView = new FocusToolView(this);
                toolContainer.addView(focusToolView);

                 Bitmap copy = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                 focusToolView.bitmap = copy.copy(Bitmap.Config.ARGB_8888, true);
                 FocusView focusView = focusToolView.focusView;
                 focusView.sourceBitmap = focusToolView.bitmap.copy(Bitmap.Config.ARGB_8888, true);
                 focusView.progressBar = focusToolView.progressBar;
                 focusToolView.new FitResizeTask(focusToolView.visionView, focusToolView.bitmap.getWidth(), focusToolView.bitmap.getHeight()).execute();
                toolContainer.setVisibility(View.VISIBLE);
                resetToolButtons();
            }
        }

        else if (tool==R.string.Orientation){
            if(currentBitmap!=null) {
                // No layout sizing and no resize task happen here. The copy is simply shown in the
                // view's image.
                OrientationToolView orientationToolView = new OrientationToolView(this);
                toolContainer.addView(orientationToolView);
                Bitmap copy = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                orientationToolView.sourceBitmap = copy.copy(Bitmap.Config.ARGB_8888, true);
                orientationToolView.imageView.setImageBitmap(orientationToolView.sourceBitmap);
                toolContainer.setVisibility(View.VISIBLE);
                resetToolButtons();
            }
        }

        else if (tool==R.string.Splash){
            if(currentBitmap!=null) {
                // The inner splash view receives the copy and the progress bar. No resize task is
                // started here.
                SplashToolView splashToolView = new SplashToolView(this);
                toolContainer.addView(splashToolView);
                Bitmap copy = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                SplashView splashView = splashToolView.splashView;
                splashView.sourceBitmap = copy.copy(Bitmap.Config.ARGB_8888, true).copy(Bitmap.Config.ARGB_8888, true);
                splashView.progressBar = splashToolView.progressBar;
                toolContainer.setVisibility(View.VISIBLE);
                resetToolButtons();
            }
        }

        else if (tool==R.string.Draw){
            if(currentBitmap!=null) {
                // Same wiring as the splash branch: the copied bitmap and the progress bar go to
                // the inner draw view.
                DrawToolView drawToolView = new DrawToolView(this);
                toolContainer.addView(drawToolView);
                Bitmap copy = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                DrawView drawView = drawToolView.drawView;
                drawView.sourceBitmap = copy.copy(Bitmap.Config.ARGB_8888, true).copy(Bitmap.Config.ARGB_8888, true);
                drawView.progressBar = drawToolView.progressBar;
                toolContainer.setVisibility(View.VISIBLE);
                resetToolButtons();
            }
        }

        else if (tool==R.string.Text){
            if(currentBitmap!=null) {
                // Stored in textTool, replacing any earlier text overlay view.
                textTool = new OverlayManager(this);
                toolContainer.addView(textTool);

                Bitmap copy = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                if (textTool.originalWidth != 0 || textTool.originalHeight != 0) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textTool.container.getLayoutParams();
                    layoutParams.width = textTool.originalWidth;
                    layoutParams.height = textTool.originalHeight;
                    textTool.container.setLayoutParams(layoutParams);
                }
                textTool.originalBitmap = copy.copy(Bitmap.Config.ARGB_8888, true);
                textTool.userImage.setImageBitmap(textTool.originalBitmap);
                // A new color adapter is built around the text view, stored in its colorAdapter
                // field and attached to colorList in one expression.
                textTool.colorList.setAdapter(textTool.colorAdapter = new ColorPickerAdapter(textTool));
                textTool.new LayoutResizeTask(textTool.container, textTool.originalBitmap.getWidth(), textTool.originalBitmap.getHeight()).execute();
                toolContainer.setVisibility(View.VISIBLE);
                resetToolButtons();
            }
        }

        else if (tool==R.string.Blur){
            if(currentBitmap!=null) {
                // Same wiring as the splash and draw branches, applied to the inner blur view.
                BlurToolView blurToolView = new BlurToolView(this);
                toolContainer.addView(blurToolView);
                Bitmap copy = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                BlurView blurView = blurToolView.blurView;
                blurView.sourceBitmap = copy.copy(Bitmap.Config.ARGB_8888, true).copy(Bitmap.Config.ARGB_8888, true);
                blurView.progressBar = blurToolView.progressBar;
                toolContainer.setVisibility(View.VISIBLE);
                resetToolButtons();
            }
        }
    }

    /**
     * Stores a copy, so currentBitmap and the bitmap shown in userImageView are separate objects.
     * Then it removes every tool view and hides the container. resultBitmap must not be null,
     * since copy is called on it.
     */
    public final void replaceBitmap(Bitmap resultBitmap){
        currentBitmap = resultBitmap.copy(Bitmap.Config.ARGB_8888, true);
        userImageView.setImageBitmap(resultBitmap);
        toolContainer.removeAllViews();
        toolContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs at the end of every tool branch and in the apply handler. It shows the done button and
     * hides the apply button and the comparison layout.
     */
    public final void resetToolButtons(){

        compareLayout.setVisibility(View.INVISIBLE);
        doneButton.setVisibility(View.VISIBLE);
        applyView.setVisibility(View.INVISIBLE);
    }

    /**
     * Publishes currentBitmap through the static holder for SaveActivity to read, then finishes,
     * so going back from the save screen does not return here.
     */
    public void mainClick(View view){
        ImageHolder.resultImage = currentBitmap;
        BasicActivity.this.startActivity(new Intent(BasicActivity.this, SaveActivity.class));
        finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 546 && resultCode == 789) {
            replaceBitmap(ImageHolder.returnedImage);
        }
    }

    @Override
    public final void onBackPressed() {
        // When a tool is open, back calls the first child's click listener. callOnClick returns
        // true only if a listener was set, and only then is the container cleared. A child without
        // a listener leaves the tool open.
        if(toolContainer.getChildCount() > 0){
            if(toolContainer.getChildAt(0).callOnClick()) {
                toolContainer.removeAllViews();
                toolContainer.setVisibility(View.INVISIBLE);
            }
        }
        else {
            // Sets result 501 before super.onBackPressed finishes the activity, so the caller
            // receives that code.
            setResult(501);
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        // Destroys the ad view before the activity tears down its views.
        bannerAd.destroy();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // pauses the banner ad
        bannerAd.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // resumes the banner ad
        bannerAd.resume();
    }
}
