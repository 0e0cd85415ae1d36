/*
 * Edits nine amounts, one per adjustment, and redraws the whole result from sourceBitmap after
 * every change, so the amounts never compound on an already adjusted image. The list sets which
 * amount the slider edits: onItemSelected moves the selection and loads the stored amount into the
 * slider. The slider listener writes it back and re-renders. Reset zeroes all amounts. Apply
 * renders once more and hands the bitmap to the hosting BasicActivity. ResizeTask fits
 * imageContainer to the image's aspect ratio, the same way the frames panel does.
 */
package photo.adjust;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldetro.photoenhancer.R;
import com.bramerel.basic.BasicActivity;

import java.util.Arrays;

import app.adjust.AdjustAdapter;

/**
 * Adjust panel: the list picks one of the nine adjustments named in AdjustAdapter, and the slider
 * (-100 to 100, 0 leaves the image as it is) sets its amount. All nine amounts are kept and
 * applied together through one colour matrix; imageView shows the result over originalImageView.
 */
@SuppressLint("ViewConstructor")
public final class AdjustView extends FrameLayout implements AdjustAdapter.OnAdjustSelectedListener {
    public final Context context;
    public final Activity activity;
    public RelativeLayout imageContainer;
    public ImageView imageView;
    public ImageView originalImageView;
    public SeekBar seekBar;
    public Bitmap sourceBitmap;
    public int layoutWidth;
    public int layoutHeight;
    /** Read by BasicActivity as the panel opens: true starts the slider at 0, the unchanged image. */
    public boolean resetProgress = true;
    /**
     * Kept so onItemSelected can update its selected flags and refresh the list.
     */
    public final AdjustAdapter adapter;
    /**
     * Indexed by list position: 0 brightness, 1 contrast, 2 exposure, 3 warmth, 4 saturation, 5
     * red, 6 green, 7 blue, 8 tint, as used in getAdjustedBitmap.
     */
    public final int[] amounts = new int[9];
    /**
     * Index into amounts and adapter.selected; the default 0 matches the item highlighted at
     * construction.
     */
    public int selected;

    public AdjustView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.b_layout_adjust, this, true);
        this.context = context;
        activity = (Activity) context;
        imageContainer = findViewById(R.id.rl_parent);
        imageView = findViewById(R.id.iv_user);
        originalImageView = findViewById(R.id.iv_original);
        seekBar = findViewById(R.id.seekBar);
        RecyclerView adjustList = findViewById(R.id.rv_adjust);
        adjustList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adjustList.setAdapter(adapter = new AdjustAdapter(context, this));
        // Highlights the first item so the list agrees with selected's starting value of 0.
        adapter.selected[0] = true;

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Skips work before an image is set, and when the progress already equals the
                // stored amount, which is the case when onItemSelected restores a saved value.
                if (sourceBitmap != null && amounts[selected] != progress) {
                    amounts[selected] = progress;
                    // Re-rendering from sourceBitmap with all nine amounts means a change replaces
                    // the earlier result instead of stacking on it.
                    imageView.setImageBitmap(getAdjustedBitmap());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Amounts are zeroed before the slider moves, so the listener sees an unchanged
                // amount and skips a needless render.
                Arrays.fill(amounts, 0);
                seekBar.setProgress(0);
                // Shows the untouched source directly, since all zero amounts would reproduce it
                // anyway.
                imageView.setImageBitmap(sourceBitmap);
            }
        });
        // Apply renders a fresh bitmap at the source's full size rather than reusing what
        // imageView shows.
        findViewById(R.id.iv_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BasicActivity) AdjustView.this.context).replaceBitmap(getAdjustedBitmap());
            }
        });
    }

    @Override
    public final void onItemSelected(String adjustType, int position) {
        // Single selection: all flags are cleared before the new one is set.
        Arrays.fill(adapter.selected, false);
        adapter.selected[position] = true;
        adapter.notifyDataSetChanged();
        // selected must change before setProgress, so the listener compares the new item's own
        // stored amount, finds it equal and does not redraw.
        selected = position;
        seekBar.setProgress(amounts[position]);
    }

    /**
     * Brightness, Red, Green and Blue add up to +-100 to the channels; Contrast scales about mid
     * grey; Exposure multiplies by 2^(amount/100); Warmth moves red against blue; Saturation
     * scales it from grey (0) to double; Tint moves green against magenta.
     */
    public final Bitmap getAdjustedBitmap() {
        float[] fraction = new float[9];
        for (int i = 0; i < 9; i++) {
            // For example, 50 becomes 0.5 and -100 becomes -1.
            fraction[i] = amounts[i] / 100f;
        }
        // From 0 (every channel flat) at -100 to 2 (double contrast) at 100.
        float contrast = 1 + fraction[1];
        // -100 halves the channel values, 100 doubles them.
        float exposure = (float) Math.pow(2, fraction[2]);
        float gain = contrast * exposure;
        // Keeps mid grey fixed under contrast: the output is exposure × (contrast × (v − 128) +
        // 128). Example: contrast 1.5, exposure 1, v 200 gives 236. Brightness 0.5 then adds 50.
        float offset = 128 * (1 - contrast) * exposure + 100 * fraction[0];
        ColorMatrix matrix = new ColorMatrix();
        // Saturation goes in first; postConcat applies the channel matrix after it.
        matrix.setSaturation(1 + fraction[4]);
        // Offsets at amount 100: warmth adds 30 to red and takes 30 from blue; red, green and blue
        // add 100 to their own channel; tint takes 60 from green and adds 30 to red and blue.
        // Alpha passes through unchanged.
        matrix.postConcat(new ColorMatrix(new float[]{
                gain, 0, 0, 0, offset + 30 * fraction[3] + 100 * fraction[5] + 30 * fraction[8],
                0, gain, 0, 0, offset + 100 * fraction[6] - 60 * fraction[8],
                0, 0, gain, 0, offset - 30 * fraction[3] + 100 * fraction[7] + 30 * fraction[8],
                0, 0, 0, 1, 0}));
        // The result is drawn into a new bitmap, so sourceBitmap stays unchanged for the next
        // render.
        Bitmap result = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(sourceBitmap, 0, 0, paint);
        return result;
    }

    @Override
    public final boolean callOnClick() {
        return true;
    }

    /**
     * Reads the container's measured size on the next pre-draw, then fits the container to the
     * image's aspect ratio inside it, as the other panels' resize tasks do.
     */
    public final class ResizeTask extends AsyncTask<Void, Void, Void> {
        /**
         * Same resize task as the frames panel, bound to this panel's imageContainer and measured
         * size.
         */
        public final RelativeLayout layout;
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
            layout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public final boolean onPreDraw() {
                    // Detaches itself so the size is captured only once.
                    layout.getViewTreeObserver().removeOnPreDrawListener(this);
                    layoutWidth = layout.getMeasuredWidth();
                    layoutHeight = layout.getMeasuredHeight();
                    return true;
                }
            });
        }

        @Override
        public final Void doInBackground(Void... params) {
            // Nothing runs in the background; onPostExecute reads the last measured size.
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            float widthShrink = (targetWidth - (float) layoutWidth) / targetWidth;
            float heightShrink = (targetHeight - (float) layoutHeight) / targetHeight;
            // Example: a 100x200 image in a 400x400 layout gives shrinks -3 and -1, max -1, scale
            // 2, so 200x400.
            float scale = 1.0f - Math.max(widthShrink, heightShrink);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
            layoutParams.width = (int) (targetWidth * scale);
            layoutParams.height = (int) (targetHeight * scale);
            imageContainer.setLayoutParams(layoutParams);
            // Dismiss only a dialog that is still open.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
