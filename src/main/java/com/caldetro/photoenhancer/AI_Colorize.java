/*
 * Runs the AI colorize screen: it shows the image from ImageHolder.currentImage and either opens a
 * blocking offer dialog or at once uploads WebMainActivity.copiedBitmap for colorizing. The upload
 * path shrinks the image to at most 750 pixels per side, saves it as a PNG in
 * Pictures/PhotoEnhancer, and posts that file with scale and quality fields through a Retrofit
 * service whose base URL comes from shared preferences. ColorizeResponseCallback gets the reply on
 * the main thread. Rewarded and interstitial ads are loaded up front, and showAdAndProcess shows
 * whichever is ready before it queues ColorizeUiThreadRunnable on the single-thread executor. The
 * public fields are shared state that these helper classes get through the activity reference.
 */
package com.caldetro.photoenhancer;

import static android.content.ContentValues.TAG;

import utils.NetworkUtils;

import imaging.ImageHolder;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import rewards.RewardEarnedListener;

import com.google.android.material.snackbar.Snackbar;
import com.bramerel.basic.BasicActivity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.enhance.LoadingDialog;

import app.callbacks.ColorizeAdCallback;
import app.callbacks.ColorizeAdClickListener;
import app.callbacks.ColorizeHomeClickListener;
import app.callbacks.ColorizeInAppClickListener;
import app.callbacks.ColorizeResponseCallback;
import app.callbacks.ColorizeSnackbarRetryListener;
import app.callbacks.ColorizeUiThreadRunnable;

import api.ApiService;
import api.FileUtils;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import retrofit2.Retrofit;

public class AI_Colorize extends AppCompatActivity {

    /**
     * Supplies the colorization base URL read in uploadImage.
     */
    public SharedPreferences apiPrefs;
    public Bitmap currentBitmap;
    public ImageView userImageView;
    public FrameLayout toolLayout;
    /**
     * Null until its load callback stores an ad, or again after a failed load; showAdAndProcess
     * checks it before use.
     */
    public RewardedAd rewardedAd;
    public InterstitialAd interstitialAd;
    /**
     * loadingDialog is created in uploadImage and dismissed there on every early exit; inAppDialog
     * exists only on the offer-dialog path.
     */
    public AlertDialog inAppDialog, loadingDialog;
    /**
     * Single thread, so ColorizeUiThreadRunnable tasks run one at a time in submit order; shut
     * down in onDestroy.
     */
    public ExecutorService executor;
    public SharedPreferences abTestPrefs, billingPrefs;
    public ImageView applyImageView;
    public ImageView beforeImageView, afterImageView;
    /**
     * Read and copied by onActivityResult, so it must be set before that result arrives.
     */
    public Bitmap colorizedBitmap = null;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(R.layout.activity_ai_colorize);
        apiPrefs = getSharedPreferences("MainSharedPrefsForApiData", MODE_PRIVATE);
        executor = Executors.newSingleThreadExecutor();

        abTestPrefs = getSharedPreferences("FirebaseInAppABTesting", MODE_PRIVATE);
        billingPrefs = getSharedPreferences("MainSharedPrefsForBillingData", MODE_PRIVATE);

        // The listener ignores the status, so ads are loaded right away without waiting for setup
        // to finish.
        MobileAds.initialize(this, new OnInitListener());

        loadRewardedAd();
        ConstraintLayout constraintLayout = findViewById(R.id.constraintLayout);

        // Both keys default to false, so if the A/B flag was never written, or the billing lock is
        // set, the image is uploaded directly and no dialog appears.
        if (abTestPrefs.getBoolean("ab_test_inApp_boolean", false)
                && !billingPrefs.getBoolean("global_billing_lock_bool", false)) {
            ConstraintLayout removeAdsView, watchAdView, crossBtn, uploadingMainLayout, adTestMainLayout;
            ImageView userImageInApp, gifLoader;
            TextView titleText, uploadingImageTxt;
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
            ViewGroup viewGroup = findViewById(android.R.id.content);

            View dialogView = LayoutInflater.from(this)
                    .inflate(R.layout.custom_dialog_inapp, viewGroup, false);

            removeAdsView = dialogView.findViewById(R.id.removeAds);
            watchAdView = dialogView.findViewById(R.id.watchAdView);
            userImageInApp = dialogView.findViewById(R.id.user_image);
            crossBtn = dialogView.findViewById(R.id.cross_btn);

            uploadingMainLayout = dialogView.findViewById(R.id.constraintLayout9);
            gifLoader = dialogView.findViewById(R.id.gif_loader_enh);
            uploadingImageTxt = dialogView.findViewById(R.id.uploadingImageTxt);
            adTestMainLayout = dialogView.findViewById(R.id.enh_text_dialog);
            titleText = dialogView.findViewById(R.id.txt1);

            builder.setView(dialogView);
            titleText.setText("AI Colorize");

            // The dialog preview uses the same static bitmap that uploadImage will send, and it is
            // left empty when that bitmap is null.
            Bitmap copiedBitmap = WebMainActivity.copiedBitmap;
            if (copiedBitmap != null) {
                userImageInApp.setImageBitmap(copiedBitmap);
            }

            inAppDialog = builder.create();
            inAppDialog.setCanceledOnTouchOutside(false);
            // Neither back nor an outside tap closes the dialog, so only its three buttons lead
            // on.
            inAppDialog.setCancelable(false);

            // Each listener gets this activity so it can reach the shared public fields and
            // methods.
            removeAdsView.setOnClickListener(new ColorizeInAppClickListener(AI_Colorize.this));
            watchAdView.setOnClickListener(new ColorizeAdClickListener(AI_Colorize.this));
            crossBtn.setOnClickListener(new ColorizeHomeClickListener(AI_Colorize.this));

            inAppDialog.show();
        } else {
            uploadImage();
        }
        // The on-screen image comes from ImageHolder, while the upload uses
        // WebMainActivity.copiedBitmap, so the two can differ.
        currentBitmap = ImageHolder.currentImage;
        System.out.println("From Basic Activity--> " + currentBitmap);


        userImageView = findViewById(R.id.iv_user);
        toolLayout = findViewById(R.id.toolLayout);
        userImageView.setImageBitmap(currentBitmap);

        applyImageView = findViewById(R.id.iv_apply);
        ConstraintLayout compareLayout = findViewById(R.id.compareview);
        beforeImageView = findViewById(R.id.before_image_view_id);
        afterImageView = findViewById(R.id.after_image_view_id);
        // Unlike mainClick, this leaves ImageHolder.resultImage as it is before it moves to
        // BasicActivity.
        applyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AI_Colorize.this, BasicActivity.class);
                AI_Colorize.this.startActivity(intent);
                finish();
            }
        });
        loadInterstitialAd();
    }
    /**
     * Shows the loading dialog, then builds and sends the upload request, which is async, so the
     * method returns before any reply arrives.
     */
    public final void uploadImage() {
        loadingDialog = LoadingDialog.create(AI_Colorize.this);
        loadingDialog.show();
        Bitmap copiedBitmap = WebMainActivity.copiedBitmap;
        if (copiedBitmap != null) {
            // Keeps a full-size mutable copy for AI_Enhance before this method shrinks the image
            // that gets uploaded.
            AI_Enhance.originalBitmap = copiedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            //create scaled bitmap

            // Get image dimensions
            int width = copiedBitmap.getWidth();
            int height = copiedBitmap.getHeight();
            int maxSize = 750;
            Bitmap resizedBitmap;
            // Check if image is larger than 750x750
            if (width > maxSize || height > maxSize) {
                resizedBitmap = copiedBitmap;

                int scaledWidth = resizedBitmap.getWidth();
                int scaledHeight = resizedBitmap.getHeight();
                Log.v("Pictures", "Width and height are " + scaledWidth + "--" + scaledHeight);

                if (scaledWidth > scaledHeight) {
                    // landscape
                    float ratio = (float) scaledWidth / maxSize;
                    scaledWidth = maxSize;
                    scaledHeight = (int) (scaledHeight / ratio);
                } else if (scaledHeight > scaledWidth) {
                    // Portrait example: 1000x2000 gives ratio about 2.667, so the height is 750
                    // and the width truncates to 375.
                    float ratio = (float) scaledHeight / maxSize;
                    scaledHeight = maxSize;
                    scaledWidth = (int) (scaledWidth / ratio);
                } else {
                    // square
                    scaledHeight = maxSize;
                    scaledWidth = maxSize;
                }

                Log.v("Pictures", "after scaling Width and height are " + scaledWidth + "--" + scaledHeight);

                // Scale the image
                resizedBitmap = Bitmap.createScaledBitmap(resizedBitmap, scaledWidth, scaledHeight, true);

            } else {
                // Image is within size constraints, use a copy as is
                resizedBitmap = copiedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

            Uri fileUri = null;
            try {
                // The image is written to the gallery before the network check, so a file is saved
                // even when the device is offline.
                fileUri = saveBitmapToGallery(this, resizedBitmap);
            } catch (IOException e) {
                // A failed save ends the attempt: the dialog closes and nothing is uploaded.
                loadingDialog.dismiss();
                Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }
            if (NetworkUtils.isConnected(this)) {
                // get a source file
                if (fileUri != null) {
                    File file = FileUtils.getFile(AI_Colorize.this, fileUri);
                    System.out.println("kkkkkkkk___>" + fileUri);
                    List<MultipartBody.Part> fileList = new ArrayList<>();
                    MediaType mediaType = MediaType.parse("image/*");

                    // set up the file request body
                    RequestBody fileRequestBody = RequestBody.create(mediaType, file);

                    // add file to file list
                    MultipartBody.Part imagePart = null;
                    // The file name is URL-encoded for the multipart header, and if UTF-8 encoding
                    // throws, the raw name is used instead.
                    try {
                        imagePart = MultipartBody.Part.createFormData("image",
                                URLEncoder.encode(file.getName(), "UTF-8"),
                                fileRequestBody
                        );
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    if (imagePart == null) {
                        imagePart = MultipartBody.Part.createFormData("image", file.getName(), fileRequestBody);
                    }

                    fileList.add(imagePart);

                    // set up the text fields
                    RequestBody scale = RequestBody.create(MediaType.parse("text/*"), "2.0");
                    RequestBody quality = RequestBody.create(MediaType.parse("text/*"), "100");

                    // set up the http client with its timeouts
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Connect and read each allow up to 60 seconds before the call fails through
                    // the callback.
                    builder.connectTimeout(60, TimeUnit.SECONDS);
                    builder.readTimeout(60, TimeUnit.SECONDS);
                    OkHttpClient okHttpClient = builder.build();

                    // base URL, client and converter for the API service
                    Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                    // The base URL can be changed through shared preferences and otherwise falls
                    // back to a built-in default; Retrofit rejects a base URL that does not end in
                    // "/".
                    retrofitBuilder.baseUrl(apiPrefs.getString("locked_string_Colorization_ApiLink", "https://203.0.113.10/colorization/"));
                    retrofitBuilder.client(okHttpClient);
                    // Callbacks are delivered on the main thread, so ColorizeResponseCallback can
                    // update views directly.
                    retrofitBuilder.callbackExecutor(ContextCompat.getMainExecutor(AI_Colorize.this));
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new Gson()));

                    ApiService colorizeService = retrofitBuilder.build().create(ApiService.class);

                    colorizeService.colorize(scale, quality, fileList).enqueue(new ColorizeResponseCallback(AI_Colorize.this));
                }
            } else {
                // With no network the dialog closes, and an indefinite Snackbar offers Retry
                // through ColorizeSnackbarRetryListener.
                loadingDialog.dismiss();
                Toast.makeText(this, "Internet Connection Not Available ", Toast.LENGTH_SHORT).show();
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "No internet connection", Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("Retry", new ColorizeSnackbarRetryListener(AI_Colorize.this, snackbar));
                snackbar.show();
            }

        } else {
            // With no source bitmap the dialog closes and nothing is uploaded.
            loadingDialog.dismiss();
        }

    }

    /**
     * Loads an interstitial in the background, and on success keeps it in the activity field so
     * showAdAndProcess can fall back to it.
     */
    public final void loadInterstitialAd() {
        // Create a new ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load a new interstitial ad.
        InterstitialAd.load(this, getResources().getString(R.string.interAds), adRequest, new AiColorizeAdHost(this) {


            @Override
            public final void onAdLoaded(InterstitialAd interstitialAd) {
                // Stores the ad in the outer activity field, not in a field of the callback
                // object.
                AI_Colorize.this.interstitialAd = interstitialAd;
                // Set the full screen content callback.
                interstitialAd.setFullScreenContentCallback(new AiColorizeAdCallback(this));
            }

            @Override
            public final void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }
        });
    }

    /**
     * Loads the rewarded ad, which showAdAndProcess prefers over the interstitial, and clears the
     * field if loading fails.
     */
    public final void loadRewardedAd() {
        // Create a new ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getResources().getString(R.string.rewardedAds), adRequest, new RewardedAdLoadCallback() {

            @Override
            public final void onAdLoaded(RewardedAd loadedAd) {
                rewardedAd = loadedAd;
                Log.d(TAG, "Ad was loaded.");
            }

            @Override
            public final void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(TAG, loadAdError.toString());
                rewardedAd = null;
            }
        });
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
    public final void onDestroy() {
        // shutdown stops new submissions but lets already queued tasks finish.
        executor.shutdown();
        super.onDestroy();
    }

    /**
     * Deletes each plain file directly inside Pictures/PhotoEnhancer, where saveBitmapToGallery
     * writes; a null listing, such as after an I/O error, deletes nothing.
     */
    public static void deleteChangedPhotos(AI_Colorize aiColorize) {
        File appSpecificExternalDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + File.separator + "PhotoEnhancer");
        if (appSpecificExternalDir.isDirectory()) {
            String[] children = appSpecificExternalDir.list();
            for (int i = 0; i < (children != null ? children.length : 0); i++) {
                new File(appSpecificExternalDir, children[i]).delete();
            }
        }
    }

    /**
     * Rewarded ad first, then interstitial, then no ad; every branch submits
     * ColorizeUiThreadRunnable right after show, without waiting for the ad to close.
     */
    public static void showAdAndProcess(AI_Colorize aiColorize) {
        if (aiColorize.rewardedAd != null) {
            aiColorize.rewardedAd.show(aiColorize, new RewardEarnedListener());
            // The full-screen callback is attached after show is called.
            aiColorize.rewardedAd.setFullScreenContentCallback(new ColorizeAdCallback(aiColorize));
            aiColorize.executor.submit(new ColorizeUiThreadRunnable(aiColorize));
        } else {
            if (aiColorize.interstitialAd != null) {
                aiColorize.interstitialAd.show(aiColorize);
                aiColorize.executor.submit(new ColorizeUiThreadRunnable(aiColorize));
            } else {
                aiColorize.executor.submit(new ColorizeUiThreadRunnable(aiColorize));
            }
            // Logged on both the interstitial and no-ad paths, whenever the rewarded ad is null.
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
        }

    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request code 546 with result code 789; any other pair is ignored.
        if (requestCode == 546 && resultCode == 789) {
            Bitmap bitmapSuccess = colorizedBitmap;
            // The view shows colorizedBitmap itself, while currentBitmap gets a separate mutable
            // copy for later edits and for mainClick.
            currentBitmap = bitmapSuccess.copy(Bitmap.Config.ARGB_8888, true);
            userImageView.setImageBitmap(bitmapSuccess);
            // Clears and hides the tool panel, the same cleanup onBackPressed does.
            toolLayout.removeAllViews();
            toolLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Saves the bitmap as a timestamped PNG under Pictures/PhotoEnhancer and returns its Uri: a
     * MediaStore content Uri on Android 10 and later, and a file Uri on older versions.
     */
    public final Uri saveBitmapToGallery(Context context, Bitmap bitmap) throws IOException {
        String filename = null;
        try {
            filename = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date()) + ".png";
        } catch (Exception ignored) {
        }
        OutputStream out = null;
        Uri uri = null;
        File file = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver contentResolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                // RELATIVE_PATH puts the entry in the PhotoEnhancer subfolder of Pictures without
                // direct file access.
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "PhotoEnhancer");

                uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // insert returns null when the record cannot be made, and that becomes an
                // IOException for the caller.
                if (uri == null) throw new IOException("Failed to create new MediaStore record.");
                out = contentResolver.openOutputStream(uri);
            } else {
                File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + "PhotoEnhancer");
                // Creates only the last folder, since mkdir does not build missing parents.
                if (!directory.exists()) directory.mkdir();
                file = new File(directory, filename);
                out = new FileOutputStream(file);
            }

            // PNG is lossless, so the quality value has no effect; a false return is turned into
            // an IOException.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
                throw new IOException("Failed to save bitmap.");
            out.flush();
        } catch (Throwable e) {
            // The stream is closed before the error is rethrown; precise rethrow lets a Throwable
            // pass here because the try block can only throw IOException or unchecked errors.
            if (out != null) out.close();
            throw e;
        }
        out.close();

        // file is set only on the pre-Android-10 path, so only there is the new file scanned into
        // the media index and turned into a file Uri.
        if (file != null) {
            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, null);
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Publishes the current image through ImageHolder.resultImage, then opens BasicActivity and
     * finishes this screen.
     */
    public void mainClick(View view) {
        ImageHolder.resultImage = currentBitmap;
        startActivity(new Intent(this, BasicActivity.class));
        finish();
    }

    @Override
    public final void onBackPressed() {
        // If a tool panel is open, back clicks its first child instead of leaving, and the panel
        // is cleared only when that child has a click listener, since callOnClick returns true
        // only then.
        if (toolLayout.getChildCount() > 0) {
            if (toolLayout.getChildAt(0).callOnClick()) {
                toolLayout.removeAllViews();
                toolLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            // Result code 501 goes to the caller when this screen closes by back.
            setResult(501);
            super.onBackPressed();
        }
    }


}
