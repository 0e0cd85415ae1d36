/*
 * Sticker-editing panel that inflates a layout holding the user's photo, a container for draggable
 * stickers and a horizontal sticker picker whose listener it is. Picking a sticker adds a
 * 200-pixel ImageDraggableView centered in the container and selects it. Touching the photo or
 * applying hides every sticker's controls, and applying also snapshots contentLayout into a bitmap
 * for the hosting BasicActivity. childViews and stickerViews are parallel lists, indexed together
 * on removal. ResizeTask measures the layout before drawing, scales contentLayout to fit a target
 * size and clears all stickers.
 */
package app.sticker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StickerAdapter;
import app.draggable.ImageDraggableView;

import com.caldetro.photoenhancer.R;
import com.bramerel.basic.BasicActivity;

import java.util.ArrayList;

public final class StickerView extends FrameLayout implements StickerAdapter.StickerListener {
    public ImageView photoView;
    public FrameLayout stickerContainer;
    public RecyclerView stickerList;
    public ImageDraggableView selected;
    public RelativeLayout contentLayout;
    public Bitmap originalBitmap;
    public int baseWidth;
    public int baseHeight;
    public ArrayList<View> childViews;
    public ArrayList<ImageDraggableView> stickerViews;
    public final Context context;
    public final Activity activity;

    public StickerView(Context context) {
        super(context);
        this.childViews = new ArrayList();
        this.stickerViews = new ArrayList();
        LayoutInflater.from(context).inflate(R.layout.b_layout_sticker, this, true);
        this.context = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) this.context;
        ProgressBar progressBar = this.findViewById(R.id.progress_bar);
        this.contentLayout = this.findViewById(R.id.rl_parent);
        this.stickerContainer = this.findViewById(R.id.fl_base);
        this.photoView = this.findViewById(R.id.iv_user);
        this.stickerList = this.findViewById(R.id.rv_sticker);
        this.stickerList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        this.stickerList.setAdapter(new StickerAdapter(context, this));
        this.photoView.setOnTouchListener(new StickerTouchListener(this));
        this.findViewById(R.id.iv_apply).setOnClickListener(new ApplyClickListener(this));
    }

    /**
     * Hides each sticker's control items before capturing contentLayout, then passes the bitmap to
     * the hosting activity, which must be a BasicActivity.
     */
    public static void applyEdits(StickerView stickerView) {
        int n;
        for (n = 0; n < stickerView.childViews.size(); ++n) {
            stickerView.stickerViews.get(n).setControlItemsHidden(true);
        }
        BasicActivity basicActivity = (BasicActivity)stickerView.context;
        Bitmap bitmap = stickerView.getBitmap();
        basicActivity.replaceBitmap(bitmap);
    }

    /**
     * Reports the click as handled without invoking any click listener.
     */
    @Override
    public final boolean callOnClick() {
        return true;
    }

    @Override
    public final void addSticker(Bitmap bitmap) {
        FrameLayout.LayoutParams layoutParams;
        int size;
        // Hides the previous selection's controls so that only the newly added sticker shows them.
        if (this.selected != null) {
            this.selected.setControlItemsHidden(true);
        }
        // New stickers start at 200 by 200 pixels, centered in the container.
        size = 200;
        this.selected = new ImageDraggableView(this.context, size, size, this.activity);
        this.selected.imageView.setImageBitmap(bitmap);
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = layoutParams.leftMargin = 0;
        layoutParams.gravity = Gravity.CENTER;
        this.stickerContainer.addView(this.selected, layoutParams);
        // Only stickerViews grows here; the DraggableViewGroup constructor appends to childViews.
        this.stickerViews.add(this.selected);
        this.selected.setControlItemsHidden(false);
    }

    /**
     * Removes the same index from both parallel lists; a view not in childViews gives index -1,
     * and remove then throws IndexOutOfBoundsException.
     */
    public void setDeletedView(View view) {
        int index = this.childViews.indexOf(view);
        this.childViews.remove(index);
        this.stickerViews.remove(index);
        this.selected = null;
    }

    /**
     * Builds the drawing cache and copies it into a mutable ARGB_8888 bitmap before turning the
     * cache off, so the returned bitmap outlives the cache.
     */
    private Bitmap getBitmap() {
        this.contentLayout.setDrawingCacheEnabled(true);
        this.contentLayout.buildDrawingCache();
        Bitmap bitmap = this.contentLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
        this.contentLayout.setDrawingCacheEnabled(false);
        return bitmap;
    }

    public final class ResizeTask extends AsyncTask<Void, Void, Void> {
        public final RelativeLayout layout;
        public final int targetWidth;
        public final int targetHeight;
        public final ProgressDialog progressDialog;

        public ResizeTask(RelativeLayout relativeLayout, int width, int height) {
            this.layout = relativeLayout;
            this.targetWidth = width;
            this.targetHeight = height;
            this.progressDialog = new ProgressDialog(StickerView.this.activity);
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            this.progressDialog.setMessage("Loading...");
            this.progressDialog.show();
            // The listener removes itself on the first pre-draw, so it records the measured layout
            // size once per task.
            this.layout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){

                @Override
                public final boolean onPreDraw() {
                    ResizeTask.this.layout.getViewTreeObserver().removeOnPreDrawListener(this);
                    ResizeTask.this.outer().baseWidth = ResizeTask.this.layout.getMeasuredWidth();
                    ResizeTask.this.outer().baseHeight = ResizeTask.this.layout.getMeasuredHeight();
                    return true;
                }
            });
        }

        @Override
        public final Void doInBackground(Void[] args) {
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The scale works out to the smaller of current/target for width and height. For a
            // measured size of 1000x800 and a target of 2000x1000, the shrinks are 0.5 and 0.2,
            // the scale is 0.5, and the layout becomes 1000x500.
            float currentWidth = (float)baseWidth,
            currentHeight = (float)baseHeight,
            fullWidth = (float)this.targetWidth,
            fullHeight = (float)this.targetHeight,
            widthShrink = (fullWidth - currentWidth) / fullWidth,
            heightShrink = (fullHeight - currentHeight) / fullHeight;

            // scale the target size so it fits inside the measured layout
            float scale = -1.0f * (widthShrink > heightShrink ? widthShrink : heightShrink) + 1.0f;
            int width = (int)( fullWidth * scale);
            int height = (int)( fullHeight * scale);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            contentLayout.setLayoutParams(layoutParams);
            // Fresh lists and removeAllViews drop every existing sticker, and the photo is reset
            // to originalBitmap.
            StickerView.this.childViews = new ArrayList();
            StickerView.this.stickerViews = new ArrayList();
            StickerView.this.selected = null;
            StickerView.this.stickerContainer.removeAllViews();
            StickerView.this.photoView.setImageBitmap(originalBitmap);
            // Dismisses the dialog only while it is still showing.
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }

        final StickerView outer() {
            return StickerView.this;
        }

    }

}
