/*
 * Saves the activity bitmap at the size typed in the width and height fields while keeping its
 * aspect ratio. After a successful save, it may ask for an in-app review and then closes both
 * sheets; on failure it only shows a toast.
 */
package app.save.listeners;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import session.AppSessionState;

import com.caldetro.save.SaveActivity;

public final class SaveImageClickListener implements View.OnClickListener {
    public final SaveActivity activity;
    public final Context context;
    public final EditText widthField;
    public final EditText heightField;

    public SaveImageClickListener(SaveActivity context, EditText widthField, EditText heightField, SaveActivity activity) {
        this.activity = activity;
        this.context = context;
        this.widthField = widthField;
        this.heightField = heightField;
    }

    @Override
    public void onClick(View v) {
        int newW, newH;
        try {
            newW = Integer.parseInt(this.widthField.getText().toString());
            newH = Integer.parseInt(this.heightField.getText().toString());
        } catch (NumberFormatException e) {
            // An empty size field is refused below, as a size that rounds to 0 is.
            newW = newH = 0;
        }
        SaveActivity a = this.activity;
        Bitmap bmp = a.sourceBitmap;
        int bmpW = bmp.getWidth();
        int bmpH = bmp.getHeight();
        Log.v("Pictures", "Width and height are " + bmpW + "--" + bmpH);
        // Keep the aspect ratio, driven by the longer side
        if (bmpW > bmpH) {
            // A landscape bitmap takes the typed width and derives the height, and a portrait one
            // does the reverse; for example, 1200x800 with a width of 600 gives r 2 and a height
            // of 400. A square bitmap uses both typed values unchanged.
            float r = ((float) bmpW) / ((float) newW);
            newH = (int) (((float) bmpH) / r);
        } else if (bmpH > bmpW) {
            float r = ((float) bmpH) / ((float) newH);
            newW = (int) (((float) bmpW) / r);
        }
        Log.v("Pictures", "after scaling Width and height are " + newW + "--" + newH);
        // A typed 0 in the driving field gives an infinite r and a derived side of 0, which this
        // check also refuses.
        if (newW < 1 || newH < 1) {
            Toast.makeText(this.context, "Image cannot be Smaller than 50x50", Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bmp, newW, newH, true);
        // The activity bitmap is replaced, so a later save on this screen starts from the scaled
        // image.
        a.sourceBitmap = scaled;
        // Quality 0, which the size and mode listeners set, is saved as 100.
        if (a.quality == 0) {
            a.quality = 100;
        }
        try {
            if (a.isPng) {
                SaveActivity.saveBitmapAsPng(a, a, scaled, a.quality);
            } else {
                SaveActivity.saveBitmapAsJpeg(a, scaled, a.quality);
            }
            Toast.makeText(this.context, "Image Saved", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed save is reported and keeps the sheets open, so the user can try again.
            Toast.makeText(this.context, "Image not saved", Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag is cleared before the request, so the review is asked for only while the flag
        // was still set.
        if (AppSessionState.reviewPending) {
            AppSessionState.reviewPending = false;
            a.requestInAppReview();
        }
        a.shareSheet.dismiss();
        a.saveSheet.dismiss();
    }
}
