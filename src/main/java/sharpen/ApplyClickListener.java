/*
 * Passes each click to SharpnessToolView.applyBitmap, which copies the drawn layout and hands the
 * copy to the activity.
 */
package sharpen;

import android.view.View;

public final class ApplyClickListener implements android.view.View.OnClickListener {
	public final SharpnessToolView sharpenView;

	public ApplyClickListener(SharpnessToolView sharpenView) {
		super();
		this.sharpenView = sharpenView;
	}

	@Override
	public final void onClick(View view) {
		SharpnessToolView.applyBitmap(sharpenView);
	}
}
