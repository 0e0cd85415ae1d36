/*
 * Panel view for the focus tool: it inflates its layout into itself and wires three buttons, and
 * applyResult hands the FocusView's final bitmap to the hosting BasicActivity. FitResizeTask sizes
 * the vision view so a target size fits inside a measured view. Its onPreExecute shows a dialog
 * and registers a one-shot pre-draw listener that stores the measured size in viewWidth and
 * viewHeight. Its onPostExecute then reads those outer fields to compute the new layout size.
 */
package app.focus;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.caldetro.photoenhancer.R;
import com.bramerel.basic.BasicActivity;
import com.bramerel.basic.tool.focus.view.FocusView;

import app.callbacks.DenyClickListener;
import app.callbacks.PermissionDialogClickListener;

@SuppressLint("ViewConstructor")
public final class FocusToolView extends FrameLayout {
    public final Activity activity;
    public Bitmap bitmap;
    public final Context context;
    public FocusView focusView;
    public ProgressBar progressBar;
    public View visionView;
    public int viewHeight;
    public int viewWidth;
    public static final int DEFAULT_TYPE = 0;

    /**
     * Returns true without calling super, so no click listener runs through this path.
     */
    @Override
    public boolean callOnClick() {
        return true;
    }

    private Bitmap getBitmap() {
        return this.focusView.getFinalBitmap();
    }

    /**
     * The cast throws ClassCastException unless the panel was built with a BasicActivity.
     */
    public static void applyResult(FocusToolView panel) {
        BasicActivity activity = (BasicActivity) panel.context;
        activity.replaceBitmap(panel.getBitmap());
    }

    public FocusToolView(Context context) {
        super(context);
        // Attaching to this makes the inflated views children of the panel, which the findViewById
        // calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.b_layout_focus, this, true);

        this.context = context;
        // A non-Activity context throws ClassCastException here, and FitResizeTask builds its
        // ProgressDialog from this activity.
        activity = (Activity) context;
        progressBar = findViewById(R.id.progress_bar);


        visionView = findViewById(R.id.rl_vision);
        focusView = findViewById(R.id.focusView);
        ImageView applyButton = findViewById(R.id.iv_apply);
        View radialFocusButton = findViewById(R.id.cl_radialFocus);
        View linearFocusButton = findViewById(R.id.cl_linearFocus);


        applyButton.setOnClickListener(new DenyClickListener(this, 1));
        radialFocusButton.setOnClickListener(new PermissionDialogClickListener(this, 1));
        linearFocusButton.setOnClickListener(new ShowLinearFocusListener(this));

    }

    public final class FitResizeTask extends AsyncTask<Void, Void, Void> {
        public final ProgressDialog progressDialog;
        public final View view;

        public final int targetHeight;
        public final int targetWidth;


        public FitResizeTask(View view, int targetWidth, int targetHeight){
            this.view = view;
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
            progressDialog = new ProgressDialog(activity);
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            // The listener writes the outer panel's viewWidth and viewHeight, and returning true
            // lets the pending draw proceed.
            view.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Remove after the first run so it doesn't fire forever
                            view.getViewTreeObserver().removeOnPreDrawListener(this);
                            viewWidth = view.getMeasuredWidth();
                            viewHeight = view.getMeasuredHeight();

                            return true;
                        }
                    });
        }

        @Override
        public final Void doInBackground(Void... params) {

            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            float viewWidth = FocusToolView.this.viewWidth;
            float viewHeight = FocusToolView.this.viewHeight;
            float targetWidth = this.targetWidth;
            float targetHeight = this.targetHeight;

            int newWidth;
            int newHeight;
            // x is the larger of the two relative overshoots, so 1 - x equals
            // min(viewWidth/targetWidth, viewHeight/targetHeight) and both sides scale by the same
            // factor, keeping the aspect ratio. Example: a 2000 by 1000 target in a 1000 by 800
            // view gives overshoots 0.5 and 0.2, so x = 0.5 and the result is 1000 by 500.
            float x = ((targetWidth - viewWidth) / targetWidth > (targetHeight - viewHeight) / targetHeight ?
                    (targetWidth - viewWidth) / targetWidth : (targetHeight - viewHeight) / targetHeight);
            newWidth = (int) (targetWidth * (1 - x));
            newHeight = (int) (targetHeight * (1 - x));

            // update rl_visionView size
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) visionView.getLayoutParams();
            // The cast above needs visionView's parent to be a RelativeLayout.
            lp.width = newWidth;
            lp.height = newHeight;

            // Passing the params back is what requests a new layout; editing lp's fields alone
            // does not resize the view.
            visionView.setLayoutParams(lp);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
