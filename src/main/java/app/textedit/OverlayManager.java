/*
 * Hosts a text-overlay editor on top of a photo. Text items are tracked in two parallel lists, and
 * one selected item receives typed text (through TextChangeWatcher) and picked colors (through
 * onColorSelected). Touches on the photo and calls to selectItem hide every item's controls.
 * export captures the container as a bitmap and passes it to the BasicActivity. LayoutResizeTask
 * measures the layout, resizes the container and clears all items.
 */
package app.textedit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.effect.EffectApplyClickListener;
import app.ui.effect.SeekCancelClickListener;
import app.ui.effect.SeekApplyClickListener;

import com.caldetro.photoenhancer.R;
import com.bramerel.basic.BasicActivity;

import java.util.ArrayList;

import photo.overlay.TextItemView;
import app.colorpicker.ColorPickerAdapter;

public final class OverlayManager extends FrameLayout implements ColorPickerAdapter.ColorSelectionListener {

    public final Activity activity;
    public final Context context;

    public FrameLayout baseLayout;
    public RelativeLayout container;
    public ImageView userImage;
    public EditText textInput;

    public RecyclerView colorList;
    public Bitmap originalBitmap;

    public ColorPickerAdapter colorAdapter;
    /**
     * The measured layout size, written by PreDrawListener and read by
     * LayoutResizeTask.onPostExecute.
     */
    public int originalWidth;

    public int originalHeight;

    /**
     * childViews.get(i) and childItems.get(i) describe the same item, and every lookup finds an
     * index in childViews and then reads childItems.
     */
    public ArrayList<View> childViews = new ArrayList<>();
    public ArrayList<TextItemView> childItems = new ArrayList<>();

    /**
     * The item that takes text and color changes, or null when none is selected.
     */
    public TextItemView selectedItem;

    public int screenWidth;

    public OverlayManager(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.b_layout_text, this, true);
        this.context = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        this.screenWidth = point.x;

        ProgressBar progressBar = this.findViewById(R.id.progress_bar);
        this.container = this.findViewById(R.id.rl_parent);
        this.baseLayout = this.findViewById(R.id.fl_base);
        this.userImage = this.findViewById(R.id.iv_user);
        this.textInput = this.findViewById(R.id.et_hud);
        this.colorList = this.findViewById(R.id.rv_color);
        this.colorList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        this.colorList.setAdapter(this.colorAdapter = new ColorPickerAdapter(this));
        View colorArea = this.findViewById(R.id.cl_color);
        View newTextArea = this.findViewById(R.id.cl_newText);
        View applyButton = this.findViewById(R.id.iv_apply);

        userImage.setOnTouchListener(new CanvasTouchListener(this));
        textInput.addTextChangedListener(new TextChangeWatcher(this));
        colorArea.setOnClickListener(new EffectApplyClickListener(this, 1));
        newTextArea.setOnClickListener(new SeekCancelClickListener(this, 1));
        applyButton.setOnClickListener(new SeekApplyClickListener(this, 1));
    }

    /**
     * All item controls are hidden before capturing so they don't appear in the exported image.
     * The context must be a BasicActivity.
     */
    public static void export(OverlayManager overlayManager) {
        overlayManager.hideKeyboard();
        for (int counter = 0; counter < overlayManager.childViews.size(); counter++) {
            overlayManager.childItems.get(counter).setControlItemsHidden(true);
        }
        BasicActivity basicActivity = (BasicActivity) overlayManager.context;
        overlayManager.hideKeyboard();

        // INVISIBLE, so the list keeps its space in the layout.
        if (overlayManager.colorList.getVisibility() == View.VISIBLE)
            overlayManager.colorList.setVisibility(View.INVISIBLE);
        Bitmap bitmap = overlayManager.getBitmap();
        basicActivity.replaceBitmap(bitmap);
    }

    /**
     * The cache bitmap is copied to a mutable ARGB_8888 bitmap before the cache is disabled,
     * because disabling the cache releases the cached bitmap.
     */
    private Bitmap getBitmap() {
        this.container.setDrawingCacheEnabled(true);
        this.container.buildDrawingCache();
        Bitmap bitmap = this.container.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
        this.container.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Sets both text and hint color so an empty item still shows the color. With no item selected,
     * nothing changes.
     */
    @Override
    public final void onColorSelected(int color) {
        if (this.selectedItem != null) {
            this.selectedItem.textView.setTextColor(color);
            this.selectedItem.textView.setHintTextColor(color);
            if (colorAdapter != null) {
                colorAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Uses textInput's window token, so textInput must already be attached to a window.
     */
    public final void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(this.textInput.getWindowToken(), 0);
    }

    /**
     * Returns false after hiding a visible color list, and returns true when the list was already
     * hidden or gone.
     */
    @Override
    public final boolean callOnClick() {
        if (this.colorList.getVisibility() == View.VISIBLE)
            this.colorList.setVisibility(View.INVISIBLE);
        else return true;
        return false;
    }

    /**
     * Controls are hidden for every item. If the view is not tracked, indexOf gives -1 and
     * selectedItem keeps its previous value.
     */
    public final void selectItem(View view) {
        for (int counter = 0; counter < this.childViews.size(); counter++) {
            this.childItems.get(counter).setControlItemsHidden(true);
        }

        int position = this.childViews.indexOf(view);

        if (position > -1 && position < this.childViews.size())
            this.selectedItem = this.childItems.get(position);

    }

    /**
     * Removes the same index from both lists so they stay parallel, then clears the selection. If
     * the view is not tracked, remove(-1) throws IndexOutOfBoundsException.
     */
    public void setDeletedView(View view) {
        this.hideKeyboard();
        int index = this.childViews.indexOf(view);
        this.childViews.remove(index);
        this.childItems.remove(index);
        this.selectedItem = null;
    }

    /**
     * doInBackground does nothing, so all the work runs on the UI thread. onPreExecute shows the
     * dialog and registers the measuring listener. onPostExecute then reads whatever originalWidth
     * and originalHeight hold at that point.
     */
    public final class LayoutResizeTask extends AsyncTask {
        public final ProgressDialog progressDialog;

        public final int width;
        public final int height;
        public final RelativeLayout layout;

        public LayoutResizeTask(RelativeLayout layout, int width, int height) {
            this.layout = layout;
            this.width = width;
            this.height = height;
            this.progressDialog = new ProgressDialog(activity);
        }

        @Override
        public final Object doInBackground(Object[] args) {
            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);
            float availableWidth = (float) originalWidth;
            float availableHeight = (float) originalHeight;
            float sourceWidth = (float) this.width;
            float sourceHeight = (float) this.height;
            // Each excess is the fraction by which the source overflows the available size.
            // Example: source 2000x1000 in 1000x800 gives 0.5 and 0.2, so the scale is 1-0.5=0.5
            // and the result is 1000x500. A smaller source, such as 500x400, gives -1 for both, so
            // the scale is 2 and the result is 1000x800.
            float widthExcess = (sourceWidth - availableWidth) / sourceWidth;
            float scale = (sourceHeight - availableHeight) / sourceHeight;
            if (widthExcess > scale) {
                scale = widthExcess;
            }

            // Shrink by the larger overflow so the layout fits the measured area
            scale = 1.0F + (-1.0F * scale);
            int width = (int) (sourceWidth * scale);
            int height = (int) (sourceHeight * scale);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            container.setLayoutParams(layoutParams);
            // Resetting discards every text item: fresh lists, no selection, overlay views
            // removed, empty input, and the original bitmap restored.
            childViews = new ArrayList<>();
            childItems = new ArrayList<>();
            selectedItem = null;
            baseLayout.removeAllViews();
            textInput.setText("");
            userImage.setImageBitmap(originalBitmap);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            layout.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener());
        }

        final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
            @Override
            public final boolean onPreDraw() {
                // The listener removes itself so the layout is measured only on the first
                // pre-draw. Returning true lets that draw go ahead.
                layout.getViewTreeObserver().removeOnPreDrawListener(this);
                originalWidth = layout.getMeasuredWidth();
                originalHeight = layout.getMeasuredHeight();
                return true;
            }
        }
    }
}
