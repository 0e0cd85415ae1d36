/*
 * Runs a photo-enhancement screen. It takes the bitmap left in WebMainActivity.copiedBitmap,
 * shrinks it so its longer side is at most 750 pixels, saves it as a PNG in the shared
 * Pictures/PhotoEnhancer folder and uploads that file as a multipart request to an endpoint whose
 * base URL comes from shared preferences. When an A/B flag is set and the billing lock is off,
 * onCreate first shows a blocking dialog instead of uploading at once. Four radio buttons apply
 * contrast and brightness presets to baseBitmap, publish the result through static fields and
 * ImageHolder.currentImage, and remount EnhanceFragment. Rewarded and interstitial ads are loaded
 * into fields that showAdAndEnhance checks before it queues work on a single-thread executor.
 */
package com.caldetro.photoenhancer;

import utils.NetworkUtils;

import imaging.ImageHolder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.bramerel.basic.BasicActivity;

import rewards.RewardEarnedListener;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.Gson;

import retrofit2.Retrofit;

import api.ApiService;
import api.FileUtils;

import app.enhance.EnhanceFragment;
import app.enhance.LoadingDialog;

import app.callbacks.EnhanceAdCallback;
import app.callbacks.EnhanceAdClickListener;
import app.callbacks.EnhanceHomeClickListener;
import app.callbacks.EnhanceInAppClickListener;
import app.callbacks.EnhanceResponseCallback;
import app.callbacks.EnhanceSnackbarRetryListener;
import app.callbacks.EnhanceStartRunnable;
import app.callbacks.EnhanceUiRunnable;

import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class AI_Enhance extends AppCompatActivity{
    /**
     * Set by loadRewardedAd on success and reset to null on failure; showAdAndEnhance prefers it
     * over the interstitial whenever it is non-null.
     */
    public RewardedAd rewardedAd;
    /**
     * Stored by the interstitial load callback; showAdAndEnhance shows it only when no rewarded ad
     * is ready.
     */
    public InterstitialAd interstitialAd;
    /**
     * Overlay container for tool views; onBackPressed and onActivityResult empty it and hide it,
     * and a back press only leaves the screen when it has no children.
     */
    public FrameLayout toolLayout;
    /**
     * apiPrefs supplies the upload base URL; abTestPrefs and billingPrefs together decide in
     * onCreate whether the in-app dialog appears before uploading.
     */
    public SharedPreferences abTestPrefs, billingPrefs, apiPrefs;
    /**
     * Single-thread executor, so submitted runnables run one at a time in submission order; it is
     * shut down in onDestroy.
     */
    public ExecutorService executor;

    /**
     * Static full-resolution copy made by uploadAndEnhance before scaling; being static, it
     * outlives this activity instance.
     */
    public static Bitmap originalBitmap;

    public RadioGroup scaleRadioGroup;

    public RadioButton radio1xButton, radio2xButton,
            radio3xButton, radio4xButton;

    public AlertDialog inAppDialog;

    public Bitmap previewBitmap;

    /**
     * Unscaled source for the four preset buttons. It starts null and must be assigned before any
     * of them is tapped, since each calls copy or adjustBrightness on it.
     */
    public Bitmap baseBitmap = null;
    /**
     * Latest preset result from adjustBrightness, used by the 2X to 4X buttons.
     */
    public Bitmap filteredBitmap;
    /**
     * Static mutable copy of the image last chosen by a preset button, written just before
     * EnhanceFragment is mounted.
     */
    public static Bitmap currentBitmap;
    public ImageView userImageView;
    public ImageView applyImageView;
    public ImageView beforeImageView, afterImageView;

    /**
     * Created and shown at the start of each uploadAndEnhance call, and dismissed there on the
     * null-bitmap, save-failure and offline paths.
     */
    public AlertDialog loadingDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the editor fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(R.layout.activity_ai_enhance);

        apiPrefs = getSharedPreferences("MainSharedPrefsForApiData", MODE_PRIVATE);

        executor = Executors.newSingleThreadExecutor();

        abTestPrefs = getSharedPreferences("FirebaseInAppABTesting", MODE_PRIVATE);
        billingPrefs = getSharedPreferences("MainSharedPrefsForBillingData", MODE_PRIVATE);

        // Starts the Mobile Ads SDK and immediately requests the rewarded ad. The result lands in
        // rewardedAd asynchronously while the dialog or upload proceeds.
        MobileAds.initialize(this, new NoOpInitCallback());
        loadRewardedAd();

        // The dialog appears only when the A/B flag is true and the billing lock is false; both
        // default to false if missing. Otherwise the upload starts at once. For example, flag true
        // and lock true skips the dialog and uploads.
        if (abTestPrefs.getBoolean("ab_test_inApp_boolean", false)
                && !billingPrefs.getBoolean("global_billing_lock_bool", false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);

            ViewGroup viewGroup = findViewById(android.R.id.content);

            View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_inapp, viewGroup, false);
            ConstraintLayout removeAds = dialogView.findViewById(R.id.removeAds);
            ConstraintLayout watchAdView = dialogView.findViewById(R.id.watchAdView);
            ImageView userImageInApp = dialogView.findViewById(R.id.user_image);
            ConstraintLayout crossBtn = dialogView.findViewById(R.id.cross_btn);
            ConstraintLayout uploadingMainLayout = dialogView.findViewById(R.id.constraintLayout9);
            ImageView gifLoader = dialogView.findViewById(R.id.gif_loader_enh);
            TextView uploadingImageTxt = dialogView.findViewById(R.id.uploadingImageTxt);
            ConstraintLayout textLayout = dialogView.findViewById(R.id.enh_text_dialog);

            builder.setView(dialogView);

            // The dialog previews the incoming image only when one exists; with a null
            // copiedBitmap the image view keeps its layout default.
            if(WebMainActivity.copiedBitmap != null){
                userImageInApp.setImageBitmap(WebMainActivity.copiedBitmap);
            }

            inAppDialog = builder.create();

            // The dialog cannot be closed by a touch outside or by back. Its three buttons below
            // carry the listeners that continue from here.
            inAppDialog.setCanceledOnTouchOutside(false);
            inAppDialog.setCancelable(false);

            removeAds.setOnClickListener(new EnhanceInAppClickListener(this));
            watchAdView.setOnClickListener(new EnhanceAdClickListener(this));
            crossBtn.setOnClickListener(new EnhanceHomeClickListener(this));

            inAppDialog.show();
        } else {
            // This runs before the views below are looked up. The Retrofit response is delivered
            // on the main executor, so it cannot arrive until onCreate has returned.
            uploadAndEnhance();
        }


        ConstraintLayout constraintLayout = findViewById(R.id.constraintLayout);

        scaleRadioGroup = findViewById(R.id.radioGroup_scale);
        TextView shine = findViewById(R.id.shineTxt);
        radio1xButton = findViewById(R.id.radio1x);
        radio2xButton = findViewById(R.id.radio2x);
        radio3xButton = findViewById(R.id.radio3x);
        radio4xButton = findViewById(R.id.radio4x);

        // 1X restores the untouched baseBitmap. 2X, 3X and 4X run adjustBrightness with offsets
        // -30, -10 and +10 at a fixed 1.5 contrast. Each handler shows the result in three views
        // and then, if the activity is still alive, publishes copies and remounts EnhanceFragment.
        radio1xButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Captures the image published by the previous selection before this handler
                // overwrites ImageHolder.currentImage.
                previewBitmap = ImageHolder.currentImage;
                userImageView.setImageBitmap(baseBitmap);


                beforeImageView.setImageBitmap(baseBitmap);
                afterImageView.setImageBitmap(baseBitmap);


                // Fragment work is done only while the activity is alive; after a finish, the view
                // updates above still happen.
                if (!isFinishing() && !isDestroyed()) {
                    // A separate mutable ARGB_8888 copy, so later edits to currentBitmap do not
                    // touch baseBitmap.
                    currentBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);

                    EnhanceFragment enhanceFragment = new EnhanceFragment();
                    androidx.fragment.app.FragmentManager fragment = getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fragment.beginTransaction();
                    transaction.replace(R.id.composeContainer, enhanceFragment);
                    try {
                        // commit throws IllegalStateException if the activity state has already
                        // been saved. The exception is logged and the handler still publishes the
                        // image.
                        transaction.commit();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                    // commit only schedules the transaction, so this assignment happens before the
                    // new fragment is created.
                    ImageHolder.currentImage = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }

            }
        });

        radio2xButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                System.out.println("okkkkkkk");

                // Example for one channel: 100 becomes 100*1.5-30 = 120, and 200 becomes 270,
                // which is clamped to 255.
                filteredBitmap = adjustBrightness(baseBitmap, -30);
                previewBitmap = ImageHolder.currentImage;
                userImageView.setImageBitmap(filteredBitmap);


                beforeImageView.setImageBitmap(filteredBitmap);
                afterImageView.setImageBitmap(filteredBitmap);


                if (!isFinishing() && !isDestroyed()) {
                    currentBitmap = filteredBitmap.copy(Bitmap.Config.ARGB_8888, true);

                    EnhanceFragment enhanceFragment = new EnhanceFragment();
                    androidx.fragment.app.FragmentManager fragment = getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fragment.beginTransaction();
                    transaction.replace(R.id.composeContainer, enhanceFragment);
                    try {
                        transaction.commit();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                    ImageHolder.currentImage = filteredBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }

            }
        });

        radio3xButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                System.out.println("okkkkkkk");

                // Offset -10: a channel of 100 becomes 140.
                filteredBitmap = adjustBrightness(baseBitmap, -10);
                previewBitmap = ImageHolder.currentImage;
                userImageView.setImageBitmap(filteredBitmap);

                beforeImageView.setImageBitmap(filteredBitmap);
                afterImageView.setImageBitmap(filteredBitmap);

                if (!isFinishing() && !isDestroyed()) {
                    currentBitmap = filteredBitmap.copy(Bitmap.Config.ARGB_8888, true);

                    EnhanceFragment enhanceFragment = new EnhanceFragment();
                    androidx.fragment.app.FragmentManager fragment = getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fragment.beginTransaction();
                    transaction.replace(R.id.composeContainer, enhanceFragment);
                    try {
                        transaction.commit();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                    ImageHolder.currentImage = filteredBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }

            }
        });

        radio4xButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                System.out.println("okkkkkkk");

                // Offset +10: a channel of 100 becomes 160, and any channel of 164 or more
                // saturates at 255.
                filteredBitmap = adjustBrightness(baseBitmap, 10);
                previewBitmap = ImageHolder.currentImage;
                userImageView.setImageBitmap(filteredBitmap);

                beforeImageView.setImageBitmap(filteredBitmap);
                afterImageView.setImageBitmap(filteredBitmap);


                if (!isFinishing() && !isDestroyed()) {
                    currentBitmap = filteredBitmap.copy(Bitmap.Config.ARGB_8888, true);

                    EnhanceFragment enhanceFragment = new EnhanceFragment();

                    androidx.fragment.app.FragmentManager fragment = getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fragment.beginTransaction();
                    transaction.replace(R.id.composeContainer, enhanceFragment);
                    try {
                        transaction.commit();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                    ImageHolder.currentImage = filteredBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }

            }
        });

        scaleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                RadioButton selectedRadioButton = radioGroup.findViewById(checkedId);

                // Matching uses the exact label text, including leading spaces: two before 1X and
                // 2X, three before 3X and 4X. A label with different spacing matches no branch.
                if (selectedRadioButton != null && checkedId > -1)
                    if (selectedRadioButton.getText().equals("  1X")) {

                        Bitmap bitmap = originalBitmap;

                    } else if (selectedRadioButton.getText().equals("  2X")) {

                        Bitmap bitmap = originalBitmap;

                    } else if (selectedRadioButton.getText().equals("   3X")) {

                        Bitmap bitmap = originalBitmap;

                    } else if (selectedRadioButton.getText().equals("   4X")) {

                        Bitmap bitmap = originalBitmap;

                    }
            }

        });


        // Shows whatever ImageHolder.currentImage holds on entry; previewBitmap is later replaced
        // by the preset handlers and onActivityResult.
        previewBitmap = ImageHolder.currentImage;
        System.out.println("From Basic Activity--> " + previewBitmap);


        userImageView = findViewById(R.id.iv_user);
        toolLayout = findViewById(R.id.toolLayout);

        userImageView.setImageBitmap(previewBitmap);

        applyImageView = findViewById(R.id.iv_apply);
        ConstraintLayout compareView = findViewById(R.id.compareview);

        beforeImageView = findViewById(R.id.before_image_view_id);
        afterImageView = findViewById(R.id.after_image_view_id);


        // Opens BasicActivity and finishes this one, so going back from there does not return
        // here.
        applyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AI_Enhance.this, BasicActivity.class);
                startActivity(intent);
                finish();

            }
        });

        // The interstitial is requested last; showAdAndEnhance uses it only as a fallback when no
        // rewarded ad has loaded.
        loadInterstitialAd();

    }


    public final void uploadAndEnhance() {

        // The loading dialog is shown before any check, so each branch below that stops early must
        // dismiss it.
        loadingDialog = LoadingDialog.create(this);
        loadingDialog.show();

        // With no incoming bitmap, nothing is uploaded and the dialog is simply closed.
        Bitmap tempBitmap = WebMainActivity.copiedBitmap;
        Bitmap scaledBitmap;

        if (tempBitmap != null) {

            originalBitmap = tempBitmap.copy(Bitmap.Config.ARGB_8888, true);

            int width = WebMainActivity.copiedBitmap.getWidth();
            int height = WebMainActivity.copiedBitmap.getHeight();
            // Target length for the longer side. Images within 750x750 are only copied; larger
            // ones are scaled down and keep their aspect ratio.
            int dimension = 750;

            if (width <= dimension && height <= dimension) {
                scaledBitmap = WebMainActivity.copiedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } else {
                Bitmap bm = WebMainActivity.copiedBitmap;

                int width_bitmap = bm.getWidth();
                int height_bitmap = bm.getHeight();
                int w = 0;
                int h = 0;

                Log.v("Pictures", "Width and height are " + width_bitmap + "--" + height_bitmap);

                // Worked example: 3000x2000 gives ratio 4.0, so the result is 750x500. 1000x1600
                // gives ratio 2.133..., so 468x750 after truncation. A square 1000x1000 becomes
                // 750x750.
                if (width_bitmap > height_bitmap) {

                    float ratio = (float) width_bitmap / dimension;
                    w = dimension;
                    float temp_height = height_bitmap / ratio;
                    h = (int) temp_height;

                } else if (height_bitmap > width_bitmap) {
                    float ratio = (float) height_bitmap / dimension;
                    h = dimension;
                    float temp_width = width_bitmap / ratio;
                    w = (int) temp_width;
                } else {
                    w = dimension;
                    h = dimension;
                }

                Log.v("Pictures", "after scaling Width and height are " + w + "--" + h);


                // Filtering is enabled by the last argument for a smoother downscale.
                scaledBitmap = Bitmap.createScaledBitmap(bm, w, h, true);
            }

            Uri fileUri = null;

            try {
                // The scaled image is written to shared storage first because the upload reads it
                // back as a File from the returned Uri. A failed save ends the attempt with a
                // toast.
                fileUri = saveBitmapToGallery(getApplicationContext(), scaledBitmap);

            } catch (IOException e) {
                loadingDialog.dismiss();
                Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }

            // When offline, the dialog closes and an indefinite snackbar offers Retry through
            // EnhanceSnackbarRetryListener.
            if (NetworkUtils.isConnected(AI_Enhance.this)) {
                ArrayList<MultipartBody.Part> parts = new ArrayList<>();
                MultipartBody.Part imagePart = null;
                if (fileUri != null) {

                    // FileUtils turns the saved Uri back into a File for OkHttp's file request
                    // body.
                    File file = FileUtils.getFile(AI_Enhance.this, fileUri);
                    System.out.println("kkkkkkkk___>" + fileUri);

                    String mediaType = "image/*";

                    RequestBody requestFile = RequestBody.create(MediaType.parse(mediaType), file);

                    try {
                        // The form field is named image and the file name is URL-encoded. If UTF-8
                        // is reported unsupported, the raw name is used by the fallback below.
                        imagePart = MultipartBody.Part.createFormData("image", URLEncoder.encode(file.getName(), "UTF-8"), requestFile);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (imagePart == null) {
                        imagePart = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
                    }
                    parts.add(imagePart);
                    // Extra text parts are sent alongside the image: scale 2.0 and quality 100.
                    RequestBody scale = RequestBody.create(MediaType.parse("text/*"), "2.0");

                    RequestBody quality = RequestBody.create(MediaType.parse("text/*"), "100");

                    // HTTP client with timeouts in seconds
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    // The request fails after 60 seconds without a connection, or after 60 seconds
                    // without data while reading.
                    TimeUnit unit = TimeUnit.SECONDS;
                    clientBuilder.connectTimeout(60, unit);
                    clientBuilder.readTimeout(60, unit);
                    OkHttpClient client = clientBuilder.build();

                    Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                    // The base URL comes from apiPrefs under the Waifu2x key, with a built-in
                    // default when that key is absent. Retrofit rejects a base URL that does not
                    // end with a slash.
                    retrofitBuilder.baseUrl(apiPrefs.getString("locked_string_Waifu2x_ApiLink", "https://203.0.113.1/new_enhancer/"));
                    retrofitBuilder.client(client);
                    // Responses are delivered on the main thread, so EnhanceResponseCallback runs
                    // there.
                    retrofitBuilder.callbackExecutor(ContextCompat.getMainExecutor(AI_Enhance.this));
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new Gson()));

                    // api service
                    ApiService apiService = retrofitBuilder.build().create(ApiService.class);

                    // The call is asynchronous, so this method returns with the loading dialog
                    // still showing.
                    apiService.upload(scale, quality, parts).enqueue(new EnhanceResponseCallback(AI_Enhance.this));

                }
            } else {
                loadingDialog.dismiss();
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "No internet connection", Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("Retry", new EnhanceSnackbarRetryListener(this, snackbar));
                snackbar.show();
            }

        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * Scales R, G and B by a fixed contrast of 1.5 and adds brightness to each, leaving alpha
     * unchanged; results are clamped to 0..255. The source is drawn through the filter onto a new
     * bitmap of the same size and config, so the input is left as it was.
     */
    public static Bitmap adjustBrightness(Bitmap originalBitmap, float brightness) {
        // Adjust contrast and brightness
        float contrast = 1.5f;

        // Create ColorMatrix adjustment
        ColorMatrix matrix = new ColorMatrix(new float[]{
                contrast, 0, 0, 0, brightness,
                0, contrast, 0, 0, brightness,
                0, 0, contrast, 0, brightness,
                0, 0, 0, 1, 0
        });

        // Create a new bitmap for the result
        Bitmap adjustedBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());

        // Apply the color matrix adjustment
        Canvas canvas = new Canvas(adjustedBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(originalBitmap, 0, 0, paint);

        return adjustedBitmap;
    }


    public final void loadInterstitialAd() {

        // Load the interstitial ad with its ad unit id.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();

        // The ad unit id comes from the interAds string resource; AiEnhanceAdHost is subclassed
        // inline to receive the load result.
        InterstitialAd.load(
                this, getResources().getString(R.string.interAds),
                adRequest, new AiEnhanceAdHost(this) {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Stored on the activity so showAdAndEnhance can find it; the full-screen
                        // callback is attached at load time, before any show.
                        AI_Enhance.this.interstitialAd = interstitialAd;

                        interstitialAd.setFullScreenContentCallback(new AiEnhanceAdCallback(this));
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        interstitialAd = null;

                    }
                });
    }

    public final void loadRewardedAd() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();

        // Requested once from onCreate. On failure the error is logged and rewardedAd is cleared,
        // so showAdAndEnhance falls back to the interstitial or to the no-ad path.
        RewardedAd.load(this, getResources().getString(R.string.rewardedAds),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        Log.d("ContentValues", loadAdError.toString());
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        AI_Enhance.this.rewardedAd = rewardedAd;
                        Log.d("ContentValues", "Ad was loaded.");
                    }
                });
    }

    /**
     * Deletes each plain file directly inside Pictures/PhotoEnhancer, where older Android versions
     * have saveBitmapToGallery write. Nested directories that still hold files stay, because
     * File.delete fails on a non-empty directory. A missing folder is left alone.
     */
    public static void clearTempFolder(AI_Enhance activity) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "PhotoEnhancer");

        // Check if the folder exists and is a directory
        if (file.isDirectory()) {
            // Delete all files inside the folder
            String[] children = file.list();
            if (children != null) {
                for (String child : children) {
                    new File(file, child).delete();
                }
            }
        }
    }

    public static void showAdAndEnhance(AI_Enhance activity) {
        // Preference order is rewarded ad, then interstitial, then no ad. In both ad branches
        // EnhanceStartRunnable is queued right after show returns, so it does not wait for the ad
        // to close. Without any ad, EnhanceUiRunnable is queued instead.
        if (activity.rewardedAd != null) {
            activity.rewardedAd.show(
                    activity,
                    new RewardEarnedListener());

            activity.rewardedAd.setFullScreenContentCallback(new EnhanceAdCallback(activity));
            activity.executor.submit(new EnhanceStartRunnable(activity));
        } else {
            if (activity.interstitialAd != null) {
                activity.interstitialAd.show(activity);
                activity.executor.submit(new EnhanceStartRunnable(activity));

            } else
                activity.executor.submit(new EnhanceUiRunnable(activity));

            // Logged in both fallback branches, whether or not an interstitial was shown.
            Log.d("ContentValues", "The rewarded ad wasn't ready yet.");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair is handled. ImageHolder.returnedImage must then
        // be non-null, since it is copied without a check.
        if (requestCode == 546 && resultCode == 789) {
            Bitmap bitmap = ImageHolder.returnedImage;
            // previewBitmap gets a mutable copy, while the view shows the returned bitmap itself.
            previewBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

            userImageView.setImageBitmap(bitmap);

            //Clear all the views
            toolLayout.removeAllViews();
            toolLayout.setVisibility(View.INVISIBLE);
        }
    }

    public final Uri saveBitmapToGallery(Context context, Bitmap bitmap) throws IOException {
        String fileName = null;
        OutputStream outputStream = null;
        File file = null;
        Uri newFileUri = null;

        try {
            // File names follow yyyy_MM_dd_HH_mm_ss.png in local time.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            String dateTime = simpleDateFormat.format(new Date());
            fileName = dateTime + ".png";
        } catch (Exception exception) {
        }

        try {
            // On Android 10 and later, a MediaStore row is inserted under Pictures/PhotoEnhancer,
            // written through the content resolver, and its content Uri is returned. Older
            // versions write the file directly and return a file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "PhotoEnhancer");

                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (imageUri == null) {
                    throw new IOException("Failed to create new MediaStore record.");
                }
                newFileUri = imageUri;

                outputStream = resolver.openOutputStream(imageUri);
            } else {
                String imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + "PhotoEnhancer";
                File dir = new File(imagesDir);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                file = new File(dir, fileName);
                outputStream = new FileOutputStream(file);
            }

            // A false return from compress becomes an IOException; the finally block still closes
            // the stream.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                throw new IOException("Failed to save bitmap.");
            }
            outputStream.flush();
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }

        // Only the direct-file path sets file, so only that path asks the media scanner to index
        // the new image.
        if (file != null) {
            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, null);
            newFileUri = Uri.fromFile(file);
        }

        return newFileUri;
    }

    /**
     * Same navigation as the apply button: open BasicActivity and finish this screen.
     */
    public void mainClick(View view) {
        Intent intent = new Intent(AI_Enhance.this, BasicActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    public final void onDestroy() {
        // shutdown lets already queued runnables finish but rejects new submissions, so
        // showAdAndEnhance must not run after this.
        executor.shutdown();
        super.onDestroy();

    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onBackPressed() {
        // Back first closes an open tool: the first child's click handler runs, and the container
        // is cleared only if callOnClick reports that a listener was attached. If the first child
        // has no listener, the back press is consumed with no effect. With no tool open, result
        // code 501 is set before the default back handling finishes the activity.
        int childCount = toolLayout.getChildCount();

        if (childCount > 0) {
            View child = toolLayout.getChildAt(0);
            boolean performedClick = child.callOnClick();
            if (performedClick) {

                // Clear all views from the toolLayout FrameLayout
                toolLayout.removeAllViews();
                toolLayout.setVisibility(View.INVISIBLE);
            }

        } else {
            setResult(501);
            super.onBackPressed();
        }

    }
}
