/*
 * Inflates the sharpen panel, connects its seek bar to SharpenSeekListener and its apply button to
 * ApplyClickListener, and holds the views and offset those listeners use. Applying copies the
 * drawn parent layout into a new bitmap and hands it to the activity's replaceBitmap. ResizeTask
 * shows a dialog, reads the layout's measured size on its next pre-draw, then resizes the parent
 * layout to the target aspect ratio.
 */
package sharpen;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caldetro.photoenhancer.R;
import com.bramerel.basic.BasicActivity;

public final class SharpnessToolView extends FrameLayout {

	public final Context context;
	public final Activity activity;

	public RelativeLayout parentLayout;
	public ImageView sharpenImage;
	public ImageView blurImage;
	public int labelOffset;

	public Bitmap sharpBitmap;
	public Bitmap blurBitmap;

	public int imageWidth;
	public int imageHeight;

	public SharpnessToolView(Context context) {
		super(context);
		// attachToRoot is true, so the findViewById calls below search the inflated children of
		// this view.
		LayoutInflater.from(context).inflate(R.layout.b_layout_sharpen, this, true);
		this.context = context;
		// Throws ClassCastException unless the context is an Activity; ResizeTask needs it for its
		// ProgressDialog.
		activity = (Activity) context;
		parentLayout = findViewById(R.id.rl_parent);
		sharpenImage = findViewById(R.id.iv_sharp);
		blurImage = findViewById(R.id.iv_blur);
		ProgressBar progressBar = findViewById(R.id.progress_bar);
		TextView textView = findViewById(R.id.txt_seek);

		SeekBar seekBarSharpen = findViewById(R.id.seekBar);
		seekBarSharpen.setOnSeekBarChangeListener(new SharpenSeekListener(this, progressBar, textView));

		ImageView imageApply = findViewById(R.id.iv_apply);
		imageApply.setOnClickListener(new ApplyClickListener(this));
	}

	private Bitmap getBitmap() {
		parentLayout.setDrawingCacheEnabled(true);
		parentLayout.buildDrawingCache();
		Bitmap cache = parentLayout.getDrawingCache();
		// The copy is taken before disabling the cache, because disabling destroys the cached
		// bitmap.
		Bitmap savedBitmap = cache.copy(Bitmap.Config.ARGB_8888, true);
		parentLayout.setDrawingCacheEnabled(false);
		return savedBitmap;
	}

	/**
	 * Static so ApplyClickListener can call it; the cast requires the context to be a
	 * BasicActivity.
	 */
	public static void applyBitmap(SharpnessToolView view) {
		BasicActivity basicActivity = (BasicActivity) view.context;
		Bitmap bitmap = view.getBitmap();
		basicActivity.replaceBitmap(bitmap);
	}

	@Override
	public final boolean callOnClick() {
		return true;
	}

	public final class ResizeTask extends AsyncTask<Void, Void, Void> {

		public final int targetWidth;
		public final int targetHeight;
		public final RelativeLayout layout;
		public final ProgressDialog progressDialog;

		public ResizeTask(RelativeLayout layout, int targetWidth, int targetHeight) {
			super();
			this.layout = layout;
			this.targetWidth = targetWidth;
			this.targetHeight = targetHeight;
			this.progressDialog = new ProgressDialog(activity);
		}

		@Override
		public final Void doInBackground(Void... params) {
			// Does no work; the dialog, measurement and resize all run on the UI thread.
			return null;
		}

		@Override
		public final void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Loading...");
			progressDialog.show();
			layout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public final boolean onPreDraw() {
					// Removes itself first so the size is captured on one pre-draw only.
					layout.getViewTreeObserver().removeOnPreDrawListener(this);
					outerView().imageWidth = layout.getMeasuredWidth();
					outerView().imageHeight = layout.getMeasuredHeight();
					return true;
				}
			});
		}

		@Override
		public final void onPostExecute(Void result) {
			super.onPostExecute(result);

			float originalWidth = (float) outerView().imageWidth;
			float originalHeight = (float) outerView().imageHeight;
			float resizeRatioWidth = (targetWidth - originalWidth) / targetWidth;
			float resizeRatioHeight = (targetHeight - originalHeight) / targetHeight;
			// resizeRatio reduces to the smaller of original/target over both sides, so the target
			// shape fits the measured area; e.g. target 200x100, measured 400x300: ratios -1 and
			// -2, max -1, resizeRatio 2, giving 400x200.
			float resizeRatio = ((resizeRatioWidth > resizeRatioHeight) ? resizeRatioWidth : resizeRatioHeight) * -1f + 1;
			int newWidth = (int) (targetWidth * resizeRatio);
			int newHeight = (int) (targetHeight * resizeRatio);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) outerView().parentLayout.getLayoutParams();
			params.width = newWidth;
			params.height = newHeight;
			outerView().parentLayout.setLayoutParams(params);
			Dialog dialog = progressDialog;
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		final SharpnessToolView outerView() {
			return SharpnessToolView.this;
		}
	}
}
