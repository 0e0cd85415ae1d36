package app.enhance;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.z0_2;
import androidx.fragment.app.p_2;
import androidx.lifecycle.i0_2;

import clipping.ClipModifiers;

import com.caldetro.photoenhancer.AI_Enhance;

import compare.BeforeAfterImage;
import compare.CompareOverlay;

import composition.ImageHolder;

import core.Done;

import functions.TwoArgFunction;

import graphics.BitmapImage;

import lambdas.ClassRef;
import lambdas.ClassRefs;
import lambdas.LambdaBase;

import modifier.UiModifier;

import runtime.RestartScope;
import runtime.UiComposer;
import runtime.UiComposerImpl;

import scaling.ContentScaling;

import shapes.CornerShapes;

import sizing.SizeModifiers;

import theme.AppTheme;

/**
 * Shows the original and the enhanced bitmap side by side with a compare overlay.
 */
public final class EnhanceFragment extends p_2 {

    public EnhanceFragment() {
        OwnerLambda owner = new OwnerLambda(this);
        ClassRef modelClass = ClassRefs.of(EnhanceViewModel.class);
        ViewModelStoreLambda storeProducer = new ViewModelStoreLambda(owner);
        ViewModelFactoryLambda factoryProducer = new ViewModelFactoryLambda(owner, this);
        // View model binding; the lazy holder itself is not kept
        new i0_2<>(modelClass, storeProducer, factoryProducer);
    }

    public final void renderContent(UiComposer composer, int changed) {
        // The key identifies this group to the composer, so it must stay stable between
        // recompositions.
        UiComposerImpl composerImpl = composer.startRestartGroup(-28148290);
        // Bit 1 of changed forces a full run; without it the body may be skipped when nothing has
        // changed.
        if ((changed & 1) == 0 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            Bitmap source = AI_Enhance.sourceBitmap;
            // Both bitmaps must exist and not be recycled; otherwise nothing is drawn and the
            // group stays empty.
            if (source != null && !source.isRecycled()) {
                Bitmap target = AI_Enhance.bmpForComposeFragment;
                if (target != null && !target.isRecycled()) {
                    // Scale the source to the size of the enhanced bitmap for the comparison
                    Bitmap tempBmp = Bitmap.createScaledBitmap(AI_Enhance.sourceBitmap,
                            AI_Enhance.bmpForComposeFragment.getWidth(),
                            AI_Enhance.bmpForComposeFragment.getHeight(), true);
                    Bitmap bmpForComposeFragment = AI_Enhance.bmpForComposeFragment;
                    BitmapImage after = new BitmapImage(bmpForComposeFragment);
                    BitmapImage before = new BitmapImage(tempBmp);
                    // Fixed 500 by 500 box with corners rounded by 10.
                    float size = 500;
                    BeforeAfterImage.show(
                            SizeModifiers.size(ClipModifiers.clip(UiModifier.Companion.INSTANCE, CornerShapes.rounded(10)),
                                    size, size),
                            before, after, false, false, null, new CompareOverlay(),
                            null, null, ContentScaling.Companion.defaultMode, null, null, composerImpl, 806879808, 0, 3512);
                }
            }
        }
        // A null scope means this group can't be recomposed on its own, so no restart is
        // registered.
        RestartScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            final class Restart extends LambdaBase implements TwoArgFunction {
                @Override
                public final Object invoke(Object nextComposer, Object nextChanged) {
                    UiComposer restartComposer = (UiComposer) nextComposer;
                    // Forces the restart to run the body, not skip it.
                    int flags = changed | 1;
                    EnhanceFragment.this.renderContent(restartComposer, flags);
                    return Done.INSTANCE;
                }

                public Restart() {
                    super(2);
                }
            }
            scope.block = new Restart();
        }
    }

    @Override
    public final View z(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment's view is a compose host whose content is set right away.
        z0_2 composeView = new z0_2(O());
        composeView.setContent(ImageHolder.lambdaInstance(
                688553335,
                new ContentLambda(),
                true
        ));
        return composeView;
    }

    private final class ContentLambda extends LambdaBase implements TwoArgFunction {
        ContentLambda() {
            super(2);
        }

        @Override
        public Object invoke(Object content, Object value) {
            UiComposer composer = (UiComposer) content;
            int changed = ((Number) value).intValue();
            // Skips only when no inputs changed and the composer allows skipping.
            if ((changed & 0xb) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
            } else {
                AppTheme.apply(
                        null,
                        null,
                        null,
                        ImageHolder.rememberLambda(
                                composer,
                                1590864163,
                                new EnhanceContent(EnhanceFragment.this)),
                        composer,
                        3072,
                        7
                );
            }
            return Done.INSTANCE;
        }
    }
}
