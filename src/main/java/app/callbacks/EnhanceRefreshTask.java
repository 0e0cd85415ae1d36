package app.callbacks;

import android.graphics.Bitmap;

import com.caldetro.photoenhancer.AI_Enhance;

public final class EnhanceRefreshTask implements Runnable {
    public final AI_Enhance enhance;

    public EnhanceRefreshTask(AI_Enhance enhance) {
        this.enhance = enhance;
    }

    @Override
    public final void run() {

        // This read has no effect.
        Bitmap bitmap = AI_Enhance.originalBitmap;
        // Same work as EnhanceRefreshRunnable; both call uploadAndEnhance.
        enhance.uploadAndEnhance();
    }
}
