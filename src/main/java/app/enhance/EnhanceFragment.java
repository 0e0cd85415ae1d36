/*
 * Shows a before-and-after comparison of two bitmaps, held in static fields of AI_Enhance, inside
 * a ComposeView. onCreateView sets content that wraps EnhanceContent in MaterialTheme, and
 * EnhanceContent calls renderContent, which draws the comparison and registers a restart lambda so
 * Compose can rerun it. The constructor sets up a lazy view model binding through OwnerLambda,
 * ViewModelStoreLambda and ViewModelFactoryLambda, which all get their store and factory from this
 * fragment.
 */
package app.enhance;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material.MaterialThemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.AndroidImageBitmap_androidKt;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;

import com.caldetro.photoenhancer.AI_Enhance;

import com.smarttoolfactory.beforeafter.BeforeAfterImageKt;
import com.smarttoolfactory.beforeafter.OverlayStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import sizing.SizeModifiers;

public final class EnhanceFragment extends Fragment {

    public EnhanceFragment() {
        // OwnerLambda returns this fragment, so both producers take their store and factory from
        // it when they are invoked.
        OwnerLambda owner = new OwnerLambda(this);
        KClass modelClass = Reflection.getOrCreateKotlinClass(EnhanceViewModel.class);
        ViewModelStoreLambda storeProducer = new ViewModelStoreLambda(owner);
        ViewModelFactoryLambda factoryProducer = new ViewModelFactoryLambda(owner, this);
        // View model binding; the lazy holder itself is not kept
        new ViewModelLazy<>(modelClass, storeProducer, factoryProducer);
    }

    /**
     * Bit 1 of changed forces the body to run even when skipping is possible; restarts always set
     * it.
     */
    public final void renderContent(Composer composer, int changed) {
        Composer composerImpl = composer.startRestartGroup(-28148290);
        if ((changed & 1) == 0 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            Bitmap source = AI_Enhance.originalBitmap;
            // Nothing is drawn unless both static bitmaps exist and neither is recycled; the
            // restart group is still closed below on every path.
            if (source != null && !source.isRecycled()) {
                Bitmap target = AI_Enhance.currentBitmap;
                if (target != null && !target.isRecycled()) {
                    // Scale the source to the size of the enhanced bitmap for the comparison
                    Bitmap tempBmp = Bitmap.createScaledBitmap(AI_Enhance.originalBitmap,
                            AI_Enhance.currentBitmap.getWidth(),
                            AI_Enhance.currentBitmap.getHeight(), true);
                    // The enhanced bitmap is the after image and the scaled copy is the before
                    // image, so the two sides match in size; for example, a 400x300 original with
                    // a 1600x1200 enhanced bitmap gives a 1600x1200 before image.
                    Bitmap bmpForComposeFragment = AI_Enhance.currentBitmap;
                    ImageBitmap after = AndroidImageBitmap_androidKt.asImageBitmap(bmpForComposeFragment);
                    ImageBitmap before = AndroidImageBitmap_androidKt.asImageBitmap(tempBmp);
                    // The comparison is clipped with corners rounded by 10 percent, sized 500 by
                    // 500 through SizeModifiers.size, and its images are cropped to fill that
                    // area.
                    float size = 500;
                    BeforeAfterImageKt.BeforeAfterImage(
                            SizeModifiers.size(ClipKt.clip(Modifier.Companion, RoundedCornerShapeKt.RoundedCornerShape(10)),
                                    size, size),
                            before, after, false, false, null, new OverlayStyle(),
                            null, null, ContentScale.Companion.getCrop(), null, null, composerImpl, 806879808, 0, 3512);
                }
            }
        }
        // endRestartGroup must pair with startRestartGroup on every path; a null scope means
        // nothing read in the group can trigger recomposition, so no restart lambda is registered.
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            final class Restart extends Lambda implements Function2 {
                @Override
                public final Object invoke(Object nextComposer, Object nextChanged) {
                    Composer restartComposer = (Composer) nextComposer;
                    // OR-ing in 1 makes a restarted call run the body instead of skipping it.
                    int flags = changed | 1;
                    EnhanceFragment.this.renderContent(restartComposer, flags);
                    return Unit.INSTANCE;
                }

                public Restart() {
                    super(2);
                }
            }
            scope.updateScope(new Restart());
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireContext throws if the fragment is not attached, so the view can only be built
        // while the fragment is attached.
        ComposeView composeView = new ComposeView(requireContext());
        composeView.setContent((Function2) ComposableLambdaKt.composableLambdaInstance(
                688553335,
                true,
                new ContentLambda()
        ));
        return composeView;
    }

    private final class ContentLambda extends Lambda implements Function2 {
        ContentLambda() {
            super(2);
        }

        @Override
        public Object invoke(Object composerArg, Object changedArg) {
            Composer composer = (Composer) composerArg;
            int changed = ((Number) changedArg).intValue();
            if ((changed & 0xb) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
            } else {
                // Only the content lambda is passed to MaterialTheme; it renders EnhanceContent
                // for this fragment.
                MaterialThemeKt.MaterialTheme(
                        null,
                        null,
                        null,
                        (Function2) ComposableLambdaKt.composableLambda(
                                composer,
                                1590864163,
                                true,
                                new EnhanceContent(EnhanceFragment.this)),
                        composer,
                        3072,
                        7
                );
            }
            return Unit.INSTANCE;
        }
    }
}
