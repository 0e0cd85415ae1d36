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
    public final Object invoke(Object composer, Object changed) {
        Composer g = (Composer) composer;
        int c = ((Number) changed).intValue();
        if ((c & 0xb) == 2 && g.getSkipping()) {
            g.skipToGroupEnd();
        } else {
            // Read but never used.
            ComposerKt.isTraceInProgress();
            // Passes 8, so bit 1 is unset and renderContent may skip when nothing changed.
            fragment.renderContent(g, 8);
        }
        return Unit.INSTANCE;
    }
}
