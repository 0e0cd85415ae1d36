/*
 * Inflates an enhancement screen with an original image, an overlay image and a horizontal filter
 * list whose adapter reports each choice to applyFilter. Each of the three working filters builds
 * its bitmap from sourceBitmap on first use, caches it in a field and shows it in the overlay at a
 * fixed alpha; turning a filter off shows sourceBitmap again. The apply button snapshots
 * parentLayout and hands it to the hosting BasicActivity. ResizeTask measures a layout before its
 * next draw and resizes parentLayout to fit a target size. sourceBitmap must be set before a
 * filter is applied.
 */
package enhance;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.EnhanceAdapter;

import com.caldetro.photoenhancer.R;
import com.example.smartblur.effects.Filters;
import com.bramerel.basic.BasicActivity;

import imaging.EffectProcessor;

public final class EnhanceView extends FrameLayout
		implements EnhanceAdapter.FilterListener {
	
	public final Context context;
	public final Activity activity;
	public ImageView userImage, enhanceImage;
	public RecyclerView filterList;
	public RelativeLayout parentLayout;
	
	public Bitmap sourceBitmap;
	public Bitmap ambienceBitmap, nightBitmap, highlightBitmap;
	
	public EffectProcessor processor;
	
	public EnhanceView(final Context context){
		super(context);
		LayoutInflater.from(context).inflate(R.layout.b_layout_enhance, this, true);
		this.context = context;
		// The context must be an Activity, or this cast throws ClassCastException.
		activity = (Activity) context;
		
		ProgressBar progressBar = findViewById(R.id.progress_bar);
		parentLayout = findViewById(R.id.rl_parent);
		userImage = findViewById(R.id.iv_user);
		enhanceImage = findViewById(R.id.iv_enhance);
		filterList = findViewById(R.id.rv_enhance);
		filterList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
		// The adapter receives this view as its FilterListener, so list taps arrive in
		// applyFilter.
		filterList.setAdapter(new EnhanceAdapter(this));
		findViewById(R.id.iv_apply).setOnClickListener(v -> sendBitmapToActivity(this));
	}
	
	@Override
	public final boolean callOnClick() {
		return true;
	}
	
	/**
	 * Both bitmaps are read row by row into ARGB int arrays for Filters.applySharpening; the
	 * output bitmap takes its size from source, so the returned pixel array must hold at least
	 * source width times height entries.
	 */
	public static Bitmap sharpenWith(Bitmap blur, Bitmap source){
		int[] blurredPixels = new int[blur.getHeight() * blur.getWidth()];
		blur.getPixels(blurredPixels, 0, blur.getWidth(), 0, 0, blur.getWidth(), blur.getHeight());
		
		int[] sourcePixels = new int[source.getHeight() * source.getWidth()];
		source.getPixels(sourcePixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
		int[] outPixels = Filters.applySharpening(blurredPixels, sourcePixels);
		
		Bitmap outBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		outBitmap.setPixels(outPixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
		return outBitmap;
	}
	
	/**
	 * The context must be a BasicActivity, which receives the rendered snapshot of parentLayout.
	 */
	public static void sendBitmapToActivity(EnhanceView view){
		((BasicActivity) view.context).replaceBitmap(view.getBitmap());
	}
	
	@Override
	public final void applyFilter(String filter, boolean apply) {
		if(apply) {
			switch (filter){
				case "Ambience":
					// At 0.78 alpha the original underneath still shows through the overlay by 22
					// percent.
					enhanceImage.setAlpha(.78f);
					if (ambienceBitmap == null) {
						// The processor is created only on the first Ambience request, and the
						// result is cached so later requests reuse it.
						processor = new EffectProcessor(context);
						ambienceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.basic_ambience);
						// A mutable copy is passed so the processor never receives sourceBitmap
						// itself.
						ambienceBitmap = processor.apply(sourceBitmap.copy(Bitmap.Config.ARGB_8888, true),
								ambienceBitmap);
					}
					enhanceImage.setImageBitmap(ambienceBitmap);
					break;
				case "Night":
					enhanceImage.setAlpha(1f);
					if(nightBitmap == null){
						// Blur the source, sharpen twice against the blur, then darken with the original
						Bitmap sourceTempBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
						
						// Math.round of an int returns the same value, so this scales to the
						// source's own size.
						Bitmap blurTempBitmap = Bitmap.createScaledBitmap(sourceTempBitmap,
								Math.round(sourceTempBitmap.getWidth()),
								Math.round(sourceTempBitmap.getHeight()), false);
						
						// The output bitmap starts as a copy of the input so both allocations
						// share dimensions and format.
						Bitmap blurredBitmap = Bitmap.createBitmap(blurTempBitmap);
						RenderScript rs = RenderScript.create(context);
						// U8_4 matches ARGB_8888, four bytes per pixel.
						ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
						
						Allocation inAlloc = Allocation.createFromBitmap(rs, blurTempBitmap);
						Allocation outAlloc = Allocation.createFromBitmap(rs, blurredBitmap);
						
						// The blur radius is in pixels; ScriptIntrinsicBlur accepts values above 0
						// up to 25.
						script.setRadius(5);
						script.setInput(inAlloc);
						script.forEach(outAlloc);
						outAlloc.copyTo(blurredBitmap);
						// The RenderScript context is released only after the blurred pixels are
						// copied back into blurredBitmap.
						rs.destroy();
						
						// Fresh copies are taken for each pass so every sharpen call gets inputs
						// separate from earlier results.
						sourceTempBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
						blurTempBitmap = blurredBitmap.copy(Bitmap.Config.ARGB_8888, true);
						Bitmap sharpenedOnce = sharpenWith(blurTempBitmap, sourceTempBitmap);
						sourceTempBitmap = sharpenedOnce.copy(Bitmap.Config.ARGB_8888, true);
						blurTempBitmap = blurredBitmap.copy(Bitmap.Config.ARGB_8888, true);
						// The second pass sharpens the once-sharpened image against the same blur.
						Bitmap sharpenedTwice = sharpenWith(blurTempBitmap, sourceTempBitmap);
						
						nightBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
						Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
						Canvas canvas = new Canvas(nightBitmap);
						canvas.drawBitmap(sharpenedTwice, 0, 0, paint);
						// DARKEN keeps, per channel, the darker of the sharpened image and the
						// original.
						paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
						canvas.drawBitmap(sourceBitmap, 0, 0, paint);
					}
					enhanceImage.setImageBitmap(nightBitmap);
					break;
				case "Highlight":
					enhanceImage.setAlpha(.78f);
					if(highlightBitmap == null){
						// SCREEN of the source over itself gives 1 - (1 - c)², so a channel at 0.5
						// becomes 0.75 and black stays black.
						highlightBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(highlightBitmap);
						Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
						canvas.drawBitmap(sourceBitmap, 0, 0, paint);
						paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
						canvas.drawBitmap(sourceBitmap, 0, 0, paint);
					}
					enhanceImage.setImageBitmap(highlightBitmap);
					break;
				case "Portrait":
					// These filters only show their name; any name not listed matches no case and
					// changes nothing.
					Toast.makeText(context, "Portrait", Toast.LENGTH_SHORT).show();
					break;
				case "Food":
					Toast.makeText(context, "Food", Toast.LENGTH_SHORT).show();
					break;
				case "Scenery":
					Toast.makeText(context, "Scenery", Toast.LENGTH_SHORT).show();
					break;
				case "Hi-Def":
					Toast.makeText(context, "Hi-Def", Toast.LENGTH_SHORT).show();
					break;
			}
		} else {
			// Turning any filter off shows the unfiltered source, but the cached effect bitmaps
			// are kept.
			enhanceImage.setImageBitmap(sourceBitmap);
		}
	}
	
	private Bitmap getBitmap() {
		// The copy is taken before the cache is disabled, because disabling it discards the cached
		// bitmap.
		parentLayout.setDrawingCacheEnabled(true);
		parentLayout.buildDrawingCache();
		Bitmap returnedBitmap = parentLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
		parentLayout.setDrawingCacheEnabled( false );
		return returnedBitmap;
	}
	
	/**
	 * Written by the pre-draw listener in ResizeTask and read in its onPostExecute.
	 */
	public int viewWidth, viewHeight;
	
	public final class ResizeTask extends AsyncTask<Void,Void,Void> {
		public final RelativeLayout layout;
		
		public final int targetWidth;
		public final int targetHeight;
		public final ProgressDialog progressDialog;
		
		public ResizeTask(RelativeLayout layout, int targetWidth, int targetHeight) {
			this.layout = layout;
			this.targetWidth = targetWidth;
			this.targetHeight = targetHeight;
			// The dialog belongs to the hosting activity and stays up until onPostExecute
			// dismisses it.
			progressDialog = new ProgressDialog(activity);
		}
		
		@Override
		public final void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Fit the target size inside the measured size, keeping its aspect ratio
			float newWidth = (float) viewWidth, newHeight = (float) viewHeight;
			
			// widthScale is the fraction by which the target width exceeds the measured width;
			// heightScale is the same for height.
			float widthScale = (float) targetWidth - newWidth;
			widthScale /= (float) targetWidth;
			
			float heightScale = (float) targetHeight - newHeight;
			heightScale /= (float) targetHeight;
			
			float scale;
			if(widthScale > heightScale)
				scale = widthScale;
			else scale = heightScale;
			
			// One minus the larger excess equals the smaller of viewWidth/targetWidth and
			// viewHeight/targetHeight; for a 1000x800 view and a 2000x1000 target, 0.5 and 0.2
			// give scale 0.5 and a 1000x500 layout.
			scale *= -1f;
			scale += 1f;
			
			newWidth = targetWidth * scale;
			newHeight = targetHeight * scale;
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)parentLayout.getLayoutParams();
			// The casts truncate, so fractional pixels are dropped.
			params.width = (int) newWidth;
			params.height = (int) newHeight;
			parentLayout.setLayoutParams(params);
			
			if (progressDialog.isShowing())
				progressDialog.dismiss();
		}
		
		@Override
		public final Void doInBackground(Void... params) {
			// No background work is done; the task only sequences the pre-execute and post-execute
			// callbacks.
			return null;
		}
		
		@Override
		public final void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Loading...");
			progressDialog.show();
			
			layout.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							// The listener removes itself so it records the measured size once,
							// and returning true lets the draw continue.
							layout.getViewTreeObserver().removeOnPreDrawListener( this );
							viewWidth = layout.getMeasuredWidth();
							viewHeight = layout.getMeasuredHeight();
							return true;
						}
					});
		}
	}
}
