/*
 * Wraps one uCrop GestureCropImageView in a final field so it can serve as a CropCallback.
 */
package crop;

import com.yalantis.ucrop.view.GestureCropImageView;

import callbacks.CropCallback;

public final class CropViewHolder implements CropCallback {
	
	public final GestureCropImageView view;
	
	public CropViewHolder(GestureCropImageView view){
		this.view = view;
	}
}
