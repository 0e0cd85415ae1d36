package app.callbacks;

import android.graphics.Bitmap;

import com.caldetro.photoenhancer.AI_Enhance;

public final class EnhanceStartRunnable implements java.lang.Runnable {
    public final AI_Enhance enhance;
    public EnhanceStartRunnable(AI_Enhance enhance) {
        this.enhance = enhance;
    }

    @Override
    public final void run() {

        // This read has no effect.
        Bitmap bitmap = AI_Enhance.originalBitmap;
        AI_Enhance enhance = this.enhance;
        enhance.getClass();
        try {
            // Posts an upload to the UI thread; an exception while posting is printed and the
            // upload is dropped.
            enhance.runOnUiThread(new EnhanceRefreshTask(enhance));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
