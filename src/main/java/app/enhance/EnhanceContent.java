/*
 * Compose content lambda that draws an EnhanceFragment's comparison by calling its renderContent.
 */
package app.enhance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class EnhanceContent extends Lambda implements Function2 {
    public final EnhanceFragment fragment;

    public EnhanceContent(EnhanceFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // When the masked change flags equal 2 and the composer allows skipping, the group is
        // skipped; otherwise renderContent runs with flags 8.
        if ((changed & 0xb) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            ComposerKt.isTraceInProgress();
            fragment.renderContent(composer, 8);
        }
        return Unit.INSTANCE;
    }
}
