/*
 * Applies skin smoothing at the given level and updates the smoothing screen with the result.
 * Level 0 skips the smoother and shows the stored original in the crop view. Any other level has
 * the activity's AmniXSkinSmooth smooth the given bitmap; the result is shown, copied into
 * IntermediatePage_Enhance_plus and ImageHolder, and an EnhanceFragment is placed in the compose
 * container. Afterwards, the shared source bitmap is reset from the input, the loading overlay is
 * hidden, and the scale radio button matching defaultLevel is checked.
 */
package app.save.listeners;

import imaging.ImageHolder;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentManager;

import app.callbacks.EnhanceFragment;

import com.amnix.skinsmoothness.AmniXSkinSmooth;
import com.caldetro.photoenhancer.IntermediatePage_Enhance_plus;
import com.caldetro.photoenhancer.R;
import com.caldetro.save.SmothenActivity;

public final class SmoothenRunnable implements Runnable {
    public final SmothenActivity activity;
    public final int level;
    public final Bitmap bitmap;

    public SmoothenRunnable(SmothenActivity activity, int smoothLevel, Bitmap srcBitmap) {
        this.activity = activity;
        this.level = smoothLevel;
        this.bitmap = srcBitmap;
    }

    @Override
    public final void run() {
        Bitmap srcBitmap = this.bitmap;
        SmothenActivity a = this.activity;
        Bitmap smoothResult = null;
        int smoothLevel = this.level;
        if (smoothLevel == 0) {
            Bitmap original = a.originalCopy;
            a.cropView.setImageBitmap(original);
        } else {
            AmniXSkinSmooth smoother = a.skinSmoother;
            // The smoother receives the input and is initialised before smoothing, and it is
            // released only after the result has been read.
            smoother.storeBitmap(srcBitmap);
            smoother.initSdk();
            smoother.startSkinSmoothness(smoothLevel);
            smoothResult = smoother.getBitmap();
            smoother.unInitSdk();
            a.cropView.setImageBitmap(smoothResult);
        }
        a.mainImageView.setImageBitmap(smoothResult);
        a.compareLayout.setVisibility(View.VISIBLE);
        a.beforeImageView.setImageBitmap(a.originalCopy);
        Bitmap origCopy = a.originalCopy;
        if (origCopy != null) {
            // Each holder gets its own new mutable copy, so a change to one bitmap does not reach
            // the others or the views.
            Bitmap copy = origCopy.copy(Bitmap.Config.ARGB_8888, true);
            IntermediatePage_Enhance_plus.sourceBitmap = copy;
        }
        if (smoothResult != null) {
            Bitmap mainCopy = smoothResult.copy(Bitmap.Config.ARGB_8888, true);
            IntermediatePage_Enhance_plus.enhancedBitmap = mainCopy;
            Bitmap holderCopy = smoothResult.copy(Bitmap.Config.ARGB_8888, true);
            ImageHolder.currentImage = holderCopy;
            // The fragment is replaced only when a smoothed result exists, so level 0 leaves the
            // container as it was.
            EnhanceFragment fragment = new EnhanceFragment();
            FragmentManager fragMgr = a.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction trans = fragMgr.beginTransaction();
            trans.replace(R.id.composeContainerEP, fragment);
            trans.commit();
        }
        // The input is stored as a fresh mutable copy rather than as the input object itself.
        SmothenActivity.sourceBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
        a.findViewById(R.id.rl_scaleType).setVisibility(View.VISIBLE);
        Log.e("After", "SuccessFully Upscale");
        View loadingOverlay = a.loadingView;
        if (loadingOverlay != null && loadingOverlay.getVisibility() == View.VISIBLE) {
            a.loadingView.setVisibility(View.INVISIBLE);
        }
        int defaultLevel = a.defaultLevel;
        android.widget.RadioGroup rg;
        int radioId;
        // Levels 1 to 6 map to radio1 through radio6; for example, defaultLevel 3 checks radio3,
        // and any other value returns without checking a button.
        if (defaultLevel == 1) {
            rg = a.scaleGroup;
            radioId = R.id.radio1;
        } else if (defaultLevel == 2) {
            rg = a.scaleGroup;
            radioId = R.id.radio2;
        } else if (defaultLevel == 3) {
            rg = a.scaleGroup;
            radioId = R.id.radio3;
        } else if (defaultLevel == 4) {
            rg = a.scaleGroup;
            radioId = R.id.radio4;
        } else if (defaultLevel == 5) {
            rg = a.scaleGroup;
            radioId = R.id.radio5;
        } else {
            if (defaultLevel != 6) return;
            rg = a.scaleGroup;
            radioId = R.id.radio6;
        }
        rg.check(radioId);
    }
}
