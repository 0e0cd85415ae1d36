/*
 * Compose content lambda that draws the owning EnhanceFragment's preview, or skips its group when
 * Compose reports nothing to redo.
 */
package app.callbacks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ComposeContentLambda extends Lambda implements Function2 {
    public final EnhanceFragment owner;

    public ComposeContentLambda(EnhanceFragment owner) {
        super(2);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        // The body is skipped only when the flags masked by 11 equal 2 and the composer is
        // skipping. Any other flags run DrawPreview.
        if ((((Number) changed).intValue() & 11) != 2 || !composer.getSkipping()) {
            ComposerKt.isTraceInProgress();
            // Passes 8 as DrawPreview's changed flags. Its bit 1 is clear, so DrawPreview may
            // still skip.
            this.owner.DrawPreview(composer, 8);
        } else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }
}
