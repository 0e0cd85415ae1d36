/*
 * Effect-picking panel where a horizontal list from EffectAdapter picks an overlay image, drawn
 * over the user's photo with an alpha taken from a 0–100 slider. Choosing an effect calls
 * onEffectSelected, which shows the image at full strength, and choosing it again opens the slider
 * panel. Slider moves change alpha at once; the slider's apply button stores the value in
 * savedProgress, and cancel goes through callOnClick to restore it. The main apply button
 * snapshots the whole image container and hands the bitmap to the hosting BasicActivity.
 * PreviewSizeTask measures a container before it draws and then resizes the image container to the
 * target's aspect ratio.
 */
package app.ui.effect;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.effect.EffectAdapter;
import com.caldetro.photoenhancer.R;
import com.bramerel.basic.BasicActivity;

public final class EffectPanelView extends FrameLayout implements EffectAdapter.EffectSelectListener {
    public final Activity activity;
    public RelativeLayout imageContainer;
    public ImageView effectImage;
    public TextView seekLabel;
    /**
     * Pixel offset of the value label along the track; both setIntensity and the slider listener
     * recompute it.
     */
    public int seekOffset;
    public SeekBar seekBar;
    public View seekPanel;
    public RecyclerView effectList;
    public EffectAdapter adapter;
    public final Context context;
    public ImageView userImage;
    /**
     * Last committed intensity: cancel restores it, and the slider's apply button overwrites it.
     */
    public int savedProgress = 100;
    /**
     * Measured size of the task's container; PreviewSizeTask's pre-draw listener writes these
     * values and its resize step reads them.
     */
    public int baseWidth;
    public int baseHeight;
    public Bitmap sourceBitmap;


    public EffectPanelView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.b_layout_effect, this, true);
        this.context = context;
        // The context must be an Activity or this cast fails; PreviewSizeTask builds its progress
        // dialog on it.
        this.activity = (Activity) context;
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        imageContainer = findViewById(R.id.rl_parent);
        userImage = findViewById(R.id.iv_user);
        effectImage = findViewById(R.id.iv_effect);
        seekLabel = findViewById(R.id.txt_seek);
        seekPanel = findViewById(R.id.cl_seek);
        seekBar = findViewById(R.id.seekBar);

        effectList = findViewById(R.id.rv_effect);
        effectList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = new EffectAdapter(context, this);
        effectList.setAdapter(adapter);

        // Apply, slider-change, cancel and confirm handlers all receive this panel and actionId 0,
        // which picks the effect-panel branch in each listener.
        findViewById(R.id.iv_apply).setOnClickListener(new EffectApplyClickListener(this, 0));
        seekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this));
        View seekCrossView = findViewById(R.id.iv_seek_cross);
        View seekApplyView = findViewById(R.id.iv_seek_apply);
        seekCrossView.setOnClickListener(new SeekCancelClickListener(this, 0));
        seekApplyView.setOnClickListener(new SeekApplyClickListener(this, 0));
    }

    /**
     * Static entry point called by EffectApplyClickListener; the context must be a BasicActivity,
     * which receives the snapshot of the image container.
     */
    public static void applyEffect(EffectPanelView effectPanelView) {
        ((BasicActivity) effectPanelView.context).replaceBitmap(effectPanelView.getBitmap());
    }

    /**
     * Shows one intensity everywhere at once: effect alpha (100 is full opacity), slider position,
     * and the label's text and X. setProgress also fires SeekBarProgressListener when the value
     * changes, which repeats the label and alpha work. Example: width 600, densityDpi 320 (16dp =
     * 32px), thumb offset 20, progress 50 of 100 gives (600 - 32 - 40) * 50 / 100 = 264, so the
     * label sits at the slider's X + 264 + 10.
     */
    public final void setIntensity(int progress) {
        this.effectImage.setAlpha(((float) progress) / 100.0f);
        this.seekBar.setProgress(progress);
        this.seekLabel.setText(progress + "");
        // Usable track width (minus 16dp and both thumb offsets) scaled by the progress.
        this.seekOffset = (this.seekBar.getWidth() - (int) (this.context.getResources().getDisplayMetrics().densityDpi / 160.0f * 16.0f)
                - this.seekBar.getThumbOffset() * 2) * progress / this.seekBar.getMax();
        this.seekLabel.setX(this.seekBar.getX() + ((float) this.seekOffset) + ((float) (this.seekBar.getThumbOffset() / 2)));
    }

    /**
     * Captures the container as rendered, photo and effect layers together; the cached bitmap is
     * copied into a mutable ARGB_8888 one before caching is turned off, because turning it off
     * releases the cache.
     */
    private Bitmap getBitmap() {
        this.imageContainer.setDrawingCacheEnabled(true);
        this.imageContainer.buildDrawingCache();
        Bitmap result = this.imageContainer.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
        this.imageContainer.setDrawingCacheEnabled(false);
        return result;
    }

    @Override // EffectAdapter.EffectSelectListener
    public final void onEffectSelected(int position, Bitmap preview, boolean alreadySelected) {
        // When alreadySelected is false, a new effect image is shown and intensity resets to 100.
        // When it is true, the slider opens for any index except 0.
        if (!alreadySelected) {
            this.effectImage.setImageBitmap(preview);
            // Resetting here means a later cancel returns to full strength instead of the previous
            // effect's value.
            this.savedProgress = 100;
            setIntensity(this.savedProgress);
            return;
        }
        // Because of this check, index 0 is only ever shown at intensity 100.
        if (position != 0) {
            this.seekPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stands in as the slider's cancel action. With the slider hidden it does nothing and returns
     * true; otherwise it hides the slider, rolls alpha, slider and label back to savedProgress,
     * and returns false.
     */
    @Override
    public final boolean callOnClick() {
        if (this.seekPanel.getVisibility() != View.VISIBLE) {
            return true;
        }
        this.seekPanel.setVisibility(View.INVISIBLE);
        setIntensity(this.savedProgress);
        return false;
    }

    /**
     * An inner class, so it can reach the panel's activity, baseWidth, baseHeight and
     * imageContainer; doInBackground does no work, so the task only orders its pre and post steps,
     * which run on the main thread.
     */
    public final class PreviewSizeTask extends AsyncTask {
        public final RelativeLayout container;
        public final int targetWidth;
        public final int targetHeight;
        public final ProgressDialog progressDialog;

        public PreviewSizeTask(RelativeLayout container, int width, int height) {
            this.container = container;
            this.targetWidth = width;
            this.targetHeight = height;
            this.progressDialog = new ProgressDialog(activity);
        }

        @Override
        public final void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            float targetW = (float) this.targetWidth;
            float targetH = (float) this.targetHeight;
            // Fraction by which each target side must shrink to reach the measured size; a
            // negative value means that side already fits.
            float widthShrink = (targetW - (float) baseWidth) / targetW;
            float heightShrink = (targetH - (float) baseHeight) / targetH;
            // Scale the target size down so it fits inside the measured container.
            float scale = (!(widthShrink > heightShrink) ? heightShrink : widthShrink) * -1.0f + 1.0f;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
            // The scale is 1 minus the larger shrink, which equals the smaller of base/target over
            // the two sides. Example: target 1000x500 and base 800x600 give shrinks 0.2 and -0.2,
            // a scale of 0.8 and an 800x400 container. If both base values are still 0, the scale
            // is 0.
            layoutParams.width = (int) (targetW * scale);
            layoutParams.height = (int) (targetH * scale);
            imageContainer.setLayoutParams(layoutParams);
            // Dismissing only while showing avoids acting on a dialog that is already closed.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public final Object doInBackground(Object[] objArr) {
            return null;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            this.progressDialog.setMessage("Loading...");
            this.progressDialog.show();
            // The listener removes itself on its first call, so the size is taken once, just
            // before the container's next draw, and returning true lets that draw go ahead.
            this.container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override // android.view.ViewTreeObserver.OnPreDrawListener
                public final boolean onPreDraw() {
                    container.getViewTreeObserver().removeOnPreDrawListener(this);
                    EffectPanelView.this.baseWidth = container.getMeasuredWidth();
                    EffectPanelView.this.baseHeight = container.getMeasuredHeight();
                    return true;
                }
            });
        }
    }
}
