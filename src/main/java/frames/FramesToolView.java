/*
 * Shows the image with one chosen frame drawn over it and hands back a flattened copy. The
 * constructor inflates the layout, fills a horizontal list with the given art through
 * StickerAdapter and registers this view as its listener, so a chosen item arrives in addSticker.
 * Apply snapshots everything imageContainer draws into a new bitmap and passes it to the hosting
 * BasicActivity. ResizeTask sizes imageContainer separately; its pre-draw listener and
 * onPostExecute share the outer layoutWidth and layoutHeight.
 */
package frames;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldetro.photoenhancer.R;
import com.bramerel.basic.BasicActivity;

import app.adapter.StickerAdapter;

/**
 * Frames panel: a tap on a frame in the list draws it over the whole image (artView, stretched on
 * top of imageView); apply hands the flattened image to the BasicActivity that hosts it.
 */
@SuppressLint("ViewConstructor")
public class FramesToolView extends FrameLayout implements StickerAdapter.StickerListener {
    public final Context context;
    public final Activity activity;
    public RelativeLayout imageContainer;
    public ImageView imageView;
    public ImageView artView;
    public Bitmap sourceBitmap;
    public int layoutWidth;
    public int layoutHeight;

    public FramesToolView(Context context) {
        // The default set has three frame drawables; OverlaysToolView passes overlay drawables
        // through the other constructor instead.
        this(context, new int[]{R.drawable.basic_frame1, R.drawable.basic_frame2, R.drawable.basic_frame3});
    }

    public FramesToolView(Context context, int[] art) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.b_layout_frames, this, true);
        this.context = context;
        // The context must be an Activity, or this cast throws; ResizeTask builds its
        // ProgressDialog on it.
        activity = (Activity) context;
        imageContainer = findViewById(R.id.rl_parent);
        imageView = findViewById(R.id.iv_user);
        artView = findViewById(R.id.iv_art);
        RecyclerView artList = findViewById(R.id.rv_art);
        artList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        artList.setAdapter(new StickerAdapter(context, this, art));
        // The apply handler casts the same context to BasicActivity, so this panel only works
        // hosted there.
        findViewById(R.id.iv_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BasicActivity) FramesToolView.this.context).replaceBitmap(getBitmap());
            }
        });
    }

    @Override
    public final void addSticker(Bitmap art) {
        // Each pick replaces the previous art, so only one frame is shown and captured at a time.
        artView.setImageBitmap(art);
    }

    private Bitmap getBitmap() {
        // The cache must be enabled before buildDrawingCache, or getDrawingCache has nothing to
        // return.
        imageContainer.setDrawingCacheEnabled(true);
        imageContainer.buildDrawingCache();
        // Copied before the cache is disabled, which releases the cached bitmap.
        Bitmap bitmap = imageContainer.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
        // Turning the cache off afterwards frees it; the copy above is independent of it and
        // mutable.
        imageContainer.setDrawingCacheEnabled(false);
        return bitmap;
    }

    @Override
    public final boolean callOnClick() {
        // Returns true without running any click listener, so callers treat the click as handled.
        return true;
    }

    /**
     * Reads the container's measured size on the next pre-draw, then fits the container to the
     * image's aspect ratio inside it, as the other panels' resize tasks do.
     */
    public final class ResizeTask extends AsyncTask<Void, Void, Void> {
        public final RelativeLayout layout;
        /**
         * targetWidth and targetHeight give the aspect ratio to fit, normally the image's size.
         */
        public final int targetWidth;
        public final int targetHeight;
        public final ProgressDialog progressDialog;

        public ResizeTask(RelativeLayout layout, int width, int height) {
            this.layout = layout;
            this.targetWidth = width;
            this.targetHeight = height;
            this.progressDialog = new ProgressDialog(activity);
        }

        @Override
        public final void onPreExecute() {
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // The measured size is only known once layout has run, so it is read at the next
            // pre-draw.
            layout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public final boolean onPreDraw() {
                    // Removed first so the listener runs once, not on every later frame.
                    layout.getViewTreeObserver().removeOnPreDrawListener(this);
                    layoutWidth = layout.getMeasuredWidth();
                    layoutHeight = layout.getMeasuredHeight();
                    return true;
                }
            });
        }

        @Override
        public final Void doInBackground(Void... params) {
            // No background work; onPostExecute then runs on the main thread and reads whatever
            // layoutWidth and layoutHeight hold at that moment.
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            float widthShrink = (targetWidth - (float) layoutWidth) / targetWidth;
            float heightShrink = (targetHeight - (float) layoutHeight) / targetHeight;
            // Scale is the smaller of layout/target per axis. Example: target 60x40 in a 300x300
            // layout gives shrinks -4 and -6.5, max -4, scale 5, so 300x200. An unmeasured 0 size
            // gives scale 0.
            float scale = 1.0f - Math.max(widthShrink, heightShrink);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
            layoutParams.width = (int) (targetWidth * scale);
            layoutParams.height = (int) (targetHeight * scale);
            imageContainer.setLayoutParams(layoutParams);
            // Dismissed only if still showing, since dismissing a closed dialog is not needed.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
