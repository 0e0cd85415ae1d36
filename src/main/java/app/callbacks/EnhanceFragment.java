/*
 * Fragment whose view is a ComposeView showing a before/after slider of the shared source and
 * enhanced bitmaps held as static fields on IntermediatePage_Enhance_plus. onCreateView sets
 * content that wraps ComposeContentLambda in MaterialTheme, and that lambda calls DrawPreview.
 * DrawPreview draws only when both bitmaps exist and are not recycled. It registers itself to
 * rerun on recomposition. The constructor wires FragmentOwnerProvider into store and factory
 * producers for AppViewModel.
 */
package app.callbacks;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.AndroidImageBitmap_androidKt;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;

import androidx.compose.material.MaterialThemeKt;

import com.caldetro.photoenhancer.IntermediatePage_Enhance_plus;
import com.smarttoolfactory.beforeafter.BeforeAfterImageKt;
import com.smarttoolfactory.beforeafter.OverlayStyle;

import androidx.compose.runtime.ScopeUpdateScope;

import androidx.compose.ui.draw.ClipKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import sizing.SizeModifiers;

public final class EnhanceFragment extends Fragment {
    public EnhanceFragment() {
        // Both producers share this provider, which returns this fragment as the view model owner.
        FragmentOwnerProvider ownerProvider = new FragmentOwnerProvider(this);
        KClass<AppViewModel> viewModelClass = Reflection.getOrCreateKotlinClass(AppViewModel.class);
        ViewModelStoreProducer storeProducer = new ViewModelStoreProducer(ownerProvider);
        ViewModelFactoryProducer factoryProducer = new ViewModelFactoryProducer(ownerProvider, this);
        // The lazy view model holder is created but not kept.
        new ViewModelLazy<>(viewModelClass, storeProducer, factoryProducer);
    }

    public final void DrawPreview(Composer composer, int changed) {
        // Opens a restart group so Compose can rerun just this function. Its result must be used
        // for all calls up to endRestartGroup.
        Composer restartComposer = composer.startRestartGroup(-300944042);
        // Bit 1 of changed forces the body to run even when the composer would skip. Restarts from
        // the registered scope always set it.
        if ((changed & 1) != 0 || !restartComposer.getSkipping()) {
            Bitmap source = IntermediatePage_Enhance_plus.sourceBitmap;
            // If either bitmap is null or recycled, nothing is drawn, but the group is still
            // closed and the restart scope registered below.
            if (source != null && !source.isRecycled()) {
                Bitmap enhanced = IntermediatePage_Enhance_plus.enhancedBitmap;
                if (enhanced != null && !enhanced.isRecycled()) {
                    // Scale the source to the enhanced size so both images line up.
                    Bitmap tempBmp = Bitmap.createScaledBitmap(IntermediatePage_Enhance_plus.sourceBitmap,
                            IntermediatePage_Enhance_plus.enhancedBitmap.getWidth(), IntermediatePage_Enhance_plus.enhancedBitmap.getHeight(),
                            true);
                    // The same enhanced bitmap serves as the after image, without scaling.
                    Bitmap bmpForComposeFragment = IntermediatePage_Enhance_plus.enhancedBitmap;
                    Intrinsics.checkNotNullExpressionValue(bmpForComposeFragment, "bmpForComposeFragment");
                    ImageBitmap enhancedImage = AndroidImageBitmap_androidKt.asImageBitmap(bmpForComposeFragment);
                    Intrinsics.checkNotNullExpressionValue(tempBmp, "tempBmp");
                    ImageBitmap scaledImage = AndroidImageBitmap_androidKt.asImageBitmap(tempBmp);
                    // Used as both width and height of the square preview.
                    float size = 500;
                    // The scaled source goes in the before slot and the enhanced bitmap in the
                    // after slot. The view is clipped to a rounded shape and fills it with crop
                    // scaling. The trailing integers are Compose call flags.
                    BeforeAfterImageKt.BeforeAfterImage(SizeModifiers.size(ClipKt.clip(Modifier.Companion, RoundedCornerShapeKt.RoundedCornerShape(10)), size, size), scaledImage, enhancedImage, false, false, null,
                            new OverlayStyle(), null, null, ContentScale.Companion.getCrop(), null, null, restartComposer, 806879808, 0, 3512);
                }
            }
        } else {
            // Nothing changed and skipping is allowed, so the drawn output from the last run is
            // kept.
            restartComposer.skipToGroupEnd();
        }
        // A null scope means nothing here can trigger a restart, so no lambda is registered.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            final class DrawPreviewContent extends Lambda implements Function2 {
                @Override
                public final Object invoke(Object composerArg, Object changedArg) {
                    Composer nextComposer = (Composer) composerArg;
                    ((Number) changedArg).intValue();
                    // ORs in bit 1 so the rerun always draws and does not skip.
                    int i = changed | 1;
                    DrawPreview(nextComposer, i);
                    return Unit.INSTANCE;
                }

                public DrawPreviewContent() {
                    super(2);
                }
            }

            scope.updateScope(new DrawPreviewContent());
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Compose content is attached to a new view on each call, so the inflater and container
        // are not used.
        ComposeView view = new ComposeView(requireContext());
        final class ScreenContent extends Lambda implements Function2 {
            @Override
            public final Object invoke(Object composerArg, Object changedArg) {
                Composer contentComposer = (Composer) composerArg;
                int i = ((Number) changedArg).intValue();
                // Same skip rule as the inner content: skip only when the masked flags equal 2 and
                // the composer is skipping.
                if ((i & 11) != 2 || !contentComposer.getSkipping()) {
                    // MaterialTheme gets default colors, typography and shapes, so its content is
                    // the only argument supplied.
                    MaterialThemeKt.MaterialTheme(null, null, null, (Function2) ComposableLambdaKt.composableLambda(contentComposer, -1445022021, true, new ComposeContentLambda(EnhanceFragment.this)), contentComposer, 3072, 7);
                } else {
                    contentComposer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            public ScreenContent() {
                super(2);
            }
        }

        view.setContent((Function2) ComposableLambdaKt.composableLambdaInstance(1235968783, true, new ScreenContent()));
        return view;
    }
}
