/*
 * After the image container is first laid out, this reads its measured size, fits the shared
 * static source bitmap into it with one uniform scale, and shows the scaled result in the crop and
 * main image views. A blur pass also runs through RenderScript on a separate mutable copy of the
 * unscaled bitmap. The scaled bitmap replaces SmothenActivity.sourceBitmap, and a mutable copy is
 * kept as originalCopy, which SmoothenRunnable shows for level 0 and in its before view. When no
 * source bitmap is set, only the container size is stored.
 */
package app.save.listeners;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.ViewTreeObserver;

import com.caldetro.save.SmothenActivity;

public final class BlurScaleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SmothenActivity activity;

    public BlurScaleLayoutListener(SmothenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        SmothenActivity a = this.activity;
        // Removing itself first makes this run once, on the first layout pass, instead of on every
        // later relayout.
        a.imageContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        a.containerWidth = a.imageContainer.getMeasuredWidth();
        a.containerHeight = a.imageContainer.getMeasuredHeight();
        Bitmap srcBitmap = SmothenActivity.sourceBitmap;
        if (srcBitmap != null) {
            float maxWidth = a.containerWidth;
            float maxHeight = a.containerHeight;
            float scaleW, scaleH;
            // Scale factors to fit the bitmap into the measured container; a bitmap larger in
            // either direction is shrunk to 0.9 of the container on its tighter side
            if (maxHeight < srcBitmap.getHeight() || maxWidth < srcBitmap.getWidth()) {
                double maxSize = 0.9d;
                // Example: a 1000x800 container and a 2000x1000 bitmap give scaleW 0.9 / 2 = 0.45
                // and scaleH 0.9 / 1.25 = 0.72.
                float widthRatio = srcBitmap.getWidth() / maxWidth;
                scaleW = (float) (maxSize / widthRatio);
                float heightRatio = srcBitmap.getHeight() / maxHeight;
                scaleH = (float) (maxSize / heightRatio);
            } else {
                // Integer division: a container at least as large in both directions gives whole
                // multiples such as 1 or 2.
                scaleW = (int) maxWidth / srcBitmap.getWidth();
                scaleH = (int) maxHeight / srcBitmap.getHeight();
            }
            Matrix matrix = new Matrix();
            // The smaller factor is used on both axes, so the aspect ratio holds and both sides
            // fit; in the example above, 0.45 gives 900x450. A factor of zero falls back to 0.9.
            if (scaleW < scaleH) {
                if (scaleW == 0.0f) {
                    scaleW = 0.90f;
                }
                matrix.setScale(scaleW, scaleW);
            } else {
                if (scaleH == 0.0f) {
                    scaleH = 0.9f;
                }
                matrix.setScale(scaleH, scaleH);
            }
            Bitmap workBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
            RenderScript rs = RenderScript.create(a.getApplicationContext());
            Allocation inAlloc = Allocation.createFromBitmap(rs, workBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation outAlloc = Allocation.createTyped(rs, inAlloc.getType());
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setRadius(25.0f);
            blur.setInput(inAlloc);
            blur.forEach(outAlloc);
            outAlloc.copyTo(workBitmap);
            rs.destroy();
            // Builds the displayed image from the source bitmap through the scale matrix, with
            // filtering turned on.
            Bitmap scaled = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
            SmothenActivity.sourceBitmap = scaled;
            a.originalCopy = scaled.copy(Bitmap.Config.ARGB_8888, true);
            a.cropView.setImageBitmap(SmothenActivity.sourceBitmap);
            a.mainImageView.setImageBitmap(SmothenActivity.sourceBitmap);
            View loadingOverlay = a.loadingView;
            if (loadingOverlay != null && loadingOverlay.isShown()) {
                a.loadingView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
