/*
 * While the sharpen seek bar moves, shows a progress spinner, writes the centred value into a
 * label, slides the label after the thumb (storing the offset in labelOffset) and sets the sharp
 * image's opacity; the spinner hides when the drag stops.
 */
package sharpen;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

public final class SharpenSeekListener implements SeekBar.OnSeekBarChangeListener {
	public final SharpnessToolView sharpenView;
	public final ProgressBar progressBar;
	public final TextView textView;

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		progressBar.setVisibility(View.VISIBLE);
		// Shifts the value so progress 100 reads 0; e.g. progress 150 shows 50.
		String seekValue = "" + (progress - 100);
		textView.setText(seekValue);
		int trackWidth = seekBar.getWidth() - (int) (16 * (sharpenView.context.getResources().getDisplayMetrics().densityDpi / 160f)) - (2 * seekBar.getThumbOffset()); // 16dp marge (offset) + 2x thumb offset wegrekenen
		int progressBarSize = trackWidth * progress;
		// Multiplying before dividing keeps integer precision; e.g. track 400, progress 100, max
		// 200 gives 200.
		int progressSize = progressBarSize / seekBar.getMax();
		sharpenView.labelOffset = progressSize;
		float seekPosition = seekBar.getX() + sharpenView.labelOffset + (seekBar.getThumbOffset() / 2);
		textView.setX(seekPosition);

		int alpha = progress;
		// Opacity is progress/200; e.g. progress 100 gives 0.5.
		float opacity = (float) alpha / 200;
		sharpenView.sharpenImage.setAlpha(opacity);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		progressBar.setVisibility(View.INVISIBLE);
	}

	public SharpenSeekListener(SharpnessToolView sharpenView, ProgressBar progressBar, TextView textView) {
		super();
		this.sharpenView = sharpenView;
		this.progressBar = progressBar;
		this.textView = textView;
	}
}
