package app.callbacks;

import af.t0_2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;

import c0.i1_2;

import com.caldetro.photoenhancer.IntermediatePage_Enhance_plus;

import e0.v1_2;

import ja.w0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/**
 * Shows a Compose preview pairing the source bitmap, scaled to the enhanced size, with the
 * enhanced bitmap. Both are read from static fields on each composition.
 */
public final class EnhanceFragment extends Fragment {
    public EnhanceFragment() {
        // The owner provider returns this fragment, so the view model store and the factory both
        // come from this fragment.
        FragmentOwnerProvider ownerProvider = new FragmentOwnerProvider(this);
        KClass<AppViewModel> viewModelClass = Reflection.getOrCreateKotlinClass(AppViewModel.class);
        ViewModelStoreProducer storeProducer = new ViewModelStoreProducer(ownerProvider);
        ViewModelFactoryProducer factoryProducer = new ViewModelFactoryProducer(ownerProvider, this);
        // The lazy view model holder is created but not kept.
        new ViewModelLazy<>(viewModelClass, storeProducer, factoryProducer);
    }

    /**
     * Bit 1 of changed forces a redraw even when the composer could otherwise skip.
     */
    public final void DrawPreview(e0.g_2 composer, int changed) {
        e0.h_2 restartComposer = composer.k(-300944042);
        if ((changed & 1) != 0 || !restartComposer.m()) {
            Bitmap source = IntermediatePage_Enhance_plus.sourceBitmap;
            // Nothing is drawn unless both bitmaps are non-null and not recycled.
            if (source != null && !source.isRecycled()) {
                Bitmap enhanced = IntermediatePage_Enhance_plus.enhancedBitmap;
                if (enhanced != null && !enhanced.isRecycled()) {
                    // Scale the source to the enhanced size so both images line up.
                    Bitmap tempBmp = Bitmap.createScaledBitmap(IntermediatePage_Enhance_plus.sourceBitmap,
                            IntermediatePage_Enhance_plus.enhancedBitmap.getWidth(), IntermediatePage_Enhance_plus.enhancedBitmap.getHeight(),
                            true);
                    Bitmap bmpForComposeFragment = IntermediatePage_Enhance_plus.enhancedBitmap;
                    Intrinsics.checkNotNullExpressionValue(bmpForComposeFragment, "bmpForComposeFragment");
                    u0.c_2 enhancedImage = new u0.c_2(bmpForComposeFragment);
                    Intrinsics.checkNotNullExpressionValue(tempBmp, "tempBmp");
                    u0.c_2 scaledImage = new u0.c_2(tempBmp);
                    // The same value is passed for both dimensions.
                    float size = 500;
                    td.j_2.a(w.e0_2.b(w0_2.g(p0.h_2.a_2.v, z.f_2.a(10)), size, size), scaledImage, enhancedImage, false, false, null,
                            new td.q_2(), null, null, h1.f_2.a_2.a, null, null, restartComposer, 806879808, 0, 3512);
                }
            }
        } else {
            restartComposer.s();
        }
        // The restart scope re-runs DrawPreview with bit 1 added to the captured changed value, so
        // a restart always draws.
        v1_2 scope = restartComposer.S();
        if (scope != null) {
            final class DrawPreviewContent extends Lambda implements Function2 {
                @Override
                public final Object invoke(Object activity, Object result) {
                    e0.g_2 nextComposer = (e0.g_2) activity;
                    ((Number) result).intValue();
                    int i = changed | 1;
                    DrawPreview(nextComposer, i);
                    return Unit.INSTANCE;
                }

                public DrawPreviewContent() {
                    super(2);
                }
            }

            scope.d = new DrawPreviewContent();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // requireContext() throws IllegalStateException if the fragment is not attached.
        ComposeView view = new ComposeView(requireContext());
        final class ScreenContent extends Lambda implements Function2 {
            @Override
            public final Object invoke(Object activity, Object result) {
                e0.g_2 contentComposer = (e0.g_2) activity;
                int i = ((Number) result).intValue();
                // When (i & 11) == 2 and the composer can skip, the inputs are unchanged and the
                // content is skipped.
                if ((i & 11) != 2 || !contentComposer.m()) {
                    i1_2.a(null, null, null, t0_2.c(contentComposer, -1445022021, new ComposeContentLambda(EnhanceFragment.this)), contentComposer, 3072, 7);
                } else {
                    contentComposer.s();
                }
                return Unit.INSTANCE;
            }

            public ScreenContent() {
                super(2);
            }
        }

        view.setContent(t0_2.d(1235968783, new ScreenContent(), true));
        return view;
    }
}
