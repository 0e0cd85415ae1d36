/*
 * Displays the enhanced image held in ImageHolder.resultImage, lets the user frame it in a chosen
 * aspect ratio over a blurred copy of itself, and saves or shares the result. onCreate trims the
 * transparent border, builds the blurred backdrop and runs FitLayoutTask to size the ratio frame.
 * Each ratio pick reruns that fit. The showingEdited flag decides whether saving and sharing use
 * the plain edited bitmap or a capture of the framed layout. Saving runs through SaveImageTask and
 * saveBitmapAsJpeg, then may ask for an in-app review. The share sheet fills parallel target lists
 * that onSocialAppSelected reads by index.
 */
package com.caldetro.save;

import imaging.ImageHolder;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.save.listeners.CursorShowTouchListener;
import app.save.listeners.DismissAndShowClickListener;
import app.save.listeners.DismissClickListener;
import app.save.listeners.EditTextTouchListener;
import app.save.listeners.HeightTextWatcher;
import app.save.listeners.ModeOffClickListener;
import app.save.listeners.ModeOnClickListener;
import app.save.listeners.ResizeEditorActionListener;
import app.save.listeners.ReviewCompleteListener;
import app.save.listeners.SaveImageClickListener;
import app.save.listeners.QualitySeekBarListener;
import app.save.listeners.ValidatingEditorActionListener;
import app.save.listeners.WidthTextWatcher;

import session.AppSessionState;

import com.caldetro.photoenhancer.R;
import review.ReviewLogger;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import errors.ReviewFailure;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import service.PlayReviewService;

import executors.TaskExecutor;

import review.ReviewManager;
import review.ReviewManagerImpl;
import review.ReviewRequestTask;

import adapters.RatioAdapter;
import adapters.SocialShareAdapter;

import tasks.OnCompleteRunner;
import tasks.Task;
import tasks.TaskCompletionSource;
import tasks.Tasks;

/**
 * Acts as the listener for three kinds of input: ratio picks from RatioAdapter, blur seek bar
 * changes, and share target picks from SocialShareAdapter.
 */
@SuppressWarnings("deprecation")
public class SaveActivity extends AppCompatActivity implements RatioAdapter.RatioListener, SeekBar.OnSeekBarChangeListener, SocialShareAdapter.SocialListener {
    /**
     * Set by clickSaveAndShare from the captured layout, then read by showSaveDialog to prefill
     * the size fields. Being static, the values are shared by every instance of this activity.
     */
    public static int savedWidth;
    public static int savedHeight;
    /**
     * The layout capture taken by clickSaveAndShare. The save sheet's size estimates and every
     * share sheet action use it, so it must be set before those run.
     */
    public Bitmap sourceBitmap;
    /**
     * Filled by onSocialAppSelected with the gallery entry of the saved image just before a target
     * app is started.
     */
    public Uri shareUri;
    public float fileSizeKb;
    /**
     * Chooses the branch in showSaveDialog. False gives the JPEG sheet with quality controls, true
     * gives the PNG sheet without them.
     */
    public boolean isPng = false;
    public WidthTextWatcher widthWatcher;
    public HeightTextWatcher heightWatcher;
    public BottomSheetDialog shareSheet;
    public BottomSheetDialog saveSheet;
    public SocialShareAdapter shareAdapter;
    public SharedPreferences prefs;
    public int quality;
    public int typedWidth;
    public int selectedRatio = 0;

    public RelativeLayout ratioLayout;
    public ImageView userImage;
    public BorderMoveView borderView;
    public ImageView blurImage;
    public SeekBar filterSeekBar;
    public SeekBar blurSeekBar;
    public RecyclerView fitRecycler;
    public RelativeLayout parentLayout;
    public RecyclerView filterRecycler;
    public Bitmap editedBitmap;
    public ConstraintLayout filterOptionLayout;
    public ConstraintLayout footerLayout;
    public ConstraintLayout secondLayout;

    /**
     * Each pair is width and height and is multiplied by 10 to form a FitLayoutTask target. Index
     * 0 also serves position 0 (as 10x10). Any other position p reads ratios[p - 1], so position 2
     * gives {16, 9} and a 160x90 target.
     */
    public final int[][] ratios = {{1, 1}, {16, 9}, {2, 1}, {1, 1}, {9, 16}, {2, 1}, {3, 1}, {1, 1}, {1, 1}, {2, 3}, {1, 1}, {16, 9}, {7, 10}, {5, 8}, {1, 2}, {5, 4}, {3, 4}, {4, 3}};
    /**
     * True while position 0 is active. While true, clickShare and SaveImageTask use editedBitmap
     * as it is; while false, they capture ratioLayout together with its blur backdrop.
     */
    public boolean showingEdited = true;
    /**
     * One dialog is shared by FitLayoutTask, SaveImageTask and the connectivity wait in onCreate,
     * so any of them can dismiss it while another still expects it.
     */
    public ProgressDialog progressDialog;

    /**
     * These three lists run in parallel: index i in each describes the same share target. The
     * adapter gets the first two, and onSocialAppSelected reads the package at the same index.
     */
    public final ArrayList<Bitmap> shareBitmaps = new ArrayList<>();
    public final ArrayList<String> shareNames = new ArrayList<>();
    public final ArrayList<String> sharePackages = new ArrayList<>();

    /**
     * Builds and shows the save sheet for the current format. It needs sourceBitmap and
     * savedWidth/savedHeight, which clickSaveAndShare sets, to exist first. The entry listeners
     * update size and the estimate as the user edits.
     */
    @SuppressLint("SetTextI18n")
    public static void showSaveDialog(SaveActivity activity, SaveActivity context) {
        activity.saveSheet = new BottomSheetDialog(activity, R.style.SheetDialog);
        activity.saveSheet.setContentView(R.layout.bottomsheeter_save_jpg);
        activity.saveSheet.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        SeekBar qualityBar = activity.saveSheet.findViewById(R.id.sb_quality);
        TextView qualityValue = activity.saveSheet.findViewById(R.id.tv_seekbar_value);
        TextView fileSizeView = activity.saveSheet.findViewById(R.id.tv_file_size);
        ImageView jpgBack = activity.saveSheet.findViewById(R.id.jpg_back);
        EditText heightInput = activity.saveSheet.findViewById(R.id.et_height);
        EditText widthInput = activity.saveSheet.findViewById(R.id.et_width);
        LinearLayout qualityLayout = activity.saveSheet.findViewById(R.id.ll_quality);
        TextView qualityLabel = activity.saveSheet.findViewById(R.id.tv_quality);
        TextView recentText = activity.saveSheet.findViewById(R.id.recent_text);
        LinearLayout saveButtonLayout = activity.saveSheet.findViewById(R.id.ll_saveButton);

        // PNG is lossless and the platform ignores the quality value for it, so the quality
        // controls are hidden and only the size estimate is shown.
        if (activity.isPng) {
            qualityLayout.setVisibility(View.INVISIBLE);
            qualityLabel.setVisibility(View.INVISIBLE);
            recentText.setText("Save as PNG");
            activity.fileSizeKb = estimatePngSizeKb(activity.sourceBitmap, activity.sourceBitmap.getWidth(), activity.sourceBitmap.getHeight());
            fileSizeView.setText(activity.getString(R.string.file_size, activity.fileSizeKb));

        } else {
            qualityLayout.setVisibility(View.VISIBLE);
            qualityLabel.setVisibility(View.VISIBLE);
            recentText.setText("Save as JPG");
            // The first JPEG estimate uses quality 100 at the capture's full size. If the
            // in-memory encoding takes 204800 bytes, the sheet shows 200.0 KB.
            activity.fileSizeKb = estimateJpegSizeKb(100, activity.sourceBitmap, activity.sourceBitmap.getWidth(), activity.sourceBitmap.getHeight());
            fileSizeView.setText(activity.getString(R.string.file_size, activity.fileSizeKb));

        }
        // Prefilled from the values clickSaveAndShare recorded, so the entries start at the
        // captured pixel size.
        widthInput.setText(String.valueOf(savedWidth));
        heightInput.setText(String.valueOf(savedHeight));
        // The watchers are stored on the activity and created before they are attached below, so
        // the other listeners can reach them through the activity.
        activity.widthWatcher = new WidthTextWatcher(context, widthInput, heightInput, activity);
        widthInput.setOnEditorActionListener(new ResizeEditorActionListener(activity, widthInput, heightInput, context, fileSizeView));

        activity.heightWatcher = new HeightTextWatcher(context, heightInput, widthInput, activity);
        heightInput.setOnTouchListener(new CursorShowTouchListener(heightInput));
        widthInput.setOnTouchListener(new EditTextTouchListener(widthInput));

        heightInput.setOnEditorActionListener(new ValidatingEditorActionListener(activity, widthInput, heightInput, context, fileSizeView));

        widthInput.addTextChangedListener(activity.widthWatcher);
        heightInput.addTextChangedListener(activity.heightWatcher);
        jpgBack.setOnClickListener(new DismissAndShowClickListener(activity));

        qualityBar.setOnSeekBarChangeListener(new QualitySeekBarListener(activity, widthInput, heightInput, qualityValue, fileSizeView));
        // The save button receives both entries and so reads the size typed at click time, not the
        // prefilled one.
        saveButtonLayout.setOnClickListener(new SaveImageClickListener(context, widthInput, heightInput, activity));
        activity.saveSheet.show();
    }


    /**
     * Writes the bitmap as a PNG to the Pictures/Photo Enhancer gallery folder. On Android Q and
     * later it writes through MediaStore; on older versions it writes a file directly and then has
     * it scanned. The quality argument has no effect on PNG output.
     */
    public static void saveBitmapAsPng(SaveActivity activity, SaveActivity context, Bitmap bitmap, int quality) throws IOException {
        OutputStream imageOutStream = null;
        File image = null;
        String filePath = null;
        try {
            // The name is a timestamp to the second. If formatting throws, the catch leaves
            // filePath null and the later steps use that null name.
            SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            String name = format.format(new Date());
            filePath = name + ".png";
        } catch (Exception e) {
        }
        try {
            // From Q on, public storage is written through a MediaStore row whose RELATIVE_PATH
            // puts it in the subfolder. Older versions write into the public Pictures directory
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filePath);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "Photo Enhancer");

                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (imageUri == null) {
                    throw new IOException("Failed to create new MediaStore record.");
                }

                imageOutStream = resolver.openOutputStream(imageUri);
                // A null image marks the MediaStore branch, which makes the scan step after the
                // try block do nothing.
                image = null;
            } else {
                String imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + "Photo Enhancer";
                File file = new File(imagesDir);
                if (!file.exists()) {
                    file.mkdir();
                }
                image = new File(file, filePath);
                // filePath now holds the absolute path, so the new File(filePath) used for the
                // scan below points to the file just written.
                filePath = image.toString();
                imageOutStream = new FileOutputStream(image);
            }

            // compress returns false when encoding fails. Turning that into an IOException makes
            // callers treat it the same way as a stream failure.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, quality, imageOutStream)) {
                throw new IOException("Failed to save bitmap.");
            }
            imageOutStream.flush();
        } finally {
            if (imageOutStream != null) {
                imageOutStream.close();
            }
        }
        // Only the direct-file branch reaches this step. It announces the new file both by
        // broadcast, with a FileProvider URI, and through MediaScannerConnection by path, so the
        // gallery lists it.
        if (image != null) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

            String authority = activity.getString(R.string.file_provider_authority);
            File file = new File(filePath);
            Uri contentUri = FileProvider.getUriForFile(activity, authority, file);

            mediaScanIntent.setData(contentUri);
            activity.sendBroadcast(mediaScanIntent);

            MediaScannerConnection.scanFile(context, new String[]{image.toString()}, null, null);
        }
    }

    /**
     * Starts an in-app review request and hands the outcome to ReviewCompleteListener. Both paths
     * yield a Task. With no review service the Task has already failed; otherwise
     * ReviewRequestTask on the service completes it through the TaskCompletionSource.
     */
    public final void requestInAppReview() {
        Context appContext = getApplicationContext();

        // Falls back to the activity itself when no application context is returned.
        if (appContext == null) {
            appContext = this;
        }
        ReviewManager manager = new ReviewManager(new ReviewManagerImpl(appContext));
        ReviewManagerImpl impl = manager.impl;
        ReviewLogger logger = ReviewManagerImpl.logger;
        logger.debug("requestInAppReview (%s)", impl.packageName);
        PlayReviewService service = impl.service;
        Task request;
        if (service == null) {
            logger.error("Play Store app is either not installed or not the official version");
            ReviewFailure failure = new ReviewFailure();
            // No review service: complete the task with a failure right away
            request = new Task<>();
            // The completion fields are set under the task's lock, and listeners are flushed only
            // afterwards, so they observe a finished task holding the ReviewFailure.
            synchronized (request.lock) {
                if (request.complete) {
                    throw new IllegalStateException("Task is already complete");
                }
                request.complete = true;
                request.exception = failure;
            }
            request.listeners.flush(request);
        } else {
            TaskCompletionSource source = new TaskCompletionSource();
            // The same source serves as the completion target and as the second argument to
            // execute; its task is the one handed on below.
            service.execute(new ReviewRequestTask(impl, source, source), source);
            request = source.task;
        }
        ReviewCompleteListener listener = new ReviewCompleteListener(this, manager);
        TaskExecutor executor = Tasks.executor;
        OnCompleteRunner runner = new OnCompleteRunner(executor, listener);
        // The runner is added before dispatchCompletion. This way the listener still runs when the
        // task already failed on the no-service path above.
        request.listeners.add(runner);
        request.dispatchCompletion();
    }

    // Click Functions
    public void clickSaveAndShare(View view) {
        // The lists are rebuilt on each open. Without clearing, reopening the sheet would
        // duplicate every target.
        shareBitmaps.clear();
        shareNames.clear();
        sharePackages.clear();
        // The capture includes the blur backdrop and the border view, so what is saved or shared
        // matches what the frame shows.
        sourceBitmap = captureLayout(ratioLayout);
        savedWidth = sourceBitmap.getWidth();
        savedHeight = sourceBitmap.getHeight();
        shareSheet = new BottomSheetDialog(this, R.style.SheetDialog);
        shareSheet.setContentView(R.layout.bottomsheeter_download);
        shareSheet.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        LinearLayout saveJpg = shareSheet.findViewById(R.id.ll_save_jpg);
        LinearLayout saveAsPng = shareSheet.findViewById(R.id.ll_save_png);
        LinearLayout close = shareSheet.findViewById(R.id.ll_close);
        RecyclerView socialItems = shareSheet.findViewById(R.id.social_items);

        // Each target is added only when its package resolves here, so the grid never offers an
        // app this device lacks.
        PackageManager packageManager = getPackageManager();
        boolean whatsappInstalled = isAppInstalled(packageManager, "com.whatsapp");
        boolean instagramInstalled = isAppInstalled(packageManager, "com.instagram.android");
        boolean facebookInstalled = isAppInstalled(packageManager, "com.facebook.katana");
        boolean snapchatInstalled = isAppInstalled(packageManager, "com.snapchat.android");
        boolean pinterestInstalled = isAppInstalled(packageManager, "com.pinterest");
        boolean linkdinInstalled = isAppInstalled(packageManager, "com.linkedin.android");
        boolean redditInstalled = isAppInstalled(packageManager, "com.reddit.frontpage");
        boolean viberInstalled = isAppInstalled(packageManager, "com.viber.voip");

        if (whatsappInstalled) {
            Bitmap whatsappIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.whatsapp_icon);
            shareBitmaps.add(whatsappIcon);
            shareNames.add("WhatsApp");
            sharePackages.add("com.whatsapp");
        }
        if (instagramInstalled) {
            Bitmap instagramIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.instagram_icon);
            shareBitmaps.add(instagramIcon);
            shareNames.add("Instagram");
            sharePackages.add("com.instagram.android");
        }
        if (facebookInstalled) {
            Bitmap facebookIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.facebook_icon);
            shareBitmaps.add(facebookIcon);
            shareNames.add("Facebook");
            sharePackages.add("com.facebook.katana");
        }
        if (snapchatInstalled) {
            Bitmap snapchatIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.snapchat_icon);
            shareBitmaps.add(snapchatIcon);
            shareNames.add("Snapchat");
            sharePackages.add("com.snapchat.android");
        }
        if (pinterestInstalled) {
            Bitmap pinterestIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.pinterest_icon);
            shareBitmaps.add(pinterestIcon);
            shareNames.add("Pinterest");
            sharePackages.add("com.pinterest");
        }
        if (linkdinInstalled) {
            Bitmap linkedinIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.linkdin_icon);
            shareBitmaps.add(linkedinIcon);
            shareNames.add("Linkedin");
            sharePackages.add("com.linkedin.android");
        }
        if (redditInstalled) {
            Bitmap redditIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.reddit_icon);
            shareBitmaps.add(redditIcon);
            shareNames.add("Reddit");
            sharePackages.add("com.reddit.frontpage");
        }
        if (viberInstalled) {
            Bitmap viberIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.viber_icon);
            shareBitmaps.add(viberIcon);
            shareNames.add("Viber");
            sharePackages.add("com.viber.voip");
        }

        // Always appended last. Its package is a single space, which onSocialAppSelected checks to
        // use the system chooser in place of a fixed package.
        Bitmap more = BitmapFactory.decodeResource(this.getResources(), R.drawable.more_icon);
        shareBitmaps.add(more);
        shareNames.add("More");
        sharePackages.add(" ");

        // Five columns, so with all eight apps present plus "More" the targets fill two rows.
        socialItems.setLayoutManager(new GridLayoutManager(this, 5));
        shareAdapter = new SocialShareAdapter(this, shareBitmaps, shareNames);
        socialItems.setAdapter(shareAdapter);
        shareAdapter.notifyDataSetChanged();
        // The JPG and PNG rows get different listener classes, which lets the later save sheet
        // take the matching format branch.
        saveJpg.setOnClickListener(new ModeOffClickListener(this));
        saveAsPng.setOnClickListener(new ModeOnClickListener(this));
        close.setOnClickListener(new DismissClickListener(this));
        shareSheet.show();

    }


    /**
     * The drawing cache bitmap belongs to the view and is released when caching is turned off. So
     * a copy is returned before disabling it.
     */
    public static Bitmap captureLayout(RelativeLayout ratioLayout) {
        ratioLayout.setDrawingCacheEnabled(true);
        ratioLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap bitmap = ratioLayout.getDrawingCache();
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        ratioLayout.setDrawingCacheEnabled(false);
        return copy;
    }

    /**
     * Reports a package as installed when getPackageInfo finds it. NameNotFoundException is the
     * only failure caught and it maps to false.
     */
    public static boolean isAppInstalled(PackageManager packageManager, String packageName) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //   Save Jpg In Gallery
    public static Uri saveBitmapAsJpeg(Context context, Bitmap bitmap, int quality) throws IOException {
        OutputStream imageOutStream = null;
        File image = null;
        String filePath = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            String name = format.format(new Date());
            filePath = name + ".jpeg";
        } catch (Exception e) {
        }
        Uri imageUri;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filePath);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "Photo Enhancer");

                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (imageUri == null) {
                    throw new IOException("Failed to create new MediaStore record.");
                }

                imageOutStream = resolver.openOutputStream(imageUri);
                // A null image together with the MediaStore URI selects the second return path
                // after the write.
                image = null;
            } else {
                String imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + "Photo Enhancer";
                File file = new File(imagesDir);
                if (!file.exists()) {
                    file.mkdir();
                }
                image = new File(file, filePath);
                imageOutStream = new FileOutputStream(image);
                // On the file branch the URI is filled in only after the write, from FileProvider,
                // because a raw file path is not shareable.
                imageUri = null;
            }

            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, imageOutStream)) {
                throw new IOException("Failed to save bitmap.");
            }
            imageOutStream.flush();

        } finally {
            if (imageOutStream != null) {
                imageOutStream.close();
            }
        }
        // The scan makes the older-version file visible in the gallery. The FileProvider URI lets
        // apps receiving a share read it with a granted permission.
        if (image != null) {
            MediaScannerConnection.scanFile(context, new String[]{image.toString()}, null, null);
            return FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), image);
        }
        return imageUri;
    }

    //  Size Calculate In Jpg
    public static float estimateJpegSizeKb(int quality, Bitmap bitmap, int width, int height) {
        Bitmap sampled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        sampled.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        return baos.size() / 1024f;
    }

    //  Size calculate in Png
    public static float estimatePngSizeKb(Bitmap bitmap, int width, int height) {
        Bitmap sampled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        sampled.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.size() / 1024f;
    }

    /**
     * Writes the bitmap as a JPEG into a new MediaStore image row, then offers that row through
     * the system share chooser along with promotional text. Each call adds another gallery entry.
     */
    public final void shareBitmap(Bitmap bitmap) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_TEXT, "I love Enhance Photo Quality App. Try it \nhttp://play.google.com/store/apps/details?id=" + getPackageName());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream outstream = getContentResolver().openOutputStream(uri);
            // The copy is ARGB_8888, so the bitmap is encoded in that config even when the source
            // uses another one.
            Bitmap output = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            boolean written = output.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
            outstream.close();
            // The stream is already closed here. A false result from compress becomes an exception
            // so that it shares the catch path with stream errors.
            if (!written) {
                throw new IOException("Failed to save bitmap.");
            }
        } catch (Exception e) {
            System.err.println(e.toString());
            // Without the image there is nothing to share.
            Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
            return;
        }
        // The stream extra is attached only after the write succeeded, because any failure returns
        // early.
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share Image"));
    }


    /**
     * Routed through onBackPressed, so an open filter panel closes before the activity does.
     */
    public void clickBack(View v) {
        onBackPressed();
    }

    public void clickFilter(View v) {
        filterOptionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the home activity by class name with CLEAR_TOP, which finishes the activities above
     * it when it is already in the task.
     */
    public void clickHome(View v) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.caldetro.photoenhancer.WebMainActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);


    }

    /**
     * Each click starts a new SaveImageTask, so repeated clicks produce separate saves, each with
     * its own timestamp name.
     */
    public void clickSave(View v) {
        new SaveImageTask().execute();
    }

    /**
     * Follows the same rule as SaveImageTask: the plain edited image at position 0, otherwise a
     * capture of the framed layout.
     */
    public void clickShare(View v) {
        Bitmap bitmap;
        if (showingEdited) {
            bitmap = editedBitmap;
        } else {
            bitmap = captureLayout(ratioLayout);
        }
        shareBitmap(bitmap);

    }

    @Override
    public final void onBackPressed() {
        // Back first hides the filter panel when it is shown and leaves the activity only on a
        // later press.
        if (filterOptionLayout.getVisibility() == View.VISIBLE) {
            filterOptionLayout.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @SuppressWarnings("deprecation")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set the flag to hide the status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.new_save_activity);
         // Only the boolean read below comes from these preferences. It selects which of the two
         // footer layouts is shown.
         prefs = getSharedPreferences("FirebaseNewSaveTesting", Context.MODE_PRIVATE);

        secondLayout = findViewById(R.id.second_const);

        userImage = findViewById(R.id.ivUser);
        borderView = findViewById(R.id.ivUserBorder);
        blurImage = findViewById(R.id.ivUserBlur);
        fitRecycler = findViewById(R.id.rvFit);
        filterRecycler = findViewById(R.id.rvFilter);
        filterSeekBar = findViewById(R.id.seekBarFilter);
        blurSeekBar = findViewById(R.id.seekBarBlur);
        parentLayout = findViewById(R.id.rlParent);
        ratioLayout = findViewById(R.id.clRatio);
        filterOptionLayout = findViewById(R.id.clFilterOption);
        footerLayout = findViewById(R.id.clFooter);

        if (prefs.getBoolean("ab_test_newSave_boolean",false)){
            footerLayout.setVisibility(View.INVISIBLE);
            secondLayout.setVisibility(View.VISIBLE);

        }  else {
            footerLayout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.INVISIBLE);

        }

        // Not cancelable, so it stays up until the code that showed it dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Saving..");
        progressDialog.setCancelable(false);
        Bitmap image;
        // Without a result image, the launcher icon stands in and the rest of the setup runs
        // unchanged. The result image is copied into a new mutable bitmap.
        if (ImageHolder.resultImage == null) {
            image = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        } else {
            image = ImageHolder.resultImage.copy(Bitmap.Config.ARGB_8888, true);
        }
        editedBitmap = image;
        // The bounds start inverted (left at full width, right at 0) so that the first non-empty
        // pixel sets all four. For a 100x80 image with content in x 10..89 and y 5..74, the crop
        // below becomes 80x70 at (10, 5).
        int left = editedBitmap.getWidth();
        int right = 0;
        int top = editedBitmap.getHeight();
        int bottom = 0;
        int x, y;
        for (x = 0; x < editedBitmap.getWidth(); x++) {
            for (y = 0; y < editedBitmap.getHeight(); y++) {
                // A pixel counts as empty only when its whole ARGB value is 0, that is transparent
                // black. Transparent pixels of any other colour still count as content. The scan
                // reads every pixel once.
                if (editedBitmap.getPixel(x, y) != 0) {
                    if (top > y) {
                        top = y;
                    }
                    if (bottom < y) {
                        bottom = y;
                    }
                    if (left > x) {
                        left = x;
                    }
                    if (right < x) {
                        right = x;
                    }
                }
            }
        }
        // If no pixel is set, left stays at the full width and right at 0, so width goes negative
        // and no crop happens. The box includes its last column and row.
        int width = right - left + 1;
        int height = bottom - top + 1;
        if (width > 0 && height > 0) {
            editedBitmap = Bitmap.createBitmap(editedBitmap, left, top, width, height);
        }

        userImage.setImageBitmap(editedBitmap);

        // The backdrop is made from a copy, so blurring never touches the bitmap shown in
        // userImage.
        Bitmap bmp = editedBitmap.copy(Bitmap.Config.ARGB_8888, true);

        // Blurring at 0.4 scale is cheaper and widens the blur once the view scales it back up.
        // For example, 1000x800 becomes 400x320.
        float scale = 0.4f;
        int smallWidth = Math.round(bmp.getWidth() * scale);
        int smallHeight = Math.round(bmp.getHeight() * scale);

        float radius = 20f;

        Bitmap smallBmp = Bitmap.createScaledBitmap(bmp, smallWidth, smallHeight, false);
        // Creates the output bitmap at the same size as the input, to receive the blur result.
        Bitmap outputBmp = Bitmap.createBitmap(smallBmp);

        // Blur
        RenderScript blurRS = RenderScript.create(this);
        // U8_4 matches the four 8-bit channels of the ARGB_8888 bitmaps used here.
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(blurRS, Element.U8_4(blurRS));

        Allocation blurInput = Allocation.createFromBitmap(blurRS, smallBmp);
        Allocation blurOutput = Allocation.createFromBitmap(blurRS, outputBmp);

        blur.setRadius(radius);
        blur.setInput(blurInput);
        blur.forEach(blurOutput);
        blurOutput.copyTo(outputBmp);

        // Blur a second time
        Bitmap finalOutput = Bitmap.createScaledBitmap(outputBmp, smallWidth, smallHeight, false);
        Bitmap bitmap = Bitmap.createBitmap(finalOutput);

        Allocation blurInput2 = Allocation.createFromBitmap(blurRS, finalOutput);
        Allocation blurOutput2 = Allocation.createFromBitmap(blurRS, bitmap);

        blur.setRadius(radius);
        blur.setInput(blurInput2);
        blur.forEach(blurOutput2);
        blurOutput2.copyTo(bitmap);
        // Destroyed only after both passes, since both reuse the same script and context.
        blurRS.destroy();

        blurImage.setImageBitmap(bitmap);

        fitRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        fitRecycler.setAdapter(new RatioAdapter(SaveActivity.this));

        filterRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Forwards the filter seek bar's raw progress to the border view's alpha.
        filterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                borderView.setAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The blur seek bar is handled by this activity's own onProgressChanged.
        blurSeekBar.setOnSeekBarChangeListener(this);

        // The start state matches position 0 in onRatioSelected: a 10x10 square target, with the
        // backdrop, the plain image and the blur slider hidden.
        showingEdited = true;
        new FitLayoutTask(parentLayout, ratios[0][0] * 10, ratios[0][0] * 10).execute();

        blurImage.setVisibility(View.INVISIBLE);
        userImage.setVisibility(View.INVISIBLE);
        blurSeekBar.setVisibility(View.INVISIBLE);


        // The progress dialog is shown only when a connected network is active, and it closes
        // after 4000 ms whatever is loading.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isInternet = activeNetworkInfo != null && activeNetworkInfo.isConnected();

        if (isInternet) {

            progressDialog.show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    progressDialog.dismiss();
                }
            }, 4000);
        }

    }

    @Override
    public final void onRatioSelected(int position) {
        if (position == 0) {
            showingEdited = true;
            new FitLayoutTask(parentLayout, ratios[0][0] * 10, ratios[0][0] * 10).execute();
            blurImage.setVisibility(View.INVISIBLE);
            userImage.setVisibility(View.INVISIBLE);
            blurSeekBar.setVisibility(View.INVISIBLE);

        } else {
            showingEdited = false;
            blurImage.setVisibility(View.VISIBLE);
            userImage.setVisibility(View.VISIBLE);
            blurSeekBar.setVisibility(View.VISIBLE);

            // The offset by one is needed because position 0 is handled above. For example,
            // position 1 reads ratios[0] = {1, 1}, which gives a 10x10 target.
            int[] ratio = ratios[position - 1];

            new FitLayoutTask(parentLayout, ratio[0] * 10, ratio[1] * 10).execute();

        }
    }

    @Override
    public final void onSocialAppSelected(int position) {
        Toast.makeText(this, "Click Social App" + position, Toast.LENGTH_SHORT).show();
        try {
            // The image is saved first so that shareUri exists before any target app is started.
            // When it cannot be saved, nothing is shared.
            shareUri = saveBitmapAsJpeg(this, sourceBitmap, 100);
        } catch (IOException e) {
            Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
            return;
        }


        // Works because the package list is parallel to the names and icons the adapter shows, so
        // the same index names the same target.
        String packageName = sharePackages.get(position);
        if (Objects.equals(packageName, " ")) {
            // The "More" entry goes through shareBitmap, which writes its own MediaStore copy as
            // well, so the image is stored twice on this path.
            shareBitmap(sourceBitmap);
        } else {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.setPackage(packageName); // Package name of selected application.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "The text you wanted to share");
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                // This second setType replaces "text/plain", so the intent that is sent carries
                // image/jpeg.
                shareIntent.setType("image/jpeg");
                // Lets the target app read shareUri, which is a MediaStore or FileProvider URI
                // that it has no access to otherwise.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(shareIntent);

            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "App have not been installed.", Toast.LENGTH_SHORT).show();
                /*If not available then It will redirect to playstore for installing that app.*/
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=" + packageName));
                startActivity(intent);

            }

        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        blurImage.setAlpha(progress / 100f);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Saves the current image as a JPEG at 1.5 times its size. The bitmap is prepared on the main
     * thread, written in the background, and the result is reported back on the main thread.
     */
    public final class SaveImageTask extends AsyncTask<Void, Void, Void> {
        public Bitmap scaledBitmap = null;
        /**
         * Carries a write failure from doInBackground to onPostExecute. Null means the save
         * succeeded.
         */
        public IOException error;


        @Override
        public final void onPreExecute() {
            super.onPreExecute();

            progressDialog.show();

            try {

                if (showingEdited) {
                    this.scaledBitmap = editedBitmap;
                    // Upscales by 1.5 with filtering and truncates to int. For example, 801x600
                    // becomes 1201x900.
                    scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, (int) (scaledBitmap.getWidth() * 1.5f), (int) (scaledBitmap.getHeight() * 1.5f), true);

                } else {
                    scaledBitmap = captureLayout(ratioLayout);
                    scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, (int) (scaledBitmap.getWidth() * 1.5f), (int) (scaledBitmap.getHeight() * 1.5f), true);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }


        @SuppressLint("SimpleDateFormat")
        @Override
        public final Void doInBackground(Void... params) {
            try {
                saveBitmapAsJpeg(SaveActivity.this, scaledBitmap, 100);
            } catch (IOException e) {
                e.printStackTrace();
                error = e;
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            Toast.makeText(getApplicationContext(), error == null ? "Saved!!" : "Image not saved", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            // The flag is cleared before the request, so each time it is set, at most one review
            // follows a successful save.
            if (error == null && AppSessionState.reviewPending) {
                AppSessionState.reviewPending = false;
                requestInAppReview();
            }


        }


    }

    /**
     * Resizes ratioLayout to the largest box with the target aspect ratio that fits the measured
     * size of layout. It then fits editedBitmap into the border view inside it.
     */
    public final class FitLayoutTask extends AsyncTask<Void, Void, Void> {
        public final RelativeLayout layout;
        // -1 until the pre-draw pass has measured the layout
        public int measuredWidth = -1;
        public int measuredHeight;
        /**
         * Only the ratio of these two values matters. For example, 160x90 and 16x9 produce the
         * same frame.
         */
        public final int targetWidth;
        public final int targetHeight;

        public FitLayoutTask(RelativeLayout layout, int targetWidth, int targetHeight) {
            this.layout = layout;
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
        }

        @Override
        public final void onPreExecute() {

            super.onPreExecute();

            progressDialog.show();

            // we have to wait until layout measure itself, hence use the listener
            layout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    // remove the pre draw listener to avoid infinite call
                    layout.getViewTreeObserver().removeOnPreDrawListener(this);
                    measuredWidth = layout.getMeasuredWidth();
                    measuredHeight = layout.getMeasuredHeight();
                    // a task that finished before this pass waited for the size, so it fits now
                    if (getStatus() == Status.FINISHED) {
                        onPostExecute(null);
                    }

                    return true;
                }
            });
            // ask for a pass even when no redraw is pending, so the listener always runs
            layout.requestLayout();
        }

        /**
         * Nothing runs in the background. The empty step only defers onPostExecute to a later
         * main-thread turn; if the pre-draw listener has not recorded the measured size by then,
         * the fit waits for it.
         */
        @Override
        public final Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        public final void onPostExecute(Void v) {
            super.onPostExecute(v);
            // not measured yet: the pre-draw listener runs the fit once it is
            if (measuredWidth < 0) {
                return;
            }

            // Takes the relative gap on each axis. For a 160x90 target in a 1080x1500 layout,
            // width gives -5.75 and height gives -15.67.
            float deltaWidthPct = (targetWidth - measuredWidth) / (float) targetWidth;
            float deltaHeightPct = (targetHeight - measuredHeight) / (float) targetHeight;

            float deltaPct;
            if (deltaWidthPct > deltaHeightPct) {
                deltaPct = deltaWidthPct;
            } else {
                deltaPct = deltaHeightPct;
            }

            // Using the larger, that is less negative, delta makes the tighter axis decide. Here
            // the zoom is 6.75, giving 1080x607: full width, with height truncated from 607.5.
            final float zoomLayoutPct = -1 * deltaPct + 1;

            final int width = (int) (targetWidth * zoomLayoutPct);
            final int height = (int) (targetHeight * zoomLayoutPct);

            // resize the ratio layout so its aspect ratio is the same as the target; using the provided ratios
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ratioLayout.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            ratioLayout.setLayoutParams(layoutParams);

            // fit the image into the new view size and keep its offsets inside the view
            Bitmap bitmap = editedBitmap;
            // Every fit resets the border view's zoom to 1, so a new ratio pick discards any
            // earlier scaling.
            borderView.scaleFactor = 1.0f;
            borderView.baseBitmap = bitmap;
            // originalBitmap is set only on the first fit, so later fits leave it unchanged.
            if (borderView.originalBitmap == null) {
                borderView.originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            borderView.viewWidth = width;
            borderView.viewHeight = height;
            Bitmap base = borderView.baseBitmap;
            // Fits the whole bitmap inside the view. For a 2000x1000 bitmap in 1080x607, the
            // ratios are 1.85 and 1.65, so the scale is 1/1.85 = 0.54.
            float currentScale = 1.0f / Math.max((float) base.getWidth() / borderView.viewWidth, (float) base.getHeight() / borderView.viewHeight);
            borderView.currentScale = currentScale;
            float offsetX = borderView.translateX / currentScale;
            float offsetY = borderView.translateY / currentScale;
            // When the scaled image is wider than the view, translateX is clamped to the range
            // from minus the overflow up to 0, so no empty gap shows at either edge.
            if (base.getWidth() * borderView.currentScale > borderView.viewWidth) {
                float minX = -(base.getWidth() * borderView.currentScale - borderView.viewWidth);
                if (borderView.translateX < minX) {
                    borderView.translateX = minX;
                    offsetX = minX / borderView.currentScale;
                }
                if (borderView.translateX > 0.0f) {
                    borderView.translateX = 0.0f;
                    offsetX = 0.0f / borderView.currentScale;
                }
            } else {
                // When the image is narrower than the view, it is centred. Dividing by the scale
                // converts the view-pixel gap into bitmap units, because the matrix translates
                // before it scales.
                offsetX = (borderView.viewWidth - base.getWidth() * borderView.currentScale) / 2.0f / borderView.currentScale;
            }
            if (base.getHeight() * borderView.currentScale > borderView.viewHeight) {
                float minY = -(base.getHeight() * borderView.currentScale - borderView.viewHeight);
                if (borderView.translateY < minY) {
                    borderView.translateY = minY;
                    offsetY = minY / borderView.currentScale;
                }
                if (borderView.translateY > 0.0f) {
                    borderView.translateY = 0.0f;
                    offsetY = 0.0f / borderView.currentScale;
                }
            } else {
                // For the example 2000x1000 at 0.54 in a 607-high view, (607 - 540) / 2 / 0.54
                // gives an offset of about 62 bitmap units.
                offsetY = (borderView.viewHeight - base.getHeight() * borderView.currentScale) / 2.0f / borderView.currentScale;
            }
            // The translate comes before the scale, so the offsets are in bitmap units and the
            // scale then converts them and the image into view pixels.
            borderView.matrix = new Matrix();
            borderView.matrix.postTranslate(offsetX, offsetY);
            borderView.matrix.postScale(borderView.currentScale, borderView.currentScale);
            borderView.invalidate();

            // Checked first because the shared dialog may already have been dismissed by another
            // task or by the delayed handler.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }

    }
}
